package com.elvitro.inspection.ui.callback

import com.elvitro.inspection.model.InspectionItem

/**
 * Callback for list rows so the host can react to a tap on an item's state icon or on its row.
 */
interface InspectionItemRowListener {

    /**
     * Both callbacks get the tapped item; the row position is not passed.
     */
    fun onItemStateClicked(item: InspectionItem)
    fun onItemClicked(item: InspectionItem)
}

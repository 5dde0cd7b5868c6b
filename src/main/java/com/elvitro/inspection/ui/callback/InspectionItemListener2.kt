package com.elvitro.inspection.ui.callback

import com.elvitro.inspection.model.InspectionItem

/**
 * Callback for list rows so the host can react to selection or deletion of an inspection item.
 */
interface InspectionItemListener2 {

    fun onItemSelected(item: InspectionItem)
    fun onItemDeleted(item: InspectionItem)
}

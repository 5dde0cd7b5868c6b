package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.InspectionCombination;

/**
 * Reports selection or deletion of an inspection combination from a list.
 */
public interface InspectionCombinationListener {
    void onCombinationSelected(InspectionCombination combination);

    void onCombinationDeleted(InspectionCombination combination);
}

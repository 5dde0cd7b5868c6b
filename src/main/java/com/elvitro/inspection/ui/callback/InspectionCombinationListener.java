package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.InspectionCombination;

/**
 * Reports selection of an inspection combination from a list, or a request to upload it again.
 */
public interface InspectionCombinationListener {
    void onCombinationSelected(InspectionCombination combination);

    void onUploadCombination(InspectionCombination combination);
}

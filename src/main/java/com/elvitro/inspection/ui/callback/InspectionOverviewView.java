package com.elvitro.inspection.ui.callback;

public interface InspectionOverviewView {
    void showLocationRationale();

    void showLocationDenied();

    /**
     * The success flag tells which of the two messages is shown.
     */
    void showStatus(String message, String errorMessage, boolean success);
}

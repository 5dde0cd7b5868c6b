package com.elvitro.inspection.ui.callback;

public interface MessageView {
    /**
     * Shows a single text message to the user.
     */
    void showMessage(String message);
}

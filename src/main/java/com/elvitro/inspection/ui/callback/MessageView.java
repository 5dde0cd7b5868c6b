package com.elvitro.inspection.ui.callback;

public interface MessageView {
    /**
     * Asks the backend to reset the password of this user.
     */
    void resetPassword(String userName);
}

package com.elvitro.inspection.ui.callback;

public interface ResetPasswordListener {
    /**
     * Asks the backend to reset the password of this user.
     */
    void resetPassword(String userName);
}

package com.elvitro.inspection.ui.callback;

public interface InspectionOverviewView {
    void showRegisterUser();

    void showResetPassword();

    /**
     * saveCredentials tells whether the name and password are kept for the automatic login.
     */
    void login(String username, String password, boolean saveCredentials);
}

/*
 * Lists the error kinds the app reports, each tied to the Android string resource shown to the
 * user, which getMessageResId returns. LOGOUT_ERROR and OFFLINE_ERROR both resolve to
 * message_error_no_connection, so the displayed text alone does not tell them apart.
 */
package com.elvitro.inspection.data;

import com.elvitro.inspection.R;

public enum ErrorType {
    LOGIN_ERROR(R.string.login_message_error_login_failed),
    REGISTRATION_ERROR(R.string.login_message_registration_error),
    LOGOUT_ERROR(R.string.message_error_no_connection),
    DATA_ERROR(R.string.login_message_error_no_data),
    OFFLINE_ERROR(R.string.message_error_no_connection),
    UPLOAD_ERROR(R.string.message_error_inspection_upload),
    RIGHT_ERROR(R.string.login_message_error_no_rights),
    CONFIRMATION_ERROR(R.string.message_error_no_confirmation),
    RESET_ERROR(R.string.login_message_error_password_reset),
    FILE_TOO_LARGE_ERROR(R.string.message_error_upload_file_too_large),

    AGENCY_NOT_ACTIVE_ERROR(R.string.message_error_agency_not_active),
    TIME_OUT_ERROR(R.string.message_error_server_timeout),
    INSPECTION_ALREADY_UPLOADED(R.string.backend_error_inspection_already_uplaoded);


    /**
     * Set once per constant by the constructor and never changed.
     */
    private int messageResId;

    ErrorType(int resId) {
        messageResId = resId;
    }

    public int getMessageResId() {
        return messageResId;
    }
}

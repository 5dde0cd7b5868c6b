/*
 * Implemented by a screen that can show a confirmation dialog with two buttons, each with its own
 * label and click listener.
 */
package com.elvitro.inspection.ui.callback;

import android.content.DialogInterface;

public interface ConfirmDialogView {
    void showConfirmDialog(String title, String message, String positiveLabel, DialogInterface.OnClickListener positiveListener,
                           String negativeLabel, DialogInterface.OnClickListener negativeListener);
}

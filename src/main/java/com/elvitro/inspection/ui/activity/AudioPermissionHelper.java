/*
 * Checks and requests the record-audio permission for InspectionItemsActivity and passes the
 * outcome to the activity's callbacks. requestAudioPermission either reports a grant at once or
 * asks the system using CODE_AUDIO. The activity must pass its permission result to
 * onAudioPermissionResult, which acts only on that request code.
 */
package com.elvitro.inspection.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AudioPermissionHelper {

    private AudioPermissionHelper() {
        // No instances
    }

    static void requestAudioPermission(InspectionItemsActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, AUDIO_PERMISSIONS)) {
            activity.onRecordAudioPermissionGranted();
        }
        else {
            ActivityCompat.requestPermissions(activity, AUDIO_PERMISSIONS, CODE_AUDIO);
        }
    }

    /**
     * A denial where no rationale should be shown is reported as never ask again; a plain denial
     * triggers no callback.
     */
    static void onAudioPermissionResult(InspectionItemsActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == CODE_AUDIO) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onRecordAudioPermissionGranted();
            }
            else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, AUDIO_PERMISSIONS)) {
                // The user denied the permission request
                activity.onRecordAudioNeverAskAgain();
            }
        }
    }

    /**
     * Holds the single permission that both the check and the request use.
     */
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /* package */ static final int CODE_AUDIO = 1;
}

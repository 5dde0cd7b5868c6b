/*
 * Checks and requests the fine-location permission for InspectionOverviewActivity. Without a
 * grant, the helper either has the activity show a rationale, passing it a listener whose proceed
 * asks the system, or asks the system directly using CODE_LOCATION. The activity must forward its
 * permission result to onLocationPermissionResult.
 */
package com.elvitro.inspection.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private LocationPermissionHelper() {
        // No instances
    }

    static void requestLocationPermission(InspectionOverviewActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.onLocationPermissionGranted();
        }
        else {
            boolean showRequestDetails =
                PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS);
            if (showRequestDetails) {
                // Let the activity explain the request; it asks again through the listener.
                activity.showLocationPermissionRationale(new LocationRationaleListener(activity));
            }
            else {
                // Location permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, CODE_LOCATION);
            }
        }
    }

    /**
     * Only a full grant for CODE_LOCATION reaches the activity; a denial or any other request code
     * does nothing here.
     */
    static void onLocationPermissionResult(InspectionOverviewActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == CODE_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onLocationPermissionGranted();
            }
        }
    }

    /**
     * Holds the single permission that the check, the rationale test and both requests use.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /* package */ static final int CODE_LOCATION = 0;

    private static final class LocationRationaleListener implements PermissionRequest {

        /**
         * Held weakly so that a pending rationale does not keep a finished activity in memory;
         * proceed does nothing once the activity has been collected.
         */
        private final WeakReference<InspectionOverviewActivity> activityRef;

        private LocationRationaleListener(InspectionOverviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            InspectionOverviewActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, CODE_LOCATION);
        }

        @Override
        public void cancel() {
        }
    }
}

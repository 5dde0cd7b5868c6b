/*
 * Navigation that needs no preparation: awaitReady and reset do nothing, and openOverview reports
 * success right away.
 */
package com.elvitro.inspection.data

import android.app.Activity

import com.elvitro.inspection.ui.activity.InspectionOverviewActivity

class OverviewNavigationHandler : NavigationHandler {
    override suspend fun awaitReady() {
    }

    override fun reset() {
    }

    override fun openOverview(activity: Activity, callback: NavigationHandler.NavigationCallback) {
        // The activity is not used, and the callback fires before openOverview returns.
        callback.onNavigated(true, InspectionOverviewActivity::class.java)
    }

}

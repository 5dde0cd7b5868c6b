/*
 * Abstracts opening the overview screen; the outcome is reported through NavigationCallback, not
 * returned.
 */
package com.elvitro.inspection.data

import android.app.Activity

interface NavigationHandler {
    fun openOverview(activity: Activity, callback: NavigationCallback)
    suspend fun awaitReady()
    fun reset()

    interface NavigationCallback {
        fun onNavigated(success: Boolean, targetActivity: Class<*>)
    }
}

/*
 * Maps each Logger level onto the matching android.util.Log call, all under the single tag below,
 * so the app's output can be filtered by that one tag.
 */
package com.elvitro.inspection.data

import android.util.Log
import com.crashlytics.android.Crashlytics

/**
 * Logs to android.util.Log; exceptions are also handed to Crashlytics.
 */
class PreTripLogger : Logger {
    private val tag = "PreTrip"

    override fun debug(message: String) {
        Log.d(tag, message)
    }

    override fun info(message: String) {
        Log.i(tag, message)
    }

    override fun warn(message: String) {
        Log.w(tag, message)
    }

    /**
     * Kotlin's toString on a nullable value gives the text "null" for null, so Log.e always
     * receives a non-null string.
     */
    override fun error(message: String?) {
        Log.e(tag, message.toString())
    }

    override fun error(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    /**
     * Only the throwable is handed to Crashlytics; the message stays in the local log.
     */
    override fun logException(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
        Crashlytics.logException(throwable)
    }
}

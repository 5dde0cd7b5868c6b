package com.elvitro.inspection.data

/**
 * Logging facade of the app; the bound implementation is PreTripLogger.
 */
interface Logger {
    fun debug(message: String)
    fun info(message: String)
    fun warn(message: String)
    /**
     * Only this overload accepts a null message.
     */
    fun error(message: String?)
    fun error(message: String, throwable: Throwable)
    /**
     * Use this when the throwable should be reported as well as logged.
     */
    fun logException(message: String, throwable: Throwable)
}

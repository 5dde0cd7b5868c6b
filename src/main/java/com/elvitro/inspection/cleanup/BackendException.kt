/*
 * Wraps a backend ErrorType in an exception whose message is the error's name.
 */
package com.elvitro.inspection.cleanup

import com.elvitro.inspection.data.ErrorType

class BackendException(val backendError: ErrorType) : Exception(backendError.name)

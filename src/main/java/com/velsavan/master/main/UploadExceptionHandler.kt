/*
 * Logs through AppLogger any exception that escapes a coroutine it is installed on, such as
 * uploadServerStatus's, so a failed status upload does not crash the app.
 */
package com.velsavan.master.main

import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UploadExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception)
    }
}

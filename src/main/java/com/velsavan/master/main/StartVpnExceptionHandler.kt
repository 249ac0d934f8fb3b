/*
 * Logs through AppLogger any exception that escapes a coroutine it is installed on, such as
 * startVpn's in MainViewModel, so that exception does not crash the app.
 */
package com.velsavan.master.main

import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class StartVpnExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception)
    }
}

package com.velsavan.master.launcher

import com.velsavan.master.base.ioScope
import kotlinx.coroutines.cancelChildren

/**
 * Runs before the app ends its process from the privacy screen: stops the background work
 * started at launch.
 */
object ExitCleanup {
    fun perform() {
        ioScope.coroutineContext.cancelChildren()
    }
}

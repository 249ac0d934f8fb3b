/*
 * Logs a failure from the cache flow and emits null in its place, so a downstream first() returns
 * null instead of throwing.
 */
package com.velsavan.master.net.manager

import com.velsavan.master.net.model.ConfigResponse
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

internal suspend fun cacheErrorHandler(
    error: Throwable,
    emitter: FlowCollector<ConfigResponse?>,
) {
    AppLogger.error(error)
    emitter.emit(null)
}

/*
 * Seeds configFlow from the cached config, then applies every config value it holds to AdManager.
 */
package com.velsavan.master.net.manager

import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateConfigInfo() {
    withContext(Dispatchers.IO) {
        val loadConfig = getCacheConfigInfo()
        // A null result from the cache leaves configFlow's current value unchanged.
        loadConfig?.let { AppConfigHolder.configFlow.value = it }
        // Suspends for as long as configFlow keeps emitting, and each value, including the seeded
        // one, passes through AdConfigCollector.
        AppConfigHolder.configFlow.collect(AdConfigCollector())
    }
}

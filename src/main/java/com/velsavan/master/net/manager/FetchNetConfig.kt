/*
 * Fetches the remote config on the IO dispatcher. A response with status 200 is published to
 * AppConfigHolder.configFlow and then cached. Every outcome is reported to Firebase Analytics as a
 * "configRequest" event with a status string: a non-200 status, a network or parse exception with
 * its message, or success. After a non-200 status or an exception, the function returns early, so
 * configFlow, the cache and the success event stay untouched.
 */
package com.velsavan.master.net.manager

import android.content.Context
import android.os.Bundle
import api.ConfigApi
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.koin.core.component.get
import device.DeviceInfo

internal suspend fun getNetConfigInfo() {
    withContext(Dispatchers.IO) {
        try {
            val api = AppConfigHolder.get<ConfigApi>()
            val resp = api.fetchConfig(DeviceInfo.requestParams())
            // For example, a 500 response logs "status error-500" and returns without publishing.
            if (resp.status != 200) {
                val bundle = Bundle()
                bundle.putString("status", "status error-${resp.status}")
                FirebaseAnalytics.getInstance(AppConfigHolder.get<Context>())
                    .logEvent("configRequest", bundle)
                return@withContext
            }

            // The config is published before it is cached, so collectors such as AdConfigCollector
            // see it even if saving fails.
            AppConfigHolder.configFlow.value = resp


            /**
             * 缓存最新配置信息
             *
             */
            saveCacheConfigInfo(resp)
        } catch (exception: Exception) {
            // This covers the API call, publishing and caching, but saveCacheConfigInfo catches
            // its own errors, so a failed save still leads to the success event.
            AppLogger.error(exception)
            val bundle = Bundle()
            bundle.putString("status", "net error-${exception.message}")
            FirebaseAnalytics.getInstance(AppConfigHolder.get<Context>())
                .logEvent("configRequest", bundle)
            return@withContext
        }
        // Reached only after a 200 response was published.
        try {
            //日志发送
            val bundle = Bundle()
            bundle.putString("status", "success")
            FirebaseAnalytics.getInstance(AppConfigHolder.get<Context>())
                .logEvent("configRequest", bundle)
        } catch (e: Exception) {
            AppLogger.error(e)
            val bundle = Bundle()
            bundle.putString("status", "net error-${e.message}")
            FirebaseAnalytics.getInstance(AppConfigHolder.get<Context>())
                .logEvent("configRequest", bundle)
        }
    }
}

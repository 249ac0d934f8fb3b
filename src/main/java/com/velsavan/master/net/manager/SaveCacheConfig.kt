/*
 * Saves a config response into the settings DataStore on the IO dispatcher, writing it through
 * saveConfigCache. Failures are caught and logged as a fixed message without the exception, so
 * callers never see them.
 */
package com.velsavan.master.net.manager

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.net.model.ConfigResponse
import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.koin.core.component.get

internal suspend fun saveCacheConfigInfo(data: ConfigResponse) {
    withContext(Dispatchers.IO) {
        try {
            val app = AppConfigHolder.get<Context>()
            // DataStore's edit applies the transform as one transaction, so if serialization
            // throws, no partial value is written.
            app.getSettingsDataStore().edit { preferences ->
                saveConfigCache(preferences, data)
            }
            AppLogger.info("config cache successful")
        } catch (e: Exception) {
            AppLogger.error("config cache failed")
        }
    }
}

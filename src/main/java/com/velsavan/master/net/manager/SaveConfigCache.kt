/*
 * Serializes the response to JSON with the shared Gson instance and stores it under
 * "config_cache", the key readCacheConfig reads. Each save overwrites the previous cached value.
 */
package com.velsavan.master.net.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.velsavan.master.net.model.ConfigResponse
import config.AppConfigHolder
import org.koin.core.component.get

internal fun saveConfigCache(
    preferences: MutablePreferences,
    data: ConfigResponse,
) {
    val key = stringPreferencesKey("config_cache")
    val gson = AppConfigHolder.get<Gson>()
    val json = gson.toJson(data)
    preferences[key] = json
}

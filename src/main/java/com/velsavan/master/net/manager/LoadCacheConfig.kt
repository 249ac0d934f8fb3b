/*
 * Loads the cached config once on the IO dispatcher. It reads the current settings DataStore
 * snapshot and maps it to JSON, using the saved value or the decrypted bundled asset. It then
 * parses that JSON into a ConfigResponse and returns the first result, or null if reading,
 * decrypting or parsing fails.
 */
package com.velsavan.master.net.manager

import android.content.Context
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.net.model.ConfigResponse
import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.get

/**
 * The dispatcher switch keeps the DataStore read, asset read and decryption off the caller's
 * thread.
 */
internal suspend fun getCacheConfigInfo(): ConfigResponse? = withContext(Dispatchers.IO) {
    val app = AppConfigHolder.get<Context>()
    val store = app.getSettingsDataStore()

    // Read or parse errors become null. first() takes the first snapshot's result and stops
    // collecting.
    store.data.cacheConfigMap()
        .flatMapConcat { cacheConfigFlatMap(it) }
        .catch { cError -> cacheErrorHandler(cError, this) }.first()
}

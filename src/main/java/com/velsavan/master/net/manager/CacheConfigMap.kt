/*
 * Maps each DataStore preferences snapshot to a config JSON string through readCacheConfig, which
 * may fall back to the bundled config.
 */
package com.velsavan.master.net.manager

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.cacheConfigMap(): Flow<String> {
    return this.map { preferences ->
        readCacheConfig(preferences)
    }
}

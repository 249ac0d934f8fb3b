/*
 * Turns one cached config string into a flow of its parsed response.
 */
package com.velsavan.master.net.manager

import com.velsavan.master.net.model.ConfigResponse
import kotlinx.coroutines.flow.Flow

internal fun cacheConfigFlatMap(config: String): Flow<ConfigResponse?> {
    return cacheConfigEmitter(config)
}

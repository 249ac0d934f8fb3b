/*
 * Builds a cold flow that parses a JSON string into a ConfigResponse with the shared Gson instance
 * and emits that one result when collected.
 */
package com.velsavan.master.net.manager

import com.google.gson.Gson
import com.velsavan.master.net.model.ConfigResponse
import config.AppConfigHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.get

internal fun cacheConfigEmitter(
    json: String,
): Flow<ConfigResponse?> = flow {
    val gson = AppConfigHolder.get<Gson>()
    // Parse exceptions are thrown inside the flow, where the caller's catch operator receives
    // them.
    val response = gson.fromJson(json, ConfigResponse::class.java)
    emit(response)
}

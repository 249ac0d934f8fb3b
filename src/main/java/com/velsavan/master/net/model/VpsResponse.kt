/*
 * Server-list reply: status, message, optional certificate URL and version, servers, and nullable
 * pro servers.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

@Keep
data class VpsResponse(
    val status: Int,
    val message: String,
    val certificate_url: String?,
    val certificate_version: Int?,
    val servers: MutableList<Server>,
    val pro_servers: List<Server>?
)

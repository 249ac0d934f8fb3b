/*
 * Carries the status code and message returned by a server ping.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

@Keep
data class ServerPingResponse(
    val status: Int,
    val message: String
)

/*
 * Holds an IP lookup result; latitude and longitude are kept as strings, not numbers.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

@Keep
data class IpResponse(
    val result: Boolean,
    val country_short: String,
    val country_long: String,
    val region: String,
    val city: String,
    val ip: String,
    val latitude: String,
    val longitude: String
)

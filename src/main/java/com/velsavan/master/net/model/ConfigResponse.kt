/*
 * Carries configuration values, most with defaults a constructor call may omit; subShowTimes,
 * shelterShowDelay and closeBtnSize stay mutable.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

/**
 * adCfgs, configForceUpdate and connectModes lack defaults, so each must be passed, even as null.
 */
@Keep
data class ConfigResponse(
    val status: Int = 200,
    val message: String = "",
    val requestInterval: Int = 2 * 60,
    val priorityCountry: String = "US",
    val startPageTime: Int = 10,
    val maxConnectDuration: Int = 120,
    val extraAdSwitch: Boolean = true,
    val adClickLimit: Int = 100,
    val adCfgs: List<AdCfgs>?,
    val primaryserverCountry: String = "CA,US,DE,UK",
    val vpnBlackApp: Boolean = true,
    var subShowTimes: Int = 2,
    var shelterShowDelay: Float = 2.5f,
    var closeBtnSize: Int = 30,
    val configForceUpdate: ConfigForceUpdate?,
    val connectModes: List<ConnectMode>?
)

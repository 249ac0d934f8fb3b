package com.velsavan.master.net.model

import androidx.annotation.Keep

/**
 * 强制更新信息
 */
@Keep
data class ConfigForceUpdate(
    var appVerMin: Int,
    var appVerMax: Int,
    var isForce: Boolean,
    var packageName: String,
    var message: String,
    var title: String
)

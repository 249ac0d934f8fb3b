package com.velsavan.master.net.model

import androidx.annotation.Keep

/**
 *  广告类型
 */
@Keep
data class AdSource(
    var closeSize: Int,
    var placeId: String,
    var weight: Int,
    var type: String
)

package com.velsavan.master.net.model

import androidx.annotation.Keep

/**
 *  广告平台ID配置列表
 */
@Keep
data class AdCfgs(
    var adSwitch: Boolean,
    var adSource: List<AdSource>,
    var adPlace: String
)

/*
 * Pairs a mode number with its list of Mode settings.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

@Keep
data class ConnectMode(
    var mode:Int,
    var configs:List<Mode>,
)

/*
 * Groups a port, a type and a timeout as mutable values.
 */
package com.velsavan.master.net.model

import androidx.annotation.Keep

@Keep
data class Mode(
    var port: Int,
    var type: Int,
    var timeout: Int
)

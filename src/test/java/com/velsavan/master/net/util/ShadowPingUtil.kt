package com.velsavan.master.net.util

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Test pings: an address set here answers in that time, any other in 1 ms. */
@Implements(PingUtil::class)
class ShadowPingUtil {
    companion object {
        val pings = mutableMapOf<String, Int>()
    }

    @Implementation
    fun getPing(ip: String, timeoutMs: Int): Int = pings[ip] ?: 1
}

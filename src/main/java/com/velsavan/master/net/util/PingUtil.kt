package com.velsavan.master.net.util

import java.net.InetAddress
import kotlin.math.roundToInt

/** Round-trip times to servers, measured in-process (no external ping program). */
object PingUtil {

    /** What an unreachable or unknown host counts as, in ms. */
    const val UNREACHABLE = 1000

    /**
     * Times an echo to [ip] (ICMP where allowed, else a TCP probe of its echo port, where a
     * refusal also proves the host is there): at least 1 ms, or [UNREACHABLE].
     */
    fun getPing(ip: String, timeoutMs: Int = UNREACHABLE): Int {
        return try {
            val address = InetAddress.getByName(ip)
            val start = System.nanoTime()
            val reachable = address.isReachable(timeoutMs)
            val ms = (System.nanoTime() - start) / 1_000_000.0
            if (reachable) ms.roundToInt().coerceIn(1, UNREACHABLE) else UNREACHABLE
        } catch (e: Exception) {
            UNREACHABLE
        }
    }
}

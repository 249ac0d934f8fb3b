package com.velsavan.vpncore.base

import com.velsavan.vpncore.VpnStatusService
import connection.ConnectionInfo
import protocol.VpnType

/**
 * One VPN protocol. VpnHelper attaches it to the VpnStatusService, gives it the connections to
 * try and starts it; the VPN reports its state and byte counts to the service.
 */
interface VPN {

    val descriptor: VpnType

    /** True while a connection is up or being set up (CONNECTED or CONNECTING). */
    val isConnected: Boolean

    suspend fun attach(vpnStatusService: VpnStatusService)

    suspend fun onDetach()

    suspend fun connect()

    suspend fun disconnect()

    fun setConnections(connections: List<ConnectionInfo>)

    /** The declaration order is relied on by ordinal (MyNotificationFactory). */
    enum class VPNState(val isConnected: Boolean) {
        CONNECTED(true),
        CONNECTING(true),
        CONNECT_FAIL(false),
        DISCONNECTING(false),
        NOT_CONNECTED(false)
    }

    interface StateListener {
        /** Called on the main thread with each new state. */
        fun onStateChange(state: VPNState)

        fun removeStateListener()
    }

    interface ByteCountListener {
        /** Speeds are bytes in the last second, totals bytes since the connection came up. */
        fun onByteCountChange(speedIn: Long, speedOut: Long, totalIn: Long, totalOut: Long)
    }
}

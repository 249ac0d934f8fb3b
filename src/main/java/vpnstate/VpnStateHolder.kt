package vpnstate

import com.velsavan.vpncore.base.VPN
import protocol.VpnType
import java.util.concurrent.CopyOnWriteArrayList

/** The result of one connection attempt on one port. [times] is the attempt's duration in ms. */
data class PortState(
    val port: String,
    val type: VpnType,
    val isUdp: Boolean,
    val isConnected: Boolean,
    val times: Long
)

/**
 * The VPN state as published by VpnStatusService (on the main thread) and its listeners.
 */
object VpnStateHolder {

    var state: VPN.VPNState = VPN.VPNState.NOT_CONNECTED
        private set

    val stateListeners: MutableList<VPN.StateListener> = CopyOnWriteArrayList()

    /** The port results of the last connect, in the order tried; null before the first one. */
    @Volatile
    var portStates: List<PortState>? = null

    /** Must run on the main thread; a repeated state is not announced again. */
    fun update(newState: VPN.VPNState) {
        if (newState == state) return
        state = newState
        stateListeners.forEach { it.onStateChange(newState) }
    }
}

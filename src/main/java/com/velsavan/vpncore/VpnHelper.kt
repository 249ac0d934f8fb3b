package com.velsavan.vpncore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.velsavan.ikev2.Ikev2
import com.velsavan.openvpn.OpenVpn
import com.velsavan.vpncore.base.VPN
import com.velsavan.vpncore.util.ServiceBindHolder
import connection.ConnectionMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import protocol.VpnType
import vpnstate.PortState
import vpnstate.VpnStateHolder
import kotlin.coroutines.resume

/**
 * Connects through a list of modes: each endpoint of each mode is tried in turn with the mode's
 * VPN until one connects. Only the last failure is published; each attempt's result is recorded
 * in VpnStateHolder.portStates.
 */
class VpnHelper(private val context: Context) {

    private val openVpn = OpenVpn()
    private val ikev2 = Ikev2()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val statusHolder = ServiceBindHolder(context) { (it as VpnStatusService.LocalBinder).service }
    private var job: Job? = null
    private var attached: VPN? = null

    private fun vpnOf(type: VpnType): VPN? = when (type) {
        OpenVpn.descriptor -> openVpn
        Ikev2.descriptor -> ikev2
        else -> null
    }

    /** Starts connecting and returns at once; a connect still running is replaced. */
    fun connect(activity: Activity, modes: List<ConnectionMode>) {
        val previous = job
        job = scope.launch {
            previous?.cancelAndJoin()
            val attempts = modes.flatMap { mode -> mode.connections.map { mode.type to it } }
            val results = ArrayList<PortState>()
            VpnStateHolder.portStates = results
            if (attempts.isEmpty() || !requestPermission(activity)) {
                VpnStateHolder.update(VPN.VPNState.CONNECT_FAIL)
                return@launch
            }
            val service = statusService()
            if (service == null) {
                VpnStateHolder.update(VPN.VPNState.CONNECT_FAIL)
                return@launch
            }
            val states = Channel<VPN.VPNState>(Channel.UNLIMITED)
            service.attemptListener = { states.trySend(it) }
            try {
                attached?.let {
                    // A VPN still up is stopped first; the screen goes on showing connecting.
                    if (it.isConnected) {
                        service.holdFailures = true
                        it.disconnect()
                        awaitDown(states)
                    }
                }
                for ((index, attempt) in attempts.withIndex()) {
                    val (type, info) = attempt
                    val vpn = vpnOf(type)
                    service.holdFailures = index < attempts.lastIndex
                    if (vpn == null) {
                        results.add(PortState(info.serverPort, type, info.useUdp, false, 0L))
                        if (!service.holdFailures) service.updateState(VPN.VPNState.CONNECT_FAIL)
                        continue
                    }
                    if (attached !== vpn) {
                        attached?.onDetach()
                        vpn.attach(service)
                        attached = vpn
                    }
                    vpn.setConnections(listOf(info))
                    while (states.tryReceive().isSuccess) Unit
                    val start = System.nanoTime() / 1_000_000
                    vpn.connect()
                    // The engine gives up after the timeout itself; the margin covers its reports.
                    val timeout = (if (info.connectTimeout > 0) info.connectTimeout else 10) * 1000L + 5_000L
                    val connected = withTimeoutOrNull(timeout) {
                        var s = states.receive()
                        while (s.isConnected && s != VPN.VPNState.CONNECTED) s = states.receive()
                        s == VPN.VPNState.CONNECTED
                    }
                    results.add(PortState(info.serverPort, type, info.useUdp, connected == true, System.nanoTime() / 1_000_000 - start))
                    if (connected == true) return@launch
                    if (connected == null && vpn.isConnected) {
                        // Still hanging: stop it and let its last report pass before the next try.
                        vpn.disconnect()
                        awaitDown(states)
                    }
                }
            } finally {
                service.attemptListener = null
                service.holdFailures = false
            }
        }
    }

    /** Waits up to 3 s for the VPN to report that it is down. */
    private suspend fun awaitDown(states: Channel<VPN.VPNState>) {
        withTimeoutOrNull(3_000L) {
            var s = states.receive()
            while (s != VPN.VPNState.NOT_CONNECTED && s != VPN.VPNState.CONNECT_FAIL) s = states.receive()
        }
    }

    /** Stops a connect still running and the VPN that is up. */
    suspend fun disconnect() {
        job?.cancelAndJoin()
        job = null
        attached?.disconnect()
    }

    private suspend fun statusService(): VpnStatusService? {
        if (!statusHolder.isBound()) statusHolder.bind(Intent(context, VpnStatusService::class.java))
        return statusHolder.service
    }

    /** Asks for the user's consent to the VPN when the system wants it; true once granted. */
    private suspend fun requestPermission(activity: Activity): Boolean {
        val intent = VpnService.prepare(activity) ?: return true
        val registry = (activity as? ComponentActivity)?.activityResultRegistry ?: return false
        return suspendCancellableCoroutine { cont ->
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = registry.register("vpn_permission", ActivityResultContracts.StartActivityForResult()) { result ->
                launcher?.unregister()
                if (cont.isActive) cont.resume(result.resultCode == Activity.RESULT_OK)
            }
            cont.invokeOnCancellation { launcher.unregister() }
            launcher.launch(intent)
        }
    }
}

/*
 * Tests MainActivity's view model on the connection path. It covers the checks that stop a start
 * before connecting, the order ports are tried in across OpenVPN TCP, OpenVPN UDP and IKEv2, and
 * how OpenVpn maps status levels to VPN states. Ports are simulated with loopback sockets that
 * refuse or echo. The shared VpsManager and VpnStateHolder hold the server and the outcome the
 * assertions read.
 */
package com.velsavan.master.main

import android.content.Context
import android.net.ConnectivityManager
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.dialog.ChoiceDialog
import app.dialog.TipDialog
import com.velsavan.ikev2.Ikev2
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.openvpn.OpenVpn
import com.velsavan.openvpn.core.ConnectionStatus
import com.velsavan.vpncore.base.VPN.VPNState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vpnstate.PortState
import vpnstate.VpnStateHolder
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The rules of connecting and disconnecting: the stops before connecting, port picking, mode order and fallback, OpenVPN's states. */
class ConnectRulesTest : AppTest() {

    @Test
    fun eachStopShowsItsMessageOrDialog() {
        val main = openMain()
        val context = RuntimeEnvironment.getApplication() as Context
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored for the later checks, which each need one.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        main.viewModel.startVpn(main)
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
        shadowOf(connectivity).setActiveNetworkInfo(network)

        // A client country of cn leads to a TipDialog rather than a connection; 200 ms of app time
        // lets the dialog appear.
        VpsManager.clientCountry = "cn"
        main.viewModel.startVpn(main)
        host.AppHost.run(200)
        assertTrue(ShadowDialog.getLatestDialog() is TipDialog)
        // Each stop's setting is undone before the next, so only one stop applies at a time.
        VpsManager.clientCountry = ""

        val server = VpsManager.selectedServer.value
        VpsManager.selectedServer.value = null
        main.viewModel.startVpn(main)
        assertEquals(context.getString(R.string.no_server), ShadowToast.getTextOfLatestToast())
        VpsManager.selectedServer.value = server

        // A stored connect_date of now with a connect_time of 10000 makes the start end in a
        // ChoiceDialog without connecting.
        runBlocking {
            context.getSettingsDataStore().edit {
                it[longPreferencesKey("connect_date")] = System.currentTimeMillis()
                it[longPreferencesKey("connect_time")] = 10_000L
            }
        }
        main.viewModel.startVpn(main)
        waitUntil { ShadowDialog.getLatestDialog() is ChoiceDialog }
        assertEquals(VPNState.NOT_CONNECTED, VpnStateHolder.state)
        // Clears the settings store so these values do not reach later tests.
        runBlocking { context.getSettingsDataStore().edit { it.clear() } }
    }

    @Test
    fun portsAreTriedByModeInOrderUntilOneAnswers() {
        val main = openMain()
        val base = VpsManager.selectedServer.value!!
        // Nothing listens on these: each attempt is refused.
        val closed = ServerSocket(0).use { it.localPort }
        val closedUdp = DatagramSocket(0, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        // Each list keeps only the entries matching its protocol. udp:1 in the TCP list and tcp:2
        // and tcp:3 in the UDP lists are not tried, as the three port states show.
        VpsManager.selectedServer.value = base.copy(
            ip = "127.0.0.1",
            open_tcp_ports = "udp:1,tcp:$closed",
            open_udp_ports = "tcp:2,udp:$closedUdp",
            ikev_udp_ports = "tcp:3,udp:$closedUdp",
        )
        main.viewModel.startVpn(main)
        waitUntil { VpnStateHolder.state == VPNState.CONNECT_FAIL }
        // Times are zeroed because they depend on how long each attempt took.
        assertEquals(listOf(
            PortState("$closed", OpenVpn.descriptor, false, false, 0),
            PortState("$closedUdp", OpenVpn.descriptor, true, false, 0),
            PortState("$closedUdp", Ikev2.descriptor, true, false, 0),
        ), VpnStateHolder.portStates!!.map { it.copy(times = 0) })
        assertEquals(main.getString(R.string.connect_fail), main.text(R.id.status_text))
        waitUntil { connectReports(server).isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val ports = (connectReports(server).last()["serverInfo"] as Map<String, Any>)["portsInfo"] as List<Map<String, Any>>
        assertEquals(listOf(2L, 1L, 3L), ports.map { it["type"] })
        assertEquals(listOf(1L, 1L, 1L), ports.map { it["status"] })

        // OpenVPN's TCP port refused, its UDP port answers: connected on the second try.
        val echo = DatagramSocket(InetSocketAddress("127.0.0.1", 0))
        // Echoes each datagram back, so a UDP probe to this port gets a reply; as a daemon thread
        // it does not keep the JVM running.
        Thread { val p = DatagramPacket(ByteArray(64), 64); while (true) { echo.receive(p); echo.send(p) } }.apply { isDaemon = true }.start()
        VpsManager.selectedServer.value = base.copy(ip = "127.0.0.1", open_tcp_ports = "tcp:$closed", open_udp_ports = "udp:${echo.localPort}")
        main.viewModel.startVpn(main)
        waitUntil { VpnStateHolder.state == VPNState.CONNECTED }
        assertEquals(listOf(false, true), VpnStateHolder.portStates!!.map { it.isConnected })
        // Waiting for NOT_CONNECTED makes the next start begin from a disconnected state.
        main.viewModel.stopVpn()
        waitUntil { VpnStateHolder.state == VPNState.NOT_CONNECTED }

        // Only IKEv2 answers: connected on the third try, and stopping ends that session too.
        VpsManager.selectedServer.value = base.copy(ip = "127.0.0.1", open_tcp_ports = "tcp:$closed", open_udp_ports = "udp:$closedUdp", ikev_udp_ports = "udp:${echo.localPort}")
        main.viewModel.startVpn(main)
        waitUntil { VpnStateHolder.state == VPNState.CONNECTED }
        assertEquals(listOf(false, false, true), VpnStateHolder.portStates!!.map { it.isConnected })
        main.viewModel.stopVpn()
        waitUntil { VpnStateHolder.state == VPNState.NOT_CONNECTED }
    }

    @Test
    fun openVpnConnectingThenNotConnectedIsAFailure() {
        val vpn = OpenVpn()
        // Feeds one status level and reads the state it leaves; vpn keeps its state between calls,
        // so the order of calls matters.
        fun report(level: ConnectionStatus): VPNState? = vpn.run { onStatusUpdate("", "", 0, level, null); state }
        assertEquals(VPNState.CONNECTING, report(ConnectionStatus.LEVEL_START))
        assertEquals(VPNState.CONNECTING, report(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET))
        // NOTCONNECTED while still connecting is a failure, but after CONNECTED the same level is
        // a plain disconnect.
        assertEquals(VPNState.CONNECT_FAIL, report(ConnectionStatus.LEVEL_NOTCONNECTED))
        assertEquals(VPNState.CONNECTED, report(ConnectionStatus.LEVEL_CONNECTED))
        assertEquals(VPNState.NOT_CONNECTED, report(ConnectionStatus.LEVEL_NOTCONNECTED))
        // AUTH_FAILED is a failure even from the disconnected state.
        assertEquals(VPNState.CONNECT_FAIL, report(ConnectionStatus.LEVEL_AUTH_FAILED))
    }
}

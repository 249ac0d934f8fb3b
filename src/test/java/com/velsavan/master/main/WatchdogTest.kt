/*
 * Makes a connect attempt hang by pointing the selected server at a local UDP socket that never
 * replies, then checks the watchdog's connect-fail dialog and both of its buttons. Before any test
 * runs, the served config.json is changed so that "type": 1 becomes 2 and "timeout": 5 becomes 30.
 * The test relies on these values to keep the attempt connecting past the 20 s watchdog.
 */
package com.velsavan.master.main

import android.os.SystemClock
import app.dialog.ConfirmDialog
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.ServedCopy
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.master.server.ServerActivity
import com.velsavan.vpncore.base.VPN.VPNState
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import vpnstate.VpnStateHolder
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.nio.file.Files

/** The connect watchdog: an attempt still connecting after 20 s is stopped; the connect-fail dialog retries or opens the server list. */
class WatchdogTest : AppTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun udpOnlyWithLongTimeouts() {
            val config = ServedCopy.serve().resolve("config.json")
            Files.writeString(config, Files.readString(config).replace("\"type\": 1", "\"type\": 2").replace("\"timeout\": 5", "\"timeout\": 30"))
        }
    }

    @Test
    fun hangingAttemptEndsInTheConnectFailDialog() {
        val main = openMain()
        // Port 0 lets the system pick a free port, which both port lists below then use.
        val silent = DatagramSocket(InetSocketAddress("127.0.0.1", 0)) // answers nothing
        VpsManager.selectedServer.value = VpsManager.selectedServer.value!!.copy(
            ip = "127.0.0.1", open_udp_ports = "udp:${silent.localPort}", ikev_udp_ports = "udp:${silent.localPort}")
        val started = SystemClock.uptimeMillis() // the main looper's clock, which the watchdog's delay follows
        main.viewModel.startVpn(main)
        waitUntil { VpnStateHolder.state == VPNState.CONNECTING }
        waitUntil { ShadowDialog.getLatestDialog() is ConfirmDialog }
        // The dialog must not appear before 20 s of main-looper time have passed since the start.
        assertTrue(SystemClock.uptimeMillis() - started >= 20_000)
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(main.getString(R.string.connect_fail_content), dialog.binding.dialogContent.text.toString())
        // The watchdog also stops the attempt, so the state leaves the connected states.
        waitUntil { !VpnStateHolder.state.isConnected }

        // Cancel is the retry button: it closes the dialog and starts a new attempt, which reaches
        // CONNECTING.
        dialog.binding.cancel.performClick() // try again
        assertTrue(!dialog.isShowing)
        waitUntil { VpnStateHolder.state == VPNState.CONNECTING }
        main.viewModel.stopVpn()
        waitUntil { !VpnStateHolder.state.isConnected }

        // Setting connectTimeout directly brings the dialog back without waiting another 20 s.
        main.viewModel.connectTimeout.value = true
        (ShadowDialog.getLatestDialog() as ConfirmDialog).binding.confirm.performClick() // server list
        waitUntil { AppHost.top() is ServerActivity }
        // The socket is closed only after the server list has opened.
        silent.close()
    }
}

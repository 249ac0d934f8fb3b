/*
 * Drives the main screen through a connect and a disconnect using the shared helpers openMain,
 * connect, disconnect and waitUntil, which advance the app's own clock through AppHost instead of
 * waiting in real time. The first test checks the status text, the connect report the server
 * received, and the timer, which must tick while connected and stand still after disconnecting.
 * The second test reads the status notification posted under VpsStatusService's NOTIFICATION_ID,
 * first while connected and then after disconnecting.
 */
package com.velsavan.master.main

import android.app.NotificationManager
import android.content.Context
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.master.report.ReportActivity
import com.velsavan.vpncore.VpnStatusService
import com.velsavan.vpncore.base.VPN.VPNState
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpnstate.VpnStateHolder

/** Connecting from the main screen, the connected countdown, disconnecting, the notification. */
class ConnectTest : AppTest() {

    @Test
    fun connectCountDownAndDisconnect() {
        val main = openMain()
        connect(main)
        assertEquals(main.getString(R.string.connected), main.text(R.id.status_text))
        // The last recorded port state must report connected; the `!!` fails the test if no port
        // states were recorded at all.
        assertTrue(VpnStateHolder.portStates!!.last().isConnected)
        // The connect report is uploaded asynchronously, so the test polls the server's received
        // reports instead of reading them at once.
        waitUntil { connectReports(server).isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val serverInfo = connectReports(server).last()["serverInfo"] as Map<String, Any>
        assertEquals(VpsManager.selectedServer.value!!.ip, serverInfo["serverIp"])
        // The status is compared with the Long 0, so a status that parsed as another number type
        // would fail this check.
        assertEquals(0L, (serverInfo["portsInfo"] as List<Map<String, Any>>).last()["status"])
        // The countdown of the config's 120 min runs.
        val shown = main.text(R.id.tv_timer)
        // 120 minutes counting down in hours, minutes and seconds reads 01 : 59 : followed by two
        // seconds digits just after connecting; the shown text is passed as the failure message.
        assertTrue(shown, shown.matches(Regex("01 : 59 : \\d\\d")))
        AppHost.run(1_500)
        // 1.5 s of app time covers at least one one-second tick, so the text must have changed.
        assertNotEquals(shown, main.text(R.id.tv_timer))

        // The count of report screens before disconnecting lets the wait below detect the new
        // report, not the one left over from connecting.
        val reportScreens = AppHost.screens().count { it is ReportActivity }
        disconnect(main)
        waitUntil { AppHost.screens().count { it is ReportActivity } > reportScreens }
        backToMain(main)
        assertEquals(main.getString(R.string.disconnected), main.text(R.id.status_text))
        val stopped = main.text(R.id.tv_timer)
        AppHost.run(1_500)
        // An unchanged text over 1.5 s shows that the countdown stopped with the disconnect.
        assertEquals(stopped, main.text(R.id.tv_timer))
    }

    @Test
    fun notificationFollowsTheState() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up again on each call because the service replaces it under
        // the same id when the state changes.
        fun shown() = shadowOf(manager).getNotification(VpnStatusService.NOTIFICATION_ID)
        val main = openMain()
        connect(main)
        AppHost.run(2_500)
        val up = shadowOf(shown())
        assertEquals(app.getString(R.string.vpn_connected), up.contentTitle)
        assertTrue(up.contentText.toString(), up.contentText.toString().matches(Regex("↓ .+/s \\(.+\\) +↑ .+/s \\(.+\\)")))
        // The text before the three-space gap is the download part; a nonzero value there means
        // traffic passed through the connection.
        assertNotEquals("↓ 0 B/s (0 B)", up.contentText.toString().substringBefore("   "))
        disconnect(main)
        // disconnect has already waited for NOT_CONNECTED, so this read gets the disconnected
        // notification.
        val down = shadowOf(shown())
        assertEquals(app.packageManager.getApplicationLabel(app.applicationInfo), down.contentTitle)
        assertEquals(app.getString(R.string.vpn_not_connected), down.contentText)
    }
}

/*
 * Opens the server screen from the main screen's server button and drives its adapter by position
 * through the item click listener. The adapter shows VpsManager.serverList itself. A pick flags
 * one server, finishes the screen and becomes selectedServer. A header, a VIP row that opens
 * billing, and a row with a node_country leave the selection as it was. Refresh and pull to
 * refresh both fetch a new list, and only the confirmed refresh posts a DisconnectEvent.
 */
package com.velsavan.master.server

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.ConfirmDialog
import app.main.listener.DisconnectEvent
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.billing.BillingActivity
import com.velsavan.master.main.MainActivity
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.master.net.model.Server
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import serverlist.ServerAdapter

class ServerListTest : AppTest() {
    /**
     * A separate subscriber, so the test class itself needs no EventBus registration.
     */
    class Events { val got = mutableListOf<DisconnectEvent>(); @Subscribe fun on(e: DisconnectEvent) { got.add(e) } }

    /**
     * Calls the click listener directly with a new view, so the row need not be laid out.
     */
    private fun tap(activity: ServerActivity, position: Int) =
        activity.serverAdapter.getOnItemClickListener()!!.onItemClick(activity.serverAdapter, View(activity), position)

    private fun open(): Pair<MainActivity, ServerActivity> {
        com.velsavan.master.launcher.appReady()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.btnServer.performClick()
        return main to AppHost.follow(main, 5_000, ServerActivity::class.java) as ServerActivity
    }

    /** The sections and servers; a pick marks one server and the main screen switches to it. */
    @Test
    fun selectingServerSwitchesThroughDisconnectEvent() {
        val (_, servers) = open()
        AppHost.run(200)
        val list = servers.serverAdapter.data
        assertEquals(VpsManager.serverList.value, list)
        assertEquals("Recommended", list[0].country)
        assertEquals(ServerAdapter.TYPE_HEADER, servers.serverAdapter.getItemViewType(0))
        // The last free, unselected server, so the tap is a real change of selection.
        val pick = list.indexOfLast { !ServerAdapter.isHeader(it) && !it.isVip && !it.selected }
        tap(servers, pick)
        // The tap alone flags the picked server and leaves no other flagged, before any time runs.
        assertEquals(listOf(list[pick]), VpsManager.serverList.value!!.filter { it.selected })
        AppHost.run(1_000)
        assertTrue(servers.isFinishing)
        assertSame(list[pick], VpsManager.selectedServer.value)
    }

    /** Headers, VIP without subscription (billing) and node servers leave the selection. */
    @Test
    fun selectionRules() {
        val (_, servers) = open()
        val list = VpsManager.serverList.value!!
        val selected = list.filter { it.selected }
        // Position 0 is the Recommended header.
        tap(servers, 0)
        val vip = list.indexOfFirst { it.isVip }
        tap(servers, vip)
        assertEquals(BillingActivity::class.java.name, shadowOf(servers).nextStartedActivity.component!!.className)
        // Appended after the current list, so the new row sits at position list.size.
        VpsManager.serverList.value = list + Server(country = "Node", ip = "127.0.0.9", node_country = "US")
        tap(servers, list.size)
        assertEquals(selected, VpsManager.serverList.value!!.filter { it.selected })
        assertFalse(servers.serverSelected)
    }

    /** Refresh asks, disconnects and fetches again; pull to refresh fetches; back closes. */
    @Test
    fun refreshPullAndBack() {
        val (_, servers) = open()
        // Registered after open so only the refresh's events are caught; the finally unregisters
        // it.
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            val before = VpsManager.serverList.value
            servers.binding.ivRefresh.performClick()
            val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
            dialog.findViewById<View>(R.id.confirm)!!.performClick()
            // Confirming posts exactly one DisconnectEvent, and its server is null.
            assertNull(events.got.single().server)
            assertFalse(dialog.isShowing)
            assertTrue(servers.binding.refreshView.isRefreshing)
            AppHost.run(5_000)
            assertFalse(servers.binding.refreshView.isRefreshing)
            assertNotSame(before, VpsManager.serverList.value)

            val pulled = VpsManager.serverList.value
            // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
            // reaches it to start a refresh without a gesture.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(servers.binding.refreshView) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            AppHost.run(5_000)
            assertNotSame(pulled, VpsManager.serverList.value)
            // Pulling posts no DisconnectEvent; the one event is still the confirmed refresh's.
            assertEquals(1, events.got.size)
        } finally {
            EventBus.getDefault().unregister(events)
        }
        servers.binding.ivBack.performClick()
        assertTrue(servers.isFinishing)
    }
}

/*
 * Opens the social, streaming and games screens once the config and server list exist, and taps
 * rows by their title text. Each pick must end in exactly one DisconnectEvent carrying a selected
 * US server that VpsManager also selects, after which the screen finishes. The test object
 * subscribes to EventBus to collect those events and to count AdClosedEvents. Some rows switch
 * straight from the tap, others only after the cached server ad is taken; with the ad cache
 * emptied, the switch follows a short run.
 */
package com.velsavan.master.otherserver

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.main.listener.DisconnectEvent
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.main.waitUntil
import com.velsavan.master.net.manager.VpsManager
import config.AppConfigHolder
import event.AdClosedEvent
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The social, streaming and games lists switch to a server of primaryserverCountry. */
class OtherServerTest : AppTest() {
    val switched = mutableListOf<DisconnectEvent>()
    var closed = 0

    @Subscribe fun onSwitch(e: DisconnectEvent) { switched += e }
    @Subscribe fun onClosed(e: AdClosedEvent) { closed++ }

    private fun <T : Activity> open(type: Class<T>): ActivityController<T> {
        waitUntil { AppConfigHolder.configFlow.value != null && VpsManager.serverList.value != null }
        // open can run more than once per test, and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return Robolectric.buildActivity(type).setup().also { AppHost.run(300) }
    }

    private fun tap(activity: Activity, title: String) {
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Only laid-out child views are searched, so the title must be on screen; first() throws
        // otherwise.
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.tv_title).text == title }
        item.performClick()
    }

    private fun titles(activity: Activity): List<CharSequence> {
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertTrue(rows.all { it.requireViewById<ImageView>(R.id.iv_icon).drawable != null })
        return rows.map { it.requireViewById<TextView>(R.id.tv_title).text }
    }

    private fun assertSwitchedAndClosed(screen: ActivityController<out Activity>) {
        val activity = screen.get()
        assertEquals(1, switched.size)
        assertEquals("US", switched[0].server.country_code)
        assertTrue(switched[0].server.selected)
        assertEquals(switched[0].server, VpsManager.selectedServer.value)
        // distinct() merges equal entries, such as one server listed in two sections, so this
        // counts selected servers rather than rows.
        assertEquals(1, VpsManager.serverList.value!!.filter { it.selected }.distinct().size)
        AppHost.run(500)
        assertTrue(activity.isFinishing)
        screen.pause().stop().destroy()
    }

    /** The server ad that the screen loaded is taken from the cache by the tap, and its reward switches the server. */
    private fun tapAfterTheServerAd(screen: ActivityController<out Activity>, title: String) {
        waitUntil { AdManager.isCached("server") }
        // Kept to show by identity that the tap took this ad from the cache.
        val rewarded = AdManager.cache["server"]!!.ad
        tap(screen.get(), title)
        // The switch waits for the ad, so nothing has switched right after the tap.
        assertTrue(switched.isEmpty())
        AppHost.run(100)
        assertNotSame(rewarded, AdManager.cache["server"]?.ad)
        assertSwitchedAndClosed(screen)
    }

    @Test
    fun socialSwitchesAfterTheServerAdAtOnceWithoutOneAndSnapchatDirectly() {
        var screen = open(SocialActivity::class.java)
        assertEquals(listOf("WhatsApp", "Facebook", "Telegram", "Skype", "Snapchat"), titles(screen.get()).take(5))
        tapAfterTheServerAd(screen, "WhatsApp")

        switched.clear()
        screen = open(SocialActivity::class.java)
        // Emptied after the screen's load, so this tap finds no server ad and still switches.
        AdManager.cache.clear()
        tap(screen.get(), "Facebook")
        AppHost.run(100)
        assertSwitchedAndClosed(screen)

        switched.clear()
        screen = open(SocialActivity::class.java)
        // This row switches straight from the tap, with no time run.
        tap(screen.get(), "Snapchat")
        assertSwitchedAndClosed(screen)
    }

    @Test
    fun gamesSwitchFreeFireMaxDirectlyAndStreamingAfterTheAd() {
        val games = open(GameActivity::class.java)
        assertEquals("Mobile Legends", titles(games.get())[0])
        tap(games.get(), "Free Fire Max")
        assertSwitchedAndClosed(games)

        switched.clear()
        val streaming = open(StreamingActivity::class.java)
        assertEquals(listOf("Netflix", "Disney+", "Amazon Prime Video"), titles(streaming.get()).take(3))
        tapAfterTheServerAd(streaming, "Netflix")
    }

    @Test
    fun backShowsTheStartAd() {
        val screens = listOf(SocialActivity::class.java, StreamingActivity::class.java, GameActivity::class.java)
        for (type in screens) {
            val screen = open(type)
            AdManager.loadAd("start", true)
            waitUntil { AdManager.isCached("start") }
            // Reset for each screen so only this screen's close is counted; the class name in the
            // assertion labels a failure.
            closed = 0
            screen.get().requireViewById<android.view.View>(R.id.iv_back).performClick()
            assertTrue(screen.get().isFinishing)
            screen.pause().stop().destroy()
            AppHost.run(300)
            assertEquals(type.simpleName, 1, closed)
        }
    }

    /**
     * Unregistering after each test keeps this instance from receiving events posted by later
     * tests.
     */
    @After fun unregister() = EventBus.getDefault().unregister(this)
}

/*
 * Exercises the daily grants of extra connect time, both through the main screen's add-time view
 * (lottie_connect) and directly through ConnectTimeManager's getAddConnectTime and addConnectTime.
 * Grants are counted in the settings DataStore under add_time_total, connect_time and
 * connect_date, and the grant size comes from addTimeFlow. noGrantYetToday resets all of these, so
 * a test that calls it starts from a one-hour first grant. The first test walks the three ways a
 * grant is given: straight away, after the countdown dialog and a rewarded ad, and after the
 * countdown dialog and a start ad. Closed ads are counted through EventBus.
 */
package com.velsavan.master.main

import android.content.Context
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.ads.AdManager
import app.dialog.CountdownDialog
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.base.getSettingsDataStore
import event.AdClosedEvent
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Adding connect time, and the daily grant schedule. */
class ConnectTimeTest : AppTest() {
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    /**
     * The timer text starts with the hours before " :", so "02 : 59 : 30" yields 2.
     */
    private fun MainActivity.hoursLeft(): Long = text(R.id.tv_timer).substringBefore(" :").toLong()

    /** Tests in this class share the app's store and its grant size. */
    private fun noGrantYetToday() {
        // runBlocking returns only after the edit is written, so the cleared keys are in place
        // before connecting.
        runBlocking {
            (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore().edit {
                it.remove(longPreferencesKey("add_time_total"))
                it.remove(longPreferencesKey("connect_time"))
            }
        }
        ConnectTimeManager.addTimeFlow.value = hour
    }

    @Test
    fun addTimeGrantsStraightThenThroughTheCountdownDialogAndItsAd() {
        val main = openMain()
        noGrantYetToday()
        connect(main)
        assertEquals(1L, main.hoursLeft())
        // tv_added shows the size of the next grant; with nothing granted today, that is 60 min.
        assertEquals("+ 60min", main.text(R.id.tv_added))
        main.requireViewById<View>(R.id.lottie_connect).performClick()
        // With no time ad cached, the click grants at once: about 1:59 plus 60 min gives 2:59, so
        // 2 hours.
        waitUntil { main.hoursLeft() == 2L }
        assertEquals(main.getString(R.string.add_connect_time_success), ShadowToast.getTextOfLatestToast())
        assertEquals("+ 90min", main.text(R.id.tv_added))

        // A cached time ad: the countdown dialog, then the rewarded ad reports its reward, then the time is added.
        AdManager.loadAd("time")
        waitUntil { AdManager.isCached("time") }
        // The shown ad object is kept so the test can later check that the cache no longer holds
        // that same ad.
        val rewarded = AdManager.cache["time"]!!.ad
        main.requireViewById<View>(R.id.lottie_connect).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CountdownDialog && dialog.isShowing)
        // While the dialog is still showing, no time has been added yet.
        assertEquals(2L, main.hoursLeft())
        // About 2:59 plus 90 min gives 4:29, so 4 hours.
        waitUntil { !dialog.isShowing && main.hoursLeft() == 4L }
        assertNotSame(rewarded, AdManager.cache["time"]?.ad)
        assertEquals("+ 90min", main.text(R.id.tv_added))

        // Only a start ad: the countdown dialog, then the start ad shows, and the time is added.
        waitUntil { AdManager.isCached("time") }
        // Every cached entry except start is dropped, leaving the start ad as the only one
        // available at the next click.
        AdManager.cache.keys.retainAll(listOf("start"))
        AdManager.loadAd("start")
        waitUntil { AdManager.isCached("start") }
        // Registering makes onAdClosed count the AdClosedEvent posted when the start ad closes.
        EventBus.getDefault().register(this)
        main.requireViewById<View>(R.id.lottie_connect).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CountdownDialog)
        // About 4:29 plus 90 min gives 5:59, so 5 hours.
        waitUntil { main.hoursLeft() == 5L }
        EventBus.getDefault().unregister(this)
        assertEquals(1, adsClosed)
        disconnect(main)
    }

    @Test
    fun aTickBetweenStoringTheGrantAndRestartingTheCountdownKeepsTheGrant() {
        val main = openMain()
        val store = main.getSettingsDataStore()
        noGrantYetToday()
        connect(main)
        main.requireViewById<View>(R.id.lottie_connect).performClick()
        // The main thread waits until the grant is stored; then a tick falls due before anything it runs next.
        runBlocking { store.data.first { (it[longPreferencesKey("connect_time")] ?: 0L) > 2 * hour } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.add_connect_time_success) }
        AppHost.run(1_000)
        // Still 2 hours after the tick, so the tick did not bring the countdown back to the
        // pre-grant time of about 1 hour.
        assertEquals(2L, main.hoursLeft())
        disconnect(main)
    }

    /**
     * Counts AdClosedEvents, but only while this test object is registered on EventBus.
     */
    private var adsClosed = 0
    @Subscribe fun onAdClosed(e: AdClosedEvent) { adsClosed++ }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun grantsAre60Then90UntilFiveHoursAndStartAgainNextDay() {
        openMain()
        val store = (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore()
        runBlocking {
            // Clearing the store and stamping connect_date with now makes the calls below count as
            // today's first grants.
            store.edit { it.clear(); it[longPreferencesKey("connect_date")] = System.currentTimeMillis() }
            val grants = (1..5).map { ConnectTimeManager.getAddConnectTime() }
            // 60, then 90, 90 and 90 minutes bring the total to 330 minutes, past five hours, so
            // the fifth call grants 0.
            assertEquals(listOf(hour, 90 * 60_000L, 90 * 60_000L, 90 * 60_000L, 0L), grants)
        }
        // Its message goes through the main thread, which must not be blocked meanwhile.
        val granted = MainScope().async { ConnectTimeManager.addConnectTime() }
        waitUntil { granted.isCompleted }
        // false because today's cap has been reached; the toast below states the daily maximum.
        assertFalse(granted.getCompleted())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.max_connect_time_daily), ShadowToast.getTextOfLatestToast())
        runBlocking {
            // A connect_date 25 hours back counts as a new day, so the total restarts and the
            // grant is one hour again.
            store.edit { it[longPreferencesKey("connect_date")] = System.currentTimeMillis() - 25 * hour }
            assertEquals(hour, ConnectTimeManager.getAddConnectTime())
            store.edit { it[longPreferencesKey("connect_date")] = System.currentTimeMillis() }
            // Back on the same day, the hour counted by the previous call remains, so the next
            // grant is 90 minutes.
            assertEquals(90 * 60_000L, ConnectTimeManager.getAddConnectTime())
        }
    }
}

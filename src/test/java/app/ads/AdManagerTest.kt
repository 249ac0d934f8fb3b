/*
 * Runs AdManager against the ad placements of the loaded app config on a Robolectric
 * AboutActivity. Each test waits for the config and the server ads, empties the cache, then drives
 * loads by running AppHost for fixed spans and checks the cache. The tests cover the source order
 * and type for each placement, fallback to the next source on failure, which cached ad a paired
 * placement shows, and the one-hour lifetime of a cached ad.
 */
package app.ads

import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdManager.AdModel
import com.google.android.gms.ads.nativead.NativeAdView
import com.tradplus.ads.open.nativead.TPNative
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.net.model.AdSource
import com.velsavan.master.setting.AboutActivity
import config.AppConfigHolder
import event.AdClosedEvent
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** AdManager's loading, fallback, freshness and showing with the ad stand-ins. */
class AdManagerTest : AppTest() {
    /**
     * Counts AdClosedEvents while the test is registered on the default EventBus.
     */
    var closed = 0
    @Subscribe fun onClosed(e: AdClosedEvent) { closed++ }

    private fun activity(): AboutActivity {
        // Calls AppHost.run(100) repeatedly until both the config and the server ads have arrived.
        while (AppConfigHolder.configFlow.value == null || AdManager.serverAds.isEmpty()) AppHost.run(100)
        // Drops ads cached by earlier loads, so each test starts empty.
        AdManager.cache.clear()
        return Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    }

    /**
     * Builds an AdSource with the given type, place id and weight.
     */
    private fun source(type: String, id: String, weight: Int) = AdSource(30, id, weight, type)

    @Test
    fun loadsEachPlacementAndShowsIt() {
        val activity = activity()
        val places = listOf("start", "connect", "home", "report", "time", "server")
        // Every placement is loaded before any is shown, so all six can be checked in the cache
        // together.
        places.forEach { AdManager.loadAd(it, true) }
        AppHost.run(300)
        // The config's sources, heaviest first: start's "int" (3) before its "tp_int" (1), report's "nav" (2) first.
        assertEquals(listOf("int", "int", "nav", "nav", "reward", "reward"), places.map { AdManager.cache[it]!!.type })
        // The config's ids follow the pattern test-<place>-<type>.
        assertEquals(listOf("test-start-int", "test-report-nav"), listOf("start", "report").map { AdManager.cache[it]!!.id })

        EventBus.getDefault().register(this)
        // The start ad returns no view; its close shows up as exactly one AdClosedEvent once
        // AppHost runs.
        assertNull(AdManager.showAd("start", activity))
        AppHost.run(300)
        assertEquals(1, closed)
        EventBus.getDefault().unregister(this)

        val report = AdManager.showAd("report", activity) as NativeAdView
        val home = AdManager.showAd("home", activity) as NativeAdView // report reloads on the looper
        assertTrue((home.headlineView as TextView).text.isNotEmpty())
        // Home's media view is set shorter than report's, so the two placements lay out their ads
        // at different heights.
        assertTrue(home.requireViewById<android.view.View>(R.id.ad_media).layoutParams.height <
            report.requireViewById<android.view.View>(R.id.ad_media).layoutParams.height)
        val reward = AdManager.cache["time"]!!.ad
        // The reward placement hands back the very object that was cached.
        assertSame(reward, AdManager.showAd("time", activity))
        // Showing removes an ad from the cache; the next run reloads each shown placement with a
        // new ad object.
        assertTrue(listOf("home", "report", "time").none { AdManager.cache.containsKey(it) })
        AppHost.run(300)
        assertTrue(listOf("start", "home", "report", "time").all { AdManager.isCached(it) })
        assertNotSame(reward, AdManager.cache["time"]!!.ad)
    }

    @Test
    fun failedLoadsFallBackUntilTheLastSource() {
        val activity = activity()
        // Both sources have empty place ids, so every load fails and the position moves on to the
        // last source.
        AdManager.reportAds = mutableListOf(source("nav", "", 2), source("tp_nav", "", 1))
        AdManager.loadAd("report", true)
        AppHost.run(300)
        // Position 1 is the second and last source, and nothing is cached once both have failed.
        assertEquals(1, AdManager.reportPos)
        assertFalse(AdManager.cache.containsKey("report"))

        // Giving the last source a place id lets the next load succeed from that same position.
        AdManager.reportAds[1].placeId = "tp-report"
        AdManager.loadAd("report", true)
        AppHost.run(300)
        assertEquals("tp_nav", AdManager.cache["report"]!!.type)
        val container = FrameLayout(activity)
        (AdManager.showAd("report", activity) as TPNative).showAd(container, NativeReportAdRender(), "")
        assertEquals("Ad", container.requireViewById<TextView>(R.id.ad_headline).text.toString())
    }

    @Test
    fun showPicksBetweenPairedPlacements() {
        val activity = activity()
        AdManager.loadTpInterstitialAd("start", source("tp_int", "s", 5))
        AdManager.loadInterstitialAd("connect", source("int", "c", 1))
        AppHost.run(300)
        // Start holds a tp_int ad of weight 5 and connect an int ad of weight 1; the int ad is
        // shown and removed, so only start remains.
        AdManager.showAd("start", activity)
        assertEquals("an int ad wins over weight", listOf("start"), AdManager.cache.keys.toList())
        AdManager.cache.clear()
        AdManager.loadTpInterstitialAd("start", source("tp_int", "s", 1))
        AdManager.loadTpInterstitialAd("connect", source("tp_int", "c", 2))
        AppHost.run(300)
        // With both ads of type tp_int, connect's heavier ad (weight 2) is shown, so start's ad
        // (weight 1) remains.
        AdManager.showAd("connect", activity)
        assertEquals(listOf("start"), AdManager.cache.keys.toList())

        val now = System.currentTimeMillis()
        // Home pairs with report and time with server, in both directions; each round sets up the
        // cache by hand with the same timestamp.
        for ((place, partner) in listOf("home" to "report", "report" to "home", "time" to "server", "server" to "time")) {
            AdManager.cache.clear()
            // AdModel's first argument is the ad itself, here the placement name, so showAd's
            // return value tells which slot was used.
            AdManager.cache[partner] = AdModel(partner, "reward", partner, 1, now)
            assertEquals("an empty $place takes $partner's ad", partner, AdManager.showAd(place, activity))
            AdManager.cache[place] = AdModel(place, "reward", place, 1, now)
            AdManager.cache[partner] = AdModel(partner, "reward", partner, 1, now)
            assertEquals("equal weight keeps $place's own", place, AdManager.showAd(place, activity))
            // Weight 2 against 1 keeps the placement's own ad.
            AdManager.cache[place] = AdModel(place, "reward", place, 2, now)
            assertEquals(place, AdManager.showAd(place, activity))
            // Weight 0 against 1 switches to the partner's ad.
            AdManager.cache[place] = AdModel(place, "reward", place, 0, now)
            AdManager.cache[partner] = AdModel(partner, "reward", partner, 1, now)
            assertEquals("a heavier $partner wins", partner, AdManager.showAd(place, activity))
        }
    }

    @Test
    fun anAdStaysFreshForOneHour() {
        activity()
        // One hour in milliseconds: 3,600,000.
        val hour = 60 * 60 * 1000L
        // An ad 59 minutes old is still fresh, so loadAd keeps the cached "old" ad.
        AdManager.cache["home"] = AdModel("old", "nav", "x", 1, System.currentTimeMillis() - hour + 60_000)
        AdManager.loadAd("home", true)
        AppHost.run(300)
        assertEquals("old", AdManager.cache["home"]!!.ad)
        // One millisecond past the hour makes isCached false, and the next load replaces the ad
        // with the config's home ad.
        AdManager.cache["home"] = AdModel("old", "nav", "x", 1, System.currentTimeMillis() - hour - 1)
        assertFalse(AdManager.isCached("home"))
        AdManager.loadAd("home", true)
        AppHost.run(300)
        assertTrue(AdManager.isCached("home"))
        assertEquals("test-home-nav", AdManager.cache["home"]!!.id)
    }
}

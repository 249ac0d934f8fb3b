/*
 * Checks how the config fetched from the API reaches AppConfigHolder.configFlow, the config_cache
 * entry in the store, and AdManager's source lists and switches for each placement. config()
 * builds one AdCfgs per placement in the order of places, each with one source per weight named
 * "<place>-<weight>". This lets lists() be compared index by index with places. Tests that emit
 * their own config or change the served config.json put the original back in finally, because
 * AdManager and the config flow are shared across tests.
 */
package com.velsavan.master.net.manager

import app.ads.AdManager
import com.velsavan.master.AppTest
import com.velsavan.master.ServedCopy
import com.velsavan.master.net.model.AdCfgs
import com.velsavan.master.net.model.AdSource
import com.velsavan.master.net.model.ConfigResponse
import config.AppConfigHolder
import java.nio.file.Files
import java.nio.file.Path
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import androidx.datastore.preferences.core.stringPreferencesKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** The config from the API, cached and applied to the ads; a bad answer keeps the old one. */
class AdConfigCollectorTest : AppTest() {
    companion object {
        /**
         * Set once, in copyData, to the served directory before any test runs.
         */
        lateinit var data: Path

        @JvmStatic
        @BeforeClass
        fun copyData() {
            data = ServedCopy.serve()
        }
    }

    private val places = listOf("start", "connect", "home", "report", "time", "server")
    /**
     * Kept in the same order as places so that list i belongs to placement i.
     */
    private fun lists() = listOf(AdManager.startAds, AdManager.connectAds, AdManager.homeAds,
        AdManager.reportAds, AdManager.timeAds, AdManager.serverAds)
    private fun config(switch: Boolean, vararg weights: Int) = ConfigResponse(adCfgs = places.map { place ->
        AdCfgs(switch, weights.map { AdSource(30, "$place-$it", it, "int") }, place)
    }, configForceUpdate = null, connectModes = null)

    @Test
    fun apiConfigIsPublishedCachedAndAppliedHeaviestFirst() {
        // until waits for start-up to have both published the config and cached it in the store.
        until { AppConfigHolder.configFlow.value != null && stored()[stringPreferencesKey("config_cache")] != null }
        // Both start sources are present, the heavier one first.
        assertEquals(listOf("test-start-int", "test-start-tp-int"), AdManager.startAds.map { it.placeId })
        assertEquals(listOf("test-report-nav", "test-report-tp-nav"), AdManager.reportAds.map { it.placeId })
        val cached = runBlocking { getCacheConfigInfo() }
        // The cached config read back must equal the one that was published.
        assertEquals(AppConfigHolder.configFlow.value, cached)

        // The app is not a debuggable build: no request or answer body reaches the log.
        val logged = mutableListOf<String>()
        // Collects every message sent to OkHttp's logger while the request below runs.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name)
        okhttp.addHandler(handler)
        runBlocking { getNetConfigInfo() }
        okhttp.removeHandler(handler)
        // priorityCountry is part of the config body, so its absence shows that no body was
        // logged.
        assertTrue(logged.none { "priorityCountry" in it })
    }

    @Test
    fun everyPlacementSortsByWeightAndAnEmptySourceListKeepsTheOldOne() = runBlocking {
        // The app's config is applied in full (the server ads come last) before this test's own.
        until { AdManager.serverAds.firstOrNull()?.placeId == "test-server-reward" }
        try {
            // Weights 1, 3 and 2 must come out as 3, 2, 1, for example start-3, start-2, start-1.
            AdConfigCollector().emit(config(true, 1, 3, 2))
            lists().forEachIndexed { i, list -> assertEquals(listOf(3, 2, 1).map { "${places[i]}-$it" }, list.map { it.placeId }) }
            // A config with the switch off and no sources leaves the sorted lists in place but
            // turns off every placement.
            AdConfigCollector().emit(config(false))
            lists().forEach { assertEquals(listOf(3, 2, 1), it.map { s -> s.weight }) }
            assertFalse(AdManager.startEnabled || AdManager.connectEnabled || AdManager.homeEnabled ||
                AdManager.reportEnabled || AdManager.timeEnabled || AdManager.serverEnabled)
        } finally {
            // Emitting the app's config again puts the served sources back for the tests that
            // follow.
            AdConfigCollector().emit(AppConfigHolder.configFlow.value)
        }
    }

    @Test
    fun aNon200AnswerOrAFailureKeepsTheOldConfig() {
        until { AdManager.startAds.firstOrNull()?.placeId == "test-start-int" }
        val old = AppConfigHolder.configFlow.value
        val file = data.resolve("config.json")
        val text = Files.readString(file)
        try {
            // Status 500 with a different priorityCountry; if this answer were applied, the
            // published config would change.
            Files.writeString(file, text.replace("\"status\": 200", "\"status\": 500").replace("\"priorityCountry\": \"US\"", "\"priorityCountry\": \"DE\""))
            runBlocking { getNetConfigInfo() }
            // assertSame requires the very same object, so even a re-parsed equal config would
            // fail.
            assertSame(old, AppConfigHolder.configFlow.value)
            // A lone brace is not valid JSON, so parsing fails and the request counts as a net
            // error.
            Files.writeString(file, "{")
            runBlocking { getNetConfigInfo() }
            assertSame(old, AppConfigHolder.configFlow.value)
        } finally {
            Files.writeString(file, text)
        }
        // Each failure logs an analytics event: the status error carries the code, and the net
        // error only a known prefix.
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(events.contains("configRequest status=status error-500"))
        assertTrue(events.any { it.startsWith("configRequest status=net error-") })
    }
}

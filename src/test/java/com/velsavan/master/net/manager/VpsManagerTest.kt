/*
 * Drives VpsManager's server-list pipeline against a served copy of the app's data: the start-up
 * fetch, direct parseVps calls with pings set through ShadowPingUtil, and getNetVpsInfo against a
 * rewritten vps.json. Every check reads the flat list in serverList, where a row with an empty ip
 * is a section header and the rows after it are that section's servers. sections() rebuilds that
 * grouping.
 */
package com.velsavan.master.net.manager

import android.os.Looper
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velsavan.master.AppTest
import com.velsavan.master.ServedCopy
import com.velsavan.master.net.model.Server
import com.velsavan.master.net.model.VpsResponse
import com.velsavan.master.net.util.ShadowPingUtil
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The server list pinged, ranked into sections, the priority server selected, cached and reported. */
class VpsManagerTest : AppTest() {
    companion object {
        lateinit var data: Path

        @JvmStatic
        @BeforeClass
        fun copyData() {
            data = ServedCopy.serve()
        }
    }

    /** The list's sections: each header's country and its servers' aliases. */
    private fun sections(): List<Pair<String, List<String>>> {
        val out = mutableListOf<Pair<String, MutableList<String>>>()
        VpsManager.serverList.value!!.forEach {
            // An empty ip opens a new section and any other row joins the last one, so the list
            // must start with a header or out.last() throws.
            if (it.ip.isEmpty()) out.add(it.country to mutableListOf()) else out.last().second.add(it.alias)
        }
        return out
    }

    @Test
    fun apiListIsPingedRankedSelectedCachedAndReported() {
        until { server.reports.any { it["kind"] == "servers" } && VpsManager.serverList.value != null }
        val selected = VpsManager.selectedServer.value!!
        assertTrue(selected.selected && !selected.isVip && selected.country_code == "US")
        val sections = sections()
        assertEquals("Recommended", sections[0].first)
        assertEquals(setOf("United States", "Canada", "Germany", "United Kingdom", "Japan"), sections.drop(1).map { it.first }.toSet())
        assertEquals(selected.alias, sections[0].second[0])
        val report = server.reports.first { it["kind"] == "servers" }["body"] as Map<*, *>
        assertEquals(8, (report["serversStatus"] as List<*>).size)
        assertTrue(stored()[stringPreferencesKey("vps_cache")]!!.contains("us-ny-pro"))
    }

    /**
     * ShadowPingUtil takes over PingUtil.getPing, and instrumentedPackages lets Robolectric shadow
     * a class of the app's own package.
     */
    @Test
    @Config(shadows = [ShadowPingUtil::class], instrumentedPackages = ["com.velsavan.master.net.util"])
    fun rankingKeepsTheCutOffsAndCaps() {
        until { server.reports.any { it["kind"] == "servers" } }
        val servers = mutableListOf<Server>()
        val pro = mutableListOf<Server>()
        fun add(list: MutableList<Server>, alias: String, code: String, ping: Int) {
            // The alias is also the ip, so the ping map keyed by alias sets this server's ping.
            // The country is the code, so the sections are titled US, DE and JP.
            list.add(Server(alias = alias, country_code = code, country = code, ip = alias))
            ShadowPingUtil.pings[alias] = ping
        }
        // Free US servers at 50 to 61: 1.2 × 50 = 60 rules us61 out of Recommended, and the cap of
        // three stops at us58. In the US section, 1.5 × 50 = 75 keeps all five.
        listOf(50, 55, 58, 60, 61).forEach { add(servers, "us$it", "US", it) }
        // VIP US servers at 70 to 100: the three fastest follow the free ones in Recommended, but
        // only usvip70 is under 75 for the US section.
        listOf(70, 80, 90, 100).forEach { add(pro, "usvip$it", "US", it) }
        // DE's best ping is 40, so 1.5 × 40 = 60 keeps de60 and drops de61, and devip45 leads the
        // section as the VIP.
        listOf(40, 60, 61).forEach { add(servers, "de$it", "DE", it) }
        add(pro, "devip45", "DE", 45)
        (1..10).forEach { add(servers, "jp$it", "JP", 10) }
        runBlocking { VpsManager.parseVps(VpsResponse(200, "", null, null, servers, pro), false) }
        // parseVps's list reaches serverList through the main looper, so the looper is idled
        // before sections() reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val sections = sections().toMap()
        // Recommended: free US within 20 % of 50 (fastest first, 3 at most), then 3 VIP.
        assertEquals(listOf("us50", "us55", "us58", "usvip70", "usvip80", "usvip90"), sections["Recommended"])
        assertEquals("us50", VpsManager.selectedServer.value!!.alias)
        // A country: within 1.5 x of its best, VIP first, 8 at most.
        assertEquals("usvip70", sections["US"]!![0])
        assertEquals(setOf("us50", "us55", "us58", "us60", "us61", "usvip70"), sections["US"]!!.toSet())
        assertEquals("devip45", sections["DE"]!![0])
        assertEquals(setOf("de40", "de60", "devip45"), sections["DE"]!!.toSet())
        // Ten JP servers at 10 ms all pass the cut-off, so only the cap of eight limits the
        // section.
        assertEquals(8, sections["JP"]!!.size)

        // No free server in the priority country: the list still updates, the selection stays.
        runBlocking { VpsManager.parseVps(VpsResponse(200, "", null, null, servers.filter { it.country == "DE" }.toMutableList(), pro.filter { it.country == "DE" }), false) }
        shadowOf(Looper.getMainLooper()).idle()
        // Recommended stays as a header with no servers, since it draws on US only.
        assertEquals(listOf("Recommended" to setOf(), "DE" to setOf("de40", "de60", "devip45")), sections().map { it.first to it.second.toSet() })
        assertEquals("us50", VpsManager.selectedServer.value!!.alias)
    }

    @Test
    fun aNon200AnswerOrAnEmptyListKeepsTheCurrentList() {
        until { server.reports.any { it["kind"] == "servers" } && VpsManager.serverList.value != null }
        // Kept to check by identity that neither bad answer replaced the list.
        val old = VpsManager.serverList.value
        val file = data.resolve("vps.json")
        val text = Files.readString(file)
        try {
            // A 500 status must be ignored; the finally restores the file so later tests fetch the
            // full list.
            Files.writeString(file, text.replace("\"status\": 200", "\"status\": 500"))
            runBlocking { VpsManager.getNetVpsInfo() }
            // A 200 answer whose servers array is empty is the second case to be ignored.
            Files.writeString(file, """{"status": 200, "message": "", "servers": []}""")
            runBlocking { VpsManager.getNetVpsInfo() }
        } finally {
            Files.writeString(file, text)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(old, VpsManager.serverList.value)
    }
}

/*
 * Opens the report screen from the main screen with AppHost.follow and checks it against
 * VpsManager's selected server. It feeds onByteCountChange while VpsManager.isVpnConnected is set,
 * then checks and clears the app set that ShadowsocksShared stored. It rates through the rating
 * bar so that DataStore's rate_show turns false. A second report screen must then neither show the
 * rating group nor store the app set again.
 */
package com.velsavan.master.report

import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.velsavan.master.App
import com.velsavan.master.AppTest
import com.velsavan.master.base.dataStore
import com.velsavan.master.main.MainActivity
import com.velsavan.master.net.manager.VpsManager
import core.ShadowsocksShared
import host.AppHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ReportTest : AppTest() {

    /** The main screen opens the report with its server; speeds, rating once, app set once, back. */
    @Test
    fun reportShowsServerSpeedsRatingAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        com.velsavan.master.launcher.appReady()
        val server = VpsManager.selectedServer.value!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.toReport(0)
        val report = AppHost.follow(main, 5_000, ReportActivity::class.java) as ReportActivity
        AppHost.run(1_000)
        val b = report.binding
        assertNotNull("the flag shows", b.ivCountry.drawable)
        assertNotNull("the success or fail icon shows", b.ivSelected.drawable)
        assertEquals(server.country, b.tvCountry.text.toString())
        assertEquals(server.city, b.tvCity.text.toString())
        assertEquals("0KB", b.tvDownload.text.toString())
        VpsManager.isVpnConnected = true
        report.onByteCountChange(2048, 1024, 0, 0)
        AppHost.run(200)
        assertNotEquals("0KB", b.tvDownload.text.toString())
        assertNotEquals("0KB", b.tvUpload.text.toString())
        // The flag is shared state, so it is reset as soon as the counts are checked.
        VpsManager.isVpnConnected = false

        // the app set is stored once, when vpnBlackApp is on
        assertTrue(ShadowsocksShared.getAppSet(app).containsAll(listOf("com.velsavan.master", "com.google.android.gms", "com.android.vending")))
        assertFalse(App.enabled)
        // Emptied so that the check after the second screen shows the set was not written again.
        ShadowsocksShared.setAppSet(app, emptySet())

        // the rating group shows until a rating is given
        assertEquals(View.VISIBLE, b.group.visibility)
        // The third star of the bar gives a rating.
        b.ratingBar.getChildAt(2).performClick()
        AppHost.run(500)
        assertEquals(View.GONE, b.group.visibility)
        assertEquals(false, runBlocking { app.dataStore.data.first()[booleanPreferencesKey("rate_show")] })
        // Built directly, without the main screen, to show that the stored rating keeps the group
        // hidden.
        val again = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        AppHost.run(500)
        assertEquals(View.GONE, again.binding.group.visibility)
        assertTrue(ShadowsocksShared.getAppSet(app).isEmpty())

        b.ivBack.performClick()
        assertTrue(report.isFinishing)
    }
}

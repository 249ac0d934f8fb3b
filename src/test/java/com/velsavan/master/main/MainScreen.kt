package com.velsavan.master.main

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.net.manager.CertificateManager
import config.CertificateConfig
import ikev2.IkeV2Config
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import android.view.View
import android.widget.TextView
import com.velsavan.master.R
import com.velsavan.master.billing.BillingActivity
import com.velsavan.master.report.ReportActivity
import com.velsavan.vpncore.base.VPN.VPNState
import vpnstate.VpnStateHolder
import com.velsavan.master.net.manager.VpsManager
import config.AppConfigHolder
import holder.ProfileHolder
import host.AppHost
import org.junit.Assert.assertTrue
import server.ApiServer

/** The main screen once the app's start-up work has the config, the servers and the certificate. */
internal fun openMain(): MainActivity {
    waitUntil { AppConfigHolder.configFlow.value != null && VpsManager.selectedServer.value != null }
    if (ProfileHolder.profile == null) {
        // A device that got the certificate on an earlier start has it cached (this start has none).
        val api = System.getProperty("api.base.url")
        val certificate = URL(api + CertificateConfig.url).readText()
        runBlocking {
            (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore().edit {
                it[stringPreferencesKey("certificate_data")] = certificate
                it[intPreferencesKey("certificate_version")] = CertificateConfig.version
            }
        }
        CertificateManager.initCertificate()
    }
    waitUntil { ProfileHolder.profile != null && IkeV2Config.username != null }
    return AppHost.open(MainActivity::class.java).also {
        AppHost.run(300)
        // Opened directly, the app takes it for a return from the background; the launcher it starts is not followed here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }
}

/** Runs the app as a device would (screens it starts are started) until [done] holds, at most 40 s. */
internal fun waitUntil(done: () -> Boolean) {
    for (i in 0 until 400) {
        if (done()) return
        if (AppHost.screens().isNotEmpty()) AppHost.step(AppHost.top())
        AppHost.run(100)
    }
    assertTrue("timed out", done())
}

internal fun connect(main: MainActivity) {
    main.requireViewById<View>(R.id.connect_button).performClick()
    waitUntil { AppHost.top() is BillingActivity || VpnStateHolder.state == VPNState.CONNECTED }
    // The subscription offer (unpaid here); back from it connects.
    (AppHost.top() as? BillingActivity)?.onBackPressed()
    waitUntil { VpnStateHolder.state == VPNState.CONNECTED && AppHost.top() is ReportActivity }
    backToMain(main)
}

/** Back from the screen on top (the report), as a user does, until the main screen is resumed. */
internal fun backToMain(main: MainActivity) {
    AppHost.top().onBackPressed()
    waitUntil { main.lifecycle.currentState == Lifecycle.State.RESUMED }
}

internal fun disconnect(main: MainActivity) {
    main.requireViewById<View>(R.id.connect_button).performClick()
    assertTrue(main.disconnectDialog.isShowing)
    AppHost.click("confirm")
    waitUntil { VpnStateHolder.state == VPNState.NOT_CONNECTED }
}

internal fun Activity.text(id: Int): String = requireViewById<TextView>(id).text.toString()

/** The connect reports the stand-in server holds, each the uploaded body. */
@Suppress("UNCHECKED_CAST")
internal fun connectReports(server: ApiServer): List<Map<String, Any>> =
    server.reports.filter { it["kind"] == "connect" }.map { it["body"] as Map<String, Any> }

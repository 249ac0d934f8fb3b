/*
 * Opens the main screen, either by following the launcher or by building it directly, and checks
 * what its views do. Its menu buttons must start their screens, the home native ad must be placed,
 * the home button's boost animation must end with a start ad, and the config's force-update dialog
 * must behave as configured. Started activities are read from Robolectric's queue, which is
 * drained first so that each read belongs to the click just made. forceUpdateDialog swaps the
 * shared config flow and restores it in finally.
 */
package com.velsavan.master.main

import android.view.View
import app.dialog.ConfirmDialog
import com.google.android.gms.ads.nativead.NativeAdView
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.billing.BillingActivity
import com.velsavan.master.launcher.ExitTrap
import com.velsavan.master.launcher.LauncherActivity
import com.velsavan.master.launcher.appReady
import com.velsavan.master.otherserver.GameActivity
import com.velsavan.master.otherserver.SocialActivity
import com.velsavan.master.otherserver.StreamingActivity
import com.velsavan.master.server.ServerActivity
import com.velsavan.master.setting.SettingActivity
import config.AppConfigHolder
import event.AdClosedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import host.AppHost
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainViewsTest : AppTest() {
    /** The home native ad, each menu view's screen, and the boost animation. */
    @Test
    fun menuViewsBoostAndHomeAd() {
        appReady()
        // The launcher is followed for up to 20 s of app time until it has opened MainActivity.
        val main = AppHost.follow(Robolectric.buildActivity(LauncherActivity::class.java).setup().get(), 20_000, MainActivity::class.java) as MainActivity
        val b = main.binding
        // Once the home ad has loaded, the first child of the ad container is a NativeAdView.
        assertTrue(b.adContainer.getChildAt(0) is NativeAdView)
        // Empties the queue of started activities so that the first read below belongs to the
        // first click.
        while (shadowOf(main).nextStartedActivity != null) { }
        // Each view is paired with the screen its click must start; the view names differ from the
        // screens, for example btnConnect starts StreamingActivity.
        for ((view, screen) in listOf(b.ivVip to BillingActivity::class.java, b.btnServer to ServerActivity::class.java,
                b.btnConnect to StreamingActivity::class.java, b.btnReport to GameActivity::class.java,
                b.btnTime to SocialActivity::class.java, b.btnSettings to SettingActivity::class.java)) {
            view.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        EventBus.getDefault().register(this)
        b.btnHome.performClick()
        AppHost.run(3_000)
        // After 3 s the 4 s animation is still running, so no ad has closed yet.
        assertEquals(0, adsClosed)
        // the 4 s animation's end republishes the stored state, then the start ad shows (and closes at once)
        AppHost.run(3_000)
        assertEquals(1, adsClosed)
        // The activity's state and the view model's state must agree after the stored state has
        // been republished.
        assertEquals(main.vpnState, main.viewModel.vpnState.value)
        EventBus.getDefault().unregister(this)
    }

    private var adsClosed = 0
    @Subscribe fun onAdClosed(e: AdClosedEvent) { adsClosed++ }

    /** The config's force-update dialog (appVerMax >= 11); a forced one keeps the dialog while the store opens and ends the app on cancel. */
    @Test
    fun forceUpdateDialog() {
        appReady()
        val config = AppConfigHolder.configFlow.value!!
        try {
            // With appVerMax set to 10 the app gets no update dialog, as the check below confirms.
            AppConfigHolder.configFlow.value = config.copy(configForceUpdate = config.configForceUpdate!!.copy(appVerMax = 10))
            Robolectric.buildActivity(MainActivity::class.java).setup()
            assertNull(ShadowDialog.getLatestDialog())

            // With appVerMax 11 and isForce set, the forced update dialog must appear.
            AppConfigHolder.configFlow.value = config.copy(configForceUpdate = config.configForceUpdate!!.copy(appVerMax = 11, isForce = true))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
            assertTrue(dialog.isShowing)
            assertEquals(config.configForceUpdate!!.title, dialog.binding.dialogTitle.text.toString())
            while (shadowOf(main).nextStartedActivity != null) { }
            dialog.findViewById<View>(R.id.confirm)!!.performClick()
            // Confirming opens the store page for the app's package through a market URI.
            assertEquals("market://details?id=com.velsavan.master", shadowOf(main).nextStartedActivity.dataString)
            // A forced dialog stays open after confirm, so the user cannot get past it.
            assertTrue(dialog.isShowing)
            ExitTrap.install()
            try {
                // Cancelling ends the app; under ExitTrap that exit surfaces as a
                // SecurityException and is counted once.
                assertThrows(SecurityException::class.java) { dialog.findViewById<View>(R.id.cancel)!!.performClick() }
                assertEquals(1, ExitTrap.count)
            } finally {
                ExitTrap.remove()
            }
        } finally {
            // The original config object is put back so that later tests see the served config.
            AppConfigHolder.configFlow.value = config
        }
    }
}

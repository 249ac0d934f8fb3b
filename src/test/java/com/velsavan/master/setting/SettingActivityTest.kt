/*
 * Opens the settings screen once the config exists, clicks its entries and reads the started
 * intents from Robolectric's shadows. Feedback starts nothing until handles() registers a device
 * app for its mail intent. Share goes through a chooser wrapping a text intent, and about opens a
 * screen built from the started intent. Update shows a toast or a dialog depending on the config.
 * Closing with the start ad cached yields one AdClosedEvent, counted by this test's subscriber.
 */
package com.velsavan.master.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.ads.AdManager
import app.dialog.ConfirmDialog
import com.velsavan.master.AppTest
import com.velsavan.master.R
import config.AppConfigHolder
import event.AdClosedEvent
import host.AppHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen's feedback, share, about, privacy, update and close. */
class SettingActivityTest : AppTest() {
    var closed = 0
    @Subscribe fun onClosed(e: AdClosedEvent) { closed++ }
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(): SettingActivity {
        // Runs the host in 100 ms steps, with no time limit, until the config is loaded.
        while (AppConfigHolder.configFlow.value == null) AppHost.run(100)
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // nextStartedActivity removes one intent per call, so the loop empties the queue and later
        // reads see only this test's clicks.
        while (shadowOf(app).nextStartedActivity != null) Unit // the launcher's to_previous run
        return screen
    }

    /** A device app that handles the intent, as a mail app or a browser would. */
    private fun handles(intent: Intent) {
        // The package manager needs an activity with a package and a class name to list a resolve
        // for the intent.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun feedbackShareAndPrivacyOpenTheirIntents() {
        val screen = open()
        screen.binding.tvFeedback.performClick()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        handles(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@appsite.example")))
        screen.binding.tvFeedback.performClick()
        assertEquals(Uri.parse("mailto:contact@appsite.example"), shadowOf(app).nextStartedActivity.data)

        screen.binding.tvShare.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the share intent in EXTRA_INTENT; its text ends with the store page
        // link on its own line.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\nhttps://play.google.com/store/apps/details?id=com.velsavan.master"))

        handles(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appsite.example/privacy.html")))
        screen.binding.tvPrivacy.performClick()
        assertEquals("http://www.appsite.example/privacy.html", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aboutUpdateAndClose() {
        val screen = open()
        screen.binding.tvAbout.performClick()
        val aboutIntent = shadowOf(screen).nextStartedActivity
        val about = Robolectric.buildActivity(AboutActivity::class.java, aboutIntent).setup().get()
        assertEquals("Version 1.1.0", about.binding.tvVersionNumber.text.toString())
        about.binding.tvWelcome.performClick()
        assertTrue(about.isFinishing)

        screen.binding.tvUpdate.performClick()
        assertEquals(screen.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast())
        val config = AppConfigHolder.configFlow.value!!
        // copy() changes only appVerMax; with 11, the same click shows the update dialog instead
        // of the toast.
        AppConfigHolder.configFlow.value = config.copy(configForceUpdate = config.configForceUpdate!!.copy(appVerMax = 11))
        screen.binding.tvUpdate.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        assertEquals("Update", dialog.binding.dialogTitle.text.toString())

        // Closing shows the start ad, so it is loaded and cached first; its close posts the
        // AdClosedEvent that is counted.
        AdManager.loadAd("start", true)
        AppHost.run(300)
        assertTrue(AdManager.isCached("start"))
        // Registered only around the close so that no other event is counted.
        EventBus.getDefault().register(this)
        screen.binding.ivClose.performClick()
        assertTrue(screen.isFinishing)
        AppHost.run(300)
        EventBus.getDefault().unregister(this)
        assertEquals(1, closed)
    }
}

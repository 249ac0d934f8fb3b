/*
 * Tests the privacy screen, the launcher and the exits on decline, with AppHost advancing the
 * app's clock under Robolectric. The privacy tests check where the policy link spans fall and what
 * accepting stores. The launcher tests check ad preloading and when the progress bar speeds up,
 * using appReady to wait for config and servers first. ExitTrap turns System.exit into an
 * exception so decline and back can run without ending the JVM, and it is removed after use.
 */
package com.velsavan.master.launcher

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.ads.AdManager
import app.binding.ActivityLauncherBinding
import app.binding.ActivityPrivacyBinding
import com.velsavan.master.AppTest
import com.velsavan.master.R
import com.velsavan.master.base.dataStore
import com.velsavan.master.main.MainActivity
import host.AppHost
import com.velsavan.master.base.ioScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widget.DeclineClickListener
import widget.PrivacyLinkSpan

class LauncherTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The privacy text with its link, decline, and accept storing the answer; then the main screen. */
    @Test
    fun privacyLinkDeclineAndAccept() {
        val privacy = AppHost.launch(60_000, PrivacyActivity::class.java, MainActivity::class.java) as PrivacyActivity
        val text = privacy.getString(R.string.privacy_content)
        val shown = (privacy.binding as ActivityPrivacyBinding).contentText.text as Spanned
        for (type in listOf(UnderlineSpan::class.java, ForegroundColorSpan::class.java, PrivacyLinkSpan::class.java)) {
            val span = shown.getSpans(0, shown.length, type).single()
            // Offsets are counted from the end of privacy_content, so they hold whatever the
            // text's length.
            assertEquals(text.length - 15, shown.getSpanStart(span))
            assertEquals(text.length - 1, shown.getSpanEnd(span))
        }
        // Registers an activity for the policy URL's view intent, so opening the link has a target
        // and is recorded as the next started activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appsite.example/privacy.html")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser"; applicationInfo = ApplicationInfo() } })
        shown.getSpans(0, shown.length, PrivacyLinkSpan::class.java)[0].onClick(privacy.binding.contentText)
        assertEquals("http://www.appsite.example/privacy.html", shadowOf(app).nextStartedActivity.dataString)
        // The decline button's listener is the DeclineClickListener object itself, one instance
        // rather than one built per screen.
        assertSame(DeclineClickListener, shadowOf(privacy.binding.declineButton).onClickListener)

        privacy.binding.acceptButton.performClick()
        val launcher = AppHost.follow(privacy, 10_000, LauncherActivity::class.java)
        assertFalse(LauncherActivity.showPrivacy)
        // Reads the stored answer under accept_privacy straight from DataStore, blocking until the
        // first value is emitted.
        assertEquals(false, runBlocking { app.dataStore.data.first()[booleanPreferencesKey("accept_privacy")] })
        assertTrue(AppHost.follow(launcher, 60_000, MainActivity::class.java) is MainActivity)
    }

    /** Decline and back end the app: the background work is stopped before the exit. */
    @Test
    fun declineAndBackCleanUpAndExit() {
        val privacy = AppHost.launch(60_000, PrivacyActivity::class.java, MainActivity::class.java) as PrivacyActivity
        // Installed before the actions, so the exit each one makes throws SecurityException
        // instead of stopping the test JVM.
        val exits = ExitTrap.install()
        try {
            for (action in listOf({ privacy.binding.declineButton.performClick() }, { privacy.onBackPressed() })) {
                // Each round needs a live child of ioScope to show that the exit cancels it.
                assertTrue(ioScope.coroutineContext[Job]!!.children.any { it.isActive })
                assertThrows(SecurityException::class.java) { action() }
                assertFalse(ioScope.coroutineContext[Job]!!.children.any { it.isActive })
                // Starts a new long job so the second action again has work to cancel.
                ioScope.launch { delay(60_000) }
            }
            assertEquals(2, exits.count)
        } finally {
            // Removing the trap in finally keeps a failed assertion from leaving System.exit
            // blocked for later tests.
            ExitTrap.remove()
        }
    }

    /** The launcher preloads the four placements, runs the bar to its end and opens the main screen. */
    @Test
    fun launcherPreloadsAndOpensMain() {
        appReady()
        // An empty cache makes the launcher do the loading itself.
        AdManager.cache.clear()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Advances app time in 100 ms steps until the launcher finishes, however long preloading
        // takes.
        while (!launcher.isFinishing) AppHost.run(100)
        val bar = (launcher.binding as ActivityLauncherBinding).progressBar
        assertEquals(bar.max, bar.progress)
        // the start ad was shown and reloaded, the other three wait in the cache
        for (place in listOf("connect", "home", "report")) assertTrue(place, AdManager.cache.containsKey(place))
        assertTrue(AppHost.follow(launcher, 5_000, MainActivity::class.java) is MainActivity)
    }

    /** The progress bar moves in 1 ms steps once (start or connect) and (home or report) are cached, or the start placement is on. */
    @Test
    fun launcherSpeedUpRule() {
        appReady()
        // The other three placements stay off, so startEnabled and the cache contents alone decide
        // each case.
        AdManager.connectEnabled = false; AdManager.homeEnabled = false; AdManager.reportEnabled = false
        fun fast(startOn: Boolean, vararg cached: String): Boolean {
            AdManager.startEnabled = startOn
            AdManager.cache.clear()
            for (p in cached) AdManager.cache[p] = AdManager.AdModel(null, "int", p, 1, System.currentTimeMillis())
            // to_previous starts the launcher as it is started when the app comes back from the
            // background.
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, Intent().putExtra("to_previous", true)).setup().get()
            val start = SystemClock.uptimeMillis()
            // Stops at 20 s of app time, so a slow run ends instead of looping; finishing under 5
            // s counts as fast.
            while (!launcher.isFinishing && SystemClock.uptimeMillis() - start < 20_000) AppHost.run(100)
            return SystemClock.uptimeMillis() - start < 5_000 // 1000 steps of startPageTime 10 ms take 10 s
        }
        try {
            // connect with report, and start with home, each meet both groups, and the start
            // placement being on is enough alone. Nothing cached, start with connect, and home
            // with report each miss a group.
            assertTrue(fast(false, "connect", "report"))
            assertTrue(fast(false, "start", "home"))
            assertTrue(fast(true))
            assertFalse(fast(false))
            assertFalse(fast(false, "start", "connect"))
            assertFalse(fast(false, "home", "report"))
        } finally {
            // Restores the four static flags, which later tests rely on being on.
            AdManager.startEnabled = true; AdManager.connectEnabled = true; AdManager.homeEnabled = true; AdManager.reportEnabled = true
        }
    }

    /** The policy link: the spans take the 14 characters before the last; a text shorter than 15 characters makes setSpan throw. */
    @Test
    fun privacySpanOnShortText() {
        appReady()
        fun open(text: String): Spanned {
            val controller = Robolectric.buildActivity(PrivacyActivity::class.java)
            val base = controller.get().baseResources()
            // Writes AppCompatActivity's private mResources before setup, so the overriding
            // Resources is what the screen reads privacy_content from while it is set up.
            val field = AppCompatActivity::class.java.getDeclaredField("mResources").apply { isAccessible = true }
            @Suppress("DEPRECATION")
            field.set(controller.get(), object : Resources(base.assets, base.displayMetrics, base.configuration) {
                // Only privacy_content is replaced; other strings come from the application's
                // resources.
                override fun getString(id: Int): String = if (id == R.string.privacy_content) text else super.getString(id)
            })
            return controller.setup().get().binding.contentText.text as Spanned
        }
        // Read our Policy is 15 characters, so the span runs from 0 to 14 and covers Read our
        // Polic.
        val exact = open("Read our Policy")
        val span = exact.getSpans(0, exact.length, UnderlineSpan::class.java).single()
        assertEquals("Read our Polic", exact.subSequence(exact.getSpanStart(span), exact.getSpanEnd(span)).toString())
        // Our Policy has 10 characters, so the span would start at -5 and setSpan throws.
        assertThrows(IndexOutOfBoundsException::class.java) { open("Our Policy") }
    }

    /**
     * Ignores its receiver and returns the application's resources.
     */
    private fun Activity.baseResources(): Resources = RuntimeEnvironment.getApplication().resources
}

/** Waits until the app has its config, server list and stored privacy answer; the answer counts as given before. */
fun appReady() {
    // At most 300 rounds of 100 ms, so about 30 s of app time, waiting for both the config and a
    // selected server.
    for (i in 0 until 300) {
        if (config.AppConfigHolder.configFlow.value != null && com.velsavan.master.net.manager.VpsManager.selectedServer.value != null) break
        AppHost.run(100)
    }
    // The extra 500 ms runs after the loop whether or not it broke early.
    AppHost.run(500)
    LauncherActivity.showPrivacy = false
}

/** Turns System.exit into a SecurityException, so the JVM running the tests survives an exit. */
@Suppress("DEPRECATION", "removal")
object ExitTrap : SecurityManager() {
    var count = 0
    fun install(): ExitTrap { count = 0; System.setSecurityManager(this); return this }
    fun remove() = System.setSecurityManager(null)
    /**
     * Both permission checks allow everything, so only exits are blocked and
     * setSecurityManager(null) in remove still succeeds.
     */
    override fun checkPermission(perm: java.security.Permission) {}
    override fun checkPermission(perm: java.security.Permission, context: Any?) {}
    /**
     * Throwing here stops System.exit before the JVM halts; the status is kept in the message.
     */
    override fun checkExit(status: Int) { count++; throw SecurityException("exit $status") }
}

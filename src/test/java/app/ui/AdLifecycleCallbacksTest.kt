package app.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.velsavan.master.AppTest
import androidx.lifecycle.Lifecycle
import com.velsavan.master.R
import com.velsavan.master.launcher.LauncherActivity
import com.velsavan.master.launcher.PrivacyActivity
import com.velsavan.master.main.MainActivity
import com.velsavan.master.main.waitUntil
import config.AppConfigHolder
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The shelter view and the close button over an ad network's screen; back from the background. */
class AdLifecycleCallbacksTest : AppTest() {
    /** Named as an ad network's screen is. */
    class AudienceNetworkActivity : Activity()

    @Test
    fun shelterThenCloseButtonOverTheAdScreen() {
        while (AppConfigHolder.configFlow.value == null) AppHost.run(100)
        val screen = Robolectric.buildActivity(AudienceNetworkActivity::class.java).setup().get()
        val root = screen.window.decorView as ViewGroup
        val shelter = root.getChildAt(root.childCount - 1)
        assertEquals(View::class.java, shelter.javaClass)
        assertTrue(shelter.isClickable)
        AppHost.run(2_600) // shelterShowDelay 2.5 s
        assertEquals(-1, root.indexOfChild(shelter))
        assertNull(root.findViewById<View>(R.id.adClose))
        AppHost.run(500) // the close button comes after 3 s
        root.requireViewById<View>(R.id.adClose).performClick()
        assertTrue(screen.isFinishing)
    }

    /** After home, back from the recent-apps list, the launcher runs over the current screen and returns to it. */
    @Test
    fun backFromBackgroundRunsLauncherOverCurrentScreen() {
        val privacy = AppHost.launch(60_000, PrivacyActivity::class.java, MainActivity::class.java)
        privacy.requireViewById<View>(R.id.accept_button).performClick()
        val main = AppHost.follow(privacy, 60_000, MainActivity::class.java)
        // the first launcher finished while it was created (privacy not yet accepted), so it never counted as started
        assertEquals(listOf(LauncherActivity::class.java, PrivacyActivity::class.java, LauncherActivity::class.java, MainActivity::class.java),
            AppHost.screens().map { it.javaClass })
        AppHost.home(1_000)
        val launcher = AppHost.follow(main, 1_000, LauncherActivity::class.java)
        assertTrue(launcher.intent.getBooleanExtra("to_previous", false))
        waitUntil { launcher.isFinishing }
        AppHost.step(launcher); AppHost.run(1_000); AppHost.step(main)
        assertSame(main, AppHost.top())
        assertEquals(Lifecycle.State.RESUMED, (main as MainActivity).lifecycle.currentState)
        assertEquals(5, AppHost.screens().size)
    }
}

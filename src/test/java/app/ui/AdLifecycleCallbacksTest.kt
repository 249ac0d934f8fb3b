package app.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.velsavan.master.AppTest
import com.velsavan.master.R
import config.AppConfigHolder
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Job 18: the shelter view and the close button over an ad network's screen. */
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
}

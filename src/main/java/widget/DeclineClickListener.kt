package widget

import android.view.View
import com.velsavan.master.launcher.ExitCleanup
import kotlin.system.exitProcess

/**
 * Decline on the privacy screen: the app cannot be used without the answer, so it ends.
 */
object DeclineClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ExitCleanup.perform()
        exitProcess(0)
    }
}

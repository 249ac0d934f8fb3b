package serverlist

import android.view.View
import com.velsavan.master.server.ServerActivity

/**
 * Toolbar buttons of the server list: kind 0 is refresh (asks first), any other kind is back.
 */
class ServerClickListener(private val activity: ServerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.showRefreshDialog()
            else -> activity.finishWithAdCheck()
        }
    }
}

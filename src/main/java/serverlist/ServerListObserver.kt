package serverlist

import androidx.lifecycle.Observer
import com.velsavan.master.net.model.Server
import com.velsavan.master.server.ServerActivity

/**
 * Shows each new server list; once the user has picked a server the screen closes, the main
 * screen reconnecting through the DisconnectEvent.
 */
class ServerListObserver(private val activity: ServerActivity) : Observer<List<Server>> {
    override fun onChanged(value: List<Server>) {
        activity.serverAdapter.setList(value)
        if (activity.serverSelected) {
            activity.finish()
        }
    }
}

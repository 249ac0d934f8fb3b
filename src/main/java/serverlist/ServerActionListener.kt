package serverlist

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velsavan.master.net.model.Server
import com.velsavan.master.server.ServerActivity

/**
 * Kind 0 is the tap on a list entry (section headers are ignored), kind 1 the pull to refresh,
 * which fetches the list again.
 */
class ServerActionListener(private val activity: ServerActivity, private val kind: Int) :
    OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (kind != 0) return
        val server = adapter.getItemOrNull(position) as? Server ?: return
        if (ServerAdapter.isHeader(server)) return
        activity.selectServer(position)
    }

    override fun onRefresh() {
        if (kind != 1) return
        activity.refreshServers()
    }
}

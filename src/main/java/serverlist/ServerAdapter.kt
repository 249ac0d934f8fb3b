/*
 * Shows the server list with two kinds of row drawn from one list of Server entries.
 * getDefItemViewType marks entries with an empty ip as headers, onCreateDefViewHolder inflates the
 * matching layout, and convert fills either the title or the server row.
 */
package serverlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velsavan.master.R
import com.velsavan.master.net.model.Server
import flags.countryFlagUri

/**
 * The server list: an entry with no address is a section header (its country is the section
 * title), every other entry is a server row with its flag, place, VIP mark and selection.
 */
class ServerAdapter : BaseQuickAdapter<Server, BaseViewHolder>(R.layout.item_server) {

    /**
     * Uses the same isHeader test as convert, so a header always gets the title layout.
     */
    override fun getDefItemViewType(position: Int): Int =
        if (isHeader(data[position])) TYPE_HEADER else TYPE_SERVER

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(
            parent,
            if (viewType == TYPE_HEADER) R.layout.item_server_title else R.layout.item_server
        )

    override fun convert(holder: BaseViewHolder, item: Server) {
        if (isHeader(item)) {
            holder.setText(R.id.tv_title, item.country)
            return
        }
        // Glide ties the load to the row's view, so a recycled row drops the earlier flag request.
        Glide.with(holder.itemView)
            .load(countryFlagUri(item.country_code))
            .into(holder.getView<ImageView>(R.id.iv_flag))
        // An empty city shows the country alone, e.g. "France"; otherwise the row reads e.g.
        // "France - Paris".
        holder.setText(R.id.tv_name, if (item.city.isEmpty()) item.country else "${item.country} - ${item.city}")
        holder.getView<View>(R.id.iv_vip).visibility = if (item.isVip) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_select).isSelected = item.selected
        // INVISIBLE, unlike GONE, keeps the mark's space in the row when it is not selected.
        holder.getView<View>(R.id.iv_select).visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        const val TYPE_SERVER = 0
        const val TYPE_HEADER = 1

        /**
         * ServerActionListener also uses this test to ignore taps on headers.
         */
        fun isHeader(server: Server): Boolean = server.ip.isEmpty()
    }
}

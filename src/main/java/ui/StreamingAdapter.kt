/*
 * Shows streaming services as rows with an icon and a title, and passes a tapped row's item to the
 * listener.
 */
package ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velsavan.master.R
import streaming.StreamingItemListener

/**
 * The streaming list; a tap on a row hands its item to [listener].
 */
class StreamingAdapter : BaseQuickAdapter<StreamingItem, BaseViewHolder>(R.layout.item_app) {

    var listener: StreamingItemListener? = null

    init {
        // The click handler is set once at construction; taps before a listener is assigned do
        // nothing.
        setOnItemClickListener { _, _, position ->
            listener?.onItemClick(getItem(position))
        }
    }

    /**
     * setList replaces the whole list instead of appending to it.
     */
    fun setItems(items: List<StreamingItem>) {
        setList(items)
    }

    override fun convert(holder: BaseViewHolder, item: StreamingItem) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_title, item.title)
    }
}

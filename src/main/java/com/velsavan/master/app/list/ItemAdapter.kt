package com.velsavan.master.app.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velsavan.master.R

/**
 * The social and games lists; a tap on a row hands its item to [onItemClick].
 */
class ItemAdapter : BaseQuickAdapter<ItemModel, BaseViewHolder>(R.layout.item_app) {

    var onItemClick: ((ItemModel) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            onItemClick?.invoke(getItem(position))
        }
    }

    fun setItems(items: List<ItemModel>) {
        setList(items)
    }

    override fun convert(holder: BaseViewHolder, item: ItemModel) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_title, item.title)
    }
}

/*
 * Drives an expandable device list with two row kinds. Type 0 rows are titles that expand or
 * collapse the rows under them when tapped. Type 1 rows each host a nested two-column grid backed
 * by DeviceDetailAdapter. The constructor is protected, so the list is built through a subclass.
 */
package com.dradanor.orunningplus.function.connect

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.core.feature.connect.items.DeviceListItem
import app.shared.core.feature.connect.items.DeviceTitleItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation

open class DeviceSelectAdapter  protected constructor() :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity) {
        // The view type decides the cast, so a type 0 row must hold a DeviceTitleItem and a type 1
        // row a DeviceListItem, or the cast throws.
        when (holder!!.itemViewType) {
            0 -> {
                val title = item as DeviceTitleItem
                holder.setText(R.id.tv_title, null)
                // The icon follows the current expanded flag: device_close while open and
                // device_open while closed.
                holder.setImageResource(R.id.iv_title,if (title.expanded) R.mipmap.device_close else  R.mipmap.device_open)
                // 点击标题展开或收起
                holder.itemView.setOnClickListener {
                    // The position is read at click time, not bind time, so it still matches after
                    // expand or collapse adds or removes rows above.
                    val position = holder.adapterPosition
                    if (title.expanded) collapse(position) else expand(position)
                }
            }
            1 -> {
                val device = item as DeviceListItem
                val deviceDetail = holder.itemView.findViewById<RecyclerView>(R.id.rv_device_detaill)
                deviceDetail.layoutManager =
                    GridLayoutManager(OSportApplciation.getContext(), 2)
                // Every bind builds a new layout manager and detail adapter for the nested grid.
                val adapter = DeviceDetailAdapter(R.layout.item_device_detail, null)
                adapter.setOnItemClickListener { _, _, _ -> }
                adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
                deviceDetail.adapter = adapter
            }
        }
    }

}

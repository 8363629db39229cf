/*
 * Fills the cells of the nested device detail grid, and each bind sets the iv_detail image to
 * resource 0.
 */
package com.dradanor.orunningplus.function.connect

import app.shared.core.feature.connect.items.DeviceDetailItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R

class DeviceDetailAdapter(layoutResId: Int, data: List<Any>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    override fun convert(holder: BaseViewHolder?, item: Any?) {
        val detail = item as DeviceDetailItem?
        holder!!
        detail!!
        holder.setImageResource(R.id.iv_detail, 0)

    }
}

/*
 * Binds each integer in the list to one grid cell's image by handing it to Glide, which loads it
 * as a resource id; a failed load shows dial_select_icon instead.
 */
package com.dradanor.orunningplus.function.dialBg

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation

class DialBgAdapter(layout: Int, data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(
    layout,
    data
) {
    override fun convert(bd: BaseViewHolder?, item: Int?) {
        if (bd == null) return
        val imageView: ImageView = bd.getView(R.id.img_dial_bg_item_icon)
        Glide.with(OSportApplciation.getContext()).load(item).error(R.mipmap.dial_select_icon).into(imageView)
    }
}

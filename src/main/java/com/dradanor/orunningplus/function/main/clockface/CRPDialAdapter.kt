/*
 * Binds watch face entries to cards by loading each face's preview image with Glide. It registers
 * the start button and the card itself as child click targets, so the owner's child-click listener
 * tells them apart by view id.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation

class CRPDialAdapter(layoutResId: Int, data: MutableList<CRPWatchFaceInfo.WatchFaceBean>) :
    BaseQuickAdapter<CRPWatchFaceInfo.WatchFaceBean,BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: CRPWatchFaceInfo.WatchFaceBean?) {
        // The !! throws if the holder is null.
        val imgWatchFaceItem = helper!!.getView<ImageView>(R.id.img_watch_face_item_preview)

        helper?.addOnClickListener(R.id.adb_start,R.id.card_dial_item)
        item?.run {
            Glide.with(OSportApplciation.getContext())
                .load(preview)
                .placeholder(R.mipmap.reminder_delete)
                .into(imgWatchFaceItem)
        }
    }
}

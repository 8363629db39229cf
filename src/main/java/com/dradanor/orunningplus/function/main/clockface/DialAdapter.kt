/*
 * Binds each local dial entry to a list row by loading its preview image into the row's image
 * view, with an error drawable as fallback. It also registers the start button and the card as
 * child-click targets, whose taps the hosting screen handles.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.widget.ImageView
import com.dradanor.orunningplus.utils.AppLogger
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.LocalDialBean

class DialAdapter(layoutResId: Int, data: MutableList<LocalDialBean>) :
    BaseQuickAdapter<LocalDialBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: LocalDialBean?) {

        if (item != null) {
            val preview = helper!!.getView<ImageView>(R.id.img_watch_face_item_preview)

            AppLogger.logger.info("DialAdapter ${item.dialPreviewPath}")

            // Loads with the application context, so the request is not tied to the host screen's
            // lifecycle.
            Glide.with(OSportApplciation.getContext()).load(item.dialPreviewPath).error(R.mipmap.reminder_delete).into(preview)

            helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item)

        }
    }

}

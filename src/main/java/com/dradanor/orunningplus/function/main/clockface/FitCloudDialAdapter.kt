/*
 * Binds each DialFitCloudBean.DataBean item to a dial card and loads its preview image with Glide.
 * The start button and the card itself are registered for the adapter's child-click callback.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DialFitCloudBean

class FitCloudDialAdapter(layoutResId: Int, data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {

        // A null item leaves the card unbound; an item of any other type throws
        // ClassCastException.
        val dialBean: DialFitCloudBean.DataBean? = item as DialFitCloudBean.DataBean?
        val image: ImageView = helper!!.getView(R.id.img_watch_face_item_preview)
        helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item)
        if (dialBean != null) {
            var url = dialBean.imgUrl
            // Replace the leading "http" with "https"
            if (!url.startsWith("https")) {
                url = "https" + url.subSequence(4, url.length)
            }
            // The load is tied to the application context rather than the activity, and it shows
            // reminder_delete if it fails.
            Glide.with(OSportApplciation.instance)
                .load(url)
                .error(R.mipmap.reminder_delete)
                .into(image)
        }

    }
}

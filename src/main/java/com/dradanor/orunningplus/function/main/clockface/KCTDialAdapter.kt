/*
 * Binds each CustomClockDialItem to a dial card. The preview is produced through
 * DialPreviewOnSubscribe on the io scheduler and handed to DialPreviewConsumer on the main thread.
 * The start button and card are registered for child clicks.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kct.bluetooth.bean.CustomClockDialItem
import com.dradanor.avonsmart.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

class KCTDialAdapter(layoutResId: Int, data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        val dialBean: CustomClockDialItem? = item as CustomClockDialItem?
        val image: ImageView = helper!!.getView(R.id.img_watch_face_item_preview)
        helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item)
        if (dialBean != null)
            // A new subscription is started on every bind. Only the consumer runs on the main
            // thread, where the ImageView may be touched.
            Observable.create(DialPreviewOnSubscribe(dialBean, this, image))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DialPreviewConsumer(this, image))

    }
}

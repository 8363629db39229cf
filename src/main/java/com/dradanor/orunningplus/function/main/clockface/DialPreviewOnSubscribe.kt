package com.dradanor.orunningplus.function.main.clockface

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.kct.bluetooth.bean.CustomClockDialItem
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Loads a Fundo/KCT dial's preview picture (off the main thread) for one list row. */
class DialPreviewOnSubscribe(
    private val dial: CustomClockDialItem,
    private val adapter: KCTDialAdapter,
    private val image: ImageView
) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        val preview = dial.previewUrl
        if (preview.isNullOrEmpty()) {
            emitter.onComplete()
            return
        }
        try {
            val bitmap = Glide.with(image.context.applicationContext).asBitmap().load(preview).submit().get()
            emitter.onNext(bitmap)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}

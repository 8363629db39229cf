package com.dradanor.orunningplus.function.main.clockface

import android.graphics.Bitmap
import android.widget.ImageView
import io.reactivex.functions.Consumer

/** Puts a loaded dial preview into its list row's picture. */
class DialPreviewConsumer(private val adapter: KCTDialAdapter, private val image: ImageView) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
    }
}

/*
 * Gives the photo pickers one shared ImageEngine that hands each URL to Glide to load into the
 * given ImageView.
 */
package app.shared.core.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** The image loader the photo pickers are given: Glide. */
class SleepChartData private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        /**
         * Created on first use; lazy locks by default, so every caller gets the same instance.
         */
        val instance: SleepChartData by lazy { SleepChartData() }
    }
}

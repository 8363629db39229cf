package app.main.core.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** The photo picker's image loader: Glide; one shared instance. */
class GlideEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        /** The shared engine; made by createGlideEngine, or by a caller that finds none. */
        @JvmStatic
        var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance ?: synchronized(GlideEngine::class.java) {
            instance ?: GlideEngine().also { instance = it }
        }
    }
}

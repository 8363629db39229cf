package app.avatar.lib.core.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/** Avatars drawn from text, for contacts without a photo. */
object AvatarUtils {
    /** A [size] x [size] round avatar: [text] in white on a colour picked from the text. */
    fun createTextAvatar(size: Int, text: String): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = COLORS[Math.floorMod(text.hashCode(), COLORS.size)] }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background)
        val letter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = size * 0.5f
            textAlign = Paint.Align.CENTER
        }
        val baseline = size / 2f - (letter.descent() + letter.ascent()) / 2f
        canvas.drawText(text, size / 2f, baseline, letter)
        return bitmap
    }

    private val COLORS = intArrayOf(
        Color.rgb(239, 83, 80), Color.rgb(171, 71, 188), Color.rgb(92, 107, 192),
        Color.rgb(41, 182, 246), Color.rgb(38, 166, 154), Color.rgb(156, 204, 101), Color.rgb(255, 167, 38)
    )
}

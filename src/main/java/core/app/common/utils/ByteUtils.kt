package core.app.common.utils

import android.graphics.Bitmap

/** Numbers and images as the bytes of a watch dial file (little-endian). */
object ByteUtils {
    /** value as 4 bytes, low byte first. */
    fun intToBytes(value: Int): ByteArray = ByteArray(4) { (value shr (8 * it)).toByte() }

    /** value as 8 bytes, low byte first. */
    fun longToBytes(value: Long): ByteArray = ByteArray(8) { (value shr (8 * it)).toByte() }

    /**
     * The pixels of bitmap row by row, 3 bytes a pixel: the colour as RGB565 (low byte first),
     * then its alpha.
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val bytes = ByteArray(pixels.size * 3)
        for ((i, argb) in pixels.withIndex()) {
            val rgb565 = ((argb shr 19 and 0x1F) shl 11) or ((argb shr 10 and 0x3F) shl 5) or (argb shr 3 and 0x1F)
            bytes[i * 3] = rgb565.toByte()
            bytes[i * 3 + 1] = (rgb565 shr 8).toByte()
            bytes[i * 3 + 2] = (argb ushr 24).toByte()
        }
        return bytes
    }
}

package app.shared.view.bitmap.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode

/** Small calculations the health and sport screens share, and the dial designers' bitmap helpers. */
object ViewBitmapUtil {
    /** [sum] divided by [count] (integer division), or [empty] when there are no samples. */
    fun average(sum: Int, count: Int, empty: Int): Int = if (count > 0) sum / count else empty

    /** Speed in metres per second for [meters] covered in [seconds]; 0 when no time passed. */
    fun calculateSpeed(meters: Float, seconds: Long): Double = if (seconds > 0) meters.toDouble() / seconds else 0.0

    /** [value] rounded half up to [scale] decimals, e.g. roundTo(2.345, 2) = 2.35. */
    fun roundTo(value: Double, scale: Int): Double = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /** How many view pixels make one pixel of size target: viewSize / target, to [scale] decimals (1 when target is 0). */
    fun calcMultiple(viewSize: Int, target: Int, scale: Int): Double =
        if (target == 0) 1.0 else BigDecimal(viewSize).divide(BigDecimal(target), scale, RoundingMode.HALF_UP).toDouble()

    /** What view shows, drawn into a bitmap of its size (at least 1x1). */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** A copy of bitmap with every visible pixel in color (its alpha kept). */
    fun tintBitmap(bitmap: Bitmap, color: Int): Bitmap {
        val tinted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        Canvas(tinted).drawBitmap(bitmap, 0f, 0f, paint)
        return tinted
    }

    /** Saves bitmap as dir/name.png (making dir) and returns the file. */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): File {
        val folder = File(dir)
        folder.mkdirs()
        val file = File(folder, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Everything input holds, read to its end and closed. */
    fun toByteArray(input: InputStream): ByteArray = input.use { it.readBytes() }
}

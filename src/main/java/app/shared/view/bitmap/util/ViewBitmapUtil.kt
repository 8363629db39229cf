package app.shared.view.bitmap.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Small calculations the health and sport screens share. */
object ViewBitmapUtil {
    /** [sum] divided by [count] (integer division), or [empty] when there are no samples. */
    fun average(sum: Int, count: Int, empty: Int): Int = if (count > 0) sum / count else empty

    /** Speed in metres per second for [meters] covered in [seconds]; 0 when no time passed. */
    fun calculateSpeed(meters: Float, seconds: Long): Double = if (seconds > 0) meters.toDouble() / seconds else 0.0

    /** [value] rounded half up to [scale] decimals, e.g. roundTo(2.345, 2) = 2.35. */
    fun roundTo(value: Double, scale: Int): Double = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}

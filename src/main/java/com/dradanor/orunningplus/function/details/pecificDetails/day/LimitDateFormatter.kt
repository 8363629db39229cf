package com.dradanor.orunningplus.function.details.pecificDetails.day

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale
import kotlin.math.roundToInt

/**
 * X labels of the day's stress chart, whose x is the minute of the day divided by 10: the time of
 * day as HH:mm, kept within the day (0 gives 00:00, 144 gives 24:00).
 */
class LimitDateFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        val minutes = (value * 10).roundToInt().coerceIn(0, 24 * 60)
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60)
    }
}

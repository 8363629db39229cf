package app.core.main.function.home.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of a day chart in 10-minute slots (0..144): the label is the clock time, e.g. 87 gives "14:30". */
class TimeAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val minutes = (value * 10).toInt().coerceIn(0, 24 * 60)
        return String.format("%02d:%02d", minutes / 60, minutes % 60)
    }
}

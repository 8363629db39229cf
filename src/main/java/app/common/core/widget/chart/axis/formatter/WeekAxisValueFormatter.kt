package app.common.core.widget.chart.axis.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X axis labels of a week chart: the label ("month/day") of day x (0..6), empty outside the week.
 */
class WeekAxisValueFormatter(private val labels: Array<String?>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        labels.getOrNull(value.toInt()) ?: ""
}

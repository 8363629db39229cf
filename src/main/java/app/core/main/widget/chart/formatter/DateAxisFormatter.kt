package app.core.main.widget.chart.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X axis labels of a bar per day: the label at index x (the "month/day" of the x-th day), empty
 * outside the labels.
 */
class DateAxisFormatter(private val labels: Array<String?>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        labels.getOrNull(value.toInt()) ?: ""
}

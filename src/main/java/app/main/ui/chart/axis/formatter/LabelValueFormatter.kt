package app.main.ui.chart.axis.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X axis labels: the label at index x, empty outside the labels.
 */
class LabelValueFormatter(private val labels: Array<String?>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        labels.getOrNull(value.toInt()) ?: ""
}

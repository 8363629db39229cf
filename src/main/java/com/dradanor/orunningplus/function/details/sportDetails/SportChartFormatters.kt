package com.dradanor.orunningplus.function.details.sportDetails

import android.content.Context
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.SportUnitUtil
import com.dradanor.orunningplus.utils.TimeUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import java.text.DecimalFormat

// The axis labels and fill ends of SportDetailsActivity's charts. Their x values are seconds from
// the start of the session.

/** Heart rate chart: seconds from the start as mm:ss. */
class HeartXFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = TimeUtils.formatSeconds(value.toInt())
}

/** Pace chart: seconds from the start as mm:ss. */
class PaceXvalues : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = TimeUtils.formatSeconds(value.toInt())
}

/**
 * Pace chart: y is a pace in seconds per km made negative (so faster plots higher), shown as the
 * pace per user unit (mm'ss"); positive y is a speed in km/h (hiking and cycling), shown as 0.0.
 */
class PaceYFormatter(context: Context) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        if (value <= 0f) SportUnitUtil.formatPace(-value) else DecimalFormat("0.0").format(value).replace(',', '.')
}

/** Cadence chart: seconds from the start as mm:ss. */
class CadenceXFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = TimeUtils.formatSeconds(value.toInt())
}

/** Cadence chart: y is steps per second, shown as whole steps per minute (1.5 gives "90"). */
class CadenceYFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = (value * 60f).toInt().toString()
}

/** Stride chart: seconds from the start as mm:ss. */
class StrideXFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = TimeUtils.formatSeconds(value.toInt())
}

/**
 * Stride chart: y is metres per step, shown in whole cm, or with CURR_UNIT 1 in whole feet and
 * inches as the stride texts are (0.75 gives "75", or 2'5").
 */
class StrideYFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val cm = value * 100f
        return if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 0) cm.toInt().toString()
        else "${(cm / 30.48f).toInt()}'${((cm % 30.48f) / 2.54f).toInt()}\""
    }
}

/** Fills the pace chart's area down to the lowest value of its left axis. */
class PaceFillFormatter(private val axis: YAxis) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float = axis.axisMinimum
}

/** Fills the cadence chart's area down to the lowest value of its left axis. */
class CadenceFillFormatter(private val axis: YAxis) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float = axis.axisMinimum
}

/** Fills the stride chart's area down to the lowest value of its left axis. */
class StrideFillFormatter(private val axis: YAxis) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float = axis.axisMinimum
}

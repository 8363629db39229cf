/*
 * Labels a chart axis as minutes and seconds, reading each axis value as tens of seconds.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.floor

class DurationAxisFormatter:ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // For example, 7.5 becomes 75 seconds, split into 1 and 15 and shown as "1:15". Fractions
        // of a second are cut off.
        val timer = value*10
        val min: Int = floor(timer.toDouble() / 60).toInt()
        val sec: Int = (timer % 60).toInt()
        val s = sec.toString()
        // pad single-digit seconds with a leading zero
        return "$min" + ":" + (if (s.length < 2) "0$s" else s)
    }
}

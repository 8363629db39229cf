package com.dradanor.orunningplus.function.main.todaySpecific

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.floor

/**
 * Can be set wherever a ValueFormatter is expected, to blank that axis's labels.
 */
class EmptyAxisFormatter:ValueFormatter() {
    // always yields an empty label
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val timer = value*10
        val min: Int = floor(timer.toDouble() / 60).toInt()
        val sec: Int = (timer % 60).toInt()
        val s = sec.toString()
        return ""
    }
}

/*
 * Gives a chart axis no visible labels: whatever value or axis comes in, the label is blank.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class EmptyAxisFormatter:ValueFormatter() {
    // always yields an empty label
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return ""
    }
}

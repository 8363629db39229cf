// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter of MPAndroidChart (not
// served by a registry): turns axis values and drawn data values into text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    /** Text of a value drawn on the chart; also the default for axis labels. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text of an axis label at value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}

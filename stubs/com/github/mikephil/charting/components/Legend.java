// Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart (not served by a
// registry): the row of colour boxes and data-set labels under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

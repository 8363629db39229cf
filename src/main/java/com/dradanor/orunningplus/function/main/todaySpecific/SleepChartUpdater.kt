/*
 * Shows a total sleep time as hours and minutes, then reloads the fragment's sleep chart for its
 * selected date and redraws it at full screen width.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.util.DisplayMetrics
import android.content.Context
import android.view.WindowManager
import base.app.core.ViewIds
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.function.main.todaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView

class SleepChartUpdater(private val totalMinutes: Int, private val fragment: TodaySpecificFragment): Runnable {
    override fun run() {
        fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)
                ?.text = "${totalMinutes / 60}"
        fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)
                ?.text = "${totalMinutes % 60}"

        // The load runs before sleepChartData is read below, and it runs even when the fragment
        // has no view.
        fragment.loadSleepChartData(fragment.selectedDate)
        val layout = fragment.view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)
        if (layout != null) {
            val data: List<SleepLineChartData> = fragment.sleepChartData
            // chart is laid out for the full screen width
            val manager = OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            manager.defaultDisplay.getMetrics(metrics)
            layout.setData(data, metrics.widthPixels, 0)
        }
        // Views are added only after setData has given the layout its data and the display width.
        // Without a layout, neither step happens.
        fragment.view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)
                ?.addChartViews()
    }
}

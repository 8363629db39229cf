package com.dradanor.orunningplus.view.LinChart

/**
 * One night for the sleep bar chart: its segments in order, the light-sleep minutes and the
 * start as "yyyy-MM-dd HH:mm:ss" (sleepLatency). A chart with no segments gets null lists.
 */
class SleepLineChartData(
    var dataList: List<SleepData>?,
    var light: Float,
    var sleepLatency: String?
)

/**
 * One sleep segment: [mode] 0 awake, 1 light, 2 deep, lasting [time] minutes. The chart reads them
 * as sleepType and sleepTypeTime.
 */
class SleepData(val mode: Int, val time: Int) {
    val sleepType: Int get() = mode
    val sleepTypeTime: Int get() = time
}

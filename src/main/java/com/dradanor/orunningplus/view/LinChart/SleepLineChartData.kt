package com.dradanor.orunningplus.view.LinChart

/**
 * One night of a sleep chart: its segments in order (null: no sleep), a total in minutes, and
 * sleepLatency, when the first segment starts ("yyyy-MM-dd HH:mm:ss").
 */
class SleepLineChartData(val dataList: List<SleepData>?, val totalSleep: Float, val sleepLatency: String?)

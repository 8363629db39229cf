package com.dradanor.orunningplus.bean

/** One segment of the sleep bar: its length (minutes) and the colour it is drawn in. */
class SleepChart(var sleepTimes: Float, var sleepStateColor: Int)

package com.dradanor.orunningplus.view.LinChart

/** One segment of a night's sleep chart: sleepType 0 awake, 1 light, 2 deep, lasting sleepTypeTime minutes. */
class SleepData(val mode: Int, val time: Int) {
    val sleepType: Int get() = mode
    val sleepTypeTime: Int get() = time
}

package com.dradanor.orunningplus.view.LinChart

/** One segment of a night's sleep chart: sleepType 0 awake, 1 light, 2 deep, lasting sleepTypeTime minutes. */
class SleepData(val sleepType: Int, val sleepTypeTime: Int)

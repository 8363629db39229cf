package com.dradanor.orunningplus.function.main.todayCircle

import base.app.core.ViewIds
import com.dradanor.orunningplus.view.Progress.ProgressCircle

internal class SleepUpdater(val sleepMinutes: Int, val fragment : TodayCircleFragment) : Runnable {

    override fun run() {
        // Skips the update if the fragment's view is gone, like the other updaters.
        val pc_sleep= fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_sleep) ?: return
        // Integer division shows whole hours only, for example 135 minutes shows 2.
        pc_sleep.setCenterInt(sleepMinutes / 60)
    }


}

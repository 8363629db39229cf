/*
 * Runnable that writes one heart-rate bean's reading into the centre of the fragment's heart
 * progress circle, and does nothing once the fragment's view is gone.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import base.app.core.ViewIds
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.view.Progress.ProgressCircle

internal class HeartRateUpdater(val bean: HeartRateBean, val fragment: TodayCircleFragment) : Runnable {

    override fun run() {
        val pc_heart = fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_heart)
        pc_heart?.setCenterInt(bean.heartrate)
    }

}

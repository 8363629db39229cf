/*
 * Writes a blood oxygen reading into the fragment's view: the value followed by a percent sign,
 * and, only when the bean has a date, its time as formatted by DateFormatUtil.timeFormatForHs.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class BloodOxygenUpdater(private val bean: BOBean, private val fragment: TodaySpecificFragment): Runnable {
    override fun run() {
        fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)
                ?.text = "${bean.bloodOxygen}%"
        if (bean.date != null)
            fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)
                    ?.text = "${DateFormatUtil.timeFormatForHs(bean.date)}"
    }
}

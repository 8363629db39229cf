/*
 * Logs a heart rate bean, then writes its value into the fragment's heart rate line as a bare
 * number with no unit.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class HeartRateUpdater(private val bean: HeartRateBean, private val fragment: TodaySpecificFragment): Runnable {
    override fun run() {
        AppLogger.logger.log("heart 查询4${bean.heartrate} ")
            val view = fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)
            if (view != null ) view.text = "${bean.heartrate}"
            // Only a dated bean updates the last-reading time, and that text is produced by the
            // fragment's timeFormatData.
            if (bean.date != null) {
                DateFormatUtil.timeFormatForHs(bean.date)
                fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)
                        ?.text = "${fragment.timeFormatData(bean.date)}"
            }
    }
}

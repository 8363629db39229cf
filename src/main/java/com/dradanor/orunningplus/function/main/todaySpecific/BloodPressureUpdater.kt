/*
 * Writes the blood pressure line and the last-reading time into the fragment's view, both taken
 * from latest, with systolic shown over diastolic.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class BloodPressureUpdater(private val bean: BPBean, private val fragment: TodaySpecificFragment, private val latest: BPBean): Runnable {
    override fun run() {
        // Nothing is written when the fragment has no view. For example, sbp
        // 120 and dbp 80 show "120/80".
        fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_bp_line)?.text = StringBuilder()
                .append(latest.sbp)
                .append('/')
                .append(latest.dbp)
                .toString()
        // The time is set only when bean has a date, but the text shown is latest's time.
        if (bean.date != null)
            fragment.view?.findViewById<ThemeTextView>(ViewIds.tv_last_bp_time)
                    ?.text = "${DateFormatUtil.timeFormatForHs(latest.date)}"
    }
}

/*
 * Shows one heart rate reading on the fragment: the value goes to tv_hr_line, a zone label to
 * tv_last_hr_time4, and the reading's time to tv_last_hr_time. The zone comes from comparing the
 * reading with 50, 60, 70, 80 and 90 percent of 220 minus fragment.age, and the age is read at run
 * time. Views are looked up as nullable, so missing ones are skipped.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppLogger
import base.app.tools.date.CalendarUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class HeartRateUiUpdater(
    private val heartRate:HeartRateBean,
    private val fragment: IcTodaySpecificFragment
):Runnable {
    /**
     * Each band includes its lower bound and excludes its upper bound. For age 30 the maximum is
     * 190 and the bounds are 95, 114, 133, 152 and 171. A reading of 120 falls between 114 and
     * 133, so it gets heart_rate_easy.
     */
    override fun run() {
        AppLogger.log("heart 查询4" + heartRate.heartrate + " ")

        (fragment.`_$_findCachedViewById`(ViewIds.tv_hr_line) as ThemeTextView?)?.text = "" + heartRate.heartrate

        // Zones are shares of the maximum heart rate, 220 minus the age
        if (heartRate.heartrate < (220 - fragment.age) * 50 * 0.01) {
            (fragment.`_$_findCachedViewById`(
                ViewIds.tv_last_hr_time4
            ) as ThemeTextView?)
                ?.run { text =
                        OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
                }
        } else if (heartRate.heartrate >= (220 - fragment.age) * 50 * 0.01 && heartRate.heartrate < (220 - fragment.age) * 60 * 0.01) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time4) as ThemeTextView?)?.run {
                text   = OSportApplciation.getContext().resources.getString(R.string.heart_rate_warmup)
            }
        } else if (heartRate.heartrate >= (220 - fragment.age) * 60 * 0.01 && heartRate.heartrate < (220 - fragment.age) * 70 * 0.01) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time4) as ThemeTextView?)?.run {
                text   =OSportApplciation.getContext().resources.getString(R.string.heart_rate_easy)
            }
        } else if (heartRate.heartrate >= (220 - fragment.age) * 70 * 0.01 && heartRate.heartrate < (220 - fragment.age) * 80 * 0.01) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time4) as ThemeTextView?)?.run {
                text   =OSportApplciation.getContext().resources.getString(R.string.heart_rate_aerobic)
            }
        } else if (heartRate.heartrate >= (220 - fragment.age) * 80 * 0.01 && heartRate.heartrate < (220 - fragment.age) * 90 * 0.01) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time4) as ThemeTextView?)?.run {
                text   =OSportApplciation.getContext().resources.getString(R.string.heart_rate_threshold)
            }
        } else {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time4) as ThemeTextView?)?.run {
                // This branch is reached at 90 percent of the maximum and above, which is 171 or
                // more for age 30.
                text   =OSportApplciation.getContext().resources.getString(R.string.hr_max)
            }
        }
        // The time is set only when the date is non-null, and it is formatted as 24-hour hours and
        // minutes.
        heartRate.date?.let{
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_hr_time) as ThemeTextView?)?.run {
                text = CalendarUtils.format(heartRate.date, "HH:mm")
            }
        }
    }

}

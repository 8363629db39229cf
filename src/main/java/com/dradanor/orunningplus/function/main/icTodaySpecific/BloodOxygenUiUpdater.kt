/*
 * Shows one blood oxygen reading on the fragment. run writes the value to tv_bo_line, picks a
 * status string for tv_last_bo_time4 from three ranges, and writes the reading's time. Each view
 * lookup is cast to a nullable ThemeTextView, so a missing view is skipped instead of failing.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import base.app.core.ViewIds
import base.app.tools.date.CalendarUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class BloodOxygenUiUpdater(
    private val bo: BOBean,
    private val fragment: IcTodaySpecificFragment
):Runnable{
    override fun run() {
        (fragment.`_$_findCachedViewById`(ViewIds.tv_bo_line) as ThemeTextView?)?.text =
            bo.bloodOxygen.toString()
        // A reading below 70 gives temp_low, 70 to 89 gives user_par_state1, and 90 or above gives
        // temp_nomal. A reading of 85 takes the middle branch.
        if (bo.bloodOxygen < 70) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_bo_time4) as ThemeTextView?)
                ?.run {
                    text =
                        OSportApplciation.getContext().resources.getString(R.string.temp_low)
                }
        } else if (bo.bloodOxygen < 90 && bo.bloodOxygen >= 70) {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_bo_time4) as ThemeTextView?)
                ?.run {
                    text =
                        OSportApplciation.getContext().resources.getString(R.string.user_par_state1)
                }
        } else {
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_bo_time4) as ThemeTextView?)
                ?.run {
                    text =
                        OSportApplciation.getContext().resources.getString(R.string.temp_nomal)
                }
        }
        // The time is set only when the date is non-null. It is formatted as 24-hour hours and
        // minutes, such as 14:05.
        bo.date?.let{
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_bo_time) as ThemeTextView?)?.run {
                text = CalendarUtils.format(bo.date, "HH:mm")
            }
        }
    }
}

/*
 * Fills the step, distance and calorie progress circles of the fragment's view from one StepBean.
 * Each circle gets a center value and a percent of the fragment's goal. With no fragment view,
 * every lookup yields null and nothing is written.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class ActivityProgressUpdater(private val bean: StepBean, private val fragment: TodaySpecificFragment): Runnable {
    override fun run() {
        val pcStep = fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_step)
        if (pcStep != null) pcStep.setCenterInt(bean.step)
        // Percent is steps over dataCount as a float division, so 4000 of 8000 gives 0.5, and a
        // zero count gives an infinite or NaN value.
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_step)
            ?.setPercent(bean.step.toFloat() / fragment.dataCount)

        val units = arrayOf(
                OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
                OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))
        // Setting 1 shows miles while distance stays in km, so 5 km times 0.6213712 gives
        // 3.106856, shown as "3.11" beside the unit label.
        if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 1) {
            //sport distance is km , if imperial
            val imValue = bean.distance * 0.6213712f
            val df = DecimalFormat("0.00")
            // A fixed '.' separator keeps the text the same under locales that use a comma.
            df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
            fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)
                    ?.setCenterAndBottomStr(df.format(imValue), units[1])
        } else {
            //sport distance is km , if not imperial
            fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)
                    ?.setCenterFloat(bean.distance)
        }

        // The percent always uses the km value against distanceGoal, whichever unit is shown.
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)
                ?.setPercent(bean.distance / fragment.distanceGoal)

        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_calories)
                ?.setCenterFloat(bean.calorie)
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_calories)
                ?.setPercent(bean.calorie / fragment.caloriesGoal)
    }
}

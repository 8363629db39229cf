/*
 * Runnable that pushes one StepBean into the fragment's step, distance and calorie progress
 * circles. Each circle gets a centre value and a fill fraction of value divided by the fragment's
 * matching goal. Every view lookup is null-safe, so running it after the view is gone changes
 * nothing on screen.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

internal class StepUpdater( val bean: StepBean,  val fragment: TodayCircleFragment) : Runnable {

    override fun run() {
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_step)?.setCenterInt(bean.step)

        val  pc_step = fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_step);
        // With a zero goal, this float division yields Infinity or NaN rather than throwing.
        pc_step?.setPercent(bean.step.toFloat() / fragment.stepGoal)
        AppLogger.logger.log(" goalStep  ${fragment.stepGoal} ")

        var distance =  bean.distance
        val  units = arrayOf(OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),  OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))

        // Unit setting 1 converts to miles; for example, 5 km becomes 3.106856 and shows as
        // "3.11".
        if  (PreferenceStore.getInt("CURR_UNIT", 0)==1) {
            // kilometres to miles
            distance *= 0.6213712f;
            val df = DecimalFormat("0.00")
            val symbols = DecimalFormatSymbols()
            // Forces a '.' separator whatever the device locale is.
            symbols.decimalSeparator = '.'
            df.decimalFormatSymbols = symbols
            fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)?.setCenterAndBottomStr(df.format(distance), units[1])
        }  else {
            fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)?.setCenterFloat(bean.distance)
        }

        // The fill fraction uses the unconverted distance in either unit.
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_distance)?.setPercent(bean.distance / fragment.distanceGoal)


        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_calories)?.setCenterFloat(bean.calorie)
        fragment.view?.findViewById<ProgressCircle>(ViewIds.pc_calories)?.setPercent(bean.calorie / fragment.caloriesGoal)
    }
}

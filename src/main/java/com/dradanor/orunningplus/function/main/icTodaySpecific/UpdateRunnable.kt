/*
 * Pushes one StepBean into the fragment's step card. The progress circle gets step, distance and
 * calorie ratios against the fragment's goals. The labels show the step count, the distance
 * (converted to miles when CURR_UNIT is 1) and the calories with two decimals, followed by the
 * matching distance unit. Because it touches views, it has to run on the main thread while the
 * fragment has a view.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.HomeProgress.ProgressCircle
import com.dradanor.orunningplus.view.them.ThemeTextView

import java.text.DecimalFormat

internal class UpdateRunnable(
  val bean: StepBean,
  val fragment: IcTodaySpecificFragment
) : Runnable {
  override fun run() {
    // Each ratio is the value divided by its goal; for example, 5000 steps against a goal of 10000
    // gives 0.5.
    bean.let { stepBean ->
      fragment.view?.findViewById<ProgressCircle>(R.id.pc_step)?.setPercent(
        stepBean.step.toFloat() / fragment.stepGoal, stepBean.distance / fragment.distanceGoal,
        stepBean.calorie / fragment.caloriesGoal)
      AppLogger.logger.log("输出caloriesGoal${fragment.distanceGoal}")
      // requireView throws IllegalStateException if the fragment has no view, unlike the null-safe
      // view? calls around it.
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_step).setText(
        "" + stepBean.step)
      var distance = stepBean.distance
      val isImperial = (PreferenceStore.SharedPrefUtils.getInt(
        "CURR_UNIT",
        0) == 1)
      // Kilometres to miles when the imperial unit is selected
      if (isImperial) {
        // For example, 5 km times 0.6213712 is 3.106856, which is shown as "3.11".
        distance = (distance * 0.6213712f)
      }
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_distance).text =
        DecimalFormat("0.00").format(distance).replace(',', '.')
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_calories).text =
        DecimalFormat("0.00").format(stepBean.calorie).replace(',', '.')
      // Index 0 holds the kilometre unit and index 1 the imperial unit, selected below by the same
      // CURR_UNIT test.
      val distanceUnits = arrayOf(
        OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
        OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))
      if (PreferenceStore.SharedPrefUtils.getInt(
          "CURR_UNIT", 0) == 1) {
        fragment.view?.findViewById<ThemeTextView>(R.id.tv_ic_distance_unit)?.text = distanceUnits[1]
      } else {
        fragment.view?.findViewById<ThemeTextView>(R.id.tv_ic_distance_unit)?.text = distanceUnits[0]
      }
    }
  }
}

package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.HomeProgress.ProgressCircle
import com.dradanor.orunningplus.view.them.ThemeTextView

import java.text.DecimalFormat

/**
 * Pushes one StepBean into the fragment's today views. requireView() below throws when the
 * fragment has no view, so this must run only while the view exists.
 */
internal class UpdateRunnable(
  val bean: StepBean,
  val fragment: IcTodaySpecificFragment
) : Runnable {
  override fun run() {
    bean.let { step_bean ->
      fragment.view?.findViewById<ProgressCircle>(R.id.pc_step)?.setPercent(
        step_bean.step.toFloat() / fragment.stepGoal, step_bean.distance / fragment.distanceGoal,
        step_bean.calorie / fragment.caloriesGoal)
      AppLogger.logger.log("输出caloriesGoal${fragment.distanceGoal}")
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_step).setText(
        "" + step_bean.step)
      var distance_number = step_bean.distance
      val d = (PreferenceStore.SharedPrefUtils.getInt(
        "CURR_UNIT",
        0) == 1)
      // Kilometres to miles when the imperial unit is selected
      if (d) {
        // For example, 5.0 km becomes 3.106856 and is shown as "3.11".
        distance_number = (distance_number * 0.6213712f)
      }
      // DecimalFormat follows the default locale, so a comma decimal such as "3,11" is turned into
      // "3.11" for every locale.
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_distance).text =
        DecimalFormat("0.00").format(distance_number).replace(',', '.')
      fragment.requireView().findViewById<ThemeTextView>(R.id.tv_ic_calories).text =
        DecimalFormat("0.00").format(step_bean.calorie).replace(',', '.')
      val ss = arrayOf(
        OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
        OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))
      // Same CURR_UNIT test as the conversion above, so the unit label always matches the number
      // shown.
      if (PreferenceStore.SharedPrefUtils.getInt(
          "CURR_UNIT", 0) == 1) {
        fragment.view?.findViewById<ThemeTextView>(R.id.tv_ic_distance_unit)?.text = ss[1]
      } else {
        fragment.view?.findViewById<ThemeTextView>(R.id.tv_ic_distance_unit)?.text = ss[0]
      }
    }
  }
}

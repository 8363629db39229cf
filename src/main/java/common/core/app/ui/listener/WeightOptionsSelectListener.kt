package common.core.app.ui.listener

import android.view.View
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener

/**
 * The weight wheels' OK ([key] names the picked value, [title] the picker): the whole part comes
 * from [wholeItems] (kg or st) or, in pounds, [poundItems], the tenths from [tenthItems] (".0" to
 * ".9"). The weight is kept in kilograms whatever the unit (CURR_UNIT_WEIGHT: 0 kg, 1 lb, 2 st).
 */
class WeightOptionsSelectListener(
    private val activity: WeightAddActivity,
    private val key: String,
    private val title: String,
    private val wholeItems: List<String>,
    private val tenthItems: List<String>,
    private val poundItems: List<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val unit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
        val whole = (if (unit == 1) poundItems else wholeItems).getOrNull(options1) ?: return
        val value = (whole + (tenthItems.getOrNull(options2) ?: "")).toFloat()
        activity.weightValue = when (unit) {
            0 -> value
            1 -> value * 0.45359236f
            else -> value / 0.15747312f
        }
        AppLogger.log("$key ($title): $value -> ${activity.weightValue} kg")
        activity.updateWeightDisplay()
    }
}

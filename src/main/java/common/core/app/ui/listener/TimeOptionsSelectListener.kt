package common.core.app.ui.listener

import android.view.View
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener
import kotlinx.android.synthetic.main.activity_weight_add.*

/** The weight entry's time wheels: the hour and minute picked from [hours] and [minutes] become its time. */
class TimeOptionsSelectListener(
    private val activity: WeightAddActivity,
    private val hours: List<String>,
    private val minutes: List<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val hour = hours.getOrNull(options1) ?: return
        val minute = minutes.getOrNull(options2) ?: return
        activity.hour = hour.toInt()
        activity.minute = minute.toInt()
        // Both lists hold two-digit texts, so this reads "07:05".
        activity.tv_sport_chart_start.text = "$hour:$minute"
    }
}

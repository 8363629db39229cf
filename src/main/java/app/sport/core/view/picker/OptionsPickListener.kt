package app.sport.core.view.picker

import android.view.View
import android.widget.TextView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener

/**
 * The picker of ReminderSetActivity: [index] 0 picks the interval (from [option1]), 1 the start
 * and 2 the end time (hours from [option1], minutes from [option2]; an empty minute list means
 * whole hours). The choice goes into the activity, which saves it, and into the row's text, with
 * the units as the activity writes them ("8 h 30 min", "8 h", "60 min").
 */
class OptionsPickListener(
    private val activity: ReminderSetActivity,
    private val index: Int,
    private val option1: List<String>?,
    private val option1Unit: String,
    private val option2: List<String>?,
    private val option2Unit: String
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val first = option1?.getOrNull(options1)?.toIntOrNull() ?: return
        val second = option2?.getOrNull(options2)?.toIntOrNull()
        when (index) {
            0 -> {
                activity.interval = first
                activity.findViewById<TextView>(R.id.tv_time_interval).text = "$first $option1Unit"
            }
            1, 2 -> {
                val text = if (second == null) "$first $option1Unit" else "$first $option1Unit $second $option2Unit"
                if (index == 1) {
                    activity.startHour = first
                    activity.startMinute = second ?: 0
                    activity.findViewById<TextView>(R.id.tv_time_start).text = text
                } else {
                    activity.endHour = first
                    activity.endMinute = second ?: 0
                    activity.findViewById<TextView>(R.id.tv_time_end).text = text
                }
            }
        }
    }
}

package app.core.main.ui.womenshealth

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.ResourceProvider
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener
import com.dradanor.orunningplus.view.them.ThemeTextView

/**
 * The cycle settings' one-wheel pickers (PhysiologyGoalsSettingRemindActivity.showOptionsPicker):
 * the number picked from [list] becomes the value [type] names, which is stored, shown in its row
 * and put on the watch.
 */
class OptionsSelectListener(
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val type: Int,
    private val list: List<String>
) : OnOptionsSelectListener {

    companion object {
        /** Days from one period's start to the next (periodMenstruation). */
        const val CYCLE = 0

        /** Days a period lasts (period). */
        const val PERIOD = 1

        /** The period day the reminder starts from (startreminder). */
        const val START_REMINDER = 2
    }

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val value = list.getOrNull(options1)?.toIntOrNull() ?: return
        val bean = UserManager.getInstance().getMenstruationBean()
        when (type) {
            CYCLE -> {
                bean.periodMenstruation = value
                activity.findViewById<ThemeTextView>(R.id.tv_time_cycle).text = "$value${activity.cycleDaysUnit}"
            }
            PERIOD -> {
                bean.period = value
                activity.findViewById<ThemeTextView>(R.id.tv_time_end).text = "$value${activity.cycleDaysUnit}"
            }
            START_REMINDER -> {
                bean.startreminder = value
                activity.findViewById<ThemeTextView>(R.id.tv_time_startreminder).text =
                    ResourceProvider.getString(R.string.womensHealth_homeDetail_physiologicalMenstrualFirst)
                        .replace("%s", value.toString())
            }
            else -> return
        }
        activity.applyCycle(bean)
    }
}

/**
 * Stores [bean], re-arms the period reminder while it is on (it counts from the last period's
 * start, so only once there is one) and puts the settings on the watch.
 */
internal fun PhysiologyGoalsSettingRemindActivity.applyCycle(bean: MenstruationBean) {
    UserManager.getInstance().saveMenstruationBean(bean)
    if (PreferenceStore.getBoolean("first_womens_health_setting", true) && bean.lastTimeMenstruation != null) {
        scheduleReminder()
    }
    DeviceManager.getInstance().setWomenHealth(bean)
}

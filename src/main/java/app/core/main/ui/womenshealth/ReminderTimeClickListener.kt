/*
 * Lets the user pick the time of day the period reminder fires. A tap reads the stored settings to
 * start the wheels there, builds a two-wheel picker over the activity's content view and shows it.
 * The pick callback reloads the settings, writes the new hour, minute and text, updates the row
 * and hands the settings to applyCycle, which saves them, may re-arm the reminder and sends them
 * to the watch.
 */
package app.core.main.ui.womenshealth

import android.view.View
import android.view.ViewGroup
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ResourceProvider
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener
import com.dradanor.orunningplus.view.them.ThemeTextView

/**
 * The cycle settings' reminder-time row: hour and minute wheels starting at the stored time; the
 * time picked is stored (endHour, endMinute, endTime "HH:mm"), shown, re-armed and put on the watch.
 */
class ReminderTimeClickListener(private val activity: PhysiologyGoalsSettingRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This is read once per tap, only to place the wheels; the pick callback reads the
        // settings again.
        val stored = UserManager.getInstance().getMenstruationBean()
        val picked = object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // An index outside either list drops the pick without changing anything.
                val hour = activity.periodOptions.getOrNull(options1) ?: return
                val minute = activity.minuteOptions.getOrNull(options2) ?: return
                val bean = UserManager.getInstance().getMenstruationBean()
                bean.endHour = hour.toInt()
                bean.endMinute = minute.toInt()
                // The text keeps the list entries as written, e.g. "07" and "30" give "07:30".
                bean.endTime = "$hour:$minute"
                activity.findViewById<ThemeTextView>(R.id.tv_time_remindertime).text = bean.endTime
                activity.setReminderTimeText(bean.endTime.orEmpty())
                // This runs after the views are updated; applyCycle re-arms the reminder only when
                // its conditions hold.
                activity.applyCycle(bean)
            }
        }
        OptionsPickerBuilder(activity, picked)
            .setTitleColor(activity.titleColor)
            .setSubmitColor(activity.iconColor)
            .setCancelColor(activity.iconColor)
            .setTitleText(ResourceProvider.getString(R.string.womensHealth_reminderTime))
            .setSubmitText(activity.getString(R.string.ok))
            .setCancelText(activity.getString(R.string.button_cancel))
            // The hour list starts at "00" and the minute list at "00", so a value is its index.
            .setSelectOptions(stored.endHour, stored.endMinute)
            .setLabels(activity.hourUnit, activity.minuteUnit, null)
            .isCenterLabel(true)
            .setTextColorCenter(activity.iconColor)
            .setDecorView(activity.window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .setTitleBgColor(activity.primaryColor)
            .setBgColor(activity.primaryColor)
            .build<String>()
            .let {
                // The wheel lists go on the built picker; no third wheel is used.
                it.setNPicker(activity.periodOptions, activity.minuteOptions, null)
                it.show()
            }
    }
}

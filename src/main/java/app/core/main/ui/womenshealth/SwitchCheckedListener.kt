package app.core.main.ui.womenshealth

import app.core.base.task.alarm.AlarmScheduler
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.suke.widget.SwitchButton

/**
 * The cycle settings' period-reminder switch: kept as "first_womens_health_setting" and the
 * record's isOpen. On, the reminder is armed; off, its alarm is cancelled. Either way the watch
 * gets the settings.
 */
class SwitchCheckedListener(private val activity: PhysiologyGoalsSettingRemindActivity) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        PreferenceStore.putBoolean("first_womens_health_setting", isChecked)
        val bean = UserManager.getInstance().getMenstruationBean()
        bean.isOpen = isChecked
        if (isChecked) {
            activity.applyCycle(bean)
        } else {
            UserManager.getInstance().saveMenstruationBean(bean)
            AlarmScheduler.pendingIntent?.let { AlarmScheduler.alarmManager.cancel(it) }
            DeviceManager.getInstance().setWomenHealth(bean)
        }
    }
}

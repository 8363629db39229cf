package app.core.main.ui.womenshealth

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity.Companion.showOptionsPicker
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ResourceProvider
import kotlin.jvm.internal.Ref

/** The cycle settings' "remind from" row: a wheel of the period days 1 to 7, starting at [startReminder]. */
class StartReminderClickListener(
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val startReminder: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A day picked since the screen opened is stored, so the wheel starts from the stored one.
        startReminder.element = UserManager.getInstance().getMenstruationBean().startreminder
        activity.showOptionsPicker(
            ResourceProvider.getString(R.string.womensHealth_remindFrom),
            OptionsSelectListener.START_REMINDER,
            activity.durationOptions,
            activity.cycleUnitOptions,
            activity.durationOptions.indexOf(startReminder.element.toString())
        )
    }
}

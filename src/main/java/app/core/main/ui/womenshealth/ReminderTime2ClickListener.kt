package app.core.main.ui.womenshealth

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.womensHealth.MessageRemindActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity

/**
 * The cycle settings' "remind me" row: opens the choice of how many days ahead the period
 * reminder comes; that screen stores it and posts MessageEvent(7), on which this screen re-arms.
 */
class ReminderTime2ClickListener(private val activity: PhysiologyGoalsSettingRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, MessageRemindActivity::class.java))
    }
}

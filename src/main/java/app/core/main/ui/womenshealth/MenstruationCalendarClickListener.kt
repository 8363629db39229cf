/*
 * Opens the women's-health calendar from the cycle settings' calendar row, as a new screen over
 * the settings.
 */
package app.core.main.ui.womenshealth

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity

/** The cycle settings' calendar row: opens the women's-health calendar. */
class MenstruationCalendarClickListener(private val activity: PhysiologyGoalsSettingRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The settings screen is not finished, so going back returns to it.
        activity.startActivity(Intent(activity, CalenderPhysiologyActivity::class.java))
    }
}

package app.core.main.ui.womenshealth

import android.view.View
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity

/** The cycle settings' back arrow: closes the screen. */
class BackClickListener(private val activity: PhysiologyGoalsSettingRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

package app.core.main.ui.womenshealth

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.womensHealth.MenstruationIntroducedActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity

/** The cycle settings' "about the cycle" text: opens the page that explains cycle and period length. */
class HowLongLastClickListener(private val activity: PhysiologyGoalsSettingRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, MenstruationIntroducedActivity::class.java))
    }
}

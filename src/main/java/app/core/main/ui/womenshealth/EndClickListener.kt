package app.core.main.ui.womenshealth

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity.Companion.showOptionsPicker
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ResourceProvider
import kotlin.jvm.internal.Ref

/** The cycle settings' period-length row: a wheel of the lengths offered (2 to 8 days), starting at [period]. */
class EndClickListener(
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val period: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A length picked since the screen opened is stored, so the wheel starts from the stored one.
        period.element = UserManager.getInstance().getMenstruationBean().period
        activity.showOptionsPicker(
            ResourceProvider.getString(R.string.womensHealth_periodLength),
            OptionsSelectListener.PERIOD,
            activity.hourOptions,
            activity.cycleUnitOptions,
            activity.hourOptions.indexOf(period.element.toString())
        )
    }
}

package app.core.main.ui.womenshealth

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity.Companion.showOptionsPicker
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ResourceProvider
import kotlin.jvm.internal.Ref

/** The cycle settings' cycle-length row: a wheel of the lengths offered, starting at [cycleLength]. */
class CycleClickListener(
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val cycleLength: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A length picked since the screen opened is stored, so the wheel starts from the stored one.
        cycleLength.element = UserManager.getInstance().getMenstruationBean().periodMenstruation
        activity.showOptionsPicker(
            ResourceProvider.getString(R.string.womensHealth_cycleLength),
            OptionsSelectListener.CYCLE,
            activity.cycleLengthOptions,
            activity.cycleUnitOptions,
            activity.cycleLengthOptions.indexOf(cycleLength.element.toString())
        )
    }
}

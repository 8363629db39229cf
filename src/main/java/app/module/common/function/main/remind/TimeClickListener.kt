package app.module.common.function.main.remind

import android.view.View
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The time text of the add-reminder screen: opens the time wheels. */
class TimeClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mPresenter.chooseTime()
    }
}

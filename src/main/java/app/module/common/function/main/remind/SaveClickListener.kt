package app.module.common.function.main.remind

import android.view.View
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** Save on the add-reminder screen: stores and sends the reminder, then closes the screen. */
class SaveClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.mPresenter.saveRemind()) {
            activity.finish()
        }
    }
}

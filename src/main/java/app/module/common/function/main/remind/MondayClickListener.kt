package app.module.common.function.main.remind

import android.graphics.drawable.Drawable
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The Monday repeat day of the add-reminder screen: turns it on ([selected] background) or off. */
class MondayClickListener(private val activity: AddRemindActivity, private val selected: Drawable) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.repeatMonday = !activity.repeatMonday
        if (activity.repeatMonday) {
            v?.background = selected
            activity.mPresenter.setMonday(1)
        } else {
            v?.setBackgroundResource(R.mipmap.reminder_custom_unselect)
            activity.mPresenter.setMonday(0)
        }
    }
}

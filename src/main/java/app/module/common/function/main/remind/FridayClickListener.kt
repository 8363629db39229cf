package app.module.common.function.main.remind

import android.graphics.drawable.Drawable
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The Friday repeat day of the add-reminder screen: turns it on ([selected] background) or off. */
class FridayClickListener(private val activity: AddRemindActivity, private val selected: Drawable) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.repeatFriday = !activity.repeatFriday
        if (activity.repeatFriday) {
            v?.background = selected
            activity.mPresenter.setFriday(1)
        } else {
            v?.setBackgroundResource(R.mipmap.reminder_custom_unselect)
            activity.mPresenter.setFriday(0)
        }
    }
}

package app.module.common.function.main.remind

import android.graphics.drawable.Drawable
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The Tuesday repeat day of the add-reminder screen: turns it on ([selected] background) or off. */
class TuesdayClickListener(private val activity: AddRemindActivity, private val selected: Drawable) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.repeatTuesday = !activity.repeatTuesday
        if (activity.repeatTuesday) {
            v?.background = selected
            activity.mPresenter.setTuesday(1)
        } else {
            v?.setBackgroundResource(R.mipmap.reminder_custom_unselect)
            activity.mPresenter.setTuesday(0)
        }
    }
}

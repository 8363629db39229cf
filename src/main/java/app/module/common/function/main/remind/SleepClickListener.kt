package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The sleep type icon of the add-reminder screen: makes type 6 the only one selected. */
class SleepClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.sleepSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_sleep).setImageResource(R.mipmap.type_sleep_select)
        activity.mPresenter.setType(6)
    }
}

package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The wake-up type icon of the add-reminder screen: makes type 1 the only one selected. */
class WakeClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.wakeSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_wake).setImageResource(R.mipmap.type_wakeup_select)
        activity.mPresenter.setType(1)
    }
}

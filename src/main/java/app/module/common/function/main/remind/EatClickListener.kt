package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The meal type icon of the add-reminder screen: makes type 4 the only one selected. */
class EatClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.eatSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_eat).setImageResource(R.mipmap.type_eat_select)
        activity.mPresenter.setType(4)
    }
}

package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The sport type icon of the add-reminder screen: makes type 3 the only one selected. */
class SportClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.sportSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_sport).setImageResource(R.mipmap.type_sport_select)
        activity.mPresenter.setType(3)
    }
}

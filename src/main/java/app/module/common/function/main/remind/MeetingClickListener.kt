package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The meeting type icon of the add-reminder screen: makes type 2 the only one selected. */
class MeetingClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.meetingSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_meeting).setImageResource(R.mipmap.type_meeting_select)
        activity.mPresenter.setType(2)
    }
}

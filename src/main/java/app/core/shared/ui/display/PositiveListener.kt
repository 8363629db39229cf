package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.utils.SharedPrefUtils
import org.greenrobot.eventbus.EventBus

/**
 * OK of DisplaySetActivity's layout popup: stores the chosen layout as TODAY_TYPE, has MainActivity
 * swap its Today page (MAIN_REFRESH_VIEW) and closes the popup.
 */
class PositiveListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        SharedPrefUtils.put("TODAY_TYPE", activity.todayType)
        EventBus.getDefault().post(MessageEvent("MAIN_REFRESH_VIEW"))
        activity.popupWindow.dismiss()
    }
}

package app.core.shared.ui.display

import android.widget.PopupWindow
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.utils.SharedPrefUtils

/**
 * DisplaySetActivity's layout popup closed (OK, cancel, a tap outside or back): the screen is no
 * longer dimmed, and a choice OK did not store goes back to the stored TODAY_TYPE.
 */
class DismissListener(private val activity: DisplaySetActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.setWindowAlpha(1f)
        activity.todayType = SharedPrefUtils.getInt("TODAY_TYPE", 3)
    }
}

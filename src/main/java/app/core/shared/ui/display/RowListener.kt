package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** The rows option (0) of DisplaySetActivity's layout popup: chosen and highlighted; stored only by OK (PositiveListener). */
class RowListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.todayType = 0
        activity.updateTypeIcons(0)
    }
}

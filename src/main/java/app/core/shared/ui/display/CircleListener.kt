package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** The circles option (1) of DisplaySetActivity's layout popup: chosen and highlighted; stored only by OK (PositiveListener). */
class CircleListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.todayType = 1
        activity.updateTypeIcons(1)
    }
}

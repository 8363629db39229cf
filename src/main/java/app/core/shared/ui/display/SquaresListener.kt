package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** The squares option (2) of DisplaySetActivity's layout popup: chosen and highlighted; stored only by OK (PositiveListener). */
class SquaresListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.todayType = 2
        activity.updateTypeIcons(2)
    }
}

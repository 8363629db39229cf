package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** The detail option (3) of DisplaySetActivity's layout popup: chosen and highlighted; stored only by OK (PositiveListener). */
class SpecificListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.todayType = 3
        activity.updateTypeIcons(3)
    }
}

package app.core.shared.ui.display

import android.view.View
import com.dradanor.orunningplus.function.display.DisplaySetActivity

/** The icons option (4) of DisplaySetActivity's layout popup: chosen and highlighted; stored only by OK (PositiveListener). */
class IconListener(private val activity: DisplaySetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.todayType = 4
        activity.updateTypeIcons(4)
    }
}

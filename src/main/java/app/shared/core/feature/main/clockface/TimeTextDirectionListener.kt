package app.shared.core.feature.main.clockface

import com.dradanor.orunningplus.function.main.clockface.CustomClockFaceActivity
import com.dradanor.orunningplus.view.DialTimeTextView

/** Where the user put the time over the custom dial's picture becomes the dial's time position (sendMode). */
class TimeTextDirectionListener(private val activity: CustomClockFaceActivity) : DialTimeTextView.DirectionListener {
    override fun onDirectionChanged(direction: Int) {
        activity.sendMode = direction
    }
}

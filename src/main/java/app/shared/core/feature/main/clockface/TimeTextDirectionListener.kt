package app.shared.core.feature.main.clockface

import com.dradanor.orunningplus.function.main.clockface.CustomClockFaceActivity
import com.dradanor.orunningplus.view.TimeTextView

/** Where the user moved the time on the custom dial becomes the send mode. */
class TimeTextDirectionListener(private val activity: CustomClockFaceActivity) : TimeTextView.OnTimeTextDirectionListener {
    override fun onDirectionChanged(direction: Int) {
        activity.sendMode = direction
    }
}

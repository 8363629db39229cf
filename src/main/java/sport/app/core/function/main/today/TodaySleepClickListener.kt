package sport.app.core.function.main.today

import android.view.View
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import org.greenrobot.eventbus.EventBus

/**
 * The sleep card of the Today page: leaves the page's day for the sleep details, which read it
 * from the sticky "TodayDate" event. No screen hosts those details in the app yet, so none opens.
 */
class TodaySleepClickListener(private val fragment: IcTodaySpecificFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.selectedDate))
    }
}

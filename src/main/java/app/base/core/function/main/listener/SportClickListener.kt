package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import org.greenrobot.eventbus.EventBus

/** The sport circle: opens the report of the sport it shows; with no sport that day, nothing. */
class SportClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val sport = fragment.lastSport ?: return
        // The report reads its sport from the sticky SPORT_DATE event.
        EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", sport))
        fragment.openScreen("com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity")
    }
}

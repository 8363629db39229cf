package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The temperature circle: opens the temperature details on the page's day. */
class TempClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openScreen("com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity") {
            // Read as epoch milliseconds.
            putExtra("TodayDate", fragment.currentDate.time)
        }
    }
}

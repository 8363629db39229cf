package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The blood pressure circle: opens the blood pressure details on the page's day. */
class BloodPressureClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openScreen("com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity") {
            // Read as epoch milliseconds.
            putExtra("TodayDate", fragment.currentDate.time)
        }
    }
}

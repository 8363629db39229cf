package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The sleep circle: its details are of the page's day. */
class SleepClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.postDetailsDate()
    }
}

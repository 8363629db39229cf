package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The heart rate circle: its details are of the page's day. */
class HeartClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.postDetailsDate()
    }
}

package app.base.core.function.main.listener

import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Date

/** The page's date switch: the page shows the day its arrows moved to. */
class DateSelectListener(private val fragment: TodayCircleFragment) : DateSelectView.onDateChageListener {

    override fun OnChage(date: Date) {
        fragment.setCurrentDate(date)
    }
}

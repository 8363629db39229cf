package app.base.core.function.main.listener

import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The toolbar's weekly report icon: opens the weekly report. */
class WeeklyClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openScreen("com.dradanor.orunningplus.function.weeklyNewspaper.WeeklyNewspaperActivity")
    }
}

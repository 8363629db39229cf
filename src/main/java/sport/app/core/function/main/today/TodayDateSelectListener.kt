package sport.app.core.function.main.today

import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Date

/** The day switch of the Today page: the page shows the day stepped to. */
class TodayDateSelectListener(private val fragment: IcTodaySpecificFragment) :
    DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.setSelectedDate(date)
    }
}

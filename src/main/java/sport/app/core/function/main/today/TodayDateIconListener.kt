package sport.app.core.function.main.today

import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Date

/** The calendar icon of the Today page's day switch: back to today. */
class TodayDateIconListener(private val fragment: IcTodaySpecificFragment) : DateSelectView.onIconListener {
    override fun onIconClick() {
        fragment.setSelectedDate(Date())
    }
}

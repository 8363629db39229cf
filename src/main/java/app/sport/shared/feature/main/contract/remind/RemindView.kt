package app.sport.shared.feature.main.contract.remind

import com.dradanor.orunningplus.bean.RemindBean

/** The reminder list page. */
interface RemindView {
    /** Shows the bound watch's reminders (an empty list shows the empty view). */
    fun showReminds(reminds: List<RemindBean>)
}

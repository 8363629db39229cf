/*
 * Shares the page's shown figures as text: the step, distance and calories texts are read back
 * from the fragment's views, filled with the formatted selected date into a string resource, and
 * sent through the system chooser.
 */
package sport.app.core.function.main.today

import android.content.Intent
import android.view.View
import android.widget.TextView
import base.app.core.ViewIds
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.utils.DateFormatUtil

/** The share icon of the Today page: shares the shown day's steps, distance and calories as text. */
class TodayShareClickListener(private val fragment: IcTodaySpecificFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no view (page not created or gone), the tap does nothing.
        val page = fragment.view ?: return
        // A missing view gives an empty text, so the share still goes out with a blank there.
        fun text(id: Int): CharSequence = page.findViewById<TextView>(id)?.text ?: ""
        // Distance and unit are joined by a space, e.g. "3.2" and "km" give "3.2 km".
        val summary = fragment.getString(
            R.string.ic_today_share_text,
            DateFormatUtil.formatDate(fragment.selectedDate),
            text(ViewIds.tv_ic_step),
            "${text(ViewIds.tv_ic_distance)} ${text(ViewIds.tv_ic_distance_unit)}",
            text(ViewIds.tv_ic_calories)
        )
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, summary)
        fragment.startActivity(Intent.createChooser(send, null))
    }
}

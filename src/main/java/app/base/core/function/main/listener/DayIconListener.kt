/*
 * The calendar icon opens a date picker on the day the page shows. Picking a day hands it to the
 * page through setCurrentDate. Days after the current moment cannot be picked.
 */
package app.base.core.function.main.listener

import android.app.DatePickerDialog
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Calendar

/** The calendar icon of the date switch: picks a day, up to today, for the page to show. */
class DayIconListener(private val fragment: TodayCircleFragment) : DateSelectView.onIconListener {

    override fun onIconClick() {
        // A fragment that is not attached has no context, so the tap does nothing.
        val context = fragment.context ?: return
        val shown = Calendar.getInstance().apply { time = fragment.currentDate }
        // Calendar.getInstance keeps the current time of day and only the date fields are
        // replaced. The picker's month is 0-based like Calendar's, so it passes through unchanged.
        val dialog = DatePickerDialog(
            context,
            { _, year, month, day ->
                fragment.setCurrentDate(Calendar.getInstance().apply { set(year, month, day) }.time)
            },
            shown.get(Calendar.YEAR),
            shown.get(Calendar.MONTH),
            shown.get(Calendar.DAY_OF_MONTH)
        )
        // Must be set before show; later days appear disabled.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }
}

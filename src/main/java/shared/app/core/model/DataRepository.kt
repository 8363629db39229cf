package shared.app.core.model

import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Calendar
import java.util.Date

/** The stored sleep of one day for the bound watch. */
class DataRepository {
    companion object {
        /** The day's sleep segments (sleepMode, subTime minutes) in time order. */
        fun getSleepSegments(day: Date): List<SleepBean> = dayRecords(day).filter { it.subTime > 0 }

        /**
         * The day's sleep totals: a stored summary record (light, deep and awake minutes), or one
         * added up from the segments (mode 0 awake, 1 light, 2 deep), dated at the first segment.
         * Null when the day has no sleep record.
         */
        fun getSleep(day: Date): SleepBean? {
            val records = dayRecords(day)
            records.firstOrNull { it.subTime == 0 && (it.light > 0 || it.deep > 0 || it.sober > 0) }?.let { return it }
            val segments = records.filter { it.subTime > 0 }
            if (segments.isEmpty()) return null
            return SleepBean().also { total ->
                total.macAddress = segments[0].macAddress
                total.date = segments[0].date
                total.year = segments[0].year; total.month = segments[0].month; total.day = segments[0].day
                total.sober = segments.filter { it.sleepMode == 0 }.sumOf { it.subTime }
                total.light = segments.filter { it.sleepMode == 1 }.sumOf { it.subTime }
                total.deep = segments.filter { it.sleepMode == 2 }.sumOf { it.subTime }
            }
        }

        private fun dayRecords(day: Date): List<SleepBean> {
            val c = Calendar.getInstance().apply { time = day }
            return SleepBean().querySorted("date", Sort.ASCENDING) {
                equalTo("macAddress", UserManager.getInstance().getMacAddress())
                equalTo("year", c.get(Calendar.YEAR))
                equalTo("month", c.get(Calendar.MONTH) + 1)
                equalTo("day", c.get(Calendar.DAY_OF_MONTH))
            }
        }
    }
}

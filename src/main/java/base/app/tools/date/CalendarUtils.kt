package base.app.tools.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Calendar fields and chart positions for dates, on the device's calendar and time zone. Months
 * are numbered 1 to 12. Day indexes place a date in a seven-day chart, 0 being the week's first
 * day.
 */
object CalendarUtils {

    private fun calendarOf(date: Date?): Calendar = Calendar.getInstance().apply { time = date }

    private fun field(date: Date?, field: Int): Int = calendarOf(date).get(field)

    /** Position of the date in a week that starts on firstDay, 0 to 6. */
    private fun indexInWeek(date: Date?, firstDay: Int): Int = (field(date, Calendar.DAY_OF_WEEK) - firstDay + 7) % 7

    fun format(date: Date?, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    fun formatDate(date: Date?, pattern: String): String = format(date, pattern)
    fun formatDateTime(date: Date?, pattern: String): String = format(date, pattern)
    fun date2Str(date: Date?, pattern: String): String = format(date, pattern)

    /** The day as "yyyy-MM-dd"; two dates share a key when they fall on the same day. */
    fun dayKey(date: Date?): String = format(date, "yyyy-MM-dd")

    fun getYear(date: Date?): Int = field(date, Calendar.YEAR)
    fun year(date: Date?): Int = field(date, Calendar.YEAR)
    fun getMonth(date: Date?): Int = field(date, Calendar.MONTH) + 1
    fun month(date: Date?): Int = field(date, Calendar.MONTH) + 1
    fun getDay(date: Date?): Int = field(date, Calendar.DAY_OF_MONTH)
    fun getDayOfMonth(date: Date?): Int = field(date, Calendar.DAY_OF_MONTH)
    fun dayOfMonth(date: Date?): Int = field(date, Calendar.DAY_OF_MONTH)
    fun getDayOfYear(date: Date?): Int = field(date, Calendar.DAY_OF_YEAR)
    fun getHour(date: Date?): Int = field(date, Calendar.HOUR_OF_DAY)
    fun getHourOfDay(date: Date?): Int = field(date, Calendar.HOUR_OF_DAY)
    fun hourOfDay(date: Date?): Int = field(date, Calendar.HOUR_OF_DAY)
    fun getMinute(date: Date?): Int = field(date, Calendar.MINUTE)
    fun minute(date: Date?): Int = field(date, Calendar.MINUTE)

    // The year, month and day stored in the records' own fields.
    fun queryYearForInt(date: Date?): Int = getYear(date)
    fun queryMonthForInt(date: Date?): Int = getMonth(date)
    fun queryDayForInt(date: Date?): Int = getDay(date)

    /** Day in a Sunday-first week, 0 to 6. */
    fun dayIndex(date: Date?): Int = indexInWeek(date, Calendar.SUNDAY)

    /** Week of the month, 0 for the first. */
    fun weekIndex(date: Date?): Int = field(date, Calendar.WEEK_OF_MONTH) - 1

    /** Month of the year, 0 for January. */
    fun monthIndex(date: Date?): Int = field(date, Calendar.MONTH)

    fun getSundayDayIndex(date: Date?): Int = indexInWeek(date, Calendar.SUNDAY)
    fun getMondayDayIndex(date: Date?): Int = indexInWeek(date, Calendar.MONDAY)
    fun getDefaultDayIndex(date: Date?): Int = indexInWeek(date, Calendar.getInstance().firstDayOfWeek)
    fun getDayOfWeekSunday(date: Date?): Int = indexInWeek(date, Calendar.SUNDAY)
    fun getDayOfWeekMonday(date: Date?): Int = indexInWeek(date, Calendar.MONDAY)
    fun getDayOfWeekSaturday(date: Date?): Int = indexInWeek(date, Calendar.SATURDAY)

    /** The hour of the day (0 to 23) as the x position in a one-day chart. */
    fun toChartX(date: Date?): Float = getHour(date).toFloat()

    /** The hour-long slot of the day the date falls in, 0 to 23. */
    fun getTimeSlot(date: Date?): Float = getHour(date).toFloat()
}

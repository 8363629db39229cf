package com.dradanor.orunningplus.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date arithmetic and formatting on the device's calendar and time zone. Months are numbered 1 to
 * 12, days are days of the month, hours run 0 to 23. Week starts are midnight of the week's first
 * day; week ends are the last millisecond of its seventh day.
 */
object DateUtil {

    /** Set from a sport record before its time is formatted. */
    var duration: Int = 0

    private fun calendarOf(date: Date?): Calendar = Calendar.getInstance().apply { time = date }

    private fun midnightOf(date: Date?): Calendar = calendarOf(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun weekStart(date: Date?, firstDay: Int): Date = midnightOf(date).apply {
        add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7))
    }.time

    private fun weekEnd(date: Date?, firstDay: Int): Date = calendarOf(weekStart(date, firstDay)).apply {
        add(Calendar.DAY_OF_MONTH, 7)
        add(Calendar.MILLISECOND, -1)
    }.time

    fun addDays(date: Date?, days: Int): Date = calendarOf(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time

    fun getYear(date: Date?): Int = calendarOf(date).get(Calendar.YEAR)
    fun getMonth(date: Date?): Int = calendarOf(date).get(Calendar.MONTH) + 1
    fun getDay(date: Date?): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)
    fun getDayOfMonth(date: Date?): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)
    fun getHour(date: Date?): Int = calendarOf(date).get(Calendar.HOUR_OF_DAY)
    fun getMinute(date: Date?): Int = calendarOf(date).get(Calendar.MINUTE)
    fun getWeekOfYear(date: Date?): Int = calendarOf(date).get(Calendar.WEEK_OF_YEAR)
    fun getYearToWeek(date: Date?): Int = calendarOf(date).get(Calendar.WEEK_OF_YEAR)

    fun getMonthText(date: Date?): String = getMonth(date).toString()
    fun getDayText(date: Date?): String = getDay(date).toString()

    fun nextDay(date: Date?): Date = addDays(date, 1)
    fun getNextDay(date: Date?): Date = addDays(date, 1)

    fun dayStart(date: Date?): Date = midnightOf(date).time
    fun startOfDay(date: Date?): Date = midnightOf(date).time
    fun getDayStart(date: Date?): Date = midnightOf(date).time
    fun toKey(date: Date?): Date = midnightOf(date).time
    fun getDayEnd(date: Date?): Date = midnightOf(date).apply {
        add(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MILLISECOND, -1)
    }.time

    /** Midnight of the week's first day, as the device's locale counts weeks. */
    fun startOfWeek(date: Date?): Date = weekStart(date, Calendar.getInstance().firstDayOfWeek)

    fun startOfYear(date: Date?): Date = midnightOf(date).apply { set(Calendar.DAY_OF_YEAR, 1) }.time

    fun weekStartMonday(date: Date?): Date = weekStart(date, Calendar.MONDAY)
    fun weekStartSunday(date: Date?): Date = weekStart(date, Calendar.SUNDAY)
    fun weekStartSaturday(date: Date?): Date = weekStart(date, Calendar.SATURDAY)
    fun getMondayWeekStart(date: Date?): Date = weekStart(date, Calendar.MONDAY)
    fun getSundayWeekStart(date: Date?): Date = weekStart(date, Calendar.SUNDAY)
    fun getSaturdayWeekStart(date: Date?): Date = weekStart(date, Calendar.SATURDAY)
    fun getWeekStartMonday(date: Date?): Date = weekStart(date, Calendar.MONDAY)
    fun getWeekStartSunday(date: Date?): Date = weekStart(date, Calendar.SUNDAY)
    fun getWeekStartSaturday(date: Date?): Date = weekStart(date, Calendar.SATURDAY)

    /** The week starts the stress week page picks from: the locale's first day, Sunday, Monday. */
    fun getVirtualFirstDayOfWeek(date: Date?): Date = startOfWeek(date)
    fun getVirtualSunday(date: Date?): Date = weekStartSunday(date)
    fun getVirtualMonday(date: Date?): Date = weekStartMonday(date)

    /** The date as a chart value: its time in milliseconds. */
    fun dateToFloat(date: Date?): Float = (date?.time ?: 0L).toFloat()

    fun weekEndMonday(date: Date?): Date = weekEnd(date, Calendar.MONDAY)
    fun weekEndSunday(date: Date?): Date = weekEnd(date, Calendar.SUNDAY)
    fun weekEndSaturday(date: Date?): Date = weekEnd(date, Calendar.SATURDAY)

    /** A calendar set to the given date. */
    fun setDate(date: Date?): Calendar = calendarOf(date)

    fun format(date: Date?, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    fun formatByPattern(date: Date?, pattern: String): String = format(date, pattern)
    fun formatDate(date: Date?): String = format(date, "yyyy-MM-dd")
    fun formatDate(calendar: Calendar): String = format(calendar.time, "yyyy-MM-dd")
    fun formatDateTime(date: Date?): String = format(date, "yyyy-MM-dd HH:mm")
    fun formatTime(date: Date?): String = format(date, "HH:mm")
    fun formatDay(date: Date?): String = format(date, "dd")

    /** The day a record belongs to, as yyyy-MM-dd. */
    fun recordDate(date: Date?): String = format(date, "yyyy-MM-dd")

    fun parse(text: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!
    fun parseDate(text: String?, pattern: String): Date = parse(text, pattern)

    /** The time text read with the given format, in milliseconds. */
    fun parseTime(text: String, format: SimpleDateFormat): Long = format.parse(text)!!.time
    fun parseTimeMillis(text: String, format: SimpleDateFormat): Long = parseTime(text, format)

    /** A sleep start written as "yyyy-MM-dd HH:mm:ss". */
    fun parseSleepLatency(text: String?): Date? =
        text?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }

    /** The day before a "yyyy-MM-dd" day, in the same form. */
    fun getPreviousDate(day: String): String = formatDate(addDays(parse(day, "yyyy-MM-dd"), -1))

    /** Minutes from start to end, both written as "yyyy-MM-dd HH:mm:ss". */
    fun getMinutesBetween(start: String, end: String?): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return (format.parse(end!!)!!.time - format.parse(start)!!.time) / 60000
    }

    /** Seconds as HH:mm:ss. */
    fun formatDuration(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    fun formatSportTime(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}

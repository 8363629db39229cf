/*
 * Gives the screens date parts, ranges, texts and parsing under the names they call. Most members
 * hand the date straight to DateUtil, so several names here share one DateUtil method and change
 * together with it. A few members (day of year, day of week, days in month, normalize, nextMonth,
 * startOfMonth) work on a Calendar of their own from calendarOf instead. The companion keeps no
 * state, so the calls can come in any order.
 */
package com.dradanor.orunningplus.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Date parts, ranges and texts as the screens ask for them; the same calendar rules as DateUtil
 * (months 1 to 12, device time zone). DateUtil itself is reachable as DateFormatUtil.DateUtil,
 * and dateUtil / dateHelper are this helper again.
 */
class DateFormatUtil {
    companion object {

        /**
         * The getter names the object by its full package path so that it means DateUtil itself
         * and not this property.
         */
        val DateUtil: DateUtil
            get() = com.dradanor.orunningplus.utils.DateUtil
        val dateUtil: Companion
            get() = this
        val dateHelper: Companion
            get() = this

        /**
         * Each call gets a fresh Calendar in the device's zone, so no two calls share a mutable
         * Calendar.
         */
        private fun calendarOf(date: Date?): Calendar = Calendar.getInstance().apply { time = date }

        /**
         * year through getMinute are aliases: each returns exactly what the DateUtil getter it
         * calls returns.
         */
        fun year(date: Date?): Int = DateUtil.getYear(date)
        fun month(date: Date?): Int = DateUtil.getMonth(date)
        fun day(date: Date?): Int = DateUtil.getDay(date)
        fun hour(date: Date?): Int = DateUtil.getHour(date)
        fun minute(date: Date?): Int = DateUtil.getMinute(date)
        fun yearOf(date: Date?): Int = DateUtil.getYear(date)
        fun monthOf(date: Date?): Int = DateUtil.getMonth(date)
        fun dayOf(date: Date?): Int = DateUtil.getDay(date)
        fun getYear(date: Date?): Int = DateUtil.getYear(date)
        fun getMonth(date: Date?): Int = DateUtil.getMonth(date)
        fun getDay(date: Date?): Int = DateUtil.getDay(date)
        fun getDayOfMonth(date: Date?): Int = DateUtil.getDay(date)
        fun getHour(date: Date?): Int = DateUtil.getHour(date)
        fun getMinute(date: Date?): Int = DateUtil.getMinute(date)
        /**
         * Counts from 1 on 1 January, so 1 February gives 32.
         */
        fun getDayOfYear(date: Date?): Int = calendarOf(date).get(Calendar.DAY_OF_YEAR)
        fun getWeekOfYear(date: Date?): Int = DateUtil.getWeekOfYear(date)
        /**
         * The real length of that month, so February gives 29 in 2024 and 28 in 2023.
         */
        fun getDaysInMonth(date: Date?): Int = calendarOf(date).getActualMaximum(Calendar.DAY_OF_MONTH)

        /** Day of the week as Calendar numbers it: Sunday 1 to Saturday 7. */
        fun getDayOfWeek(date: Date?): Int = calendarOf(date).get(Calendar.DAY_OF_WEEK)

        // The year, month and day stored in the records' own fields.
        fun queryYearForInt(date: Date?): Int = DateUtil.getYear(date)
        fun queryMonthForInt(date: Date?): Int = DateUtil.getMonth(date)
        fun queryDayForInt(date: Date?): Int = DateUtil.getDay(date)

        fun getMonthText(date: Date?): String = DateUtil.getMonthText(date)
        fun getDayText(date: Date?): String = DateUtil.getDayText(date)

        fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

        /**
         * With no pattern given, format writes the time as "HH:mm" and formatDate writes the day
         * as "yyyy-MM-dd".
         */
        fun format(date: Date?, pattern: String = "HH:mm"): String = DateUtil.format(date, pattern)
        fun formatDate(date: Date?, pattern: String = "yyyy-MM-dd"): String = DateUtil.format(date, pattern)
        fun formatDisplay(date: Date?): String = DateUtil.format(date, "yyyy-MM-dd")
        fun formatTime(date: Date?): String = DateUtil.format(date, "HH:mm")
        /**
         * Gives the same text as formatTime.
         */
        fun timeFormatForHs(date: Date?): String = DateUtil.format(date, "HH:mm")
        fun formatMonth(date: Date?): String = DateUtil.format(date, "MM")
        fun formatDay(date: Date?): String = DateUtil.format(date, "dd")
        fun formatDuration(seconds: Int): String = DateUtil.formatDuration(seconds)

        /** The date again as "yyyy-MM-dd HH:mm:ss". */
        fun release(date: Date?): String = DateUtil.format(date, "yyyy-MM-dd HH:mm:ss")

        /**
         * The text is read as "yyyy-MM-dd" unless another pattern is passed.
         */
        fun parseDate(text: String?, pattern: String = "yyyy-MM-dd"): Date = DateUtil.parse(text, pattern)
        fun parseTime(text: String, format: SimpleDateFormat): Long = DateUtil.parseTime(text, format)
        /**
         * Same as parseTime; the caller supplies the SimpleDateFormat that the text is read with.
         */
        fun stringToMillis(text: String, format: SimpleDateFormat): Long = DateUtil.parseTime(text, format)
        fun parseSleepLatency(text: String?): Date? = DateUtil.parseSleepLatency(text)

        /** The day before a "yyyy-MM-dd" day, in the same form. */
        fun dayOffset(day: String): String = DateUtil.getPreviousDate(day)

        /** Minutes from start to end, both written as "yyyy-MM-dd HH:mm:ss". */
        fun minuteDiff(start: String, end: String?): Long = DateUtil.getMinutesBetween(start, end)

        /** The date with seconds and milliseconds cleared. */
        fun normalize(date: Date?): Date = calendarOf(date).apply {
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

        /**
         * nextDay and getNextDay are the same DateUtil call.
         */
        fun nextDay(date: Date?): Date = DateUtil.nextDay(date)
        fun getNextDay(date: Date?): Date = DateUtil.nextDay(date)
        /**
         * Calendar.add keeps the time of day and pins a day that the next month lacks to that
         * month's last day, so 31 January gives 28 or 29 February.
         */
        fun nextMonth(date: Date?): Date = calendarOf(date).apply { add(Calendar.MONTH, 1) }.time

        /**
         * All three names give DateUtil.startOfDay's result.
         */
        fun startOfDay(date: Date?): Date = DateUtil.startOfDay(date)
        fun getTimeStampBegin(date: Date?): Date = DateUtil.startOfDay(date)
        fun getSleepDay(date: Date?): Date = DateUtil.startOfDay(date)

        fun startOfWeek(date: Date?): Date = DateUtil.startOfWeek(date)
        fun getWeekStart(date: Date?): Date = DateUtil.startOfWeek(date)
        fun getWeekStartDefault(date: Date?): Date = DateUtil.startOfWeek(date)
        /**
         * These week starts differ only in which weekday the week begins on, whether Sunday,
         * Monday or Saturday.
         */
        fun getWeekStartSunday(date: Date?): Date = DateUtil.weekStartSunday(date)
        fun getWeekStartMonday(date: Date?): Date = DateUtil.weekStartMonday(date)
        fun weekStartSunday(date: Date?): Date = DateUtil.weekStartSunday(date)
        fun weekStartMonday(date: Date?): Date = DateUtil.weekStartMonday(date)
        fun weekStartSaturday(date: Date?): Date = DateUtil.weekStartSaturday(date)

        /**
         * Sets the day of month to 1 on DateUtil.startOfDay's result, so 17 March gives 1 March
         * with the time fields that startOfDay left.
         */
        fun startOfMonth(date: Date?): Date =
            calendarOf(DateUtil.startOfDay(date)).apply { set(Calendar.DAY_OF_MONTH, 1) }.time
        fun getMonthStart(date: Date?): Date = startOfMonth(date)
        fun getMonthFirstDay(date: Date?): Date = startOfMonth(date)
        /**
         * Unlike startOfMonth, the start of the year comes from DateUtil directly.
         */
        fun startOfYear(date: Date?): Date = DateUtil.startOfYear(date)
    }
}

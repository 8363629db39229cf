package com.dradanor.orunningplus.utils

import java.util.Date

/** Date fields and date text for the detail screens. */
object DateUtils {

    /** date as text in pattern (SimpleDateFormat), e.g. "yyyy-MM-dd HH:mm"; no date gives "". */
    fun dateToStrFormat(date: Date?, pattern: String): String = date?.let { DateUtil.format(it, pattern) } ?: ""

    /** Hour of the day, 0..23. */
    fun getHour(date: Date?): Int = DateUtil.getHour(date)

    /** Minute of the hour, 0..59. */
    fun getMinute(date: Date?): Int = DateUtil.getMinute(date)
}

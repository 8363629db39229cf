package com.dradanor.orunningplus.view.calendarMenstruationView

import java.util.Date

/**
 * One cell of a CalendarMenstruationView month: [year], [month] (0 to 11) and [dayOfMonth], and
 * whether it belongs to the month shown ([isCurrentMonth]) or pads the grid from a neighbour.
 *
 * [date] is built as `Date(year, month, dayOfMonth)` with the full year, as the calendar has always
 * handed it out, so it lies 1900 years ahead; readers take 1900 years off (CalenderPhysiologyActivity
 * does).
 */
class Day(val year: Int, val month: Int, val dayOfMonth: Int, val isCurrentMonth: Boolean) {
    @Suppress("DEPRECATION")
    val date: Date = Date(year, month, dayOfMonth)
}

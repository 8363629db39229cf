package com.dradanor.orunningplus.view.calendarMenstruationView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.view.them.ThemeTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A month calendar: a header with the month and year between the previous- and next-month arrows
 * and a settings icon, the weekday row (Sunday first) and six weeks of days, padded with the days
 * of the neighbouring months. Tapping a day tells the OneCalendarClickListener (a long press
 * too); the arrows turn the month and tell the OnCalendarChangeListener, the settings icon asks
 * it for the settings (nextMonthSet). Each day of the month shown is marked with the status that
 * setDayStatus hands over.
 */
class CalendarMenstruationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCalendarChangeListener {
        fun prevMonth()
        fun nextMonth()
        fun nextMonthSet()
    }

    interface OneCalendarClickListener {
        fun dateOnClick(day: Day?, position: Int)
        fun dateOnLongClick(day: Day?, position: Int)
    }

    private var calendarChangeListener: OnCalendarChangeListener? = null
    private var clickListener: OneCalendarClickListener? = null
    /** The status of a day of the month shown, as the screen works it out: [status, day of the period], or empty. */
    private var dayStatus: ((Day) -> List<Int>)? = null

    /** The first day of the month shown. */
    private val shown: Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }
    private val days = ArrayList<Day>()
    private val grid = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_calendar_menstruation, this, true)
        findViewById<FrameLayout>(R.id.fragment_containers).addView(grid)
        findViewById<ImageView>(R.id.imageButtonDown).setOnClickListener {
            shown.add(Calendar.MONTH, -1)
            fill()
            calendarChangeListener?.prevMonth()
        }
        findViewById<ImageView>(R.id.imageButtonUp).setOnClickListener {
            shown.add(Calendar.MONTH, 1)
            fill()
            calendarChangeListener?.nextMonth()
        }
        findViewById<ImageView>(R.id.imageButtonSet).setOnClickListener {
            calendarChangeListener?.nextMonthSet()
        }
        fill()
    }

    fun setOnCalendarChangeListener(listener: OnCalendarChangeListener) {
        calendarChangeListener = listener
    }

    fun setOneCalendarClickListener(listener: OneCalendarClickListener) {
        clickListener = listener
    }

    /**
     * Marks each day of the month shown with its status from [status] (0 none, 1 period, 2
     * ovulation day, 3 fertile, 4 to 6 first to third trimester); the month is laid out again.
     */
    fun setDayStatus(status: (Day) -> List<Int>) {
        dayStatus = status
        fill()
    }

    /** Lays out the month shown: six weeks from the Sunday on or before its first day. */
    private fun fill() {
        findViewById<ThemeTextView>(R.id.textViewMY).text =
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.time)
        val month = shown.get(Calendar.MONTH)
        val cursor = shown.clone() as Calendar
        cursor.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cursor.get(Calendar.DAY_OF_WEEK))
        days.clear()
        grid.removeAllViews()
        for (week in 0 until 6) {
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            for (weekday in 0 until 7) {
                val day = Day(
                    cursor.get(Calendar.YEAR), cursor.get(Calendar.MONTH), cursor.get(Calendar.DAY_OF_MONTH),
                    cursor.get(Calendar.MONTH) == month
                )
                val position = days.size
                days.add(day)
                row.addView(cell(day, position), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                cursor.add(Calendar.DAY_OF_MONTH, 1)
            }
            grid.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun cell(day: Day, position: Int) = ThemeTextView(context).apply {
        text = day.dayOfMonth.toString()
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
        // The padding days of the neighbouring months are dimmed.
        alpha = if (day.isCurrentMonth) 1f else 0.4f
        val status = if (day.isCurrentMonth) dayStatus?.invoke(day)?.firstOrNull() ?: 0 else 0
        STATUS_MARKS.getOrNull(status)?.let { setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, it) }
        setOnClickListener { clickListener?.dateOnClick(day, position) }
        setOnLongClickListener {
            clickListener?.dateOnLongClick(day, position)
            true
        }
    }

    companion object {
        /** The mark under a day, by its status (1 to 6); none for 0. */
        private val STATUS_MARKS = listOf(0, R.mipmap.women_menstrual_day, R.mipmap.women_ovulation,
            R.mipmap.homepage_fertile, R.mipmap.women_first, R.mipmap.women_second, R.mipmap.women_third)
    }
}

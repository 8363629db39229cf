/*
 * Shows a month calendar that marks each day with a menstrual-cycle or pregnancy status worked out
 * from the user's stored cycle data. The last period date, cycle length and period length are read
 * once when the activity is built. initView applies theme colours, wires the calendar's month and
 * day listeners, and gives the calendar a per-day status callback. For each day asked,
 * getPhysiologyStatus calls summaryMenstruationDay, which rebuilds the shared period-start,
 * ovulation and fertile fields for that day's month, then reads those fields to pick a status code
 * and a day-of-period number. Because both methods share these fields, the summary must run right
 * before they are read.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import base.app.tools.date.CalendarUtils
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.ResourceProvider as StringResUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.view.calendarMenstruationView.CalendarMenstruationView
import com.dradanor.orunningplus.view.calendarMenstruationView.Day
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Both the calendar's day marks and its click handler go through getPhysiologyStatus, so a change
 * to the layout of its returned list affects both.
 */
class CalenderPhysiologyActivity : BaseActivity() {
    init {
        UserManager.getInstance().getMenstruationBean()
    }

    /**
     * Read once at construction; the value 2 makes lastMenstruationDate use the pregnancy date and
     * makes getPhysiologyStatus switch to trimester checks.
     */
    private val cycleSettingType = PreferenceStore.getInt("MENSTRUAL_CYCLE_SETTING", 0)
    /**
     * User info is read once at construction, so changes made while the screen is open are not
     * seen. In pregnancy mode it is the pregnancy's last period, from which the trimesters count.
     */
    private var lastMenstruationDate: Date? = UserManager.getInstance().getMenstruationBean()
        .run { if (cycleSettingType == 2) pregnancyLastTimeMenstruation else lastTimeMenstruation }
    /**
     * Number of days added per step when period starts are projected forward or back; ovulation is
     * placed at a start's day plus this value minus 14.
     */
    private val cycleLength = UserManager.getInstance().getMenstruationBean().periodMenstruation
    /**
     * Count of days from a period start that getPhysiologyStatus marks with status 1, and the
     * basis of the cross-month boundary kept in nextFertileStartDay.
     */
    private val menstruationLength = UserManager.getInstance().getMenstruationBean().period

    /**
     * Set only in pregnancy mode by getPhysiologyStatus, which recomputes them on every call from
     * lastMenstruationDate.
     */
    private var firstTrimesterEnd: Date? = null
    private var secondTrimesterEnd: Date? = null
    private var thirdTrimesterEnd: Date? = null

    /**
     * Filled by summaryMenstruationDay. Each call clears them first and then assigns only the
     * fields whose conditions hold.
     */
    private var periodStart: Date? = null
    /**
     * A start one cycle later, kept only when its month matches the asked month;
     * getPhysiologyStatus marks menstruation from it only when its day is below
     * menstruationLength.
     */
    private var nextPeriodStart: Date? = null
    /**
     * A start one cycle earlier; only summaryMenstruationDay reads it, to place fertileStartDay.
     */
    private var previousPeriodStart: Date? = null

    /**
     * These hold day-of-month numbers rather than dates, and a value built as start day plus
     * cycleLength minus 14 can pass the end of a month; fertileStartDay is then reduced modulo the
     * previous month's length in getPhysiologyStatus.
     */
    private var ovulationDay: Int? = null
    private var nextOvulationDay: Int? = null
    private var fertileStartDay: Int? = null
    private var nextFertileStartDay: Int? = null
    private var fertileEndDay: Int? = null
    /**
     * Compared in getPhysiologyStatus with the current month's length plus or minus 5 to mark the
     * month's last days.
     */
    private var previousFertileEndDay: Int? = null

    override fun getLayoutId() = R.layout.activity_calender_physiology

    override fun initInfo() {
    }

    override fun initData() {

    }
    override fun initView() {
        // getThemeColor is called first so that themeColor can be read by the checks below.
        getThemeColor()
        var titleBar = OSportApplciation.getContext().resources.getString(R.string.profile_date_pick)
        initToolbar(titleBar, true)
        // Nothing is recoloured here when globalTextColor is null, even if navBackColor is set.
        when (this.themeColor?.globalTextColor) {
            null -> {
            }
            else -> {
                // An empty navBackColor falls back to white; any other string is parsed with
                // Color.parseColor.
                findViewById<RelativeLayout>(R.id.ll_calender_bgk).setBackgroundColor(
                    if (themeColor?.navBackColor == "" && TextUtils.isEmpty(themeColor?.navBackColor))
                        ContextCompat.getColor(this@CalenderPhysiologyActivity, R.color.white)
                    else
                        Color.parseColor(themeColor?.navBackColor)
                )

                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    if (themeColor?.navBackColor == "" && TextUtils.isEmpty(themeColor?.navBackColor))
                        ContextCompat.getColor(this@CalenderPhysiologyActivity, R.color.white)
                    else
                        Color.parseColor(themeColor?.navBackColor)
                )

                // The title text uses globalTextColor, with white when that string is empty.
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))
                        ContextCompat.getColor(this@CalenderPhysiologyActivity, R.color.white)
                    else
                        Color.parseColor(themeColor?.globalTextColor)
                )
            }
        }

        when (this.themeColor?.navImageColor) {
            null -> {
            }
            else -> {
                // Only themes whose name is not "white" get the icon tints and the navBackColor
                // and globalTextColor repaint of the calendar panels and week-day labels.
                if (themeColor?.themeName!="white"){
                    findViewById<ImageView>(R.id.iv_back)
                        .setColorFilter(ColorParser.parse(themeColor?.navImageColor))

                    findViewById<ImageView>(R.id.imageButtonDown)
                        .setColorFilter(ColorParser.parse(themeColor?.navImageColor))
                    findViewById<ImageView>(R.id.imageButtonUp)
                        .setColorFilter(ColorParser.parse(themeColor?.navImageColor))
                    findViewById<LinearLayout>(R.id.mainContent)
                        .setBackgroundColor(ColorParser.parse(themeColor?.navBackColor))
                    findViewById<LinearLayout>(R.id.ll_calender)
                        .setBackgroundColor(ColorParser.parse(themeColor?.navBackColor))
                    findViewById<RelativeLayout>(R.id.rl_caliration)
                        .setBackgroundColor(ColorParser.parse(themeColor?.navBackColor))

                    findViewById<ThemeTextView>(R.id.textViewMY)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewD)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewL)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewM)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewX)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewJ)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewV)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))
                    findViewById<ThemeTextView>(R.id.textViewS)
                        .setTextColor(ColorParser.parse(themeColor?.globalTextColor))

                    findViewById<FrameLayout>(R.id.fragment_containers)
                        .setBackgroundColor(ColorParser.parse(themeColor?.navBackColor))
                }

            }
        }

        val month_date_cell_bg_color : Int
        val month_date_text_color : Int
        when (this.themeColor?.globalTextColor) {
            null -> {
                month_date_cell_bg_color =
                    ContextCompat.getColor(
                        this@CalenderPhysiologyActivity,
                        R.color.colorPrimary
                    )
                month_date_text_color =
                    ContextCompat.getColor(
                        this@CalenderPhysiologyActivity,
                        R.color.white_date_text_color
                    )
            }
            else -> {
                month_date_cell_bg_color =
                    if (themeColor?.homeCellBackColor == "" && TextUtils.isEmpty(themeColor?.homeCellBackColor)) {
                        ContextCompat.getColor(
                            this@CalenderPhysiologyActivity,
                            R.color.colorPrimary
                        )
                    } else {
                        Color.parseColor(themeColor?.homeCellBackColor)
                    }

                month_date_text_color =
                     if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) {
                         ContextCompat.getColor(
                             this@CalenderPhysiologyActivity,
                             R.color.white_date_text_color
                         )
                     } else {
                         Color.parseColor(themeColor?.globalTextColor)
                     }
            }
        }

        intent.getStringExtra("SELECT_DATE")

        // Month changes are only logged; nextMonthSet opens PhysiologyGoalsSettingRemindActivity.
        findViewById<CalendarMenstruationView>(R.id.ocv_calendar).setOnCalendarChangeListener(object : CalendarMenstruationView.OnCalendarChangeListener {
            override fun prevMonth() {
                AppLogger.log("prevMonth ")
            }

            override fun nextMonth() {
                AppLogger.log("nextMonth ")
            }

            override fun nextMonthSet() {
                AppLogger.log("prevMonth ")
                startTo(PhysiologyGoalsSettingRemindActivity::class.java)
            }
        })
        findViewById<CalendarMenstruationView>(R.id.ocv_calendar).setOneCalendarClickListener(object : CalendarMenstruationView.OneCalendarClickListener {
            override fun dateOnClick(day: Day?, position: Int) {
               val home_physiological_navtitle = StringResUtils.getString(R.string.home_physiological_navtitle)
                val womensHealth_setting_firstTrimesterTitle = StringResUtils.getString(R.string.womensHealth_setting_firstTrimesterTitle)
                val womensHealth_setting_secondTrimesterTitle = StringResUtils.getString(R.string.womensHealth_setting_secondTrimesterTitle)
                val womensHealth_setting_thirdTrimesterTitle = StringResUtils.getString(R.string.womensHealth_setting_thirdTrimesterTitle)
                // The tapped day is shifted back 1900 years so getPhysiologyStatus receives the
                // same real date that setDayStatus builds from year, month and dayOfMonth.
                val calendars = Calendar.getInstance()
                calendars.time = day?.date
                calendars.add(Calendar.YEAR, -1900)
                var selectedDate = calendars.time
                AppLogger.log("dateOnClick   "+day?.date+" +"+getPhysiologyStatus(selectedDate))

                val selectedDateStr = CalendarUtils.formatDate(selectedDate, "yyyy-MM-dd")
                var intent = Intent()
                // getOrNull(0) yields null when no last period date is stored, so then no branch
                // matches.
                when (getPhysiologyStatus(selectedDate).getOrNull(0)) {
                    0 -> {
                    }
                    1 -> {
                        StringResUtils.getString(R.string.womensHealth_homeDetail_physiologicalMenstrualFirst)
                    }
                    4 -> {
                    }
                    5 -> {
                    }
                    6 -> {
                    }
                }

            }

            override fun dateOnLongClick(day: Day?, position: Int) {
                AppLogger.log("dateOnLongClick   ")

            }
        })

        // Each day of the month shown is marked with its status (Day.date lies 1900 years ahead).
        findViewById<CalendarMenstruationView>(R.id.ocv_calendar).setDayStatus { day ->
            getPhysiologyStatus(GregorianCalendar(day.year, day.month, day.dayOfMonth).time)
        }

        val toolbarTitle: ToolbarTextView = findViewById<ToolbarTextView>(R.id.toolbar_title)
        toolbarTitle.setText(OSportApplciation.getContext().resources.getString(R.string.settings_womensHealth))
    }

    override fun onClick(v: View) {

    }

    // Number of days in the given 1-based month
    fun getMonthDays(year: Int, month: Int): Int {
        // Day 0 of a 0-based Calendar month is the last day of the month before it, so the month
        // number lands on the 1-based month. Example: (2024, 2) builds 29 February 2024 and
        // returns 29; month 0 gives December of the year before, and month 13 gives January of the
        // next year.
        return GregorianCalendar(year, month, 0).getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    // Works out the period starts, ovulation and fertile days around the given 0-based month
    private fun summaryMenstruationDay(lastMonthOvulation: Date, cycleLength: Int, year: Int, month: Int) {
        getMonthDays(year, month)
        getMonthDays(year, month + 1)
        // Called with the 0-based asked month, this returns the length of the month before it.
        // Example: year 2024, month 2 (March) gives February's 29; month 0 gives December of the
        // previous year.
        val daysInLastMonth = getMonthDays(year, month)
        periodStart = null
        nextPeriodStart = null
        previousPeriodStart = null
        ovulationDay = null
        nextOvulationDay = null
        fertileStartDay = null
        nextFertileStartDay = null
        fertileEndDay = null
        previousFertileEndDay = null
        AppLogger.log("输出year++" + year + "+" + month + "+" + lastMonthOvulation + "+" + cycleLength)
        // First case: the reference date lies in the asked month and year, so it becomes
        // periodStart, and the dates one cycle forward and one cycle back are checked.
        if (year == DateFormatUtil.year(lastMonthOvulation) && month == DateFormatUtil.month(lastMonthOvulation) - 1) {
            val calendar = Calendar.getInstance()
            calendar.time = lastMonthOvulation
            periodStart = calendar.time
            // One cycle forward; only the month number is compared here, not the year.
            calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
            if (month == DateFormatUtil.month(calendar.time) - 1) {
                nextPeriodStart = calendar.time
            }
            // Subtracting twice the cycle lands one cycle before the reference date.
            calendar.add(Calendar.DAY_OF_MONTH, -cycleLength * 2)
            if (month == DateFormatUtil.month(calendar.time) - 1) {
                previousPeriodStart = calendar.time
            }
            if (year == DateFormatUtil.year(calendar.time) && DateFormatUtil.month(calendar.time) - 1 == month) {
                periodStart = calendar.time
            }
            // A 1-based month equal to the 0-based asked month is the month before it, so this
            // covers a start one cycle back that fell in the previous month; for January it never
            // matches.
            if (DateFormatUtil.month(calendar.time) == month) {
                val startDay = DateFormatUtil.day(calendar.time)
                if (startDay >= daysInLastMonth - menstruationLength) {
                    // Turns a late start in the previous month into a boundary for the asked
                    // month. Example: 31 days, menstruationLength 5, start on the 29th gives 29 -
                    // 26 = 3. getPhysiologyStatus then counts days below 3 as menstruation.
                    nextFertileStartDay = DateFormatUtil.day(calendar.time) - (daysInLastMonth - menstruationLength)
                }
            }
            // fertileEndDay is that earlier start's day plus cycleLength minus 14, and it is also
            // kept as fertileStartDay when it passes the previous month's end. Example: start on
            // 20 February 2024, cycle 28: 20 + 14 = 34 > 29, so both become 34, which
            // getPhysiologyStatus reduces to 34 % 29 = 5 in March.
            if (DateFormatUtil.month(calendar.time) == month) {
                if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                    fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
            }
            AppLogger.log("输出等")
        } else {
            // date1 is the last day of the previous month, because the pattern reads the 0-based
            // asked month as a 1-based month. Example: year 2024, month 2 gives 29-2-2024, which
            // is 29 February; month 0 is parsed leniently as 31 December of the year before.
            val date1 = SimpleDateFormat("dd-MM-yyyy").parse("$daysInLastMonth-$month-$year")
            // Second case: the reference date is earlier, so it is moved forward one whole cycle
            // at a time until it reaches date1 or passes it.
            if (lastMonthOvulation < date1) {
                val calendar = Calendar.getInstance()
                calendar.time = lastMonthOvulation
                while (date1!! > calendar.time) {
                    calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
                }
                val format = SimpleDateFormat("dd-MM-yyyy")
                // When this parse equals date1, the stepped date is still in date1's month, which
                // means on its last day, so one more cycle is added.
                if (date1 == format.parse("$daysInLastMonth-${DateFormatUtil.month(calendar.time)}-${DateFormatUtil.year(calendar.time)}")) {
                    calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
                }
                // Only here are both year and month checked before the stepped date becomes
                // periodStart.
                if (year == DateFormatUtil.year(calendar.time) && DateFormatUtil.month(calendar.time) - 1 == month) {
                    periodStart = calendar.time
                }
                AppLogger.log("输出calendar==+" + month + "+" + periodStart + "+" + date1 + "+" + lastMonthOvulation)
                // One cycle further is kept as nextPeriodStart if it is still in the asked month;
                // going back twice the cycle afterwards gives the start before periodStart.
                calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
                if (DateFormatUtil.month(calendar.time) - 1 == month) {
                    nextPeriodStart = calendar.time
                }
                calendar.add(Calendar.DAY_OF_MONTH, -cycleLength * 2)
                if (month == DateFormatUtil.month(calendar.time) - 1) {
                    previousPeriodStart = calendar.time
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    val startDay = DateFormatUtil.day(calendar.time)
                    if (startDay >= daysInLastMonth - menstruationLength) {
                        nextFertileStartDay = DateFormatUtil.day(calendar.time) - (daysInLastMonth - menstruationLength)
                        AppLogger.log("输出上个月月经=" + nextFertileStartDay + "+" + calendar.time + "+" + month + "+" + daysInLastMonth)
                    }
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                        fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                    }
                    fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                // January case: the previous month is December, whose 1-based number 12 never
                // equals 0, so the fertile values for a December start are set here instead.
                if (month == 0 && 12 == DateFormatUtil.month(calendar.time)) {
                    if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                        fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                    }
                    fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                AppLogger.log("输出大")
            }
            // Third case: the reference date is later than date1. The loop below adds cycles only
            // while the calendar's year times 12 plus month index is not above date2's, so it
            // moves only when the reference falls in date2's month.
            if (lastMonthOvulation > date1) {
                val calendar = Calendar.getInstance()
                calendar.time = lastMonthOvulation
                val date2 = SimpleDateFormat("dd-MM-yyyy").parse("$daysInLastMonth-$month-$year")
                while (DateFormatUtil.year(date2!!) * 12 + DateFormatUtil.month(date2) >= DateFormatUtil.year(calendar.time) * 12 + DateFormatUtil.month(calendar.time)) {
                    calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
                }
                if (month == DateFormatUtil.month(calendar.time) - 1) {
                    periodStart = calendar.time
                }
                AppLogger.log("输出lastMonthOvulation33+" + month + "+" + date2 + "+" + calendar.time + "+" + periodStart)
                if (DateFormatUtil.month(calendar.time) == month) {
                    val startDay = DateFormatUtil.day(calendar.time)
                    if (startDay >= daysInLastMonth - menstruationLength) {
                        nextFertileStartDay = DateFormatUtil.day(calendar.time) - (daysInLastMonth - menstruationLength)
                    }
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                        fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                    }
                    fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                if (month == 0 && 12 == DateFormatUtil.month(calendar.time)) {
                    if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                        fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                    }
                    fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                calendar.add(Calendar.DAY_OF_MONTH, cycleLength)
                if (DateFormatUtil.month(calendar.time) + 1 == month) {
                    previousFertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
                if (DateFormatUtil.month(calendar.time) - 1 == month) {
                    nextPeriodStart = calendar.time
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    periodStart = calendar.time
                }
                AppLogger.log("输出小" + nextFertileStartDay + " +" + nextPeriodStart + "+" + previousPeriodStart + "+" + month + "+" + calendar.time)
                // Going back twice the cycle lands one cycle before the position reached by the
                // loop, and the previous-month checks from the other cases repeat for that date.
                calendar.add(Calendar.DAY_OF_MONTH, -cycleLength * 2)
                if (month == DateFormatUtil.month(calendar.time) - 1) {
                    previousPeriodStart = calendar.time
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    val startDay = DateFormatUtil.day(calendar.time)
                    if (startDay >= daysInLastMonth - menstruationLength) {
                        nextFertileStartDay = DateFormatUtil.day(calendar.time) - (daysInLastMonth - menstruationLength)
                    }
                }
                if (DateFormatUtil.month(calendar.time) == month) {
                    if (DateFormatUtil.day(calendar.time) + cycleLength - 14 > daysInLastMonth) {
                        fertileStartDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                    }
                    fertileEndDay = DateFormatUtil.day(calendar.time) + cycleLength - 14
                }
            }
        }
        // Ovulation falls cycleLength minus 14 days after a start in the asked month and year.
        // Example: periodStart on 3 March with cycle 28 gives ovulationDay 17.
        if (periodStart != null && year == DateFormatUtil.year(periodStart) && month == DateFormatUtil.month(periodStart) - 1) {
            ovulationDay = DateFormatUtil.day(periodStart) + cycleLength - 14
        }
        if (nextPeriodStart != null && year == DateFormatUtil.year(nextPeriodStart) && month == DateFormatUtil.month(nextPeriodStart) - 1) {
            nextOvulationDay = DateFormatUtil.day(nextPeriodStart) + cycleLength - 14
        }
        // A start one cycle earlier in the same month places fertileStartDay by the same rule,
        // replacing any value set by the previous-month checks.
        if (previousPeriodStart != null && year == DateFormatUtil.year(previousPeriodStart) && month == DateFormatUtil.month(previousPeriodStart) - 1) {
            fertileStartDay = DateFormatUtil.day(previousPeriodStart) + cycleLength - 14
        }
    }

    // Returns the status of the given date followed by its day of menstruation
    private fun getPhysiologyStatus(date: Date): List<Int> {
        // Stays empty when no last period date is stored, so callers get an empty list instead of
        // two values.
        var physiologyStatusColor = ArrayList<Int>()

        if (lastMenstruationDate != null) {
            // DateFormatUtil's month goes to getMonthDays as a 1-based month; for January,
            // daysInPreviousMonth becomes the length of December of the year before.
            val daysInCurrentMonth = getMonthDays(DateFormatUtil.year(date), DateFormatUtil.month(date))
            val daysInNextMonth = getMonthDays(DateFormatUtil.year(date), DateFormatUtil.month(date) + 1)
            val daysInPreviousMonth = getMonthDays(DateFormatUtil.year(date), DateFormatUtil.month(date) - 1)
                AppLogger.log("输出date ==" + lastMenstruationDate + " ==" + date)
                // Rebuilds the shared fields for date's month, and every check below reads what it
                // leaves, so it must run first. It runs once for each day asked, not once per
                // month.
                summaryMenstruationDay(
                    lastMenstruationDate!!,
                    cycleLength,
                    DateFormatUtil.year(date),
                    DateFormatUtil.month(date) - 1
                )

            var statusColor = 0
            // Pregnancy mode: classify the date by trimester
            if (cycleSettingType == 2) {
                // Clearing every field that is read below keeps the cycle checks from overwriting
                // the trimester status.
                nextFertileStartDay = null
                fertileEndDay = null
                previousFertileEndDay = null
                periodStart = null
                nextPeriodStart = null
                ovulationDay = null
                nextOvulationDay = null
                fertileStartDay = null

                val pregnantCalendar = Calendar.getInstance()
                pregnantCalendar.time = lastMenstruationDate
                // The ends fall at 13, then 13 + 14 = 27 and 27 + 15 = 42 weeks after the stored
                // date.
                pregnantCalendar.add(Calendar.WEEK_OF_YEAR, 13)
                firstTrimesterEnd = pregnantCalendar.time

                pregnantCalendar.add(Calendar.WEEK_OF_YEAR, 14)
                secondTrimesterEnd = pregnantCalendar.time

                pregnantCalendar.add(Calendar.WEEK_OF_YEAR, 15)
                thirdTrimesterEnd = pregnantCalendar.time

                var datee = "$daysInCurrentMonth-${DateFormatUtil.month(date)}-${DateFormatUtil.year(date)}"
                val dates = SimpleDateFormat("dd-MM-yyyy").parse(datee)

                // A date strictly after the second end and before the third gets 6.
                if (thirdTrimesterEnd!! > date && date > secondTrimesterEnd!!) {
                    statusColor = 6
                }
                // A date strictly between the first and second ends gets 5.
                if (secondTrimesterEnd!! > date && date < thirdTrimesterEnd!! && date > firstTrimesterEnd!!) {
                    statusColor = 5
                }
                // Up to the first end, 4 is set only from the stored date onward: in the same
                // month the day must be equal or later, and in another month the date must be
                // later.
                if (firstTrimesterEnd!! >= date && date <= secondTrimesterEnd!!) {
                    if (DateFormatUtil.day(lastMenstruationDate) <= DateFormatUtil.day(date) && DateFormatUtil.month(lastMenstruationDate) == DateFormatUtil.month(date) && DateFormatUtil.year(lastMenstruationDate) == DateFormatUtil.year(date)) {
                        statusColor = 4
                    }
                    if (DateFormatUtil.month(lastMenstruationDate) != DateFormatUtil.month(date) && date > lastMenstruationDate!!) {
                        statusColor = 4
                    }
                }

                AppLogger.log("输出date ==" + date + "+" + lastMenstruationDate + "+" + firstTrimesterEnd + "+" + secondTrimesterEnd + "+" + thirdTrimesterEnd+ "+" +statusColor)
            }

            // fertileStartDay can pass the end of a month, so it is reduced modulo the previous
            // month's length, and the days from 5 before to 4 after that day get 3. Example: 34
            // after a 29-day February gives day 5, so days 1 to 9 are marked.
            if (fertileStartDay != null) {
                if (fertileStartDay!! % daysInPreviousMonth + 4 >= DateFormatUtil.day(date) && fertileStartDay!! % daysInPreviousMonth - 5 <= DateFormatUtil.day(
                        date
                    )
                ) {
                    statusColor = 3
                }
            }
            if (fertileStartDay != null) {
                // The reduced day itself gets 2, replacing the 3 set just above.
                if (DateFormatUtil.day(date) == fertileStartDay!! % daysInPreviousMonth) {
                    statusColor = 2
                }
            }
            // A fertileEndDay in the last four days of the previous month's length spills into
            // this month. Example: 31-day month before, fertileEndDay 29: 29 - 27 = 2, so days 1
            // and 2 get 3.
            if (fertileEndDay != null && fertileEndDay!!>daysInPreviousMonth - 4 && fertileEndDay!!<= daysInPreviousMonth && DateFormatUtil.day(date) <= (fertileEndDay!! - (daysInPreviousMonth - 4))) {
                AppLogger.log(
                    "上个排卵日=" + fertileEndDay + "+" + daysInPreviousMonth + "+" + date
                )
                statusColor = 3
            }
            // Example: 30-day month, previousFertileEndDay 32: 30 - (5 - 2) = 27, so days 28 and
            // 29 get 3.
            if (previousFertileEndDay != null) {
                if (daysInCurrentMonth - 5 < previousFertileEndDay!! && previousFertileEndDay!! < daysInCurrentMonth + 5 ){
                    if ((daysInCurrentMonth - (5 - (previousFertileEndDay!! - daysInCurrentMonth))) < DateFormatUtil.day(date) && DateFormatUtil.day(date) < daysInCurrentMonth){
                        statusColor = 3
                    }
                }

            }

            // Stays 0 unless a menstruation branch below sets it; later branches overwrite the
            // values of earlier ones.
            var menstruationDay: Int = 0
            if (nextPeriodStart != null) {
                val currentMonthStart = DateFormatUtil.day(nextPeriodStart)
                // Used only when the start day is below menstruationLength; days from the start
                // through the start plus menstruationLength get 1. Example: start on day 2, length
                // 5: days 2 to 7 match, and day 4 gives menstruationDay 3.
                if (currentMonthStart + menstruationLength >= DateFormatUtil.day(date) && DateFormatUtil.day(date) >= DateFormatUtil.day(nextPeriodStart) && currentMonthStart < menstruationLength) {
                    statusColor = 1
                    menstruationDay = DateFormatUtil.day(date) - currentMonthStart + 1
                }
                AppLogger.log(
                    "输出menstruationDay22=" + nextPeriodStart + ")+" + menstruationDay + "+" + currentMonthStart
                )
            }

            // Days before this boundary continue a period begun in the previous month. Example: a
            // 5-day period with boundary 3 gives day 1 the value 5 - 3 + 1 + 1 = 4 and day 2 the
            // value 5, following days 1 to 3 at the end of the previous month.
            if (nextFertileStartDay != null) {
                if (nextFertileStartDay!! > DateFormatUtil.day(date) && DateFormatUtil.day(date) > 0) {
                    menstruationDay = menstruationLength - nextFertileStartDay!! + DateFormatUtil.day(date) + 1
                    statusColor = 1
                    AppLogger.log("输出menstruationDay2=" + nextFertileStartDay + "+" + DateFormatUtil.day(date) + "+" + daysInPreviousMonth)
                }


            }
            // The ovulation checks come after the menstruation ones, so they win where both match;
            // days from 5 before to 4 after get 3, and the day itself gets 2. Example:
            // ovulationDay 17 marks days 12 to 21.
            if (ovulationDay != null) {
                if (ovulationDay!! - 5 <= DateFormatUtil.day(date) && DateFormatUtil.day(date) <= ovulationDay!!+4) {
                    if (DateFormatUtil.day(date) == ovulationDay!! ){
                        statusColor = 2
                    }else{
                        statusColor = 3
                    }

                }
            }

            AppLogger.log("输出menstruationDay3" + date + daysInPreviousMonth + "+" + fertileStartDay + "+" + fertileEndDay + "+" + previousFertileEndDay + "+" + ovulationDay + "+" + nextOvulationDay)

            AppLogger.log("输出ddovulationFirst5 " + ovulationDay + "+" + nextOvulationDay + "+" + previousFertileEndDay  + "+" + fertileEndDay+ "+" + fertileStartDay)
            // A start in the asked month is checked last, so its days override every status above.
            // Example: start on day 3, length 5: days 3 to 7 get 1, and day 7 has menstruationDay
            // 5.
            periodStart?.let {
                val currentMonthStart = DateFormatUtil.day(it)
                if (currentMonthStart + menstruationLength > DateFormatUtil.day(date) && currentMonthStart <= DateFormatUtil.day(
                        date
                    )
                ) {
                    menstruationDay = DateFormatUtil.day(date) - currentMonthStart + 1
                    AppLogger.log("menstruationDay5" + (DateFormatUtil.day(date) - currentMonthStart) + "+" + periodStart)
                    statusColor = 1
                }
                if (nextFertileStartDay != null) {
                    if (nextFertileStartDay!! > daysInPreviousMonth - menstruationLength && (menstruationLength - daysInPreviousMonth - nextFertileStartDay!!) > DateFormatUtil.day(
                            date
                        )
                    ) {
                        menstruationDay =
                            (daysInPreviousMonth - nextFertileStartDay!!) + DateFormatUtil.day(date)

                    }
                }
            }
            AppLogger.log(
                "输出ddovulationFirst" + menstruationDay + "+" + periodStart + "+" + ovulationDay + "+" + nextOvulationDay + "+" + fertileStartDay + "+" + statusColor+ "+" + date
            )
            // The status code comes first and the menstruation day second; dateOnClick reads only
            // index 0.
            physiologyStatusColor.add(statusColor)
            physiologyStatusColor.add(menstruationDay)
        }

        return physiologyStatusColor
    }

}

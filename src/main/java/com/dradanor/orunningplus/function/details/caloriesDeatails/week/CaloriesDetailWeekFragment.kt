/*
 * Shows one week of calorie records as a bar chart with a total, an average and the user's goal.
 * loadWeekData fills the shared barEntries, weekLabels and totalCalories for the chosen week.
 * updateChart then draws from that state, so the two must always run in that order: on first lazy
 * load, and again each time the date selector reports a new date. initView binds the date listener
 * and applies theme colours. The preference "time_format_week" decides which day a week starts on,
 * both for the labels and for each record's bar position.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.week

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.UserManager
import app.core.main.manager.StepQuery
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import base.app.tools.date.CalendarUtils
import app.common.core.widget.chart.axis.formatter.WeekAxisValueFormatter

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.fragment_calories_deatail_week.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date

/**
 * Fragment for the weekly calorie detail page, built on the base fragment's lazy-load and
 * theme-colour hooks.
 */
class CaloriesDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {


    /**
     * One bar per calorie record of the loaded week, rebuilt by every loadWeekData call and read
     * by updateChart.
     */
    val barEntries = ArrayList<BarEntry>()
    /**
     * Seven axis labels, one per day slot 0..6, in "month/day" form. They are overwritten in place
     * each time a week loads.
     */
    val weekLabels = arrayOfNulls<String>(7)

    /**
     * Read once when the fragment is created and shown as the goal text; the y-axis maximum reads
     * the goal again on each redraw.
     */
    private val caloriesGoal: Float =
        UserManager.getInstance().getUserInfo().caloriesGoal

    /**
     * Week anchor for the labels. It starts at today and is replaced by the date selector.
     */
    var currentDate = Date()
    private var totalCalories = 0f

    /**
     * Labels come from currentDate while records come from the time argument; both callers pass
     * the same date, so they describe the same week.
     */
    private fun loadWeekData(time: Date) {
        totalCalories = 0f
        barEntries.clear()
        var firstDayOfWeek = DateFormatUtil.getWeekStartSunday(currentDate)
        val type = PreferenceStore.getInt(
            "time_format_week",
            2
        )
        // Week-start choice: 0 starts weeks on Monday, 1 on Sunday, and any other value, including
        // the default 2, uses the default start.
        firstDayOfWeek = if (type == 0) {
            DateFormatUtil.getWeekStartMonday(currentDate)
        } else if (type == 1) {
            DateFormatUtil.getWeekStartSunday(currentDate)
        } else {
            DateFormatUtil.getWeekStartDefault(currentDate)
        }
        var date = firstDayOfWeek
        for (i in 0..6) {
            weekLabels[i] = DateFormatUtil.formatMonth(date) + "/" + DateFormatUtil.formatDay(date)
            date = DateFormatUtil.nextDay(date)
        }

        // Fetches the stored records for the bound device's address for the week of time.
        val stepList = StepBean().query(
            StepQuery(
                UserManager.getInstance().getDeviceInfo().bleAddress,
                false,
                time
            )
        )

        // Writes the value just read back, so an unset preference is stored as 2 from then on.
        PreferenceStore.putInt(
            "time_format_week",
            type
        )


        // Sums in a Double before storing a Float total. For example, records of 120.5 and 80 give
        // 200.5.
        var calorieSum = 0.0
        for (s in stepList) {
            calorieSum += s.calorie
        }
        totalCalories = calorieSum.toFloat()

        var x = 0

        // Each record's x comes from the same week-start rule as the labels. That index must fall
        // in 0..6 to sit under its label inside the axis range set in updateChart.
        for (step in stepList) {
            x = CalendarUtils.getSundayDayIndex(step.date)
            val type = PreferenceStore.getInt(
                "time_format_week",
                2
            )
            x = if (type == 0) {
                CalendarUtils.getMondayDayIndex(step.date)
            } else if (type == 1) {
                CalendarUtils.getSundayDayIndex(step.date)
            } else {
                CalendarUtils.getDefaultDayIndex(step.date)
            }
            barEntries.add(BarEntry(x.toFloat(), step.calorie))
        }
        AppLogger.log("输出stepList=$stepList++${stepList.size}")
    }

    /**
     * First load always shows the current week.
     */
    override fun lazyLoadData() {
        loadWeekData(Date())
        updateChart()
    }

    /**
     * Draws the chart from barEntries and weekLabels. It fills the total, average and goal texts,
     * so loadWeekData must have run just before.
     */
    @SuppressLint("SetTextI18n")
    private fun updateChart() {
        val mChart = bc_calories_week_detail
        mChart.setOnChartValueSelectedListener(this)

        mChart.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(true)
        mChart.setScaleXEnabled(false)

        val description = mChart.description
        description.isEnabled = false
        mChart.setMaxVisibleValueCount(24)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // Slots 0..6 with half a slot of padding on each side keep all seven bars and labels
        // visible, and scaling along x is turned off.
        xAxis.axisMaximum = 6.5f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = WeekAxisValueFormatter(weekLabels)
        // Axis colours change only when the theme supplies a global text colour; otherwise the
        // chart library's defaults remain.
        if (getglobalTextColor1() != "") {
            xAxis.textColor = if (getglobalTextColor1() == "") R.color.white else Color.parseColor(getglobalTextColor1())
            xAxis.axisLineColor = if (getglobalTextColor1() == "") R.color.white else Color.parseColor(getglobalTextColor1())

        }

        val leftAxis = mChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f
        // The y-axis top is the calorie goal or 350, whichever is larger: a goal of 500 gives 500,
        // and a goal of 200 gives 350; a higher day's calories raise it further.
        leftAxis.axisMaximum = maxOf(if (UserManager.getInstance().getUserInfo().caloriesGoal > 350f) UserManager.getInstance().getUserInfo().caloriesGoal else 350f, barEntries.fold(0f) { acc, e -> maxOf(acc, e.y) })

        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = if (getglobalTextColor1() == "") R.color.white else Color.parseColor(getglobalTextColor1())
            leftAxis.gridColor = if (getThemeColor()?.globalTextColor == "") R.color.white else Color.parseColor(getThemeColor()?.globalTextColor)
            leftAxis.axisLineColor = if (getThemeColor()?.globalTextColor == "") R.color.white else Color.parseColor(getThemeColor()?.globalTextColor)
        }
        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        val legend = mChart.legend
        legend.isEnabled = false
        val barColor = ContextCompat.getColor(OSportApplciation.getContext(), com.dradanor.avonsmart.R.color.red_heart_color)
        val set1: BarDataSet

        // Reuses the existing data set on redraws by swapping in the new entries and notifying the
        // chart. Only the first draw creates the set, colour, text size and bar width.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            set1 = mChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            set1 = BarDataSet(barEntries, "")
            set1.setColors(barColor)
            val data = BarData(set1)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            mChart.data = data
        }
        // Highlighting is off for every set, so tapping a bar selects nothing.
        for (iSet in mChart.data.dataSets) {
            iSet.isHighlightEnabled = false
        }
        mChart.animateXY(1000, 1000)
        mChart.invalidate()


        // Two decimals, always with a dot as decimal separator
        val decimalFormat = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        tv_calories.text = decimalFormat.format(totalCalories.toDouble())
        // Divides by the number of records, not by seven. Records of 300 and 100 give 200. With no
        // records, 0f / 0 is NaN, and its toInt() shows 0.
        val dailyCalories = totalCalories / barEntries.size

        AppLogger.log("输出caloriesSet=${barEntries}++${totalCalories}++${barEntries.size}")


        // The average is shown truncated to an integer and followed by the unit string.
        tv_calories_goal_proportion.text = "${dailyCalories.toInt()}" + OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit)
        tv_goal_calories.text = "$caloriesGoal"


    }

    /**
     * Binds the date selector so each change reloads and redraws, then applies the theme colours
     * to texts, the selector and the header background.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        dsv_week.setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(time: Date) {
                currentDate = time
                loadWeekData(currentDate)
                updateChart()
            }

        })

        if (getglobalTextColor1() != "") {
            tv_dail_goal_calories.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_calories.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_calories_week.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_calories_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_total_calories.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            tv_calories_weeks2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_calories_weeks.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            dsv_week.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_week.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))


            // Two theme background colours make a left-to-right gradient; any other count uses
            // only the first colour as a solid fill.
            if (getBackGroundColorLists()?.size == 2){
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                                ColorUtils.parseColor(getBackGroundColorLists()?.get(1))))
                ll_calories_weeks.background = gradientDrawable
            }else{
                ll_calories_weeks.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))

            }

        }
        if (getnavImageColor1() != ""){
            // Arrow tinting is skipped for the theme named "white".
            if (getThemeColor()?.themeName != "white"){
                dsv_week.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_previous).setColorFilter(if (getnavImageColor1() == "") R.color.white else Color.parseColor(getnavImageColor1()))
                dsv_week.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_next).setColorFilter(if (getnavImageColor1() == "") R.color.white else Color.parseColor(getnavImageColor1()))
            }

        }

    }

    override fun viewResume() {
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
    }

    override fun onNothingSelected() {
    }

    override fun initInjector() {
    }

    /**
     * Layout whose synthetic view references, such as bc_calories_week_detail and dsv_week, the
     * methods above use.
     */
    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.fragment_calories_deatail_week
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}

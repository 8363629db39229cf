/*
 * Shows one week of step records as a seven-bar chart, with the week's total and a per-record
 * average beneath it. lazyLoadData and the date selector's listener both set selectedDate and then
 * call loadWeekSteps before refreshChart. That order matters because loadWeekSteps fills
 * weekLabels, barEntries and totalStep, and refreshChart only reads them. The week's first day and
 * each bar's x position both come from the same "time_format_week" preference, so labels and bars
 * line up. Theme colors are applied to the header and background once in initView, and to the axes
 * again on every chart refresh.
 */
package com.dradanor.orunningplus.function.details.stepDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import base.app.tools.date.CalendarUtils
import app.core.main.manager.StepQuery
import com.dradanor.orunningplus.manager.UserManager
import app.main.ui.chart.axis.formatter.LabelValueFormatter
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query

import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.fragment_step_deatail_week.*

import java.util.ArrayList
import java.util.Date

class StepDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Read once when the fragment is created, so the goal text under the chart does not follow a
     * goal change made while this instance lives; the y axis reads the goal afresh on each
     * refresh.
     */
    val stepGoal: Int = UserManager.getInstance().getUserInfo().stepGoal

    /**
     * Seven "month/day" labels, index 0 being the week's first day; the same array object is
     * handed to the x axis formatter, so refilling it changes the labels on the next draw.
     */
    val weekLabels: Array<String?> = arrayOfNulls(7)

    /**
     * Sum of step across the records of the last query, reset to zero before each query.
     */
    private var totalStep = 0
    var selectedDate = Date()

    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.fragment_step_deatail_week
    }

    override fun initInjector() {

    }

    override fun initView() {
        // Picking a date reloads the week containing it and redraws; selectedDate must be set
        // first because loadWeekSteps builds the labels from the field, not from its argument.
        dsv_week.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {

                selectedDate = date
                loadWeekSteps(selectedDate)
                refreshChart()
            }
        })

        //设置各个文字的控件颜色
        if (getglobalTextColor1() != "") {

            //导航栏

            dsv_week.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_today).setTextColor(
                ColorUtils.parseColor(getnavTextColor1()))
            dsv_week.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_time).setTextColor(
                ColorUtils.parseColor(getnavTextColor1()))
            tv_dail_goal_step.setTextColor(
                ColorUtils.parseColor(getglobalTextColor1()))
            tv_step.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_step_goal_proportion.setTextColor(
                ColorUtils.parseColor(getglobalTextColor1()))



            tv_steps_week.setTextColor(
                ColorUtils.parseColor(getgrayTextColor1()))
            tv_steps_week2.setTextColor(
                ColorUtils.parseColor(getgrayTextColor1()))
            tv_step_week.setTextColor(
                ColorUtils.parseColor(getgrayTextColor1()))

            //背景渐变色
            val backGroundColorLists = getBackGroundColorLists()
            // Exactly two theme colors give a left-to-right gradient; any other count uses only
            // the first as a flat background.
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                    val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1))))
                    ll_step_weeks.background = (gd)
            } else {
                ll_step_weeks.setBackgroundColor(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                )
            }



        }

        if (getnavImageColor1() != "") {
            // The arrow icons are tinted only for themes not named "white".
            if (getThemeColor()?.themeName != "white") {
                // Inside this block the nav image color is non-empty, so the tint always comes
                // from Color.parseColor.
                dsv_week.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_previous).setColorFilter(
                    if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                dsv_week.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_next).setColorFilter(
                    if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))

            }
        }

    }

    override fun lazyLoadData() {
        // The day the Today page shows (its sticky "TodayDate"), else today.
        val today = EventBus.getDefault().getStickyEvent(MessageEvent::class.java)?.takeIf { it.type == "TodayDate" }
        selectedDate = today?.data as? Date ?: Date()
        loadWeekSteps(selectedDate)
        refreshChart()
    }

    override fun viewResume() {

    }


    fun loadWeekSteps(date: Date) {
        val start = DateFormatUtil.startOfWeek(this.selectedDate)
        // Preference "time_format_week" (default 2) picks the week's first day: 0 Sunday, 1 Monday,
        // anything else Saturday. The bar index below uses the same switch.
        val stepTimeFormat = if (SharedPrefUtils.getInt("time_format_week", 2) == 0) {
            DateFormatUtil.weekStartSunday(selectedDate)
        } else if (SharedPrefUtils.getInt("time_format_week", 2) == 1) {
            DateFormatUtil.weekStartMonday(this.selectedDate)
        } else {
            DateFormatUtil.weekStartSaturday(this.selectedDate)
        }

        // Walks forward one day at a time from the week's first day, so a week starting on the
        // 30th of a 31-day month labels its bars 3/30, 3/31, 4/1 and so on.
        var current = stepTimeFormat
        for (d in 0..6) {
            weekLabels[d] = "${DateFormatUtil.monthOf(current)}/${DateFormatUtil.dayOf(current)}"
            current = DateFormatUtil.nextDay(current)
        }

        //query step data from db
        val bleAddress = UserManager.getInstance().getDeviceInfo().bleAddress
        // Records are looked up by the bound device's BLE address and the date argument; every
        // record returned becomes one bar.
        val query = StepBean().query(StepQuery(bleAddress, false, date))
        // Clearing both before the loop keeps a reload from adding the previous week's total and
        // bars to the new ones.
        totalStep = 0
        barEntries.clear()

        query.forEach {
            AppLogger.log("周数据查询  "+it.toString())
            val date = it.date
            totalStep += it.step

            CalendarUtils.dayIndex(date)
            // Bar x position: the day's place in the week the labels show.
            val weekIndex = if (SharedPrefUtils.getInt("time_format_week", 2) == 0) {
                CalendarUtils.getDayOfWeekSunday(date)
            } else if (SharedPrefUtils.getInt("time_format_week", 2) == 1) {
                CalendarUtils.getDayOfWeekMonday(date)
            } else {
                CalendarUtils.getDayOfWeekSaturday(date)
            }
            AppLogger.log("视图数据 week ${weekIndex}  it.step ${it.step} ")
            // Each record becomes its own entry; two records on the same weekday give two entries
            // at the same x, and a day without a record gets no entry rather than a zero bar.
            barEntries.add(BarEntry(weekIndex.toFloat(), it.step.toFloat()))
        }

    }


    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }


    private val barEntries = ArrayList<BarEntry>()


    /**
     * Configures the chart and pushes barEntries into it; it must run after loadWeekSteps, since
     * it reads barEntries, weekLabels and totalStep as that call left them.
     */
    private fun refreshChart() {
        val barChart = bc_step_week_detail

        barChart.setOnChartValueSelectedListener(this)
        //bar chart
        with(barChart) {
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            isScaleXEnabled = false
            //chartbox
            description.isEnabled = false
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)

            //x axix
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                labelCount = 7
                // With bars at x 0 to 6, the half-unit margin on each side keeps the first and
                // last bars, each 0.5 wide, fully inside the axis.
                axisMinimum = -0.5f
                axisMaximum = 6.5f
                yOffset = -0.5f
                valueFormatter = LabelValueFormatter(weekLabels)

                // Axis text and line colors follow the theme only when it sets a global text
                // color.
                if(getglobalTextColor1()!=""){
                    textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                        getglobalTextColor1()
                    )
                    axisLineColor= if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                        getglobalTextColor1()
                    );
                }
            }
            //y axix left
            axisLeft.apply {
                setDrawAxisLine(false)
                labelCount = 10
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10f
                yOffset = -0.5f

                val stepgo = UserManager.getInstance().getUserInfo()


                // The y axis tops out at the step goal but never below 7000, e.g. a goal of 10000
                // gives 10000 and a goal of 5000 gives 7000; a higher day's steps raise it further.
                val targetStep = if (stepgo.stepGoal > 7000) {
                    stepgo.stepGoal.toFloat()
                } else {
                    7000.toFloat()
                }
                axisMaximum = barEntries.fold(targetStep) { acc, e -> maxOf(acc, e.y) }
                enableGridDashedLine(5f, 5f, 0f)
                if(getglobalTextColor1()!=""){
                    textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                        getglobalTextColor1()
                    )
                    // Grid and axis line colors are read from getThemeColor()'s globalTextColor
                    // rather than from getglobalTextColor1.
                    gridColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) R.color.white else Color.parseColor(
                        getThemeColor()?.globalTextColor
                    )
                    axisLineColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) R.color.white else Color.parseColor(
                        getThemeColor()?.globalTextColor
                    );
                }

            }
            axisRight.isEnabled = false
            legend.isEnabled = false
        }

        val color= ContextCompat.getColor(OSportApplciation.instance, com.dradanor.avonsmart.R.color.yellow_progress_color)

        // After the first load the chart already holds a data set, so only its values are swapped
        // and the chart is told its data changed; the first call builds the data set, its color
        // and bar width instead.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            set1.notifyDataSetChanged()

            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet

            set1 = BarDataSet(barEntries, "")
            val dataSets = arrayListOf<IBarDataSet>()
            set1.setColors(*intArrayOf(color))
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // Bars sit one x unit apart, so a width of 0.5 leaves a gap as wide as each bar.
            data.barWidth = 0.5f
            barChart.data = data
        }

        //隐藏数值
        barChart.data.dataSets.forEach {
            it.setDrawValues(false)
        }
        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        tv_step.text = "$totalStep"
        // Divides by the number of records, not by seven: records of 6000, 8000 and 10000 give
        // 24000 / 3 = 8000. With no records this is 0 / 0, which is NaN, and NaN.toInt() gives 0.
        val weekProportion = totalStep / barEntries.size.toFloat()
        tv_step_goal_proportion.text = "${weekProportion.toInt()}"
        // Shows the goal captured in stepGoal when the fragment was created.
        tv_goal_step.text = "$stepGoal"

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

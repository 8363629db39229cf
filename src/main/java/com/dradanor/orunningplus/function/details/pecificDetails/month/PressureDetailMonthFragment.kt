/*
 * Shows one month of stress readings for the connected device as a daily-average bar chart, a
 * band-share ring chart with progress bars, and an overall average with its band label. initView
 * renders the current month first, then hooks the date selector so each date change stores
 * selectedDate, empties the shared entry lists and calls refreshMonthData again. refreshMonthData
 * reads FreshPressureBean rows filtered by device address, year and month, buckets them per day,
 * sorts each day into four bands split at 30, 60 and 80, and pushes the results into the views and
 * charts. Theme text colours are applied once in initView, axis colours on every refresh.
 */
package com.dradanor.orunningplus.function.details.pecificDetails.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.DateQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import base.app.tools.date.CalendarUtils
import app.shared.helper.common.CommonUtils
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.fragment_pressure_month.*

import io.realm.Sort

import java.util.Date

/**
 * Implements the chart selection listener so the bar chart can report taps back to this fragment;
 * dailyAverageEntries is shared between refreshMonthData, barColors and the bar chart's data set.
 */
class PressureDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Holds one bar entry per step record of the chosen month, keyed by day of month with the
     * distance as its value; it is rebuilt only inside the date listener.
     */
    private val distanceEntries: MutableList<BarEntry> = ArrayList()
    /**
     * Gets one entry per day, 1 to 31, appended by refreshMonthData. That method does not clear it
     * first, so every call after the first needs it emptied beforehand, as the date listener does.
     * On later refreshes the bar data set is pointed at this same list.
     */
    private val dailyAverageEntries: MutableList<BarEntry> = ArrayList()

    init {
        UserManager.getInstance().getUserInfo().distanceGoal
    }

    /**
     * Month whose data refreshMonthData loads; it starts at the current date and is replaced by
     * the date selector.
     */
    var selectedDate = Date()

    override fun getLayoutId()= R.layout.fragment_pressure_month
    override fun initInjector() {
    }
    override fun initView() {
        // Draws the month of selectedDate before the listener is attached, so the screen is filled
        // on first show.
        refreshMonthData()
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                // The date must be stored before refreshing because refreshMonthData reads the
                // year and month from this field.
                selectedDate = date
                // Both lists are only ever appended to, so they are emptied here; without this a
                // second month would add another 31 bars after the first month's.
                dailyAverageEntries.clear()
                distanceEntries.clear()
                // DateQuery receives the device address, a true flag and the chosen date; the rows
                // come newest first by date.
                val records = StepBean().querySorted("date",
                    Sort.DESCENDING, DateQuery(UserManager.getInstance().getDeviceInfo().bleAddress, true, selectedDate))
                // Each step record becomes a bar entry at its day of month, with its distance as
                // the height.
                records.forEach { recordPressureBean ->
                    distanceEntries.add(BarEntry(CalendarUtils.getDayOfMonth(recordPressureBean.date).toFloat(), recordPressureBean.distance))
                }
                val stepBeans = StepBean().querySorted(
                        "date",
                        Sort.DESCENDING, DateQuery(UserManager.getInstance().getDeviceInfo().bleAddress, false, selectedDate)
                    )
                if (stepBeans.isNotEmpty()) {
                    stepBeans.first().distance
                }
                refreshMonthData()
            }
        })

        // Theme text colours apply only when the theme supplies a navigation background colour.
        // Primary labels take that colour, scope and percentage labels take the gray text colour,
        // and the date selector's two texts take the navigation text colour.
        if (getNavBackColor1() != "") {
            tv_distance_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_proportion_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_goal_proportion_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_wrap_content_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_normal_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_distance_goal_proportion_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_relax_chart_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_normal_chart_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_medium_chart_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_medium_high_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_medium_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_high_month.setTextColor(ColorUtils.getthemeColor(getNavBackColor1()))
            tv_stress_relax_scope_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_normal_scope_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_medium_scope_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_high_scope_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_wrap_content2_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_normal2_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_medium2_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_stress_high2_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_home_stress_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            tv_distance_unit_month.setTextColor(ColorUtils.getthemeColor(getgrayTextColor1()))
            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.getthemeColor(getnavTextColor1()))
            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.getthemeColor(getnavTextColor1()))

            // Two background colours give a left-to-right gradient on the summary area; any other
            // count falls back to a plain fill with the first colour.
            if (getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getthemeColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.getthemeColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_distance_month.background = drawable
            } else {
                ll_distance_month.setBackgroundColor(
                    ColorUtils.getthemeColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        }
        if (getnavImageColor1() != "") {
            // The date selector's arrow icons are tinted only for themes not named white. The
            // outer check already rules out the empty string, so Color.parseColor is the branch
            // taken.
            if (getThemeColor()?.themeName != "white") {
                dsv_month.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    }
                )
                dsv_month.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    }
                )
            }
        }
    }

    override fun lazyLoadData() {
    }

    /**
     * Rebuilds every view for the month of selectedDate in one pass: query, per-day averages and
     * band counts, summary text and progress bars, ring chart, then bar chart with its axes. Band
     * counters count days, not single readings.
     */
    fun refreshMonthData(){
        var highHigher = 0
        var mediumHigher = 0
        var normalHigher = 0
        var relaxHigher = 0
        var sumYearPressure = 0
        var countNumber=0
        var monthSum = 0
        val pieEntries: MutableList<PieEntry> = java.util.ArrayList()
        val colors: MutableList<Int> = java.util.ArrayList()
        // Rows are limited to the current device's address and to the year and month of
        // selectedDate, sorted oldest first.
        val recordPressure = FreshPressureBean().querySorted(
            "date", Sort.ASCENDING
        ) {
            equalTo("macAddress", UserManager.getInstance().getDeviceInfo().bleAddress)
            CommonUtils.equalToYear(selectedDate, this, "year")
            CommonUtils.equalToMonth(selectedDate, this, "month")
        }
        // The sum and count used for the headline average cover every reading in the month, not
        // the daily averages.
        for (recordPressureBean in recordPressure) {
            sumYearPressure +=  recordPressureBean.pressureValue
        }
        countNumber = recordPressure.size

        //柱状图数据
        for (i in 1..31) {
            // Days 1 to 31 are scanned for every month, so a 30-day month still yields 31 entries
            // with the last at zero. Each day rescans all rows of the month.
            var sum = 0
            var count = 0
            for (hour in recordPressure) {
                if (hour.day == i) {
                    sum +=  hour.pressureValue
                    count++
                }
            }
            //无数据补零
            if (sum > 0) {
                // A day's average is its readings' sum over their count; for example, 40 and 71
                // give 111 / 2 = 55.5, counted in the normal band since it is at least 30 and
                // below 60. A day whose readings add up to zero is treated like a day without
                // readings: it gets a zero bar and is not counted in monthSum.
                val averagePressure = sum.toFloat() / count
                dailyAverageEntries.add( BarEntry(i.toFloat(), averagePressure))
                monthSum++
                if (averagePressure < 30) {
                    relaxHigher++
                }else if (averagePressure < 60) {
                    normalHigher++
                }else if (averagePressure < 80) {
                    mediumHigher++
                }else {
                    highHigher++
                }
            } else {
                dailyAverageEntries.add(BarEntry(i.toFloat(), 0f))
            }
        }
        AppLogger.log("输出monthSum=$dailyAverageEntries ++")
        // monthSum counts days with data. When it is zero, the else branch resets all four bands
        // and shows a full ring in the normal colour.
        if (monthSum != 0) {
            // Uses integer division: readings 40, 50 and 71 sum to 161 over 3 readings, shown as
            // 53 and labelled normal. countNumber is at least one here, because a counted day
            // needs at least one row.
            tv_distance_month.setText((sumYearPressure / countNumber).toString() + "")
            if ((sumYearPressure / countNumber) < 30) {

                tv_distance_unit_month.text = OSportApplciation.getContext().resources.getString(R.string.stress_relax)
            } else if ((sumYearPressure / countNumber) < 60) {
                tv_distance_unit_month.text = OSportApplciation.getContext().resources.getString(R.string.stress_normal)

            } else if ((sumYearPressure / countNumber) < 80) {
                tv_distance_unit_month.text = OSportApplciation.getContext().resources.getString(R.string.stress_medium)

            } else {
                tv_distance_unit_month.text = OSportApplciation.getContext().resources.getString(R.string.stress_high)
            }

            // Each band adds its colour and its slice together, so colours stay aligned with pie
            // entries, and a band with no days adds neither. Shares use integer division over
            // counted days; for example, 2 relax days out of 7 give 2 * 100 / 7 = 28, so the four
            // shares can sum to less than 100.
            if (relaxHigher != 0) {
                val relaxProportion =relaxHigher * 100 / monthSum
                colors.add(ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_relax))
                ver_wrap_content_month.progress =relaxProportion
                pieEntries.add(PieEntry(relaxProportion.toFloat(), ""))
                tv_wrap_content2_month.text = "$relaxProportion%"
            }else{
                ver_wrap_content_month.progress = 0
                tv_wrap_content2_month.text = "0%"
            }
            if (normalHigher != 0) {
                // This overwrites the normal day count with its percentage, so the log call below
                // prints the converted value.
                normalHigher = normalHigher * 100 / monthSum
                colors.add(ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_nomal))
                pieEntries.add(PieEntry(normalHigher.toFloat(), ""))
                ver_stress_normal_month.progress = normalHigher
                tv_stress_normal2_month.text = "$normalHigher%"
            }else{
                ver_stress_normal_month.progress = 0
                tv_stress_normal2_month.text = "0%"
            }
            if (mediumHigher != 0) {
                val mediumProportion = mediumHigher * 100 / monthSum
                colors.add(ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_medium))
                pieEntries.add(PieEntry(mediumProportion.toFloat(), ""))
                ver_stress_medium_month.progress = mediumProportion
                tv_stress_medium2_month.text = "$mediumProportion%"
            }else{
                ver_stress_medium_month.progress = 0
                tv_stress_medium2_month.text = "0%"
            }
            if (highHigher != 0) {
                val highProportion = highHigher * 100 / monthSum
                colors.add(ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_high))
                pieEntries.add(PieEntry(highProportion.toFloat(), ""))
                ver_stress_high_month.progress = highProportion
                tv_stress_high2_month.text = "$highProportion%"
            }else{
                ver_stress_high_month.progress = 0
                tv_stress_high2_month.text = "0%"
            }
            AppLogger.log("输出monthSum" + mediumHigher + "+" + normalHigher + "+" + monthSum + "+" + recordPressure)

        } else {
            ver_wrap_content_month.progress = 0
            tv_wrap_content2_month.text = "0%"
            ver_stress_normal_month.progress = 0
            tv_stress_normal2_month.text = "0%"
            ver_stress_medium_month.progress = 0
            tv_stress_medium2_month.text = "0%"
            ver_stress_high_month.progress = 0
            tv_stress_high2_month.text = "0%"

            tv_distance_month.text = "0"
            tv_distance_unit_month.text = OSportApplciation.getContext().resources.getString(R.string.stress_normal)
            // With no counted days the bar list is emptied here, so the bar chart is drawn without
            // bars.
            dailyAverageEntries.clear()
            pieEntries.clear()
            // A single slice of 100 keeps the ring complete when there is nothing to split.
            pieEntries.add(PieEntry(100f, ""))
            colors.add(ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_nomal))

        }

        val pieChart: PieChart = pie_chart_month
        // The label never shows because the legend is disabled below.
        val pieDataSet = PieDataSet(pieEntries, "Label")
        pieDataSet.colors = colors

        pieChart.setDescription(Description().apply { isEnabled = false })
        pieChart.setTransparentCircleRadius(0f)   // 内部半透明圆的半径大小
        pieChart.setRotationAngle(-15f)
        // A hole of 70 percent of the radius with a transparent fill turns the pie into a thin
        // ring.
        pieChart.setHoleRadius( 70f)         //设置PieChart内部圆的半径
        pieChart.setHoleColor(Color.TRANSPARENT)          //设置PieChart内部圆的颜色
        with(pieDataSet){
            valueLinePart1OffsetPercentage = 80.0f
            valueLineColor = 0
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            sliceSpace = 2f
            isHighlightEnabled = true

        }
        pieChart.getLegend().isEnabled = false
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        pieChart.setRotationEnabled(false)// 设置pieChart图表不能通过触摸滑动图标
        pieChart.setHighlightPerTapEnabled(false) //	设置pieChart图表点击Item高亮是否可用
        pieChart.setDrawEntryLabels(false)//隐藏饼图各区域的文本描述
        pieChart.setDrawCenterText(false)

        val data: PieData = PieData(pieDataSet)
        data.setDrawValues(false)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(10f)
        data.setValueTextColor(Color.DKGRAY)

        pieChart.setData(data)
        pieChart.postInvalidate()

        val mBarChart: BarChart = bc_distance_detail_month
        // On later refreshes the existing bar data set receives the new list. Each bar is coloured
        // by the stress band of its own value on every refresh.
        if (mBarChart.data != null && mBarChart.data.dataSetCount > 0) {
            // The cast holds because the only data set ever added is the BarDataSet created in the
            // else branch.
            val barDataSet = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.values = dailyAverageEntries
            // barColors reads dailyAverageEntries, so it must run after the list is filled above.
            barDataSet.colors = barColors()
            barDataSet.notifyDataSetChanged()
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val barDataSet = BarDataSet(dailyAverageEntries, "")
            barDataSet.colors = barColors()
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10f)
            barData.barWidth = 0.5f
            mBarChart.setData(barData)
        }
        for (dataSet in mBarChart.data.dataSets) {
            dataSet.setDrawValues(false)
        }
        // The animation runs on every refresh, including the first.
        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()

        // Listener and style settings are reapplied on each refresh; setting them again gives the
        // same result.
        mBarChart.setOnChartValueSelectedListener(this)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setScaleXEnabled(false)
        mBarChart.setDrawValueAboveBar(true)
        mBarChart.getDescription().isEnabled = false
        mBarChart.setMaxVisibleValueCount(60)
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawGridBackground(false)

        val bottomAxis = mBarChart.xAxis
        bottomAxis.position = XAxis.XAxisPosition.BOTTOM
        bottomAxis.setDrawGridLines(false)
        bottomAxis.granularity = 1f
        bottomAxis.setLabelCount(7)
        // The range from -0.5 to 32 leaves room on both sides of the bars placed at x = 1 through
        // 31.
        bottomAxis.axisMaximum = 32f
        bottomAxis.axisMinimum = -0.5f
        bottomAxis.valueFormatter = bottomAxis.valueFormatter

        if (getglobalTextColor1() != "") {
            bottomAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            bottomAxis.axisLineColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
        }
        val leftAxis = mBarChart.axisLeft
        leftAxis.setLabelCount(5)
        // Reapplies the count of 5 with force set to false, letting the library adjust label
        // positions.
        leftAxis.setLabelCount(leftAxis.labelCount, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 30f
        leftAxis.axisMinimum = 0f
        // A fixed range of 0 to 100 keeps the band thresholds 30, 60 and 80 at the same height
        // every month.
        leftAxis.axisMaximum = 100f
        leftAxis.enableGridDashedLine(5f, 5f, 0f)

        if (getglobalTextColor1() != "") {
            leftAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            // Grid and axis-line colours come from the theme's globalTextColor property, not from
            // getglobalTextColor1().
            leftAxis.gridColor = getThemeColor()?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            leftAxis.axisLineColor = getThemeColor()?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
        }
        leftAxis.isEnabled = true
        val rightAxis = mBarChart.getAxisRight()
        rightAxis.isEnabled = false
        val l = mBarChart.getLegend()
        l.isEnabled = false

    }

    /**
     * Maps each daily entry to its band colour with the same thresholds as the day counting: 45
     * gives the normal colour, 80 gives high, and a padded zero day gets the relax colour.
     */
    private fun barColors(): List<Int> = dailyAverageEntries.map {
        ContextCompat.getColor(OSportApplciation.getContext(), when {
            it.y < 30 -> R.color.scale_relax
            it.y < 60 -> R.color.scale_nomal
            it.y < 80 -> R.color.scale_medium
            else -> R.color.scale_high
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onNothingSelected() {
    }

    /**
     * Bar taps reach here because refreshMonthData registers this fragment as the chart's
     * listener; a selection has no further effect.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
    }

    override fun viewResume() {
    }
}

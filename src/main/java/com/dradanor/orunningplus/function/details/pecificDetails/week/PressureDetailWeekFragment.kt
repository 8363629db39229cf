/*
 * Shows one week of stored stress readings for the current device as a coloured bar chart, a ring
 * chart and four percentage bars. lazyLoadData and each date change from the date selector run
 * loadWeekData and then updateCharts, in that order, because loadWeekData fills weekLabels, the
 * array the bar chart's x-axis formatter reads. Both methods pick the week's first day from the
 * same time_format_week preference and the shared selectedDate, so the labels and the bars line up
 * day by day. updateCharts queries the readings, averages them per day, sorts them into bands
 * split at 30, 60 and 80, and writes the results straight into the views.
 */
package com.dradanor.orunningplus.function.details.pecificDetails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils as ColorUtil
import com.dradanor.orunningplus.utils.AppLogger as LogUtil
import com.dradanor.orunningplus.utils.PreferenceStore as PreferenceHelper
import com.dradanor.orunningplus.utils.DateUtil
import app.common.core.widget.chart.axis.formatter.WeekAxisValueFormatter

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Sort

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_pressure_week.*

class PressureDetailWeekFragment  : BaseFragment() , OnChartValueSelectedListener {

    override fun viewResume() {
    }

    /**
     * 时间1-7天
     */
    private val weekLabels = arrayOfNulls<String>(7)

    // 储存图表数据
    private val barEntries: MutableList<BarEntry> = mutableListOf()

    // 用户目标
    private val userDistanceGoal = UserManager.getInstance().getUserInfo().distanceGoal

    // 默认时间
    var selectedDate: Date = Date()

    /**
     * 加载足够天数数据
     */
    private fun loadWeekData() {
        // Clears the entries from the previous date so that repeated date changes do not pile up
        // points from several months.
        barEntries.clear()
        val items: List<FreshPressureBean> =
            FreshPressureBean().querySorted("date", Sort.ASCENDING) {
                // Only readings for the device address that UserManager currently reports are
                // loaded, limited to the selected date's year and month and sorted oldest first.
                equalTo("macAddress", UserManager.getInstance().getMacAddress())
                equalTo("year", DateUtil.getYear(selectedDate))
                equalTo("month", DateUtil.getMonth(selectedDate))
            }
        // Each reading becomes one point: x is DateUtil.dateToFloat of its date and y is its
        // pressure value.
        items.forEach {
            barEntries.add(
                BarEntry(
                    DateUtil.dateToFloat(it.date),
                    it.pressureValue.toFloat()
                )
            )

        }
        DateUtil.getVirtualFirstDayOfWeek(selectedDate)
        // The time_format_week preference chooses the week start. 0 uses getVirtualSunday, 1 uses
        // getVirtualFirstDayOfWeek, and any other value, including the default 2 when it is unset,
        // uses getVirtualMonday. updateCharts repeats this choice, so a change here must be
        // mirrored there or the labels and the bars will refer to different days.
        var firstDay: Date = if (PreferenceHelper.getInt("time_format_week", 2) == 0){
            DateUtil.getVirtualSunday(selectedDate)
        }else if (PreferenceHelper.getInt("time_format_week", 2) == 1){
            DateUtil.getVirtualFirstDayOfWeek(selectedDate)
        }else{
            DateUtil.getVirtualMonday(selectedDate)
        }
        // Fills all seven slots of weekLabels with month/day text built from DateUtil, starting at
        // the first day and stepping with nextDay. Slot i labels bar x = i in updateCharts.
        for (i in 0..6){
            weekLabels[i] = "${DateUtil.getMonth(firstDay)}/${DateUtil.getDayOfMonth(firstDay)}"
            firstDay = DateUtil.nextDay(firstDay)
        }
    }

    // Rebuilds every chart and summary view for the week around selectedDate from its own query.
    // The local barEntries declared here shadows the field of the same name, so the bars come only
    // from this method's data, and only weekLabels is taken from loadWeekData.
    private fun updateCharts() {
        // colors gets one colour per day, in day order. The bar data set and the ring data set
        // both use it, so bar i and slice i share the same band colour.
        var colors = ArrayList<Int>()
        var pieEntries = ArrayList<PieEntry>()
        var barEntries = ArrayList<BarEntry>()
        // The wide date span below is narrowed by the per-day loop, which keeps only readings
        // whose year, month and day match one of the seven days of the chosen week.
        val items: List<FreshPressureBean> =
            FreshPressureBean().querySorted("date", Sort.ASCENDING) {
                equalTo("macAddress", UserManager.getInstance().getMacAddress())
                // the week's days lie within six days either side of selectedDate, in any month
                between("date", DateUtil.addDays(DateUtil.startOfDay(selectedDate), -6), DateUtil.addDays(DateUtil.getDayEnd(selectedDate), 6))
            }
        DateUtil.getVirtualFirstDayOfWeek(selectedDate)
        var calendar: Date = if (PreferenceHelper.getInt("time_format_week", 2) == 0){
            DateUtil.getVirtualSunday(selectedDate)
        }else if (PreferenceHelper.getInt("time_format_week", 2) == 1){
            DateUtil.getVirtualFirstDayOfWeek(selectedDate)
        }else{
            DateUtil.getVirtualMonday(selectedDate)
        }
        // filteredItems holds one day's readings and is emptied after each pass. listFresh keeps
        // every matched reading of the week for the band percentages. listSumFresh gets one value
        // per day, and total counts the days whose sum is positive.
        var filteredItems = ArrayList<FreshPressureBean>()
        var listSumFresh = ArrayList<Int>()
        var listFresh = ArrayList<FreshPressureBean>()
        var total = 0
        for (i in 0..6){
            var year = DateUtil.getYear(calendar)
            var month = DateUtil.getMonth(calendar)
            var day = DateUtil.getDay(calendar)
            // The date is advanced only after its year, month and day are read, so pass i covers
            // the first day plus i days.
            calendar = DateUtil.nextDay(calendar)
            items.forEach {
                // Matching uses the stored year, month and day fields rather than the timestamp,
                // so those fields must agree with DateUtil.getYear, getMonth and getDay for a
                // reading to count.
                if (it.year == year && it.month == month && it.day == day) {
                    filteredItems.add(it)
                    listFresh.add(it)
                }
            }
            // Worked example: readings of 25, 40 and 52 on one day sum to 117, and the integer
            // average is 117/3 = 39. The pie slice gets 3, the reading count rather than the
            // average, while the bar and its colour use 39, which falls in the normal band from 30
            // to 60.
            var sumFresh = filteredItems.sumOf { bean -> bean.pressureValue }
            // A day whose sum is 0, whether it has no readings or only zero readings, adds 0 to
            // listSumFresh, is left out of total and gets an empty slice. Dividing only when the
            // sum is positive also rules out dividing by zero readings.
            if (sumFresh>0){
                listSumFresh.add(sumFresh/filteredItems.size)
                total++
                pieEntries.add(PieEntry(filteredItems.size.toFloat(),""))
            }else{
                pieEntries.add(PieEntry(0f,""))
                listSumFresh.add(sumFresh)
            }

            var pressure =  if (sumFresh>0) sumFresh/filteredItems.size else 0
            // Bar x is the day index 0 to 6, which matches the x-axis range of -0.5 to 6.5 and the
            // slots of weekLabels.
            barEntries.add(
                BarEntry(
                    i.toFloat(),
                    pressure.toFloat()
                )
            )
            // 根据压力值分段，并设置颜色
            if (pressure < 30) {
                // 区间x<30
                colors.add(i, ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_relax))
            } else if (pressure < 60) {
                // 区间30<=x<60
                colors.add(i,ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_nomal))
            } else if (pressure < 80) {
                // 区间60<=x<80
                colors.add(i,ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_medium))
            } else {
                // 区间x>=80
                colors.add(i,ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_high))
            }
            LogUtil.log("输出hrSum20+$listSumFresh+$pressure+$total+$pieEntries")
            // Must be cleared before the next day; otherwise a day's average and slice would
            // include readings from earlier days.
            filteredItems.clear()
        }
        // The weekly figure is the mean of the daily averages over the days with data, not the
        // mean of all readings. Daily averages of 39 and 70 with five empty days give 109/2 = 54,
        // which is shown as normal.
        var sumFresh = listSumFresh.sum()
        if (total != 0 && sumFresh > 0) {
            (sumFresh/total).also {
                tv_distance_week.text = "$it"
                // Uses the same 30, 60 and 80 cut-offs as the bar colours, applied to the weekly
                // figure.
                if (it <30) {
                    tv_distance_unit_week.text = OSportApplciation.getContext().resources.getString(R.string.stress_relax)
                } else if (it <60) {
                    tv_distance_unit_week.text = OSportApplciation.getContext().resources.getString(R.string.stress_normal)
                } else if (it <80) {
                    tv_distance_unit_week.text = OSportApplciation.getContext().resources.getString(R.string.stress_medium)
                } else {
                    tv_distance_unit_week.text = OSportApplciation.getContext().resources.getString(R.string.stress_high)
                }
            }

        }



        var relaxCount = 0
        var normalCount = 0
        var mediumCount = 0
        var highCount = 0
        // The bands here count individual readings across the week, not days, so a day with many
        // readings weighs more here than in the weekly average above.
        if (total != 0 && sumFresh > 0) {
            // 计算统计
            var numPressure = sumFresh/total
            for (hrAll in listFresh) {

                if (hrAll.pressureValue < 30) {
                    // 区间x<30
                    relaxCount += 1
                } else if (hrAll.pressureValue < 60) {
                    // 区间30<=x<60
                    normalCount += 1
                } else if (hrAll.pressureValue < 80) {
                    // 区间60<=x<80
                    mediumCount += 1
                } else {
                    // 区间x>=80
                    highCount += 1
                }
            }
            LogUtil.log("输出numPressure$numPressure+$mediumCount+$highCount+${listFresh.size}")
        }

        // 计算百分比---压力值
        if (listFresh.size != 0 ) {
            // Percentages use integer division and are truncated, so the four values can add up to
            // less than 100. Three readings, one in each of three bands, give 33% each, 99% in
            // total.
            if (relaxCount != 0) {
                (relaxCount*100/listFresh.size).also {
                    ver_wrap_content_week.progress = it
                    tv_wrap_content2_week.text = "${it}%"
                }
            } else {
                ver_wrap_content_week.progress = 0
                tv_wrap_content2_week.text = "0%"
            }
            if (normalCount != 0) {
                (normalCount*100/listFresh.size).also {
                    ver_stress_normal_week.progress = it
                    tv_stress_normal2_week.text = "${it}%"
                }
            } else {
                ver_stress_normal_week.progress = 0
                tv_stress_normal2_week.text = "0%"
            }
            if (mediumCount != 0) {
                (mediumCount*100/listFresh.size).also {
                    ver_stress_medium_week.progress = it
                    tv_stress_medium2_week.text = "${it}%"
                }
            } else {
                ver_stress_medium_week.progress = 0
                tv_stress_medium2_week.text = "0%"
            }
            if (highCount != 0) {
                (highCount*100/listFresh.size).also {
                    ver_stress_high_week.progress = it
                    tv_stress_high2_week.text = "${it}%"
                }
            } else {
                ver_stress_high_week.progress = 0
                tv_stress_high2_week.text = "0%"
            }

        }else{
            // With no readings in the week, every bar and percentage is set to zero and the ring
            // becomes one full slice. colors[0] is overwritten because that single slice takes the
            // first colour, and the day loop has already given colors seven entries, so index 0
            // exists.
            ver_wrap_content_week.progress = 0
            ver_stress_normal_week.progress = 0
            ver_stress_medium_week.progress = 0
            ver_stress_high_week.progress = 0
            tv_wrap_content2_week.text = "0%"
            tv_stress_normal2_week.text = "0%"
            tv_stress_medium2_week.text = "0%"
            tv_stress_high2_week.text = "0%"
            tv_distance_week.text = "0"
            pieEntries.clear()
            pieEntries.add(PieEntry(100f,""))

            colors[0] = ContextCompat.getColor(OSportApplciation.getContext(),R.color.scale_relax)
            tv_distance_unit_week.text =  OSportApplciation.getContext().resources.getString(R.string.stress_normal)

        }
        LogUtil.log("输出等等colories4$pieEntries+$colors+$barEntries")



        bc_distance_detail_week.apply {

            var distanceMaxValue = 0
            for (entry in barEntries) {
                if (entry.y > 0) {
                    val value = entry.y.toInt()
                    distanceMaxValue += value
                    if (distanceMaxValue <= 0) {
                        distanceMaxValue = value
                    }
                }
            }

            // Bar colours are applied by entry index from colors. Values are hidden and each bar
            // is half a unit wide, so the bars at x 0 to 6 leave equal gaps.
            val barDataSet = BarDataSet(
                barEntries,
                ""
            ).apply {
                this.colors = colors

            }

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)

            data = BarData(dataSets).apply {
                setValueTextSize(10f)
                barWidth = 0.5f
            }

            this.data.dataSets.forEach {
                it.setDrawValues(false)
            }

            // The new data animates on both axes for 1000 ms each time the charts are rebuilt.
            animateXY(1000, 1000)
            invalidate()
        }


        bc_distance_detail_week.apply {
            setOnChartValueSelectedListener(this@PressureDetailWeekFragment)
            setDrawBarShadow(false)
            setScaleXEnabled(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            setMaxVisibleValueCount(60)
            setPinchZoom(false)
            setDrawGridBackground(false)

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                setLabelCount(7)
                // The range from -0.5 to 6.5, with granularity 1 and seven labels, puts one label
                // under each bar, and WeekAxisValueFormatter reads that label from weekLabels.
                axisMaximum = 6.5f
                axisMinimum = -0.5f
                // Theme colours go through Color.parseColor, which throws IllegalArgumentException
                // for text that is not a valid colour string.
                if (getglobalTextColor1() != "") {
                    val color = getglobalTextColor1()
                    textColor = if (color == "" && TextUtils.isEmpty(color)) R.color.white else Color.parseColor(color)
                    val lineColor = getglobalTextColor1()
                    axisLineColor = if (lineColor == "" && TextUtils.isEmpty(lineColor)) R.color.white else Color.parseColor(lineColor)
                }
                setValueFormatter(WeekAxisValueFormatter(weekLabels))
            }

            axisLeft.apply {
                setLabelCount(5, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 30f
                axisMinimum = -0.5f
                // The left axis runs from just below 0 to 100 on every update rather than
                // following the week's highest bar.
                axisMaximum = 100f
                enableGridDashedLine(5f, 5f, 0f)
                if (getglobalTextColor1() != "") {
                    val color = getglobalTextColor1()
                    textColor = if (color == "" && TextUtils.isEmpty(color)) R.color.white else Color.parseColor(color)
                    // Grid and axis-line colours come from themeColor's globalTextColor directly,
                    // while the label colour comes from getglobalTextColor1.
                    val globalTextColor = themeColor?.globalTextColor
                    gridColor = if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) R.color.white else Color.parseColor(globalTextColor)
                    val lineColor = themeColor?.globalTextColor
                    axisLineColor = if (lineColor == "" && TextUtils.isEmpty(lineColor)) R.color.white else Color.parseColor(lineColor)
                }
                isEnabled = true
            }

            axisRight.isEnabled = false
            legend.isEnabled = false
        }

        // The ring reuses colors, so slice i is tinted by day i's average band while its size is
        // that day's reading count.
        pie_chart_week.apply {
            val pieDataSet =  PieDataSet(pieEntries,"Label").apply {
                this.colors = colors
            }

            val pieData = PieData(pieDataSet)

            setDescription(Description().apply {
                isEnabled = false
            })
            setTransparentCircleRadius(0f)
            setRotationAngle(-15f)
            // A hole radius of 70 with a transparent hole colour and no transparent circle draws
            // the pie as a ring.
            setHoleRadius(70f)
            setHoleColor(0)

            pieDataSet.setValueLinePart1OffsetPercentage(80f)
            pieDataSet.setValueLineColor(0)
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            pieDataSet.setSliceSpace(2f)
            pieDataSet.setHighlightEnabled(true)

            legend.isEnabled = false
            setExtraOffsets(0f, 0f, 0f, 0f)
            setRotationEnabled(false)
            // Tap highlighting, rotation, entry labels and values are all turned off, so the ring
            // only displays data.
            setHighlightPerTapEnabled(false)
            setDrawEntryLabels(false)
            setDrawCenterText(false)

            pieData.setDrawValues(false)
            pieData.setValueFormatter(PercentFormatter())
            pieData.setValueTextSize(10f)
            pieData.setValueTextColor(Color.DKGRAY)

            data = pieData
            postInvalidate()
        }

        listFresh.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // Returns the layout whose views this class reaches through the kotlinx synthetic imports.
    override fun getLayoutId(): Int {
        return R.layout.fragment_pressure_week
    }

    override fun initInjector() {
    }



    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    override fun initView() {
        // Each date picked in dsv_week replaces selectedDate and reruns both loaders, labels
        // first, so the axis shows the new week when the charts redraw.
        dsv_week.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date

                loadWeekData() // 重新筛选数据
                updateCharts() // 更新图表
            }
        })
        // Theme colours apply only when the theme supplies a navigation background colour.
        // Headings take the global text colour, ranges and percentages take the grey colour, and
        // the date switcher labels take the navigation text colour.
        if (getNavBackColor1()!="") {

            tv_distance_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_proportion_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_goal_proportion_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_wrap_content_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_normal_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_distance_goal_proportion_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_relax_chart_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_normal_chart_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_medium_chart_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_medium_high_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_medium_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_high_week.setTextColor(ColorUtil.getColor(getglobalTextColor1()))
            tv_stress_relax_scope_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_normal_scope_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_medium_scope_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_high_scope_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_wrap_content2_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_normal2_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_medium2_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_stress_high2_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_home_stress_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            tv_distance_unit_week.setTextColor(ColorUtil.getColor(getgrayTextColor1()))
            dsv_week.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtil.getColor(getnavTextColor1()))
            dsv_week.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtil.getColor(getnavTextColor1()))
            // Exactly two background colours give a left-to-right gradient on ll_distance_week.
            // Any other list uses only its first entry as a solid colour.
            if (backGroundColorLists!=null&& backGroundColorLists!!.size==2) {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    // 背景色
                    intArrayOf(
                        ColorUtil.getColor(backGroundColorLists?.get(0)), ColorUtil.getColor(
                            backGroundColorLists?.get(1))
                    )
                ).also { ll_distance_week.background = it }
            }else{
                ll_distance_week.setBackgroundColor(ColorUtil.getColor(backGroundColorLists?.get(0)))
            }
        }
        if (getnavImageColor1()!="") {
            // The date arrows are tinted with the navigation image colour, except for the theme
            // named white.
            if (themeColor?.themeName != "white"){
                val previousColor = getnavImageColor1()
                dsv_week.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                    if (previousColor == "" && TextUtils.isEmpty(previousColor)) R.color.white
                    else Color.parseColor(previousColor)
                )

                val nextColor = getnavImageColor1()
                dsv_week.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                    if (nextColor == "" && TextUtils.isEmpty(nextColor)) R.color.white
                    else Color.parseColor(nextColor)
                )
            }
        }
    }

    // First load uses the default selectedDate, which is the current date when the fragment was
    // created. It follows the same order as the date listener: labels first, then charts.
    override fun lazyLoadData() {

        Date()
        loadWeekData()
        updateCharts()
    }
}

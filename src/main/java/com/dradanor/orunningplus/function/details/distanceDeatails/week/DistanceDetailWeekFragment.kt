/*
 * Shows one week of distance records as a seven-bar chart, with the week's total, average and
 * goal. loadWeekData queries the step records for a date, fills the shared fields totalDistance,
 * barEntries and weekLabels, and writes the average text. updateChart then reads those fields to
 * configure and redraw the chart and to write the total and goal texts, so the two must run in
 * that order. lazyLoadData runs them for today, and the date selector set up in initView runs them
 * again for each picked date. When theme colors are set, they restyle the texts, navigation icons,
 * header background and chart axes.
 */
package com.dradanor.orunningplus.function.details.distanceDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import base.app.tools.date.CalendarUtils
import app.core.main.manager.StepQuery
import com.dradanor.orunningplus.manager.UserManager
import app.main.core.ui.details.chart.formatter.WeekLabelFormatter
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import app.shared.helper.common.CommonUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.fragment_distance_deatail_week.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

/**
 * Registers itself as the chart's selection listener in updateChart, but both selection callbacks
 * are empty, so a tap on a bar triggers nothing here.
 */
class DistanceDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {

    /**
     * Sum of the week's record distances in the stored unit, converted to miles only for display;
     * it is reset at the start of each loadWeekData.
     */
    var totalDistance = 0f
    /**
     * Filled by loadWeekData and handed to the data set by updateChart; the list is cleared and
     * refilled, not replaced, so the chart always gets the same instance.
     */
    val barEntries = mutableListOf<BarEntry>()
    /**
     * Read once when the fragment is created; the goal text uses this value, while the y-axis
     * maximum reads the goal from UserManager again on each redraw.
     */
    var distanceGoal = UserManager.getInstance().getUserInfo().distanceGoal
    /**
     * Day picked in the date selector; loadWeekData builds the week labels from this field.
     */
    var selectedDate = Date()

    // x-axis labels ("month/day") of the seven days in the selected week
    val weekLabels = arrayOfNulls<String>(7)

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_week
    }

    override fun initView() {
        // Each date change reloads the data before redrawing, because updateChart only reads what
        // loadWeekData stored.
        dsv_week.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeekData(selectedDate)
                updateChart()
            }
        })
        // Theming runs only when a global text color is set; the unit labels use the gray color
        // and the date selector texts use the navigation color.
        if (getglobalTextColor1() != "") {
            tv_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_dail_goal_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_week.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_unit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_distance_unit_goal.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            dsv_week.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_week.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // Exactly two colors give a left-to-right gradient; any other count uses the first
            // color alone.
            if(backGroundColorLists!=null&&backGroundColorLists?.size ==2){
           
                val  gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(backGroundColorLists?.get(1))))
                ll_distance_week.background= gradientDrawable
            }else{
                ll_distance_week.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
       
        }
        // Inside this check the color is non-empty, so both inline conditions resolve to the
        // parsed navigation color.
        if (getnavImageColor1() != "") {
            dsv_week.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1()))  R.color.white  else Color.parseColor(getnavImageColor1()))
            dsv_week.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(if (getnavImageColor1() != "" || !TextUtils.isEmpty(getnavImageColor1()))  Color.parseColor(getnavImageColor1())  else R.color.white)
    
        }
    }

    /**
     * Labels follow the selectedDate field, while the record query uses the date argument.
     */
    fun loadWeekData(date: Date) {
        totalDistance = 0f
        barEntries.clear()
        DateUtil.getWeekStartMonday(selectedDate)
        // the first day of the week depends on the "time_format_week" setting
        var labelDay:Date
        // Setting 0 starts the week on Sunday, 1 starts it on Monday, and any other value,
        // including the default 2, starts it on Saturday.
        if (PreferenceStore.getInt("time_format_week",2)==0){
      labelDay= DateUtil.getWeekStartSunday(selectedDate)
        }else if (PreferenceStore.getInt("time_format_week",2)==1){
            labelDay= DateUtil.getWeekStartMonday(selectedDate)
        }  else{
            labelDay= DateUtil.getWeekStartSaturday(selectedDate)
        }
     

        // Walks seven consecutive days from the week start and writes a month/day label for each;
        // a Monday start, for example, labels Monday through Sunday.
        for(i in 0..6){
                    weekLabels[i] = "${DateUtil.getMonth(labelDay)}/${DateUtil.getDay(labelDay)}"
                    labelDay = DateUtil.getNextDay(labelDay)
                }

        // Records are looked up by the stored device MAC address together with the date.
        val deviceId = UserManager.getInstance().getMacAddress()
        val result = StepBean().query(StepQuery(deviceId, false, date))

        var sum = 0.0
        for (stepBean in result) {
            sum += stepBean.distance
        }
        totalDistance = sum.toFloat()
        // The average divides by the number of records, not by seven. For example, 12 km in 3
        // records gives 4.0; in miles, 12 × 0.6213712 / 3 ≈ 2.49, which shows as 2.5. The decimal
        // separator is forced to '.' whatever the locale.
        if (result.isNotEmpty()) {
            val distanceUnits= arrayOf(OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit), OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))
            val distanceUnit = PreferenceStore.getInt("CURR_UNIT", 0)
            // unit 1 shows miles
            val avgDistance = (if (distanceUnit == 1) totalDistance * 0.6213712f else totalDistance) / result.size
            val df = DecimalFormat("0.0")
            df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
            val avgDistanceText = df.format(avgDistance)

            tv_distance_goal_proportion.text = "${avgDistanceText}${distanceUnits[distanceUnit]}"
        } else {
            // With no records the text is a bare 0, with no unit.
            tv_distance_goal_proportion.text = "0"
        }

        // Each record adds its own bar at the x index of its weekday, counted from the same week
        // start as the labels. Records on the same weekday get separate entries at the same x. Bar
        // heights stay in the stored unit even when the texts show miles.
        for (stepBean in result) {
            AppLogger.log("输出totalDistance=${totalDistance}+${result.size}")
            val date = stepBean.date
            CalendarUtils.getDayOfWeekMonday(date)
            val dayOfWeek = if (  PreferenceStore.getInt("time_format_week",2)==0){
                CalendarUtils.getDayOfWeekSunday(date)
            } else if (  PreferenceStore.getInt("time_format_week",2)==1){
                CalendarUtils.getDayOfWeekMonday(date)
            } else{
                CalendarUtils.getDayOfWeekSaturday(date)
            } ;
            barEntries.add(
                    BarEntry(
                    dayOfWeek.toFloat(),
                            stepBean.distance.toFloat()
                    )
            )
        }
    }

    /**
     * Reapplies every chart setting on each call and reads barEntries, weekLabels and
     * totalDistance, so loadWeekData must have run first.
     */
    fun updateChart() {
        val barChart = bc_distance_week_detail
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)
        val description = barChart.description
        description.isEnabled = false
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        // Seven labels one unit apart, with a half-unit margin on each side, so x values 0 to 6
        // sit centered under their labels.
        xAxis.labelCount = 7
        xAxis.axisMaximum = 6.5f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = WeekLabelFormatter(weekLabels)
        // Inside this check the inline conditions always yield the parsed global color.
        if (getglobalTextColor1() != "") {
            xAxis.textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
            xAxis.axisLineColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
        }
        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f
        // the axis reaches at least 5 even when the goal is smaller
        leftAxis.axisMaximum = maxOf(if (UserManager.getInstance().getUserInfo().distanceGoal > 5f) UserManager.getInstance().getUserInfo().distanceGoal else 5f, barEntries.fold(0f) { acc, e -> maxOf(acc, e.y) })
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
            val globalTextColor = themeColor?.globalTextColor
            leftAxis.gridColor = if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) R.color.white else Color.parseColor(globalTextColor)
            val axisLineColor = themeColor?.globalTextColor
            leftAxis.axisLineColor = if (axisLineColor != "" || !TextUtils.isEmpty(axisLineColor)) Color.parseColor(axisLineColor) else R.color.white
        }
        val axisRight = barChart.axisRight
        axisRight.isEnabled = false
        val legend = barChart.legend
        legend.isEnabled = false

        val color = ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color)
        // reuse the existing data set when the chart already has one
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            // Swapping the values and notifying both the data and the chart keeps the color and
            // bar width set when the data set was first created.
            set1.values = barEntries
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            set1.setColors(*intArrayOf(color))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10f)
            barData.barWidth = 0.5f
            barChart.data = barData
        }
        // Value text is switched off on every set, so the bars show no numbers despite the value
        // text size set above.
        for (set in barChart.data.dataSets) {
            set.setDrawValues(false)
        }
        // Both axes animate over 1000 ms on every redraw, including after each date change.
        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        val distanceUnits= arrayOf(OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit), OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))
        val distanceUnit = PreferenceStore.getInt("CURR_UNIT", 0)
        // The local copies are converted so the fields stay in the stored unit; converting the
        // fields themselves would compound on every redraw. For example, a 10 km goal shows as 6.2
        // in miles.
        var totalDistance = this.totalDistance
        var distanceGoal = this.distanceGoal
        if (distanceUnit == 1) {
            totalDistance *= 0.6213712f;
            distanceGoal *= 0.6213712f;
        }
        val df = DecimalFormat("0.0")
        df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
        tv_goal_distance.text = df.format(distanceGoal)
        tv_distance_unit.text=distanceUnits[distanceUnit]
        tv_distance_unit_goal.text=distanceUnits[distanceUnit]
        // The total uses two decimals while the goal uses one, both with '.' as separator.
        val df1 = DecimalFormat("0.00")
        df1.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
        tv_distance.text = df1.format(totalDistance)
    }

    override fun onNothingSelected() {}

    override fun viewResume() {
        
    }

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {}

    override fun initInjector() {}

    /**
     * The first load uses today's date and then draws the chart from the freshly loaded fields.
     */
    override fun lazyLoadData() {
        loadWeekData(Date())
        updateChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

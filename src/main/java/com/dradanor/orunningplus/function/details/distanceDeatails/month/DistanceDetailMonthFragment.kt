/*
 * Shows the walking distance for the period that StepDayQuery returns for a selected date: a
 * total, a daily average, the goal and a bar chart with one bar per record day. The first lazy
 * load or a date change in dsv_month calls loadDistanceData and then updateChart. loadDistanceData
 * fills the shared fields totalDistance and barEntries. updateChart reads those fields to set up
 * the chart and the total and goal labels, so the load must always run first. initView applies
 * theme colours from the base class once.
 */
package com.dradanor.orunningplus.function.details.distanceDeatails.month

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import app.base.common.manager.StepDayQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore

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

import kotlinx.android.synthetic.main.fragment_distance_deatail_month.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date

class DistanceDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Sum of every queried bean's distance in stored units. It is reset on each load, and
     * updateChart converts it only for display.
     */
    var totalDistance: Float = 0f
    /**
     * One entry per bean, with x = bean.day and y = the raw distance. It is cleared and refilled
     * on each load and handed to the chart's data set as its values.
     */
    private val barEntries: MutableList<BarEntry> = ArrayList()
    /**
     * Read once when the fragment is built, so a later goal change is not seen here. updateChart's
     * axis floor reads the user info again instead.
     */
    var distanceGoal = UserManager.getInstance().getUserInfo().distanceGoal.toFloat()
    /**
     * Last date reported by dsv_month. lazyLoadData passes today's date directly and leaves this
     * field unchanged.
     */
    private var selectedDate: Date = Date()

    override fun getLayoutId(): Int = R.layout.fragment_distance_deatail_month

    override fun initInjector() {
        // 如果需要，在此处进行依赖注入初始化
    }

    override fun initView() {
        // Each date change reloads the fields and then redraws. Reversing the two calls would draw
        // the previous date's data.
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                //返回当前选中的日期
                selectedDate = date
                loadDistanceData(selectedDate)
                updateChart()
            }
        })
        // The theme colours apply only when the global text colour is set. The nav and gray
        // colours inside this block are parsed without their own empty check.
        if (getglobalTextColor1() != "") {
            tv_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_dail_goal_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_months.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_goal_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_unit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            tv_distance_unit_goal.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))

            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))

            // Exactly two background colours give a left-to-right gradient. Any other list size
            // uses only the first entry.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_display_months.background = gradientDrawable
            } else {
                ll_display_months.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }

        // Both date arrows are tinted with the nav image colour, except under the theme named
        // "white".
        if (getnavImageColor1() != "") {
            if (themeColor?.themeName != "white") {
                val previousColor = getnavImageColor1()
                dsv_month.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                    if (previousColor == "" && TextUtils.isEmpty(previousColor)) com.just.agentweb.R.color.white
                    else Color.parseColor(previousColor)
                )

                val nextColor = getnavImageColor1()
                dsv_month.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                    if (nextColor == "" && TextUtils.isEmpty(nextColor)) com.just.agentweb.R.color.white
                    else Color.parseColor(nextColor)
                )
            }
        }
    }

    /**
     * The first visible load always uses today's date.
     */
    override fun lazyLoadData() {
        loadDistanceData(Date()) // 初始加载数据
        updateChart()
    }

    /**
     * Resets both shared fields and then sums the beans' distances. For example, beans of 2.0, 3.5
     * and 1.5 give a total of 7.0. With unit 1 this becomes 4.3496, divided by 3 beans gives
     * 1.4499, shown as "1.4" plus the second unit string. The average counts only days that have
     * records, not calendar days.
     */
    private fun loadDistanceData(selectedDate: Date) {
        totalDistance = 0F
        barEntries.clear()
        val userId = UserManager.getInstance().getMacAddress()
        val distanceBeans = StepBean().query(StepDayQuery(userId, false, selectedDate))
        var total = 0.0
        for (bean in distanceBeans) {
            total += bean.distance
        }
        totalDistance = total.toFloat()
        if(distanceBeans.isNotEmpty()){
            val dailGoalUnit = arrayOf(
                OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
                OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
            )
            // The stored value indexes the two-element unit array, so only 0 and 1 are valid.
            val unit = PreferenceStore.getInt("CURR_UNIT", 0)
            var shownDistance = totalDistance
            if (unit == 1) {
                // Kilometre-to-mile factor. The conversion changes only the displayed average;
                // totalDistance itself stays unconverted.
                shownDistance *= 0.6213712f
            }
            val dailyAverage = shownDistance / distanceBeans.size
            // The separator is forced to '.', so the text is the same in every locale.
            val averageFormat = DecimalFormat("0.0").apply {
                decimalFormatSymbols = DecimalFormatSymbols().apply {
                    decimalSeparator = '.'
                }
            }
            tv_distance_goal_proportion.text = "${averageFormat.format(dailyAverage)}${dailGoalUnit[unit]}"
        }else{
            // No records shows a bare "0" with no unit.
            tv_distance_goal_proportion.text="0"
        }

        // Bars use the unconverted distance, so their heights stay in stored units even when the
        // labels show miles.
        for (bean in distanceBeans) {
            barEntries.add(BarEntry(bean.day.toFloat(), bean.distance.toFloat()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onValueSelected(entry: Entry, highlight: Highlight) {

    }

    override fun onNothingSelected() {}

    override fun viewResume() {}

    @SuppressLint("SetTextI18n")
    private fun updateChart() {
        val barChart = bc_distance_month_detail
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        val description = barChart.description
        description.isEnabled = false

        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // The range from -0.5 to 31.5 leaves half a unit of margin around day positions 0 through
        // 31, which fits the 0.5 bar width.
        xAxis.axisMaximum = 31.5f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter

        if (getglobalTextColor1() != "") {
            val xTextColor = getglobalTextColor1()
            xAxis.textColor =
                if (xTextColor == "" && TextUtils.isEmpty(xTextColor)) com.just.agentweb.R.color.white else Color.parseColor(xTextColor)
            val xLineColor = getglobalTextColor1()
            xAxis.axisLineColor =
                if (xLineColor == "" && TextUtils.isEmpty(xLineColor)) com.just.agentweb.R.color.white else Color.parseColor(xLineColor)
        }
        val axisLeft = barChart.axisLeft
        axisLeft.setLabelCount(10, false)
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        axisLeft.spaceTop = 10f
        axisLeft.axisMinimum = 0f
        // Uses the distance goal, but never less than 5. For example, a goal of 3 gives 5 and a
        // goal of 8 gives 8; a higher day's distance raises it further.
        val axisFloor = if (UserManager.getInstance().getUserInfo().distanceGoal > 5f) {
            UserManager.getInstance().getUserInfo().distanceGoal
        } else {
            5f
        }
        // The fold starts at the floor and keeps the larger value, so the top is the maximum of
        // the floor and the tallest bar. For example, a floor of 5 with bars of 3.2 and 7.1 gives
        // 7.1. An empty list gives the floor.
        axisLeft.axisMaximum = barEntries.fold(axisFloor.toFloat()) { acc, e -> maxOf(acc, e.y) }
        axisLeft.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            val yTextColor = getglobalTextColor1()
            axisLeft.textColor =
                if (yTextColor == "" && TextUtils.isEmpty(yTextColor)) com.just.agentweb.R.color.white else Color.parseColor(yTextColor)
            val gridColor = themeColor?.globalTextColor
            axisLeft.gridColor =
                if (gridColor == "" && TextUtils.isEmpty(gridColor)) com.just.agentweb.R.color.white else Color.parseColor(gridColor)
            val lineColor = themeColor?.globalTextColor
            axisLeft.axisLineColor =
                if (lineColor == "" && TextUtils.isEmpty(lineColor)) com.just.agentweb.R.color.white else Color.parseColor(lineColor)
        }
        val axisRight = barChart.axisRight
        axisRight.isEnabled = false

        val legend = barChart.legend
        legend.isEnabled = false

        val set: BarDataSet
        val color = ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color)
        // On later calls the existing set is reused. The values are replaced and changes are
        // announced in order from set to data to chart so the bars redraw. The first call builds
        // the set with the green colour and a bar width of 0.5.
        if (barChart.data != null && barChart.data!!.dataSetCount > 0) {
            set = barChart.data!!.getDataSetByIndex(0) as BarDataSet
            set.values = barEntries
            set.notifyDataSetChanged()
            barChart.data!!.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            set = BarDataSet(barEntries, "")
            set.setColors(color)
            val barDataSets = ArrayList<IBarDataSet>()
            barDataSets.add(set)

            val data = BarData(barDataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            barChart.data = data
        }

        val dataSets = barChart.data!!.dataSets
        for (barChartSet in dataSets) {
            // Value labels are turned off for every set, so none appear despite the visible-value
            // count of 24.
            barChartSet.setDrawValues(false)
        }

        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        tv_distance.text = (DecimalFormat("0.00").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply {
                decimalSeparator = '.'
            }
        }.format(totalDistance))

        // The goal label is written again below in the chosen unit with one decimal.
        tv_goal_distance.text = distanceGoal.toString()

        val dailGoalUnit = arrayOf(
            OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
            OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
        )
        val unit = PreferenceStore.getInt("CURR_UNIT", 0)
        var shownDistance = totalDistance
        // The goal is converted with the same factor as the total, so both labels share one unit.
        // For example, a goal of 10 becomes 6.2 with unit 1.
        var shownGoal = distanceGoal
        if (unit == 1) {
            shownDistance *= 0.6213712f
            shownGoal *= 0.6213712f
        }
        tv_goal_distance.text = DecimalFormat("0.0").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply {
                decimalSeparator = '.'
            }
        }.format(shownGoal)
        // Both unit labels take the same string picked by CURR_UNIT.
        tv_distance_unit.text = dailGoalUnit[unit]
        tv_distance_unit_goal.text = dailGoalUnit[unit]

        // The final total text shows the converted distance with two decimals. For example, 7.0
        // shown in miles prints as "4.35".
        tv_distance.text = DecimalFormat("0.00").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply {
                decimalSeparator = '.'
            }
        }.format(shownDistance)
    }
}

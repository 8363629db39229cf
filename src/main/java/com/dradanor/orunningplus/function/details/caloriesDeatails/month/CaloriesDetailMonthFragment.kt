/*
 * Shows one month of calorie records as a bar chart with a total, a per-record average and the
 * user's calorie goal. The data path always runs in two steps: loadDayCalories queries the stored
 * step records for the paired device and the chosen date, and fills barEntries and totalCalories;
 * then updateChart reads those two fields to draw the chart and the labels. The first load uses
 * today's date, and later loads use the date picked in the month selector. Theme colours are
 * applied to the text, background and navigation arrows once, when the view is built.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import app.base.common.manager.StepDayQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils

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

import kotlinx.android.synthetic.main.fragment_calories_deatail_month.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date

class CaloriesDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {


    /**
     * Chart points shared by both steps: loadDayCalories clears and refills this list, and
     * updateChart hands the same list to the bar dataset rather than a copy.
     */
    val barEntries = ArrayList<BarEntry>()
    var totalCalories = 0f
    /**
     * Read once when the fragment is created, and shown as the goal label; the Y-axis maximum
     * reads the goal from UserManager again on each redraw.
     */
    val caloriesGoal = UserManager.getInstance().getUserInfo().caloriesGoal
    var selectedDate = Date()
    override fun initInjector() {
    }

    /**
     * Wires the month selector and applies theme colours; the data itself is loaded later by
     * lazyLoadData.
     */
    override fun initView() {
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                // Loading must come before updateChart, because the chart reads barEntries and
                // totalCalories as they stand.
                selectedDate = date
                loadDayCalories(selectedDate)
                updateChart()
            }

        })

        // All text and background theming is skipped when no global text colour is set, so the
        // layout's own colours remain.
        if (getglobalTextColor1() != "") {
            tv_total_calories.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))
            tv_calories.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))
            tv_dail_goal_calories.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))
            tv_calories_months.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))
            tv_calories_goal_proportion.setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))

            tv_calories_month.setTextColor(ColorUtils.ColorParser.parseColor(getgrayTextColor1()))
            tv_calories_month2.setTextColor(ColorUtils.ColorParser.parseColor(getgrayTextColor1()))


            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_today)
                .setTextColor(ColorUtils.ColorParser.parseColor(getnavTextColor1()))
            dsv_month.findViewById<ThemeTextView>(R.id.tv_date_switch_time)
                .setTextColor(ColorUtils.ColorParser.parseColor(getnavTextColor1()))

            // With exactly two background colours the panel gets a left-to-right gradient; any
            // other count uses only the first colour as a solid fill.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                var gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_calories_month.setBackground(gd);
            } else {
                ll_calories_month.setBackgroundColor(ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)))
            }


        }

        // The previous and next arrows are tinted with the navigation image colour, except under
        // the theme named "white".
        if (getnavImageColor1() != "" && getThemeColor()?.themeName != "white") {


            val previousColor = getnavImageColor1()
            dsv_month.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                if (previousColor == "" && TextUtils.isEmpty(previousColor)) R.color.white
                else Color.parseColor(previousColor)
            )
            val nextColor = getnavImageColor1()
            dsv_month.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                if (nextColor == "" && TextUtils.isEmpty(nextColor)) R.color.white
                else Color.parseColor(nextColor)
            )
        }
    }

    /**
     * Bar taps do nothing: updateChart registers this fragment as the chart listener, but both
     * callbacks are empty.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }

    /**
     * Called after every load, so it sets up the chart options again each time, then either swaps
     * the entries into the existing dataset or builds the first one.
     */
    fun updateChart() {

        val barChart = bc_calories_month_detail
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false);
        barChart.setScaleXEnabled(false)

        barChart.setDrawValueAboveBar(true);

        val description = barChart.description;
        description.isEnabled = false;

        // if more than 24 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(24)

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)

        val xAxis = barChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.labelCount = 7;
        xAxis.setGranularity(1f);
        // The x range runs from -0.5 to 31.5 with a step of 1, so labels fall on whole day numbers
        // and a 0.5-wide bar centred on a day fits inside the range.
        xAxis.axisMaximum = 31.5f;
        xAxis.axisMinimum = -0.5f;
        xAxis.valueFormatter = xAxis.valueFormatter

        // The X-axis labels and grid use the global text colour only when one is set; otherwise
        // the chart library's defaults stay.
        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            xAxis.textColor =
                if (textColor == "" && TextUtils.isEmpty(textColor)) R.color.white else Color.parseColor(textColor)
            val gridColor = getglobalTextColor1()
            xAxis.gridColor =
                if (gridColor == "" && TextUtils.isEmpty(gridColor)) R.color.white else Color.parseColor(gridColor)
        }

        val leftAxis = barChart.getAxisLeft()
        // Asks for about ten left-axis labels without forcing the exact count, so the library may
        // round the steps.
        leftAxis.setLabelCount(10, false)
        leftAxis.position = (YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f;
        // The Y axis top is the calorie goal with a floor of 350. For example, a goal of 300 gives
        // 350 and a goal of 500 gives 500; a higher day's calories raise it further.
        val max =
            if (UserManager.getInstance().getUserInfo().caloriesGoal > 350f)
                UserManager.getInstance().getUserInfo().caloriesGoal
            else
                350f
        // The fold lifts the axis top to the largest bar; for example, a goal of 300 gives a floor
        // of 350, and bars of 200 and 420 then give an axis top of 420.
        leftAxis.axisMaximum = barEntries.fold(max) { acc, e -> maxOf(acc, e.y) };
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            leftAxis.textColor =
                if (textColor == "" && TextUtils.isEmpty(textColor)) R.color.white else Color.parseColor(textColor)
            // The axis line and grid colours come straight from the theme's globalTextColor, while
            // the label colour uses getglobalTextColor1.
            val axisLineColor = getThemeColor()?.globalTextColor
            leftAxis.axisLineColor =
                if (axisLineColor == "" && TextUtils.isEmpty(axisLineColor)) R.color.white else Color.parseColor(axisLineColor)
            val gridColor = getThemeColor()?.globalTextColor
            leftAxis.gridColor =
                if (gridColor == "" && TextUtils.isEmpty(gridColor)) R.color.white else Color.parseColor(gridColor)
        }

        val rightAxis = barChart.axisRight
        rightAxis.isEnabled = false;

        val mLegend = barChart.legend
        mLegend.isEnabled = false

        // The bar colour is applied only when the dataset is first created; later redraws keep the
        // colours the existing set already has.
        val color = ContextCompat.getColor(OSportApplciation.getContext(), R.color.red_heart_color)
        // On later loads the existing dataset gets the refilled list, and both notify calls are
        // needed so that the data and the chart recompute their ranges before the redraw.
        if (barChart.getData() != null &&
            barChart.getData().getDataSetCount() > 0
        ) {
            val set1 = barChart.getData().getDataSetByIndex(0) as BarDataSet;
            set1.values = barEntries;
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {

            // create a dataset and give it a type
            var set1 = BarDataSet(barEntries, "")
            set1.setColors(color)

            val dataSets = ArrayList<IBarDataSet>();
            dataSets.add(set1);

            // create a data object with the datasets
            val data = BarData(dataSets);
            data.setValueTextSize(10f)
            data.barWidth = 0.5f;
            barChart.setData(data);

        }

        // Value labels are turned off on every dataset, so the bars show no numbers.
        for (dataSet in barChart.getData().getDataSets()) {
            dataSet.setDrawValues(false);
        }
        // The one-second grow animation runs again on every reload.
        barChart.animateXY(1000, 1000);
        barChart.invalidate();

        // Forces '.' as the decimal separator whatever the device locale; for example, 1234.5 is
        // shown as "1234.50".
        val df = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        df.decimalFormatSymbols = symbols
        tv_calories.text = df.format(totalCalories)
        // average calories per recorded day
        val averageCalories = totalCalories / barEntries.size
        tv_calories_goal_proportion.text =
            StringBuilder().append(averageCalories.toInt()).append(
                OSportApplciation.getContext().resources.getString(
                    R.string.caloriesunit
                )
            ).toString()
        tv_goal_calories.text = caloriesGoal.toString()


    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_calories_deatail_month
    }

    /**
     * Loads today's records before drawing, for the same reason as the date-change listener: the
     * chart has no data until loadDayCalories runs.
     */
    override fun lazyLoadData() {
        loadDayCalories(Date())
        updateChart()
    }

    override fun viewResume() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Resets both shared fields first, so a date with no records leaves an empty chart and a total
     * of 0 rather than the previous month's values.
     */
    fun loadDayCalories(date: Date) {
        totalCalories = 0f;
        barEntries.clear()
        val bleAddress = UserManager.getInstance().getDeviceInfo().bleAddress
        // Records are looked up by the paired device's BLE address together with the given date.
        val steps = StepBean().query(StepDayQuery(bleAddress, false, date))
        // Summed as Double and then narrowed to Float for the total label.
        totalCalories = steps.sumByDouble { it.calorie.toDouble() }.toFloat()


        steps.forEach {
            // Each record becomes one bar, with its day number on the X axis and its calories as
            // the height.
            barEntries.add(BarEntry(it.day.toFloat(), it.calorie))
        }
    }

}

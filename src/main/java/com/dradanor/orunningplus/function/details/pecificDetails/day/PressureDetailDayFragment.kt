/*
 * Shows one day of stress readings as a bar chart across the day, a ring chart of each stress
 * band's share, a band label for the day's average and a percentage row per band. All of this is
 * computed inside the date view's listener set up in initView. That listener reads pressure
 * records through PressureDataProvider, counts each minute of the day once, sorts the readings
 * into four bands (below 30, below 60, below 80, 80 and up) and writes the charts and labels. It
 * runs when the date view reports a change and from lazyLoadData for the stored date, so initView
 * must run first. A sticky "TodayDate" event received between onStart and onStop replaces the
 * stored date and moves the date view to it, while the rest of initView tints texts, date controls
 * and background from the theme getters.
 */
package com.dradanor.orunningplus.function.details.pecificDetails.day

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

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

import app.shared.helper.common.CommonUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.dradanor.avonsmart.R
import base.app.tools.date.CalendarUtils
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DateQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil as DateUtils
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Sort

import kotlinx.android.synthetic.main.fragment_pressure_day.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Date

/**
 * 压力细节页面
 */
class PressureDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Rebuilt from step records on every date change: it is cleared first, then gets one entry per
     * record, with x from CalendarUtils.toChartX and y the step distance.
     */
    val barEntries: MutableList<BarEntry> = ArrayList()
    init {
        UserManager.getInstance().getUserInfo().distanceGoal
    }
    /**
     * The day being shown. It starts as the current time and is then replaced by the date view
     * listener and by the sticky event.
     */
    var date = Date()

    /** Fills the charts and labels with a day's records (the date view's listener). */
    private lateinit var dayListener: DateSelectView.onDateChageListener
    override fun getLayoutId(): Int {
        return R.layout.fragment_pressure_day
    }
    override fun initInjector() {}
    override fun initView() {

        // Nothing is loaded in initView itself. The charts and labels are filled when the date
        // view reports a selection, and for date when the page is first shown (lazyLoadData).
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(selectedDate: Date) {
                // The selected date is stored before anything is read, so a later lazyLoadData
                // repeats this same day.
                date = selectedDate
                val day = date
                val order: Sort = Sort.DESCENDING
                //获取计步表 从新加载数据
                barEntries.clear()
                for (step in StepBean().querySorted("date", order, DateQuery(CommonUtils.stepQueryKey(), true, day))) {
                    val x = CalendarUtils.toChartX(step.date)
                    barEntries.add(BarEntry(x, step.distance))
                }
                val stepList = StepBean().querySorted("date", order, DateQuery(CommonUtils.stepQueryKey(), false, day))
                if (stepList.isNotEmpty()) {
                    stepList.first().distance
                }
                val entries = ArrayList<BarEntry>()
                val colors = ArrayList<Int>()
                val barColors = ArrayList<Int>()
                val pieEntries = ArrayList<PieEntry>()
                //压力数据
                val pressureList = FreshPressureBean().query(PressureDataProvider(this@PressureDetailDayFragment))
                //同一分钟只统计一次
                val mTotalCount = pressureList.distinctBy { it.hour * 60 + it.minute }.size
                // The sum uses the same per-minute deduplication as mTotalCount, so the average
                // divides like with like. distinctBy keeps the first record seen for each minute
                // of the day.
                val mPressureSum = pressureList.distinctBy { it.hour * 60 + it.minute }.sumBy {
                    it.pressureValue
                }
                // Band counters, filled in the loop below. Their sum equals mTotalCount because
                // the loop walks the same deduplicated list.
                var highCount = 0
                var mediumCount = 0
                var normalCount = 0
                var relaxCount = 0
                // Each pass adds exactly one bar entry and one bar color, so barColors[i] colors
                // entries[i]. Bands by value: below 30 is relax, 30–59 normal, 60–79 medium, and
                // 80 or more high; e.g. 59 is normal and 60 is medium.
                for (pressure in pressureList.distinctBy { it.hour * 60 + it.minute }) {
                    val minuteOfDay: Float =
                        DateUtils.getHour(pressure.date) * 60f + DateUtils.getMinute(pressure.date)
                    val value: Float = pressure.pressureValue.toFloat()
                    // x is counted in ten-minute steps and taken from the record's date rather
                    // than its hour and minute fields. For example, 13:25 gives 805 / 10 = 80.5,
                    // so a day runs from 0 to 143.9, which fits the x axis maximum of 144.
                    entries.add(BarEntry(minuteOfDay / 10, value))
                    when {
                        pressure.pressureValue < 30 -> {//放松阶段
                            relaxCount++
                            barColors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_relax))
                        }
                        pressure.pressureValue < 60 -> {//正常阶段
                            normalCount++
                            barColors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_nomal))
                        }
                        pressure.pressureValue < 80 -> {//中度
                            mediumCount++
                            barColors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_medium))
                        }
                        else -> {//高度
                            highCount++
                            barColors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_high))
                        }
                    }

                }
                // With no readings the pie still gets one full slice in the normal color, so the
                // ring stays visible. All four percentages read 0, and the unit label shows the
                // normal-band text.
                if (mTotalCount == 0) {//无数据
                    pieEntries.clear()
                    pieEntries.add(PieEntry(100f, ""))
                    // 饼图颜色
                    colors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_nomal))
                    tv_distance.text = "0"
                    ver_stress_normal.progress = 0
                    tv_stress_normal2.text = "0%"
                    ver_wrap_content.progress = 0
                    tv_wrap_content2.text = "0%"
                    ver_stress_medium.progress = 0
                    tv_stress_medium2.text = "0%"
                    ver_stress_high.progress = 0
                    tv_stress_high2.text = "0%"
                    tv_distance_unit.text = OSportApplciation.getContext().resources.getString(R.string.stress_normal)
                } else {
                    // Integer average: a sum of 250 over 4 minutes shows 62. The same quotient
                    // picks the band label using the per-reading thresholds, so 62 reads as
                    // medium.
                    tv_distance.text = "${mPressureSum / mTotalCount}"
                    if (mPressureSum / mTotalCount < 30) {
                        tv_distance_unit.text = OSportApplciation.getContext().resources.getString(R.string.stress_relax)
                    } else if (mPressureSum / mTotalCount < 60) {
                        tv_distance_unit.text = OSportApplciation.getContext().resources.getString(R.string.stress_normal)
                    } else if (mPressureSum / mTotalCount < 80) {
                        tv_distance_unit.text = OSportApplciation.getContext().resources.getString(R.string.stress_medium)
                    } else {
                        tv_distance_unit.text = OSportApplciation.getContext().resources.getString(R.string.stress_high)
                    }
                    // Percentages use integer division and round down, e.g. 3 of 7 gives 42, so
                    // the four figures can add up to less than 100. A slice and its color are
                    // added only for a non-zero band, appended to pieEntries and colors in the
                    // same order so each slice keeps its band's color. The relax figures go to
                    // ver_wrap_content and tv_wrap_content2.
                    if (relaxCount != 0) {//放松
                        pieEntries.add(PieEntry((relaxCount * 100 / mTotalCount).toFloat(), ""))
                        colors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_relax))
                        val pro = relaxCount * 100 / mTotalCount
                        ver_wrap_content.progress = pro
                        tv_wrap_content2.text = "${pro}%"
                    } else {
                        ver_wrap_content.progress = 0
                        tv_wrap_content2.text = "0%"
                    }
                    if (normalCount != 0) {//正常值
                        pieEntries.add(PieEntry((normalCount * 100 / mTotalCount).toFloat(), ""))
                        colors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_nomal))
                        val pro = normalCount * 100 / mTotalCount
                        ver_stress_normal.progress = pro
                        tv_stress_normal2.text = "${pro}%"
                    } else {
                        ver_stress_normal.progress = 0
                        tv_stress_normal2.text = "0%"
                    }
                    if (mediumCount != 0) {//中等
                        pieEntries.add(PieEntry((mediumCount * 100 / mTotalCount).toFloat(), ""))
                        colors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_medium))
                        val pro = mediumCount * 100 / mTotalCount
                        ver_stress_medium.progress = pro
                        tv_stress_medium2.text = "${pro}%"
                    } else {
                        ver_stress_medium.progress = 0
                        tv_stress_medium2.text = "0%"
                    }
                    if (highCount != 0) {//高
                        pieEntries.add(PieEntry((highCount * 100 / mTotalCount).toFloat(), ""))
                        colors.add(OSportApplciation.getContext().resources.getColor(R.color.scale_high))
                        val pro = highCount * 100 / mTotalCount
                        ver_stress_high.progress = pro
                        tv_stress_high2.text = "${pro}%"
                    } else {
                        ver_stress_high.progress = 0
                        tv_stress_high2.text = "0%"
                    }
                }
                val dataset = PieDataSet(pieEntries, "Label").apply {
                    this.colors = colors
                }
                val pieData = PieData(dataset)
                val pieDescription = Description().apply {
                    isEnabled = false
                }
                val valueFormatter = PercentFormatter()
                // Configured again on every date change. Values are given a percent formatter but
                // are not drawn, and tapping doesn't highlight a slice, so the ring is display
                // only.
                pie_chart.run {
                    setDescription(pieDescription)
                    setTransparentCircleRadius(0f)// 半透明圈
                    setRotationAngle(-15f)
                    setHoleRadius(70f)// 空心圆半径占比
                    setHoleColor(Color.TRANSPARENT)//空心圆颜色
                    dataset.apply {
                        valueLinePart1OffsetPercentage = 80f
                        valueLineColor = 0
                        yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                        sliceSpace = 2f
                        isHighlightEnabled = true
                    }
                    pieData.apply {
                        setDrawValues(false)
                        setValueFormatter(valueFormatter)
                        setValueTextSize(10f)
                        setValueTextColor(Color.DKGRAY)
                    }
                    legend.isEnabled = false
                    setExtraOffsets(0f, 0f, 0f, 0f)
                    setRotationEnabled(false)
                    setHighlightPerTapEnabled(false)
                    setDrawEntryLabels(false)
                    setDrawCenterText(false)
                    setData(pieData)
                    postInvalidate()
                }
                // Logs the bar entries, the raw record count, the medium count and the
                // distinct-minute count for the day.
                AppLogger.log("输出yVals1=$entries++${pressureList.size}+$mediumCount+$mTotalCount++$pieEntries")
                val barChart = bc_distance_detail
                // When the chart already holds a data set from an earlier day, its first set
                // receives the new entries and colors in place. The three notify calls make the
                // set, the data and the chart recompute before the redraw. Otherwise a fresh data
                // set is built, with bar width 0.5 in x units, i.e. five minutes of a ten-minute
                // slot.
                if (barChart.data != null && barChart.data.dataSetCount > 0) {
                    val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                    set1.values = entries
                    set1.colors = barColors
                    set1.notifyDataSetChanged()
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()
                } else {
                    val dataSet = BarDataSet(entries, "").apply {
                        this.colors = barColors
                    }
                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(dataSet)
                    val barData = BarData(dataSets)
                    barData.setValueTextSize(10f)
                    barData.barWidth = 0.5f
                    barChart.setData(barData)
                }
                // Runs after either branch, so value text is hidden for reused and newly built
                // sets alike.
                for (set in barChart.data.dataSets) {
                    set.setDrawValues(false)
                }
                // The animation replays on every date change, not only on the first load.
                barChart.animateXY(1000, 1000)
                barChart.invalidate()
                bc_distance_detail.apply {
                    // Registers this fragment as the chart's selection listener. Both callbacks
                    // below are empty, so selecting a bar does nothing beyond the chart's own
                    // highlight.
                    setOnChartValueSelectedListener(this@PressureDetailDayFragment)
                    setDrawBarShadow(false)
                    setScaleXEnabled(false)
                    setDrawValueAboveBar(true)
                    description.isEnabled = false
                    setMaxVisibleValueCount(24)
                    setPinchZoom(false)
                    setDrawGridBackground(false)
                    //X轴
                    xAxis.apply {
                        position = XAxis.XAxisPosition.BOTTOM
                        setDrawGridLines(false)
                        granularity = 1f
                        setLabelCount(7)
                        // The axis spans -0.5 to 144. A day is 144 ten-minute slots, and the
                        // negative minimum keeps the 00:00 bar, which spans -0.25 to 0.25 at width
                        // 0.5, fully inside the chart.
                        axisMaximum = 144f
                        axisMinimum = -0.5f
                        setValueFormatter(LimitDateFormatter())//自定义x轴 数据格式
                        // Axis text and line colors are set only when the theme gives a global
                        // text color. Color.parseColor throws IllegalArgumentException for a
                        // string it cannot parse.
                        if (getglobalTextColor1() != "") {
                            val firstColor = getglobalTextColor1()
                            textColor = if (firstColor == "" && TextUtils.isEmpty(firstColor)) com.just.agentweb.R.color.white else Color.parseColor(firstColor)
                            val secondColor = getglobalTextColor1()
                            axisLineColor = if (secondColor == "" && TextUtils.isEmpty(secondColor)) com.just.agentweb.R.color.white else Color.parseColor(secondColor)
                        }
                    }
                    //左Y轴
                    axisLeft.apply {
                        setLabelCount(5)
                        // The label count of 5 is applied again with force off, so the library may
                        // move labels onto round values instead of exactly five even steps.
                        setLabelCount(labelCount, false)
                        setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                        spaceTop = 30f
                        axisMinimum = 0f
                        // Fixed 0–100 range, whatever the day's values are.
                        axisMaximum = 100f
                        enableGridDashedLine(5f, 5f, 0f)
                        // Label color comes from getglobalTextColor1(), while the grid and axis
                        // line colors come from the theme's globalTextColor.
                        if (getglobalTextColor1() != "") {
                            val firstColor = getglobalTextColor1()
                            textColor = if (firstColor == "" && TextUtils.isEmpty(firstColor)) com.just.agentweb.R.color.white else Color.parseColor(firstColor)
                            val themeTextColor = getThemeColor()?.globalTextColor
                            gridColor = if (themeTextColor == "" && TextUtils.isEmpty(themeTextColor)) com.just.agentweb.R.color.white else Color.parseColor(themeTextColor)
                            val themeTextColor2 = getThemeColor()?.globalTextColor
                            axisLineColor = if (themeTextColor2 != "" || !TextUtils.isEmpty(themeTextColor2)) Color.parseColor(themeTextColor2) else com.just.agentweb.R.color.white
                        }
                        isEnabled = true
                    }
                    //右Y轴
                    axisRight.isEnabled = false
                    legend.isEnabled = false
                }
            }

        }.also { dayListener = it })
        //顶部单位级别颜色
        if (getNavBackColor1() != "") {
            // Applied only when the theme has a nav background color. Main texts take the global
            // text color, while ranges, percentages and the unit label take the gray text color.
            // The date view's two texts take the nav text color.
            tv_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_wrap_content.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_normal.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_relax_chart.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_normal_chart.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_medium_chart.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_medium_high.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_medium.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_high.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_stress_relax_scope.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_normal_scope.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_medium_scope.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_high_scope.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_wrap_content2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_normal2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_medium2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_stress_high2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_home_stress.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_distance_unit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // Two background colors give a left-to-right gradient; any other count falls back to
            // the first color alone.
            if ((getBackGroundColorLists()?.size == 2)) {
                val mGradient = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_distance_day.background = mGradient
            } else {
                ll_distance_day.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // The date arrows are tinted only when there is a nav image color and the theme is not
        // named "white".
        if (getnavImageColor1() != "" && getThemeColor()?.themeName != "white") {
            //点击页面顶部布局图标颜色
            val previousColor = getnavImageColor1()
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                if (previousColor == "" && TextUtils.isEmpty(previousColor)) com.just.agentweb.R.color.white
                else Color.parseColor(previousColor)
            )
            val nextColor = getnavImageColor1()
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                if (nextColor == "" && TextUtils.isEmpty(nextColor)) com.just.agentweb.R.color.white
                else Color.parseColor(nextColor)
            )
        }

    }

    /**
     * Loads the stored date through the same listener a date view change uses. dayListener is
     * lateinit, so this throws UninitializedPropertyAccessException if called before initView.
     */
    override fun lazyLoadData() = dayListener.OnChage(date)
    override fun onNothingSelected() {}
    override fun onValueSelected(entry: Entry, highlight: Highlight) {}
    override fun viewResume() {}


    /**
     * Because the subscription is sticky, the last posted event is delivered again on each
     * registration in onStart. POSTING runs the handler on the posting thread, which for that
     * replay is the thread calling onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {//选中日期
        // Other event types are ignored. event.data must be a Date, or the cast throws
        // ClassCastException.
        if (event.type == "TodayDate") {
            date = event.data as Date
            dsv_day.setDayTime(date)
            AppLogger.log("onGetEvent $date")
        }
    }
    /**
     * Registration is tied to onStart and onStop, so events posted while the fragment is stopped
     * are missed, except the sticky one, which is replayed at the next start.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }


}

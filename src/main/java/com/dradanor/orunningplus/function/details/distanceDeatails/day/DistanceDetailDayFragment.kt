/*
 * Shows one day's distance as a bar chart split into time slots, next to the day's total and its
 * share of the user's daily goal. When the date selector changes, getData refills barEntries and
 * distanceTotal from stored records, and updateRecord then rebuilds the chart and text views from
 * those two fields, so getData must run first. A sticky "TodayDate" event sets selectedDate and
 * moves the date selector, and the subscription lasts only from onStart to onStop. initView also
 * applies the theme's colors to the text, the background and the arrow icons.
 */
package com.dradanor.orunningplus.function.details.distanceDeatails.day

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils
import base.app.tools.date.CalendarUtils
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
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_distance_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.Date

class DistanceDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_day
    }

    fun onRefreshData() {

    }

    override fun viewResume() {

    }

    override fun initInjector() {

    }

    override fun lazyLoadData() {

    }

    /**
     * Shared between getData and updateRecord; once a data set exists, this same list is handed to
     * it, so it is cleared and refilled in place rather than replaced.
     */
    val barEntries: MutableList<BarEntry> = arrayListOf()
    var selectedDate = Date()
    /**
     * Read once when the fragment is created; the text and percentage use this copy, while the
     * chart's axis reads the goal again from UserManager.
     */
    var distanceGoal = UserManager.getInstance().getUserInfo().distanceGoal
    /**
     * Kept in the stored unit; updateRecord converts it only for display.
     */
    var distanceTotal = 0f
    override fun initView() {
        // Each date change reloads that day's data, then redraws the chart and labels in that
        // order, so updateRecord never shows the previous day's entries.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                getData(selectedDate, Sort.DESCENDING)
                updateRecord()
            }
        })
        //设置主题
        if (getNavBackColor1() != "") {
            tv_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_dail_goal_distance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_distance_unit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_distance_unit_goal.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today)
                .setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time)
                .setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // 更改背景颜色
            var colors: IntArray
            // Two theme colors give a left-to-right gradient; any other count uses the first color
            // as a solid background.
            if (backGroundColorLists?.size == 2) {
                colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                var gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_distance_day.background = gd
            } else {
                ll_distance_day.setBackgroundColor(
                    ColorUtils.parseColor(
                        backGroundColorLists?.get(
                            0
                        )
                    )
                )
            }
        }
        if (getnavImageColor1() != "") {
            // With the "white" theme the previous and next arrows keep their default tint.
            if (themeColor?.themeName != "white") {
                dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    }
                )
                dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    }
                )
            }
        }

    }

    private fun updateRecord() {
        //展示运动数据图表
        val chart = bc_distance_detail//获取bc_distance_detail对象
        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)//绘制在图表背景中的阴影柱状图是否可见
        chart.setScaleXEnabled(false)//禁止x轴缩放
        chart.setDrawValueAboveBar(true)//值显示在条形上面还是内部

        //描述文字设置
        val description = chart.description
        description.isEnabled = false
        // Value labels are also turned off later for every data set, so this limit only matters if
        // values are drawn again.
        chart.setMaxVisibleValueCount(24)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        // 设置x轴
        val xAxis = chart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f//设置最小间隔
        xAxis.setLabelCount(7)//设置标签数量
        // The range runs from -0.5 to 25 so a bar at slot 0, which is 0.5 wide, is not clipped at
        // the left edge.
        xAxis.axisMaximum = 25f
        xAxis.axisMinimum = -0.5f//设置最小值
        xAxis.valueFormatter = xAxis.valueFormatter

        if (getglobalTextColor1() != "") {
            xAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            xAxis.gridColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
        }

        // 设置左侧y轴
        val leftAxis = chart.getAxisLeft()
        // The goal sets the top of the scale, with a floor of 5 so a small or zero goal still
        // gives a readable axis; a higher hour's distance raises it further.
        leftAxis.axisMaximum = barEntries.fold(
            if (UserManager.getInstance().getUserInfo().distanceGoal > 5) UserManager.getInstance()
                .getUserInfo().distanceGoal else 5.0f) { acc, e -> maxOf(acc, e.y) }
        // For example, a goal of 3 with a busiest slot of 7.2 gives max(5, 7.2) = 7.2, so the axis
        // spans 0 to 7.2; a goal of 10 with slots up to 4 keeps the top at 10.
        leftAxis.axisMinimum = 0.0f/*设置最小值为0*/

        leftAxis.labelCount = 10/*y轴被分为几部分*/
        leftAxis.setCenterAxisLabels(false)//在图表中央对齐y值标签
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        leftAxis.textSize = 10f
        leftAxis.enableGridDashedLine(5f, 5f, 0f)//设置网格横向虚线颜色等
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            leftAxis.axisLineColor = themeColor?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it!!)
            }
            leftAxis.gridColor = themeColor?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it!!)
            }
        }

        //右横坐标隐藏
        val rightAxis = chart.getAxisRight()
        rightAxis.isEnabled = false
        //图例隐藏
        val legend = chart.getLegend()
        legend.isEnabled = false
        val color = ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color)
        // After the first draw, only the entries are swapped, and both the data and the chart are
        // notified so the chart recalculates its bounds. On the first draw, a single green data
        // set with 0.5-wide bars is created.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            // 已有数据集时只替换数据
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            set1.setColors(*intArrayOf(color))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            chart.data = data
        }
        // Runs on every refresh, so per-bar value labels stay hidden on new and reused data sets
        // alike.
        for (dataset in chart.data.dataSets) {
            dataset.setDrawValues(false)
        }
        chart.animateXY(1000, 1000)
        chart.invalidate()
        val unitList = arrayListOf<String>(
            OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
            OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
        )
        // Index 0 picks the first unit string and leaves values as stored. Index 1 picks the
        // second and multiplies by 0.6213712, the kilometre-to-mile factor, so 5.0 stored shows as
        // 3.11.
        val unitIndex = SharedPrefUtils.getInt("CURR_UNIT", 0)
        var distance =
            if (unitIndex == 1) distanceTotal * 0.6213712f else distanceTotal
        var shownGoal =
            if (unitIndex == 1) distanceGoal * 0.6213712f else distanceGoal
        val df = DecimalFormat("0.0")
        // DecimalFormat uses the device locale's decimal separator, so a comma is swapped for a
        // dot to keep the display the same in every locale.
        tv_goal_distance.text = df.let { df.format(shownGoal).replace(',', /*小数点的符号*/'.') }
        tv_distance_unit.text = unitList.get(unitIndex)
        tv_distance_unit_goal.text = unitList.get(unitIndex)
        val df2 = DecimalFormat("0.00")
        tv_distance.text = df2.let { df2.format(distance).replace(',', /*小数点的符号*/'.') }
        // Uses the unconverted values, so the ratio is the same in either unit. A zero goal gives
        // 0 rather than a division by zero. The result is truncated: 2.99 of 5 is 59.8, shown as
        // "59 %".
        var percent = if (distanceGoal > 0) distanceTotal / distanceGoal * 100 else 0f
        tv_distance_goal_proportion.text = "${percent.toInt()} %"


    }

    /**
     * Selection callbacks do nothing; the fragment implements the listener only so it can be
     * passed to setOnChartValueSelectedListener.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    /**
     * The query with true yields per-slot records, each placed on the x axis at the slot returned
     * by CalendarUtils.getTimeSlot. The query with false yields day records, and the first one in
     * the given sort order supplies the total. A null or empty result leaves the chart empty and
     * the total at 0.
     */
    private fun getData(selectDate: Date, sort: Sort) {
        // Reset first so a day with no records does not keep the previous day's total or bars.
        distanceTotal = 0f
        barEntries.clear()
        var slotRecords = UserManager.queryStepRecode(selectDate, sort, true)
        slotRecords?.forEach { bean ->
            val index = CalendarUtils.getTimeSlot(bean.date)//获取日期所属时间段
            barEntries.add(BarEntry(index, bean.distance))
        }
        val dayRecords = UserManager.queryStepRecode(selectDate, sort, false)
        dayRecords?.toList()
            ?.let {
                if (it.isNotEmpty()) {
                    distanceTotal = it.first().distance
                }
            }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 接收时间数据 */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        // Only the selected date and the selector's display change here; the data is reloaded
        // through the selector's listener path.
        if (event.type == "TodayDate") {
            selectedDate = event.data as Date
            dsv_day.setDayTime(selectedDate)
            AppLogger.log("onGetEvent $selectedDate")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart is paired with unregistration in onStop, so events reach the
        // fragment only while it is started.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }
}

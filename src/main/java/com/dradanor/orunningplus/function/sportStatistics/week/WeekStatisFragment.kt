/*
 * Shows a bar chart and totals of the user's sport sessions for one week, month or year, chosen by
 * timeModel, for the sport model held in initialModel. loadSportData queries stored SportBean
 * records for the current MAC address, groups them per day or per month into barEntries, and sums
 * distance, time, calories and pace into fields. refreshChart then sets up the chart for timeModel
 * and writes those fields into the text views, so it must run after loadSportData. initView does
 * the first load and draw and makes the date selector repeat both, a sport MessageEvent switches
 * initialModel and repeats them, and timeModel and initialModel survive recreation through the
 * saved-instance bundle.
 */
package com.dradanor.orunningplus.function.sportStatistics.week

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.SportUnitUtil
import com.dradanor.orunningplus.utils.ColorUtils
import app.core.main.widget.chart.formatter.DateAxisFormatter
import app.core.main.constant.EventType
import com.dradanor.orunningplus.event.MessageEvent
import base.app.tools.date.CalendarUtils

import com.github.mikephil.charting.charts.BarChart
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
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStatisFragment() : BaseFragment(), OnChartValueSelectedListener, Parcelable {
    private val DEFAULT_MODEL = 0
    /**
     * Picks the branch in loadSportData, refreshChart and initView. Day mode only sets the date
     * selector, because loadSportData and refreshChart have no day branch, so its totals and bars
     * keep their earlier values, which start at zero.
     */
    private var timeModel=DEFAULT_MODEL   //0 日 1 周 2 月 3 年
    /**
     * Totals for the whole period. loadSportData fills them, refreshChart shows them, and
     * writeToParcel writes them out.
     */
    private var totalDistance: Float =0f
    private var totalTime:Int=0
    /**
     * Number of sessions the query returned. It is both the shown count and the divisor for
     * avgPace.
     */
    private var sportCount=0;
    private var totalCalories: Float=0f
    /**
     * Holds the sum of each session's pace truncated to an Int during the loop, then that sum
     * divided by sportCount.
     */
    private var avgPace: Float=0f
    /**
     * Sport model used as the "model" filter in every query. It is 2 unless the constructor, saved
     * state or a MessageEvent sets it.
     */
    private var initialModel =2;
    /**
     * Rebuilt from empty on each period load. Week mode gives one entry per day at x 0..6, month
     * mode x 1..31, and year mode x 1..12.
     */
    private val barEntries = mutableListOf<BarEntry>()
    /**
     * Read once when the fragment object is built. initView uses it to hide the calories row.
     */
    private val caloriesVisible=AppConfig.getInstance().isCaloriesVisible()
    /**
     * The no-arg constructor keeps timeModel at 0 and initialModel at 2. A fragment the system
     * recreates takes both back from its saved state in onCreate.
     */
    constructor(timeModel:Int,initModel: Int) : this() {
        this.timeModel=timeModel
        initialModel=initModel
    }
    /**
     * Starts as the current time and is replaced by each date-selector change. The bucket loops
     * and the week labels take their start dates from it.
     */
    var selectedDate= Date();

    override fun getLayoutId(): Int {
        return R.layout.fragment_week_statis
    }

    /**
     * Data is loaded in initView, on date changes and on events, so resuming does nothing here.
     */
    override fun viewResume() {

    }
    /**
     * Reads back the keys that onSaveInstanceState writes. A missing key keeps the value set by
     * the constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            timeModel = it.getInt("timeModel", timeModel)
            initialModel = it.getInt("initialModel", initialModel)
        }
    }

    /**
     * These key names must match the ones read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("timeModel", timeModel)
        outState.putInt("initialModel", initialModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initInjector, so onEvent keeps receiving events until the
        // fragment is destroyed.
        unRegisterEventBus(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initInjector() {
        // Registers this fragment so onEvent gets MessageEvents.
        registerEventBus(this);

    }


    /**
     * Nothing is loaded lazily here; initView does the first load.
     */
    override fun lazyLoadData() {
    }

    /**
     * Query filters are macAddress and model. Week mode adds the seven days from the week start,
     * whatever month or year they fall in; month mode adds year and month, year mode year only.
     * Totals are reset per branch but not per day, so they cover the whole period.
     */
    fun loadSportData(date: Date,model:Int) {
        // The query and all later sums only see sessions stored for this MAC address.
        val macAddress = UserManager.getInstance().getMacAddress()
        val sportBeans = SportBean().query {
            equalTo("macAddress", macAddress)
            // Week mode leaves out the year filter, so a week that crosses New Year still gets
            // sessions from both years.
            if (timeModel!= Model_Type_Week) equalTo("year", CalendarUtils.getYear(date))
            equalTo("model", model)
            if (timeModel== Model_Type_Week){
                // The end is one millisecond before the moment seven days after the week start, so
                // the next week's start is not included.
                val weekEnd = Calendar.getInstance().apply { time = DateFormatUtil.getWeekStart(date); add(Calendar.DAY_OF_MONTH, 7) }
                between("date", DateFormatUtil.getWeekStart(date), Date(weekEnd.timeInMillis - 1))
            }else if (timeModel== Model_Type_Month){
                equalTo("month", CalendarUtils.getMonth(date))
            }


        }
        AppLogger.logger.log("查询到的运动数据："+sportBeans.size  +" model: "+model +"  "+sportBeans)
        // The query above uses the date argument, while each branch below starts its buckets from
        // selectedDate. Every shown caller passes selectedDate, so the two agree.
        if (timeModel== Model_Type_Week){
            totalDistance=0F
            totalTime=0
            totalCalories=0F
            avgPace=0F
            barEntries.clear()
            var weekStart= DateFormatUtil.getWeekStart(selectedDate)
            var dayDate= ArrayList<SportBean>()
            sportCount=sportBeans.size
            AppLogger.logger.log("weekStart   "+   DateFormatUtil.formatDate(weekStart,"yyyy-MM-dd") )
            // x index i is day i of the week starting at weekStart, the same order refreshChart
            // uses for its seven labels.
            for(i in 0 until 7){
                var year=CalendarUtils.getYear(weekStart)
                var month=CalendarUtils.getMonth(weekStart)
                var day=CalendarUtils.getDay(weekStart)
                dayDate.clear()
                for ( item in sportBeans) {
                    AppLogger.logger.log("所有运动数据  "+ item.toString())
                    // Sessions are matched on their stored year, month and day fields, not on the
                    // date column the query used.
                    if (item.year==year&&item.month==month&&item.day==day){
                        dayDate.add(item)
                    }
                }

                for (dayItem in dayDate){
                    AppLogger.logger.log("所有运动数据  "+"分离天数据  "+ dayItem?.toString())
                    totalDistance+=dayItem.distance
                    totalTime +=dayItem.sportTime.toInt()
                    totalCalories+=dayItem.calories
                    // Sessions with a null avgPace add nothing but are still counted in
                    // sportCount when dividing.
                    if (dayItem.avgPace!=null)
                        // toInt drops the fraction: paces 300.7 and 359.9 add 300 and 359.
                        avgPace+= dayItem.avgPace!!.toInt()

                }

                AppLogger.logger.log("平均配速 Model_Type_Week  "+ avgPace)
              var barValue:Float=0F
                // The bar value divides this day's distance by this day's session count. Days
                // without sessions give a 0 bar. For example, day 1 has one 3 km run and gives 3;
                // day 2 has two 2 km runs, so the bar is 4 / 2 = 2.
                if (totalDistance!=0F){
                 // totalDistance covers all days so far, not just this one, so after a day with
                 // distance this check stays true for the later days.
                 barValue =  if (dayDate.size!=0 ) dayDate.map { it.distance }.sum()/dayDate.size else 0F
                }
                //以1为间隔
                barEntries.add(BarEntry(i.toFloat(), barValue))
                weekStart= DateFormatUtil.nextDay(weekStart)


            }
            // Example: paces 300 and 330 plus one session with a null pace give 630 / 3 = 210.
            // With no sessions avgPace stays 0 and nothing is divided.
            if (sportCount>0) avgPace /= sportCount
        }else if (timeModel== Model_Type_Month){
            totalDistance=0f
            totalTime=0
            totalCalories=0f
            avgPace=0f
            barEntries.clear()
            // Starts at the first day of selectedDate's month. The query above filtered on that
            // month's year and month.
            var weekStart=DateFormatUtil.getMonthStart(selectedDate)
            var dayDate= ArrayList<SportBean>()
            sportCount=sportBeans.size
            // Always runs 31 steps. In a 30-day month step 31 lands on the next month's first day,
            // no queried session matches it, and x 31 gets a 0 bar.
            for(i in 1 .. 31){
                var year=CalendarUtils.getYear(weekStart)
                var month=CalendarUtils.getMonth(weekStart)
                var day=CalendarUtils.getDay(weekStart)
                dayDate.clear()
                for (item in sportBeans) {
                    AppLogger.logger.log("所有运动数据  "+ item.toString())
                    if (item.year==year&&item.month==month&&item.day==day){
                        dayDate.add(item)
                    }
                }

                for (dayItem in dayDate){
                    AppLogger.logger.log("所有运动数据  "+"分离天数据  "+ dayItem?.toString())
                    totalDistance+=dayItem.distance
                    totalTime += dayItem.sportTime.toInt()
                    totalCalories+=dayItem.calories
                    if (dayItem.avgPace!=null)
                        avgPace+= dayItem.avgPace!!.toInt()

                }
                AppLogger.logger.log("平均配速 Model_Type_Month  "+ avgPace)
                var barValue:Float=0F
                if (totalDistance!=0F){
                    barValue =  if (dayDate.size!=0 ) dayDate.map { it.distance }.sum()/dayDate.size else 0F
                }
                //以1为间隔
                barEntries.add(BarEntry(i.toFloat(), barValue))
                weekStart=DateFormatUtil.nextDay(weekStart)


            }
            if (sportCount>0) avgPace /= sportCount
        }else if (timeModel== Model_Type_Year){
            totalDistance=0F
            totalTime=0
            totalCalories=0F
            avgPace=0F
            barEntries.clear()
            // Keeps selectedDate's year and day and moves only the month to January.
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            // 从当年一月开始，12 个月都落在同一年
            calendar.set(Calendar.MONTH, Calendar.JANUARY)
            var weekStart=calendar.time
            var dayDate= ArrayList<SportBean>()
            sportCount=sportBeans.size
            // x index i stands for month i.
            for(i in 1 .. 12){
                var year=CalendarUtils.getYear(weekStart)
                var month=CalendarUtils.getMonth(weekStart)
                var day=CalendarUtils.getDay(weekStart)
                dayDate.clear()
                for (item in sportBeans) {
                    AppLogger.logger.log("所有运动数据  "+ item.toString())
                    // Buckets by a stored month equal to i from 1 to 12. The year must match, and
                    // the computed month and day are not used here.
                    if (item.year==year&&item.month==i){
                        dayDate.add(item)
                    }
                }

                for (dayItem in dayDate){
                    AppLogger.logger.log("所有运动数据  "+"分离天数据  "+ dayItem?.toString())
                    totalDistance+=dayItem.distance
                    totalTime += dayItem.sportTime.toInt()
                    totalCalories+=dayItem.calories
                    if (dayItem.avgPace!=null)
                        avgPace+= dayItem.avgPace!!.toInt()

                }
                AppLogger.logger.log("平均配速 Model_Type_Year  "+ avgPace)
                var barValue:Float=0F
                if (totalDistance!=0F){
                    // Month bars are the average distance per session in that month: two 5 km runs
                    // and one 2 km run give 12 / 3 = 4.
                    barValue =  if (dayDate.size!=0 ) dayDate.map { it.distance }.sum() /dayDate.size else 0F
                }
                //以1为间隔
                barEntries.add(BarEntry(i.toFloat(), barValue))
                weekStart=DateFormatUtil.nextMonth(weekStart)


            }
            // Same division as in the week branch, over every session of the year.
            if (sportCount>0) avgPace /= sportCount
        }
    }

    fun refreshChart() {
        // requireView throws when the fragment has no view, which is why onEvent returns early in
        // that case.
        var barChart = requireView().findViewById<BarChart>(R.id.bc_sport_week)
        //设置监听
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        // Horizontal scaling and pinch zoom are both switched off, so the whole period stays in
        // view.
        barChart.setScaleXEnabled(false)
        // 去除描述标签
        val description = barChart.getDescription()
        description.isEnabled = false
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.getXAxis()
//设置x坐标轴的位置
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = xAxis.getValueFormatter()

// 初始化左边距
        val leftAxis: YAxis = barChart.getAxisLeft()
        // Asks for about ten y labels without forcing exactly ten.
        leftAxis.setLabelCount(10, false)
        leftAxis.setAxisMinimum(0f)
        leftAxis.spaceTop=10F
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // The theme colour is applied only when the string is non-empty. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            leftAxis.gridColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
            leftAxis.axisLineColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
            }
        }
        // The y axis runs from 0 to the user's distanceGoal. For example, a goal of 10 gives a
        // 0..10 scale, whatever the bar values are.
        leftAxis.setAxisMaximum(UserManager.getInstance().getUserInfo().distanceGoal.toFloat())
        // 初始化右边距
        val rightAxis = barChart.getAxisRight()
        // Only the left y axis is shown.
        rightAxis.setEnabled(false)

        // 图例：去除
        val legend = barChart.getLegend()
        legend.setEnabled(false)

        if (timeModel== Model_Type_Week){
            // Granularity 1 with seven labels puts one label on each of bars 0..6. The minimum of
            // -0.5 leaves room on the left of the first 0.5-wide bar.
            xAxis.setAxisMaximum(6F)
            xAxis.setGranularity(1F)
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setLabelCount(7)
            var weekStart=DateFormatUtil.getWeekStart(selectedDate)
            // Each label is month/day, built from the week start in the same day-by-day order as
            // the bars.
            val values = arrayOfNulls<String>(7)
            for (i in 0 until values.size) {
                values[i] = "${DateFormatUtil.getMonthText(weekStart)}/${DateFormatUtil.getDayText(weekStart)}"
                weekStart=DateFormatUtil.nextDay(weekStart)
            }

            xAxis.valueFormatter=DateAxisFormatter(values)
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
                leftAxis.axisLineColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
            }
        }else if (timeModel== Model_Type_Month){
            // Month bars sit at x 1..31. The axis spans -0.5..31 with 11 labels spaced at least 1
            // apart, using the axis's existing formatter.
            xAxis.setAxisMaximum(31F)
            xAxis.setLabelCount(11)
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setGranularity(1f)
            xAxis.valueFormatter = xAxis.getValueFormatter()
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
                leftAxis.axisLineColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
            }

        }else if (timeModel== Model_Type_Year){
            // Year mode sets only colours. It gives no x range or labels, so the chart takes them
            // from the 12 entries.
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
                leftAxis.axisLineColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                }
            }

        }

        // 添加一些数据
        val mBarChart = requireView().findViewById<BarChart>(R.id.bc_sport_week)
        // Green bar colour taken from the application context, so the fragment's own context is
        // not needed.
        val color = ContextCompat.getColor(
            OSportApplciation.instance,
            R.color.icon_green_color
        );
        // On a redraw the chart already has a data set, so its values are replaced with barEntries
        // and both the data and the chart are told to recompute. The else branch builds the data
        // set only on the first draw.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            val set1 =
                (mBarChart.getData().getDataSetByIndex(0) as BarDataSet)
            set1.values = barEntries
            mBarChart.getData().notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {

            //绘制到表格的数据
            //柱体数据实体集合，和柱体相关
            val set1 = BarDataSet(barEntries, "")
            // 设置柱子颜色
            set1.setColors(color)
            // A single green data set with bars 0.5 wide and value text size 10.
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            //数据处理类，主要用来处理表格和数据的关系
            val data = BarData(dataSets)
            // 数值字体大小
            data.setValueTextSize(10f)

            // 柱子宽度
            data.barWidth=0.5f

            mBarChart.setData(data)
        }

        // 不显示柱子顶部的数字
        for (dataSet in mBarChart.getData().getDataSets()) {
            dataSet.setDrawValues(false)
        }

        // 绘图
        barChart.animateXY(1000, 1000)
        barChart.invalidate()
        AppLogger.logger.log("totalTime "+totalTime +" ")
        // totalTime is the sum of each session's sportTime cut to an Int, formatted as a duration.
        requireView().findViewById<TextView>(R.id.tv_sport_details_total_time).text=
            DateFormatUtil.formatDuration(totalTime)

        requireView().findViewById<TextView>(R.id.tv_sport_details_distance).text=
            SportUnitUtil.formatDistance(
                totalDistance
            );
        requireView().findViewById<TextView>(R.id.tv_sport_details_unit).text=
            SportUnitUtil.getDistanceUnit();
        // Shows sportCount followed by the localized "times" word.
        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_times).text="$sportCount ${getString(R.string.sport_unit_times)}";
        // A fixed "." separator keeps the calorie text the same in every locale. For example,
        // 123.456 shows as "123.46".
        val decimalFormat = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_calories).text=String.format("%s %s",decimalFormat.format(totalCalories),getString(R.string.caloriesunit));
        // Shows the averaged pace followed by "/" and the current distance unit.
        requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_pace).text=String.format("%s /%s ",SportUnitUtil.formatPace(avgPace),SportUnitUtil.getDistanceUnit());

    }
    /**
     * activity or fragment widget init
     */
    override fun initView() {

        // The theme text colour is applied to every label and to the date selector's texts, and
        // the selector's switch row gets the light background colour. This runs only when a theme
        // text colour is set.
        if (getglobalTextColor1() != "") {
            requireView().findViewById<ThemeTextView>(R.id.tv_week_total)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_unit)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_week_total_time)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_week_sport)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_week_calories)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_week_avg)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_total_time)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_times)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_calories)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_pace)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_sport_details_distance)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<ThemeTextView>(R.id.tv_date_switch_today)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<ThemeTextView>(R.id.tv_date_switch_time)
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<RelativeLayout>(R.id.rl_swich).setBackgroundColor(ColorUtils.parseColor(getLightWhiteBackColor1()))
        }
        // Tints the previous and next arrows of the date selector when a nav image colour is set.
        if (getnavImageColor1()!="") {
            requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    })
            requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                    getnavImageColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it)
                    })

        }

        // Makes the date selector step in the same unit as this fragment's period. Other timeModel
        // values leave the selector's mode unchanged.
        if (timeModel== Model_Type_Day) {
            requireView().findViewById<DateSelectView>(R.id.dsv_week).setTimeModel(
                Model_Type_Day)
        }else if (timeModel== Model_Type_Week){
            requireView().findViewById<DateSelectView>(R.id.dsv_week).setTimeModel(
                Model_Type_Week)
        }else if (timeModel== Model_Type_Month){
            requireView().findViewById<DateSelectView>(R.id.dsv_week).setTimeModel(
                Model_Type_Month)
        }else if (timeModel== Model_Type_Year){
            requireView().findViewById<DateSelectView>(R.id.dsv_week).setTimeModel(
                Model_Type_Year)
        }
        // The first load and draw use initialModel. The date listener is attached afterwards and
        // reloads with initialModel each time, the last sport type an event picked.
        loadSportData(selectedDate,initialModel)
        refreshChart()
        requireView().findViewById<DateSelectView>(R.id.dsv_week).setListener(
            object : DateSelectView.onDateChageListener {
                // Each date change stores the new date, then reloads and redraws in that order, so
                // the chart shows the new period's totals.
                override fun OnChage(date: Date) {
                    AppLogger.logger.log("日期改变："+date)
                    selectedDate=date;
                    loadSportData(selectedDate,initialModel)
                    refreshChart()
                }

            })
        // The calories row is hidden when calories are configured as not visible.
        if (!caloriesVisible!!)
            requireView().findViewById<LinearLayout>(R.id.ll_sport_details_calories).setVisibility(View.GONE)

    }

    /**
     * The parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes timeModel and the five totals in this order, so any reader must read them in the same
     * order. initialModel, selectedDate and the bar entries are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.timeModel)
        parcel.writeFloat(this.totalDistance)
        parcel.writeInt(this.totalTime)
        parcel.writeInt(this.sportCount)
        parcel.writeFloat(this.totalCalories)
        parcel.writeFloat(this.avgPace)
    }

    /**
     * Tapping a bar is received here but changes nothing.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    /**
     * Runs on the main thread because it redraws views. It is registered in initInjector and
     * unregistered only in onDestroy, so it also runs while the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only EVENT_SEND_BUS_SPORT events are handled. Their defaultModel must hold an Int, or
        // the cast below throws ClassCastException.
        if (event.presenter == EventType.EVENT_SEND_BUS_SPORT) {
            AppLogger.logger.log("选中类型   "+event.defaultModel)
            // The event's model becomes initialModel, so later date changes query it too. Without
            // a view, initView loads and draws it when the view is made again.
            initialModel = event.defaultModel as Int
            if (view == null) return
            loadSportData(selectedDate,initialModel)
            refreshChart()
        }
    }
}

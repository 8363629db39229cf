/*
 * Shows a device's heart-rate readings for a chosen day, week or month as a filled line chart,
 * with maximum, minimum and average figures above it. The timeMode given at construction sets the
 * scale for the whole instance: 0 plots each reading at its ten-minute slot, 1 plots seven daily
 * averages and 2 plots an average per day of the month. loadHeartData runs when the date selector
 * reports a change or when a sticky "TodayDate" MessageEvent arrives; onStart and onStop register
 * and unregister the event subscription. Each load resets the shared entries list and the three
 * figure fields, refills them, then rebuilds the chart. initView also recolors texts, backgrounds
 * and arrows from the base class's theme getters.
 */
package com.dradanor.orunningplus.function.details.heartDetails

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import base.app.tools.date.CalendarUtils
import app.core.main.data.query.heart.HeartRateQuery
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import java.util.Date
import kotlinx.android.synthetic.main.fragment_heart_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class HeartDetailFragment(var timeMode: Int) : BaseFragment() {
    /**
     * These three figures are recomputed on every load and stay 0 when no reading contributes.
     */
    private var maxHeart = 0
    private var minHeart = 0
    private var avgHeart = 0
    /**
     * Chart points for the current load; a new LineDataSet is built over this list each time,
     * after it has been cleared and refilled.
     */
    private val entries = mutableListOf<Entry>()



    override fun initInjector() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_details
    }

    override fun viewResume() {

    }

    override fun lazyLoadData() {
    }
    /**
     * The week branch and the week labels read this field rather than the date argument, so both
     * callers assign it before calling loadHeartData.
     */
    var selectedDate = Date()
    override fun initView() {
        // Maps the fixed timeMode onto the selector's model so that its stepping matches the
        // chart's scale.
        if (timeMode == MODE_DAY) {
            dsv_day.setTimeModel(0)
        } else if (timeMode == 1) {
            dsv_day.setTimeModel(1)
        } else if (timeMode == 2) {
            dsv_day.setTimeModel(2)
        }

        // Stores the picked date first because the week calculations in loadHeartData read
        // selectedDate.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  $date")
                selectedDate = date
                loadHeartData(date)

            }

        })
        // Recoloring happens only when the theme supplies a non-empty global text color; the date
        // switcher labels use the separate nav text color.
        if(getglobalTextColor1()!=""){
            tv_hr_max.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_hr_min.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_hr_avg.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_bpm1.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_bpm2.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_bpm3.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_max.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_min.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))
            tv_heart_avg.setTextColor(ColorUtils.ColorParser.parse(getglobalTextColor1()))

            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.ColorParser.parse(getnavTextColor1()))


            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.ColorParser.parse(getnavTextColor1()))
            // Two theme background colors give a left-to-right gradient; otherwise the first color
            // becomes a solid fill.
            if(getBackGroundColorLists()?.size==2){
                val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                                ColorUtils.ColorParser.parse(getBackGroundColorLists()?.get(0)),
                                ColorUtils.ColorParser.parse(getBackGroundColorLists()?.get(1))
                        )
                )
                ll_heart.background = gradientDrawable
            }else {
                ll_heart.setBackgroundColor(ColorUtils.ColorParser.parse(getBackGroundColorLists()?.get(0)))
            }

        }

        // Arrow tinting is skipped for the theme named "white" and when no nav image color is set.
        if(getnavImageColor1()!=""&&getThemeColor()?.themeName!="white"){
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(getnavImageColor1().let { navColor -> if(navColor != "" || !TextUtils.isEmpty(navColor)) Color.parseColor(navColor) else R.color.white })
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(getnavImageColor1().let { navColor -> if(navColor != "" || !TextUtils.isEmpty(navColor)) Color.parseColor(navColor) else R.color.white })
        }

    }

    /**
     * Readings are queried once and then reduced according to timeMode into entries and the three
     * figures; the chart is redrawn from them at the end.
     */
    fun loadHeartData(date: Date) {

        entries.clear()
        maxHeart = 0
        minHeart = 0
        avgHeart = 0
        val bleAddress = UserManager.getInstance().getDeviceInfo().bleAddress

        // The query is built by HeartRateQuery from the device address and date, and its results
        // are sorted by date in ascending order.
        val readings = HeartRateBean().querySorted("date", Sort.ASCENDING, HeartRateQuery(this, bleAddress, date))

        if (timeMode == MODE_DAY) {
            // An empty result gives 0 for both figures through the elvis fallback.
            maxHeart = readings.maxByOrNull { it.heartrate }?.heartrate ?: 0
            minHeart = readings.minByOrNull { it.heartrate }?.heartrate ?: 0

            // Example: readings of 60, 70 and 81 sum to 211, and 211 / 3 gives an average of 70.
            var allHeart = 0
            readings.iterator().let {
                while (it.hasNext()){
                    allHeart+=it.next().heartrate

                }
            }
            // A non-zero sum implies at least one record, so readings.size can't be 0 here. The
            // division truncates.
            if(allHeart!=0){
                avgHeart = allHeart / readings.size
            }


            readings.forEach {
                val time = it.date
                AppLogger.log("heart 查询  $it")
                // x value is the minute of the day divided by 10
                val minuteOfDay = CalendarUtils.hourOfDay(time) * 60 + CalendarUtils.minute(time)
                // Example: a reading at 14:35 gives 875 minutes and x = 87.5, so a full day spans
                // 0 to 144, matching the axis maximum set below.
                entries.add(Entry((minuteOfDay / 10.0f), it.heartrate.toFloat()))
            }
        } else if (timeMode == 1) {
            // The "time_format_week" preference picks the first day of the week: 0 means Sunday, 1
            // means Monday, and any other value (2 by default) means Saturday. The Monday value is
            // always overwritten.
            var weekStart = DateFormatUtil.dateUtil.weekStartMonday(selectedDate)

            if (PreferenceStore.presenter.getInt("time_format_week", 2) == 0) {
                weekStart = DateFormatUtil.dateUtil.weekStartSunday(selectedDate)
            } else if (PreferenceStore.presenter.getInt("time_format_week", 2) == 1) {
                weekStart = DateFormatUtil.dateUtil.weekStartMonday(selectedDate)
            } else {
                weekStart = DateFormatUtil.dateUtil.weekStartSaturday(selectedDate)
            }

                var avgList = mutableListOf<HeartRateBean>()
                // currentDay is captured before weekStart advances, so i = 0 is the first day of
                // the week and i = 6 is the last.
                for (i in 0..6) {
                    val currentDay = weekStart
                    weekStart = DateFormatUtil.dateUtil.nextDay(weekStart)

                    val year = CalendarUtils.year(currentDay)
                    val month = CalendarUtils.month(currentDay)
                    val day = CalendarUtils.dayOfMonth(currentDay)

                    // Readings are matched on their stored year, month and day fields against the
                    // calendar values of currentDay.
                    readings.forEach {
                        if (it.year == year  && it.month == month && it.day == day) {
                            avgList.add(it)
                        }
                    }

                    var allHeart = 0
                    avgList.iterator().let {
                        while (it.hasNext()){
                            allHeart+=it.next().heartrate

                        }
                    }
                    var dayHeart = 0
                    // Days without readings get a 0 point, so x positions 0..6 stay aligned with
                    // the seven date labels. The daily average is integer-divided.
                    if(allHeart >0){
                        dayHeart = allHeart/avgList.size
                    }
                    entries.add(Entry(i.toFloat(),  dayHeart.toFloat()))

                    // The list is reused across the seven days, so it has to be emptied before the
                    // next day starts.
                    avgList.clear()

                }

            // Only points above zero count, so empty days don't drag the minimum to 0. Example:
            // daily values 0, 72 and 65 give i = 2, sum 137, average 68, min 65 and max 72.
            var sumHeart = 0
            var i = 0
            entries.iterator().let {
                while (it.hasNext()){
                    val next = it.next()
                    if(next.y >0 ){
                        i++
                        sumHeart+=next.y.toInt()
                        // minHeart starts at 0 after the reset, so the first positive value seeds
                        // it.
                        if(minHeart<=0){
                            minHeart = next.y.toInt()
                        }
                        if(next.y<minHeart){
                            minHeart = next.y.toInt()
                        }
                        if(next.y>maxHeart){
                            maxHeart = next.y.toInt()
                        }
                    }
                }
            }

            if(sumHeart!=0){
                avgHeart = sumHeart/i
            }

        } else if (timeMode == 2) {
            // All days from 1 to 31 are plotted whatever the month's length, and readings are
            // matched on the day field alone.
            for (day in 1..31) {
                var sumHeart = 0

                var count = 0
                readings.forEach {
                    if (it.day == day) {
                        count++
                        sumHeart += it.heartrate
                    }
                }
                if (sumHeart > 0) {
                    // Unlike in the week branch, this average is not truncated: readings of 70 and
                    // 71 give a y of 70.5.
                    entries.add(Entry(day.toFloat(), sumHeart / count.toFloat()))
                } else {
                    entries.add(Entry(day.toFloat(), 0.0f))
                }
            }

            // The same positive-only pass as in the week branch, but toInt truncates the
            // fractional daily averages, so 70.5 adds 70 to the sum.
            var sumHeart = 0
            var i = 0
            entries.iterator().let {
                while (it.hasNext()){
                    val next = it.next()
                    if(next.y >0 ){
                        i++
                        sumHeart+=next.y.toInt()
                        if(minHeart<=0){
                            minHeart = next.y.toInt()
                        }
                        if(next.y<minHeart){
                            minHeart = next.y.toInt()
                        }
                        if(next.y>maxHeart){
                            maxHeart = next.y.toInt()
                        }
                    }
                    // This runs on every iteration, and the value left after the last entry is the
                    // one displayed.
                    if(sumHeart!=0){
                        avgHeart = sumHeart/i
                    }else{
                        avgHeart = 0

                    }

                }
            }

        }

        // When there are no readings, all three fields show 0.
        tv_hr_max.text = maxHeart.toString()
        tv_hr_min.text = minHeart.toString()
        tv_hr_avg.text = avgHeart.toString()

        val color = ContextCompat.getColor(OSportApplciation.context, R.color.red_heart_color)
        val dataSet = LineDataSet(entries, "")
        dataSet.color = color
        dataSet.setCircleColor(color)
        dataSet.lineWidth = 1f
        dataSet.setDrawFilled(true)
        dataSet.setDrawCircles(false)
        dataSet.fillColor = color
        dataSet.fillAlpha = 80
        // Horizontal bezier smooths the curve between points; a fill alpha of 80 out of 255 shades
        // the area under it.
        dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        cc_heart.let {
            val xAxis = it.xAxis
            xAxis.position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
            it.axisRight.isEnabled = false
            it.legend.isEnabled = false
            xAxis.setDrawAxisLine(true)
            xAxis.setDrawGridLines(false)
            // Starting at -0.5 leaves room before the first point at x = 0; the month mode later
            // raises this to 1.
            xAxis.axisMinimum = -0.5f

            if(getglobalTextColor1() != ""){
                xAxis.textColor = getglobalTextColor1().let { textColor -> if(textColor != "" || !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else R.color.white }
                xAxis.axisLineColor = getglobalTextColor1().let { textColor -> if(textColor != "" || !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else R.color.white }
            }

            it.description.isEnabled = false

            val axisLeft = it.axisLeft
            axisLeft.setLabelCount(10)
            // Re-applies the count of 10 as a non-forced value, so the chart may adjust the count
            // to keep the steps even.
            axisLeft.setLabelCount(axisLeft.labelCount, false)
            axisLeft.setDrawAxisLine(false)
            axisLeft.enableGridDashedLine(5f, 5f, 0f)
            // The heart-rate axis is fixed at 0 to 200 in every mode.
            axisLeft.axisMinimum = 0f
            axisLeft.axisMaximum = 200f




            if(getglobalTextColor1() != ""){
                axisLeft.textColor = getglobalTextColor1().let { textColor -> if(textColor != "" || !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else R.color.white }
                // Grid and axis line colors read globalTextColor directly from the theme object,
                // while the label color uses getglobalTextColor1.
                axisLeft.gridColor = getThemeColor()?.globalTextColor.let { textColor -> if(textColor != "" || !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else R.color.white }
                axisLeft.axisLineColor = getThemeColor()?.globalTextColor.let { textColor -> if(textColor != "" || !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else R.color.white }
            }
            val lineData = LineData(dataSet)
            lineData.setDrawValues(false)
            it.data = lineData
            it.invalidate()

            // The axis ranges and formatters below are set after invalidate; the animation redraws
            // the chart on every frame, so they still take effect.
            it.animateX(1000)
            // 设置默认的x轴坐标个数
            if (timeMode == MODE_DAY) {
                // 144 ten-minute slots cover 24 hours, matching the day-mode x values.
                xAxis.axisMaximum = 144f
                xAxis.setLabelCount(5)
                xAxis.valueFormatter = TimeAxisFormatter()
            } else if (timeMode == 1) {
                xAxis.axisMaximum = 6f
                xAxis.granularity = 1f
                xAxis.axisMinimum = -0.5f

                xAxis.setLabelCount(7)



                // Repeats the week-start choice from the data branch so that labels 0..6 name the
                // same days as the entries.
                var weekStart = DateFormatUtil.dateUtil.weekStartMonday(selectedDate)

                if (PreferenceStore.presenter.getInt("time_format_week", 2) == 0) {
                    weekStart = DateFormatUtil.dateUtil.weekStartSunday(selectedDate)
                } else if (PreferenceStore.presenter.getInt("time_format_week", 2) == 1) {
                    weekStart = DateFormatUtil.dateUtil.weekStartMonday(selectedDate)
                } else {
                    weekStart = DateFormatUtil.dateUtil.weekStartSaturday(selectedDate)
                }


                AppLogger.log("输出weekStart=$weekStart")
                val dateList = Array(7){""}
                for (i in 0..6) {
                    // Each label reads month/day, for example "3/18", advancing one day per index.
                    dateList[i] = "${DateFormatUtil.dateUtil.month(weekStart)}/${DateFormatUtil.dateUtil.day(weekStart)}"
                    weekStart = DateFormatUtil.dateUtil.nextDay(weekStart)
                }
                xAxis.valueFormatter = DayLabelFormatter(dateList)
            } else if (timeMode == 2) {
                xAxis.axisMaximum = 31f
                xAxis.setLabelCount(11)
                xAxis.axisMinimum = 1f
                xAxis.granularity = 1f
                xAxis.valueFormatter = xAxis.valueFormatter
                axisLeft.setDrawGridLinesBehindData(false)
            }
        }
    }

    /**
     * Labels are looked up by the truncated x value. -0.5 truncates to 0 and so also gets the
     * first label; an index outside the array shows the raw float text.
     */
    class DayLabelFormatter(private val labels: Array<String>) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val index = value.toInt()
            return labels.getOrNull(index) ?: value.toString()
        }
    }

    /**
     * Reverses the day-mode scaling: 87.5 becomes 875 minutes, giving hour 14 and minute 35, so
     * "14:35". A value of 3 gives "0:30" because minutes are padded to two digits but hours are
     * not.
     */
    class TimeAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val time = value * 10
            var hour = Math.floor(time.toDouble() / 60).toInt()
            var minute = (time % 60).toInt().toString()
            if (minute.length <= 1) {
                minute = "0$minute"
            }
            return "$hour:$minute"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Because the subscription is sticky, the last posted MessageEvent is delivered as soon as
     * onStart registers, so the fragment loads the current date on start. POSTING runs the handler
     * on the poster's thread, and the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        if (event.presenter == "TodayDate") {
            // Only the "TodayDate" presenter is handled, and for it defaultModel is cast straight
            // to Date.
            selectedDate = event.defaultModel as Date
            AppLogger.log("onGetEvent $selectedDate")
            dsv_day.setDayTime(selectedDate)
            loadHeartData(selectedDate)
        }

    }

    companion object {

        const val MODE_DAY = 0
    }

    /**
     * Unregistering here pairs with the registration in onStart, so events reach the fragment only
     * while it is started.
     */
    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

}

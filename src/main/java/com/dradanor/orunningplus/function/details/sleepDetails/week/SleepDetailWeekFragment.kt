/*
 * Shows one week of sleep for the selected date. loadWeekData fills seven chart entries, one per
 * day from the configured first day of the week, and turns totalSleepMinutes into the average of
 * light plus deep minutes over the days that have data. updateSleepViews then shows that average
 * as hours and minutes and as a share of the user's sleep goal, and hands the entries to the
 * chart. The two share both fields, so loadWeekData must run first; initView runs the pair once,
 * again on every date chosen in the DateSelectView, and then applies theme colors.
 */
package com.dradanor.orunningplus.function.details.sleepDetails.week

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.LinearLayout
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import base.app.tools.date.CalendarUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.LinChart.LinChartLayout
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class SleepDetailWeekFragment : BaseFragment() {

    /**
     * Holds a running sum of light plus deep minutes while loadWeekData walks the week, then the
     * average per day with data, which updateSleepViews displays.
     */
    private var totalSleepMinutes = 0
    var selectedDate = Date()
    /**
     * Holds seven entries in day order from the week start; a day without data gets a null list
     * and a 0 value so the chart keeps seven slots.
     */
    private var weekChartData: MutableList<SleepLineChartData> = mutableListOf()


    private fun loadWeekData(date: Date) {
        DateUtil.startOfDay(date)
        val weekStart = when {
            // The "time_format_week" setting picks the first day of the selected week: 0 Sunday,
            // 1 Monday, and any other value, including the default 2, Saturday.
            SharedPrefUtils.getInt("time_format_week", 2) == 0 -> DateUtil.weekStartSunday(selectedDate)
            SharedPrefUtils.getInt("time_format_week", 2) == 1 -> DateUtil.weekStartMonday(selectedDate)
            else -> DateUtil.weekStartSaturday(selectedDate)
        }
        // Both shared fields are reset first, so each date change rebuilds the week instead of
        // appending to the previous one.
        weekChartData.clear()
        totalSleepMinutes = 0
        val userId = UserManager.getInstance().getMacAddress()
        val year = DateUtil.getYear(date)
        val month = DateUtil.getMonth(date)
        DateUtil.getDay(date)
        val week = DateUtil.getYearToWeek(date)
        // The records are filtered by device, year and week number, but only to decide whether the
        // week has any data at all; per-day values come from SleepDataManager below.
        val totalSleepByWeek: List<SleepBean> =
            SleepBean().query {
                this.equalTo("macAddress", userId)
                this.equalTo("year", year)
                    .equalTo("week", week)
            }
        AppLogger.log("getSleepData  totalSleepByWeek  ${totalSleepByWeek.size}   DateUtil.getYearToWeek(date)  ${DateUtil.getYearToWeek(date)}")
        var indexCount = 0
        // With no record for the week, seven empty entries are added and the average stays 0.
        if (totalSleepByWeek.isEmpty()) {
            //无数据
            repeat(7) {
                weekChartData.add(SleepLineChartData(null, 0f, null))
            }
            totalSleepMinutes = 0
            return
        } else {
            // calendar starts at weekStart and moves forward one day per pass through nextDay at
            // the end of the loop.
            var calendar = weekStart
            AppLogger.log("getSleepData  weekStart  ${DateUtil.formatDate(calendar)} ")
            repeat(7) {
                val sleepDataList =
                    SleepDataManager.getSleepList(calendar)
                val sleepSummary = SleepDataManager.getTotalSleep(calendar)
                val list = mutableListOf<SleepData>()
                // A day counts only when it has both packets and a summary; otherwise it gets an
                // empty entry and is left out of indexCount.
                if (sleepDataList.isNotEmpty() && sleepSummary != null) {
                    val nightList = mutableListOf<SleepBean>()
                    val noonList = mutableListOf<SleepBean>()

                    // A mode-0 packet is dropped only when it is the first or the last one; every
                    // other packet goes into the chart list and into the noon group (hour up to
                    // 12) or the night group (later hours).
                    sleepDataList.forEachIndexed { index, data ->
                        if (index == 0 && data.sleepMode == 0) {
                            //去掉首尾类型 0 的数据包
                        } else if (index == sleepDataList.size - 1 && data.sleepMode == 0) {
                            //去掉首尾类型 0 的数据包
                        } else {
                            list.add(SleepData(data.sleepMode, data.subTime))
                            if (data.hour <= 12) {
                                noonList.add(data)
                            } else {
                                nightList.add(data)
                            }
                        }
                    }
                    // without any record up to 12 o'clock the day's last packet stands in for the noon group
                    if (noonList.isEmpty()) {
                        noonList.add(sleepDataList.last())
                    }
                    // The chart entry is labelled with this packet's date: the last night packet
                    // when there is one, otherwise the last noon packet.
                    var lastBean: SleepBean = noonList.last()
                    if (nightList.isNullOrEmpty().not()) {
                        lastBean = nightList.last()
                    }

                    // For example, a day with 300 light and 120 deep minutes adds 420 to the sum
                    // and plots the value 420.
                    totalSleepMinutes += sleepSummary.light + sleepSummary.deep
                    weekChartData.add(
                        SleepLineChartData(
                            list,
                            (sleepSummary.light + sleepSummary.deep).toFloat(),
                            CalendarUtils.format(lastBean.date, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    indexCount++
                } else {
                    weekChartData.add(SleepLineChartData(null, 0f, null))
                }
                calendar = DateUtil.nextDay(calendar)
            }
        }

        // Integer average over the days with data: days of 420 and 381 minutes give 801 / 2 = 400.
        if (indexCount != 0) {
            totalSleepMinutes /= indexCount
        }
        AppLogger.log("输出avgSleep==${totalSleepMinutes}+${indexCount}")
    }


    private fun updateSleepViews() {
        val hour = getString(R.string.time_unit_h)
        val minute = getString(R.string.minuteshort)
        // A zero average shows "0 h 0 min" and 0% without dividing by the sleep goal.
        if (totalSleepMinutes == 0) {
            requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_time).text =
                "0 $hour 0 $minute"
            requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_goal).text =
                "0%"
        } else {
            // For example, 400 minutes shows as 400 / 60 = 6 hours and 400 % 60 = 40 minutes; with
            // a goal of 480 the goal line reads 400 / 480 * 100 = 83.3, truncated to 83%.
            requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_time).text =
                "${totalSleepMinutes / 60} $hour ${totalSleepMinutes % 60} $minute"
            requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_goal).text =
                "${((totalSleepMinutes.toFloat() / UserManager.getInstance().getUserInfo().sleepGoal.toFloat()) * 100).toInt()}%"
        }
        // The chart is given the display width in pixels with setData, and setView draws it
        // afterwards.
        val windowManager = OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        requireView().findViewById<LinChartLayout>(R.id.linChartLayout_sleep_details)
            .setData(weekChartData, metrics.widthPixels, 0)
        requireView().findViewById<LinChartLayout>(R.id.linChartLayout_sleep_details).setView()
    }

    override fun initView() {
        loadWeekData(selectedDate)
        updateSleepViews()
        // Each date picked in the selector becomes selectedDate, and the data and views are
        // rebuilt for that date's week.
        requireView().findViewById<DateSelectView>(R.id.dsv_week).setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(data: Date) {
                selectedDate = data
                loadWeekData(selectedDate)
                updateSleepViews()
            }
        })
        // Theme colors apply only when the global text color is non-empty: the value labels get
        // that color, the average label gets the gray text color, and the selector's labels get
        // the nav text color.
        if (getglobalTextColor1() == "") {       //判断文字颜色
        } else {            //不为空获取默认颜色
            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_time).setTextColor(
                ColorUtils.ColorParser.toColorInt(getglobalTextColor1()))
            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_details_goal).setTextColor(
                ColorUtils.ColorParser.toColorInt(getglobalTextColor1()))
            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_week_awake).setTextColor(
                ColorUtils.ColorParser.toColorInt(getglobalTextColor1()))
            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_week_deep).setTextColor(
                ColorUtils.ColorParser.toColorInt(getglobalTextColor1()))

            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_week_light).setTextColor(
                ColorUtils.ColorParser.toColorInt(getglobalTextColor1()))
            this.requireView().findViewById<ThemeTextView>(R.id.tv_sleep_avg).setTextColor(
                ColorUtils.ColorParser.toColorInt(getgrayTextColor1()))
            this.requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.ColorParser.toColorInt(getnavTextColor1()))
            this.requireView().findViewById<DateSelectView>(R.id.dsv_week)
                .findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.ColorParser.toColorInt(getnavTextColor1()))

            // Two configured background colors give a left-to-right gradient; any other case sets
            // the first entry as a solid color.
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val array = IntArray(2)
                array[0] = ColorUtils.ColorParser.toColorInt(backGroundColorLists?.get(0))
                array[1] = ColorUtils.ColorParser.toColorInt(backGroundColorLists?.get(1))
                val bg = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, array)
                this.requireView().findViewById<LinearLayout>(R.id.ll_sleep_week)
                .background = bg
            } else {
                this.requireView().findViewById<LinearLayout>(R.id.ll_sleep_week)
                .setBackgroundColor(
                    ColorUtils.ColorParser.toColorInt(
                        backGroundColorLists?.get(0)
                    )
                )
            }
        }
        // The selector's previous and next arrows are tinted only when the nav image color is
        // non-empty and the theme name is not "white"; at that point both arrows get that color
        // parsed.
        if (getnavImageColor1() == "") {}          //判断首页整体图标颜色
        else {          //不为空获取
            val themeColor = this.themeColor
            if (themeColor?.themeName != "white") {
                val previousColor = getnavImageColor1()
                this.requireView().findViewById<DateSelectView>(R.id.dsv_week)
                    .findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
                        if (previousColor == "" && TextUtils.isEmpty(previousColor)) com.just.agentweb.R.color.white
                        else Color.parseColor(previousColor)
                    )
                val nextColor = getnavImageColor1()
                this.requireView().findViewById<DateSelectView>(R.id.dsv_week)
                    .findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
                        if (nextColor != "" || !TextUtils.isEmpty(nextColor)) Color.parseColor(nextColor)
                        else com.just.agentweb.R.color.white
                    )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_sleep_deatail_week

    override fun initInjector() {

    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {


    }
}

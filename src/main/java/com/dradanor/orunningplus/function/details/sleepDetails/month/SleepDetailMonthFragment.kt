/*
 * Shows one month of sleep for the current device: a per-day sleep chart, the average nightly
 * sleep and that average as a percentage of the user's sleep goal. loadMonthData queries the
 * stored SleepBean records and fills the shared chartData list and totalSleep. refreshViews then
 * reads those two fields to set the labels and feed the chart, so it must run after loadMonthData.
 * initView runs this pair once for selectedDate and again each time the date selector reports a
 * new month, then applies theme colours.
 */
package com.dradanor.orunningplus.function.details.sleepDetails.month

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_sleep_deatail_month.*
import java.util.Date

class SleepDetailMonthFragment : BaseFragment() {

    /**
     * Holds the sum of per-day sleep while loadMonthData runs, and the average per counted day
     * once it finishes. refreshViews reads it as minutes.
     */
    private var totalSleep = 0
    /**
     * The month that is shown; any day inside it works, because loadMonthData walks from that
     * month's first day.
     */
    var selectedDate: Date = Date()
    /**
     * Filled by loadMonthData with one entry per calendar day, in day order. Days without usable
     * data get an entry with null data and 0f.
     */
    private val chartData = mutableListOf<SleepLineChartData>()

    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.fragment_sleep_deatail_month
    }

    override fun initInjector() {
    }

    override fun viewResume() {
    }

    override fun lazyLoadData() {

    }

    @SuppressLint("SetTextI18n")
    fun loadMonthData(date: Date) {


        // Cleared first so that switching months replaces the previous month's entries instead of
        // appending to them.
        chartData.clear()
        //计算平均睡眠时间

        val ymdFirst = DateFormatUtil.getTimeStampBegin(date)
        // Records are keyed by the device MAC address returned here, not by a separate user id.
        val userId = UserManager.getInstance().getMacAddress()
        val year = DateFormatUtil.getYear(ymdFirst)
        val month = DateFormatUtil.getMonth(ymdFirst)
        //查询这个月当前用户的所有睡眠记录
        val list = SleepBean().query {
            equalTo("macAddress", userId)
            equalTo("year", year)
            equalTo("month", month)
        }
        // With no record in the month, the chart's child views are removed and every day gets an
        // empty placeholder, e.g. 30 for a 30-day month. This keeps the chart's day count right.
        if (list.isEmpty()) {
            linChartLayout_sleep_details.removeAllViews()
            for (i in 1..DateFormatUtil.getDaysInMonth(date)) {
                val sleepLineChartData = SleepLineChartData(null, 0f, null)

                chartData.add(sleepLineChartData)
            }
            totalSleep = 0
        } else {
            totalSleep = 0
            var effectiveDay = 0
            // Cursor day, moved forward by getNextDay at the end of each iteration, including the
            // early continue below.
            var sfirstDay = DateFormatUtil.getMonthFirstDay(date)
            for (day in 1..DateFormatUtil.getDaysInMonth(date)) {
                var sleepchartList =
                    SleepDataManager.getSleepList(DateFormatUtil.getTimeStampBegin(sfirstDay))
                AppLogger.logger.log("查询总睡眠 " + sleepchartList + "++" + sfirstDay)

                var dayDetail = SleepDataManager.getTotalSleep(DateFormatUtil.getTimeStampBegin(sfirstDay))


                AppLogger.logger.log("输出avgSleepchartList=" + sleepchartList + "+" + dayDetail)
                // A day counts only when it has segment records and a daily summary. Its starting
                // value is light plus deep from that summary.
                if (sleepchartList.isNotEmpty() && dayDetail != null) {

                    var dayEnd = dayDetail.light!! + dayDetail.deep!!
                    val isfirstchangeList = arrayListOf<SleepBean>()//用于存储12点及之前的时间
                    val isendchangeList = arrayListOf<SleepBean>()//用于存储12点之后的时间
                    val sleepDataList = arrayListOf<SleepData>()
                    for ((index, sleep) in sleepchartList.withIndex()) {
                        // Awake segments (sleepMode 0) at the very start or end of the day's list
                        // are left out of the chart and the split. Awake segments in the middle
                        // stay.
                        if (index == 0 && sleep.sleepMode == 0) {
                            continue
                        }

                        if (index == sleepchartList.size - 1 && sleep.sleepMode == 0) {
                            continue
                        }
                        sleepDataList.add(SleepData(sleep.sleepMode, sleep.subTime))

                        // Segments with hour up to 12 go to the morning list and later ones to the
                        // afternoon list. The morning list decides below whether the day counts at
                        // all.
                        if (sleep.hour <= 12) {
                            isfirstchangeList.add(sleep)
                        } else {
                            isendchangeList.add(sleep)
                        }

                        // Each kept segment reloads the earliest summary stored for its own
                        // calendar day and resets dayEnd from it. The value left after the loop
                        // comes from the last kept segment's day.
                        val date = sleep.date
                        if (date != null) {
                            val userId = UserManager.getInstance().getMacAddress()
                            val year: Int = DateFormatUtil.getYear(date)
                            val month: Int = DateFormatUtil.getMonth(date)
                            val day: Int = DateFormatUtil.getDay(date)
                            //查询该记录当天的睡眠详情，按时间升序
                            val queryAll2 = SleepBean().querySorted("date", Sort.ASCENDING) {
                                equalTo("macAddress", userId)
                                equalTo("year", year)
                                equalTo("month", month)
                                equalTo("day", day)
                            }
                            dayDetail = if (queryAll2.isNotEmpty()) queryAll2.first() else null
                        } else {
                            dayDetail = null
                        }
                        dayDetail?.let { dayEnd = it.light!! + it.deep!! }
                    }
                    // A day with no record at or before noon is treated as a day without data.
                    if (isfirstchangeList.isEmpty()) {
                        chartData.add(SleepLineChartData(null, 0f, null))
                        sfirstDay = DateFormatUtil.getNextDay(sfirstDay)
                        continue
                    }

                    // Only counted days add to the total. For example, days of 420 and 480 give a
                    // sum of 900.
                    totalSleep += dayEnd
                    var enddetail: SleepBean? = null
                    if (isfirstchangeList.isNotEmpty()) {
                        enddetail = isfirstchangeList.first()
                    }
                    // The timestamp shown for the day is the first afternoon segment if there is
                    // one, otherwise the first morning segment.
                    if (isendchangeList.isNotEmpty()) {
                        enddetail = isendchangeList.first()
                    }
                    // This is the divisor for the average; days skipped above do not raise it.
                    effectiveDay++
                    chartData.add(
                        SleepLineChartData(
                            sleepDataList,
                            dayEnd.toFloat(),
                            DateFormatUtil.formatDate(enddetail?.date, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    AppLogger.logger.log("输出avgSleepchartList=2" + sleepchartList + "+" + dayDetail)
                } else {
                    chartData.add(SleepLineChartData(null, 0f, null))
                }
                sfirstDay = DateFormatUtil.getNextDay(sfirstDay)
            }
            // Integer division, guarded so that a month with no counted day keeps 0. For example,
            // 900 / 2 = 450.
            if (effectiveDay != 0) {
                totalSleep /= effectiveDay
            }
            AppLogger.logger.log("输出avgSleep=" + totalSleep + "+" + effectiveDay + "+" + chartData.size)
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshViews() {
        if (totalSleep == 0) {
            tv_sleep_details_time.text = "0h0min"
            tv_sleep_details_goal.text = "0%"
        } else {
            // Minutes are split into hours and remainder, so 450 shows as "7h30min".
            tv_sleep_details_time.text = "${totalSleep / 60}h${totalSleep % 60}min"
            val sleepGoal = UserManager.getInstance().getUserInfo().sleepGoal
            // The average is divided by the user's sleepGoal as a float and then truncated. For
            // example, 450 against 480 is 93.75, which shows as "93%".
            var goal = "" + (totalSleep.toFloat() / sleepGoal * 100).toInt() + "%"
            tv_sleep_details_goal.text = goal

        }
        val manager = OSportApplciation.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        // The chart is sized to the full screen width in pixels, read from the default display of
        // the application's window manager.
        linChartLayout_sleep_details.setData(chartData, metrics.widthPixels, 1)
        // setView is called after setData so the chart draws the entries just supplied.
        linChartLayout_sleep_details.setView()

    }

    override fun initView() {
        // The first load uses the current date, since selectedDate starts as Date().
        loadMonthData(selectedDate)
        refreshViews()
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            @SuppressLint("SetTextI18n")
            override fun OnChage(date: Date) {

                // The new date is stored before reloading, so selectedDate always matches what is
                // on screen.
                selectedDate = date

                loadMonthData(selectedDate)
                refreshViews()
            }
        })
        // Theme text colours are applied only when a global text colour is configured. The
        // secondary label uses the gray colour, and the date switch labels use the navigation
        // colour.
        if (getglobalTextColor1() != "") {
// 文本色
            tv_sleep_details_time.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_sleep_details_goal.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_sleep_month_avg.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_sleep_month_deep.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_sleep_month_light.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_sleep_month_avgs.setTextColor(ColorUtils.getColor(getgrayTextColor1()))
            dsv_month.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_today)
                .setTextColor(ColorUtils.getColor(getnavTextColor1()))
            dsv_month.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_time)
                .setTextColor(ColorUtils.getColor(getnavTextColor1()))
            // 背景色
            val backGroundColorLists = getBackGroundColorLists()
            // Two background colours make a left-to-right gradient. Otherwise the first colour, if
            // any, is set as a solid background.
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.getColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.getColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_sleep_month.background = drawable
            } else {
                ll_sleep_month.setBackgroundColor(
                    ColorUtils.getColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }

        if (getnavImageColor1() != "") {
            // The previous and next arrows are tinted with the navigation image colour unless the
            // theme is named "white".
            if (getThemeColor()?.themeName ?: null != "white") {
                dsv_month.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_previous)
                    .setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                dsv_month.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_next)
                    .setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))

            }
        }
    }
}

/*
 * Shows a weekly report of steps, distance, calories and sleep for the paired device, and lets the
 * user share it as an image. initView runs a fixed sequence: this week's and the previous week's
 * step totals are read from StepBean records into fields and compared. layoutValue then averages
 * the week's sleep from ThemeColorProvider and writes every figure to the header views.
 * layoutInflaterView builds three chart pages for the ViewPager and hands seven-day BarEntry lists
 * to the presenter, which draws them. Each step reads fields or views an earlier step set, so the
 * call order in initView must be kept; themeColor recolors the views from the current theme.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.dradanor.orunningplus.config.AppConstants
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.manager.DateQuery
import app.core.main.manager.StepQuery
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.ColorUtils
import base.app.tools.date.CalendarUtils
import app.shared.view.bitmap.util.ViewBitmapUtil

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.tabs.TabLayout
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted

import io.realm.Sort

import kotlinx.android.synthetic.main.activity_weekly_newspaper.*
import kotlinx.android.synthetic.main.view_weekly_calorie.view.*
import kotlinx.android.synthetic.main.view_weekly_distance.view.*
import kotlinx.android.synthetic.main.view_weekly_pedometer.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Implements WeeklyNewspaperContract.View. Its showHeadPortrait callback is empty, so the avatar
 * is loaded directly by HeadPortrait.
 */
class WeeklyNewspaperActivity : BaseActivity(), WeeklyNewspaperContract.View {

    /**
     * Totals for the week containing today, summed over every StepBean record returned by
     * getChartSet's query. They stay zero until getWeeklyDataQuery runs.
     */
    var totalStep = 0
    var totalCalories = 0f
    var totalDistance = 0f
    /**
     * The same totals for the query dated seven days earlier. getLastWeekChartSet fills them and
     * getWeeksMore reads them.
     */
    var totalStepLastWeek = 0
    var totalCaloriesLastWeek = 0f
    var totalDistanceLastWeek = 0f
    /**
     * After getDailyCalories and getDailySteps finish their seven passes, these hold the last
     * day's sums. The charts take their values from the returned lists, not from these fields.
     */
    var totalCaloriesd = 0f
    var totalStepd = 0

    /**
     * Sleep figures in minutes. getSleepData adds each counted night's light-plus-deep minutes and
     * its deep minutes here, then divides both by the number of counted nights.
     */
    var avgSleep = 0
    var avgSleepdeeepWeek = 0

    /**
     * Holds the unrounded sum for the last of the seven days walked by getDailyDistances; it is
     * null until that method runs.
     */
    var totalDistanced: Double? = null // 便利每一天的运动距离（周第一天到规定的时间）
    /**
     * Counted in minutes after midnight, so a 07:00 wake-up adds 420.
     */
    var avgSleepWake = 0   // 周醒来的平均时间
    /**
     * Bedtimes at or after noon are stored as negative minutes before midnight, so this average
     * can be below zero; initBarCharAverage adds 1440 back before showing it.
     */
    var avgSleepAverage = 0 // 周平均时间
    /**
     * Holds the three chart pages in the order steps, distance, calories. WeeklyPager is built
     * from this list, and onDestroy clears it.
     */
    var myViewList: MutableList<View>? = ArrayList()
    /**
     * Created and attached at the start of initView; every method that calls it must run after
     * that.
     */
    lateinit var mPresenter: WeeklyNewspaperContract.Presenter
    var tabLyout: TabLayout? = null
    var viewPager: ViewPager? = null
    var currDate = Date()

    /**
     * Both getChartSet and getLastWeekChartSet clear and refill this list. After
     * getWeeklyDataQuery it therefore holds the entries from the earlier week's query, one
     * BarEntry per record, with x taken from CalendarUtils.dayIndex.
     */
    val caloriesSet = mutableListOf<BarEntry>()
    /**
     * Weekday labels filled by dateAdd, from index 0 Sunday to index 6 Saturday. The getDaily
     * methods declare a local date, which hides this field inside them.
     */
    val date = arrayListOf<String>()
    /**
     * The HH:mm wake time of the last night that getSleepData counted.
     */
    var sleepWake = ""
    /**
     * Read once when the activity object is created; the methods below fetch a fresh UserInfo from
     * UserManager instead of using this field.
     */
    var userInfo: UserInfo = UserManager.getInstance().getUserInfo()
    val cLastWeek: Calendar = GregorianCalendar()
    /**
     * DateUtil.dayStart applied to cLastWeek, which holds the creation time. The header range, the
     * sleep week and the three daily charts are all computed from this one value, so they refer to
     * the same week.
     */
    val dateLastWeek: Date = DateUtil.dayStart(cLastWeek.time)

    /**
     * Runs once while the screen is set up. The two step queries must fill the totals before
     * getWeeksMore compares them. layoutValue must compute the sleep averages and look up the
     * ViewPager before layoutInflaterView attaches the pages. mPresenter must exist before any
     * chart is drawn.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        mPresenter = WeeklyNewspaperPresenter()
        mPresenter.attachView(this)
        // Passes a fixed label to the presenter; the showHeadPortrait callback it would lead to is
        // empty.
        mPresenter.getHeadPortrait("输出")
        dateAdd()
        getWeeklyDataQuery()  //周运动数据
        getWeeksMore() // 周运动的对比数据
        gender()
        HeadPortrait()
        share()//分享
        layoutValue() //显示周期时间和运动数据
        themeColor() //主题颜色
        layoutInflaterView()
    }

    //获取周期时间，运动和时间
    fun layoutValue() {
        //返回
        iv_weekly_back.setOnClickListener {
            finish()
        }

        // Picks the displayed week from the week-start preference and computes the week's sleep
        // averages and writes them. It then fills the header with the totals set earlier by
        // getWeeklyDataQuery and binds the tab strip to the ViewPager.
        val currentWeekStart = DateUtil.weekStartMonday(dateLastWeek)
        val currentWeekEnd = DateUtil.weekEndMonday(dateLastWeek)
        val weekStart: Date
        val weekEnd: Date
        when {
            // The time_format_week preference sets the first day of the week: 0 means Sunday, 1
            // means Monday, and any other value, including the default 2 when unset, means
            // Saturday. The three getDaily methods use the same mapping.
            SharedPrefUtils.getInt("time_format_week", 2) == 0 -> {
                weekStart = DateUtil.weekStartSunday(dateLastWeek)
                weekEnd = DateUtil.weekEndSunday(dateLastWeek)
            }
            SharedPrefUtils.getInt("time_format_week", 2) == 1 -> {
                weekStart = DateUtil.weekStartMonday(dateLastWeek)
                weekEnd = DateUtil.weekEndMonday(dateLastWeek)
            }
            else -> {
                weekStart = DateUtil.weekStartSaturday(dateLastWeek)
                weekEnd = DateUtil.weekEndSaturday(dateLastWeek)
            }
        }

        val c = GregorianCalendar()
        // Must run before the three init calls below, which only format the averages it leaves in
        // the fields.
        getSleepData(dateLastWeek)
        initBarChart()
        initBarChartWake()
        initBarCharAverage()
        c.time = weekStart
        // Produces a range such as 03/03-03/09 when weekStart and weekEnd fall on those days.
        val sdf = SimpleDateFormat("MM/dd")
        val startDate = sdf.format(weekStart)
        val endDate = sdf.format(weekEnd)
        tv_weeks_time.text = "$startDate-$endDate"
        tv_weekly_step.text = "$totalStep"
        tv_weekly_distance.text = "${ViewBitmapUtil.roundTo(totalDistance.toDouble(), 2)}"
        tv_weekly_calories.text = "${ViewBitmapUtil.roundTo(totalCalories.toDouble(), 2)}"
        // The ViewPager is looked up here. layoutInflaterView sets its adapter through a null-safe
        // call, so it has to run after this method.
        viewPager = findViewById<View>(R.id.in_viewpager) as ViewPager?
        tabLyout = findViewById<View>(R.id.tl_tab) as TabLayout?
        tabLyout?.setupWithViewPager(viewPager)
    }

    //获取蓝牙设备中所有周的数据的总和
    private fun getChartSet(date: Date) {
        // Sums calorie, distance and step over every StepBean returned for the device's BLE
        // address and the given date, and stores the sums in this week's totals. With no records
        // all three stay 0. Steps are summed as a Double and cut to Int once at the end.
        caloriesSet.clear()
        DateUtil.setDate(date)
        val address = UserManager.getInstance().getDeviceInfo().bleAddress
        val beans = StepBean().query(StepQuery(address, false, date))
        beans.forEach { }
        var totalDistances = 0.0
        var tstep = 0.0
        var totalCa = 0.0
        beans.forEach {
            totalCa += it.calorie
        }
        totalCalories = totalCa.toFloat()
        beans.forEach {
            totalDistances += it.distance
        }
        totalDistance = totalDistances.toFloat()
        beans.forEach {
            tstep += it.step
        }
        totalStep = tstep.toInt()
        // Adds one bar per record, with x from CalendarUtils.dayIndex of the record date and y set
        // to its calories.
        beans.forEach {
            val index = CalendarUtils.dayIndex(it.date)
            caloriesSet.add(BarEntry(index.toFloat(), it.calorie))
        }
    }

    //获取运动上周图表数据，和总数据
    //获取周上周的表的数据
    private fun getLastWeekChartSet(date: Date) {
        // Sums the same way as getChartSet but writes to the last-week totals. Because it also
        // clears caloriesSet, the entries from getChartSet are gone once this method runs.
        caloriesSet.clear()
        val address = UserManager.getInstance().getDeviceInfo().bleAddress
        val beans = StepBean().query(StepQuery(address, false, date))
        val loc = Locale.getDefault()
        beans.forEach { }
        var totalDistances = 0.0
        var tstep = 0.0
        var totalCa = 0.0

        beans.forEach {
            totalCa += it.calorie
        }
        totalCaloriesLastWeek = totalCa.toFloat()
        beans.forEach {
            totalDistances += it.distance
        }
        totalDistanceLastWeek = totalDistances.toFloat()
        beans.forEach {
            tstep += it.step
        }
        totalStepLastWeek = tstep.toInt()
        beans.forEach {
            val index = CalendarUtils.dayIndex(it.date)
            caloriesSet.add(BarEntry(index.toFloat(), it.calorie))
        }
    }

    /**
     * Queries with today's day start and the day start seven days earlier; for a Wednesday, the
     * second date is the Wednesday of the week before. The last-week call comes second, so
     * caloriesSet ends up holding its entries.
     */
    fun getWeeklyDataQuery() {
        val thisDate = DateUtil.dayStart(Date())
        val lastDate = DateUtil.dayStart(GregorianCalendar().apply { time = thisDate; add(Calendar.DAY_OF_MONTH, -7) }.time)
        getChartSet(thisDate)
        getLastWeekChartSet(lastDate)
    }
    // 比较上周的数据
    fun getWeeksMore() {
        // calorie
        if (totalCaloriesLastWeek > totalCalories) {
            // Each block shows the absolute difference and sets the arrow's selected state: false
            // when last week was higher, true otherwise, so two equal weeks show 0 in the up
            // state. For example, 8000 steps last week and 6500 now shows 1500 with the arrow not
            // selected.
            tv_weekly_calories_up.text = "${ViewBitmapUtil.roundTo((totalCaloriesLastWeek - totalCalories).toDouble(), 2)}"
            iv_weekly_calories_up.isSelected = false
        } else {
            tv_weekly_calories_up.text = "${ViewBitmapUtil.roundTo((totalCalories - totalCaloriesLastWeek).toDouble(), 2)}"
            iv_weekly_calories_up.isSelected = true
        }

        // step
        if (totalStepLastWeek > totalStep) {
            tv_weekly_step_up.text = "${totalStepLastWeek - totalStep}"
            iv_weekly_step_up.isSelected = false
        } else {
            tv_weekly_step_up.text = "${totalStep - totalStepLastWeek}"
            iv_weekly_step_up.isSelected = true
        }

        // distance
        if (totalDistanceLastWeek > totalDistance) {
            tv_weekly_distance_up.text = "${ViewBitmapUtil.roundTo((totalDistanceLastWeek - totalDistance).toDouble(), 2)}"
            iv_weekly_distance_up.isSelected = false
        } else {
            tv_weekly_distance_up.text = "${ViewBitmapUtil.roundTo((totalDistance - totalDistanceLastWeek).toDouble(), 2)}"
            iv_weekly_distance_up.isSelected = true
        }
    }


    /**
     * Appends seven labels on every call, so it must run only once; a second call would leave
     * fourteen entries.
     */
    fun dateAdd() {
        date.add(getString(R.string.reminders_repeat_sun)) //星期日
        date.add(getString(R.string.reminders_repeat_mon)) //星期一
        date.add(getString(R.string.reminders_repeat_tue)) //星期二
        date.add(getString(R.string.reminders_repeat_wed)) //星期三
        date.add(getString(R.string.reminders_repeat_thu)) //星期四
        date.add(getString(R.string.reminders_repeat_fri)) //星期五
        date.add(getString(R.string.reminders_repeat_sat)) //星期六
    }

    //获取每一天的运动距离
    fun getDailyDistances(): Map<String, List<BarEntry>> {
        // Builds seven bars of per-day distance for the week chosen by the week-start preference.
        // Each pass advances the day key before querying, so even the first query uses the
        // advanced key, and the bars get x values 1 to 7. Each day's distances are summed over all
        // matching StepBean records and rounded to two decimals. The result map has the single key
        // map, which is bound to the same list on every pass.
        val list = ArrayList<BarEntry>()
        val map = HashMap<String, List<BarEntry>>()
        val currentWeek = DateUtil.weekStartMonday(dateLastWeek)
        val markingWeek =   // 用户设置的周起始
                when (SharedPrefUtils.getInt("time_format_week", 2)) {
                    0 -> DateUtil.weekStartSunday(dateLastWeek)  //周日
                    1 -> DateUtil.weekStartMonday(dateLastWeek)  //周一
                    else -> DateUtil.weekStartSaturday(dateLastWeek)   //周六
                }

        var date = DateUtil.toKey(markingWeek)


        for (index in 0..6) {
            date = DateUtil.nextDay(date)  // 加一天
            val address = UserManager.getInstance().getDeviceInfo().bleAddress
            val beans = StepBean().querySorted("date", Sort.DESCENDING, DateQuery(address, false, date))
            var totalDistances = 0.0
            beans.forEach {
                totalDistances += it.distance // 距离
            }
            // Keeps the unrounded sum; after the loop only the seventh day's value remains.
            this.totalDistanced = totalDistances
            totalDistances = ViewBitmapUtil.roundTo(totalDistances, 2)

            // For example, 3.14159 on the third pass becomes a BarEntry with x 3 and a value of
            // about 3.14.
            list.add(BarEntry((index + 1).toFloat(), totalDistances.toFloat()  ))
            map["map"] = list
        }
        return map
    }

    //获取每一天的卡路里
    fun getDailyCalories(): Map<String, List<BarEntry>> {
        // Walks the same seven days as getDailyDistances but sums calorie. Each day's total passes
        // through Float, is rounded as a Double, and is turned back into a Float for the bar.
        val list = ArrayList<BarEntry>()
        val map = HashMap<String, List<BarEntry>>()

        val currentWeek = DateUtil.weekStartMonday(dateLastWeek)

        val markingWeek =   // 用户设置的周起始
                when (SharedPrefUtils.getInt("time_format_week", 2)) {
                    0 -> DateUtil.weekStartSunday(dateLastWeek)  //周日
                    1 -> DateUtil.weekStartMonday(dateLastWeek)  //周一
                    else -> DateUtil.weekStartSaturday(dateLastWeek)   //周六
                }

        var date = DateUtil.toKey(markingWeek)

        for (i in 0..6) {
            date = DateUtil.nextDay(date)  // 加一天
            val address = UserManager.getInstance().getDeviceInfo().bleAddress //获取蓝牙所有的数据
            val beans = StepBean().querySorted("date", Sort.DESCENDING, DateQuery(address, false, date))
            var total = 0.0
            beans.forEach {
                total += it.calorie
            }
            totalCaloriesd = total.toFloat() //卡路里
            val calories = ViewBitmapUtil.roundTo(totalCaloriesd.toDouble(), 2).toFloat()

            list.add( BarEntry((i + 1).toFloat(), calories ))
            map["map"] = list
        }
        return map
    }

    //获取每一天的步数
    fun getDailySteps(): Map<String, List<BarEntry>> {
        // Walks the same seven days again but sums step. The Double total is cut through Float to
        // Int with no rounding, so a sum of 9876.0 gives a bar of 9876.
        val list = ArrayList<BarEntry>()
        val map = HashMap<String, List<BarEntry>>()
        val currentWeek = DateUtil.weekStartMonday(dateLastWeek)
        val markingWeek =   // 用户设置的周起始
                when (SharedPrefUtils.getInt("time_format_week", 2)) {
                    0 -> DateUtil.weekStartSunday(dateLastWeek)  //周日
                    1 -> DateUtil.weekStartMonday(dateLastWeek)  //周一
                    else -> DateUtil.weekStartSaturday(dateLastWeek)   //周六
                }

        var date = DateUtil.toKey(markingWeek)
        for (index in 0..6) {
            date = DateUtil.nextDay(date)  // 加一天
            val address = UserManager.getInstance().getDeviceInfo().bleAddress
            val beans = StepBean().querySorted("date", Sort.DESCENDING, DateQuery(address, false, date))
            var total = 0.0
            beans.forEach {
                total += it.step
            }
            totalStepd = total.toFloat().toInt() //步数
            list.add(BarEntry((index + 1).toFloat(), totalStepd.toFloat()))
            map["map"] = list
        }
        return map
    }


    //图表睡眠，更改
    private fun initBarChart() {
        // Shows the average sleep minutes as hours and minutes, and the deep-sleep share as a
        // percentage. For example, avgSleep 450 with avgSleepdeeepWeek 135 shows 7 h 30 min and a
        // ratio of 0.30, that is 30%. The zero check also keeps the ratio from dividing by zero
        // when no night was counted.
        val hour = getString(R.string.time_unit_h)
        val minute = getString(R.string.minuteshort)
        if (avgSleep == 0) {
            tv_weekly_sleep.text = "0 $hour 0 $minute"
            tv_week_slepp_percentage.text = "0%"
        } else {
            tv_weekly_sleep.text = "${avgSleep / 60} $hour ${avgSleep % 60} $minute"
            // The ratio is rounded to two places before it is scaled by 100, and toInt then drops
            // any remaining fraction.
            var deepSleepRatio = ViewBitmapUtil.roundTo(avgSleepdeeepWeek / avgSleep.toDouble(), 2)
            tv_week_slepp_percentage.text = "${(deepSleepRatio * 100).toInt()}%"
        }
    }
    //睡觉后的起来的平均时间
    private fun initBarChartWake() {
        // Writes avgSleepWake, in minutes after midnight, as hour : minute. Below 600 (10:00) the
        // hour gets a leading 0, minutes below 10 get one too, and spaces appear as written. For
        // example, 425 gives 0 7 : 0 5 and 615 gives 10 : 15.
        when {
            avgSleepWake == 0 -> {
                tv_sleeply_wake_up.text = "00 : 00 "
            }
            avgSleepWake < 600 && avgSleepWake % 60 >= 10 -> {
                tv_sleeply_wake_up.text = "0 ${avgSleepWake / 60} : ${avgSleepWake % 60}"
            }
            avgSleepWake < 600 && avgSleepWake % 60 < 10 -> {
                tv_sleeply_wake_up.text = "0 ${avgSleepWake / 60} : 0 ${avgSleepWake % 60}"
            }
            avgSleepWake >= 600 && avgSleepWake % 60 < 10 -> {
                tv_sleeply_wake_up.text = "${avgSleepWake / 60} : 0 ${avgSleepWake % 60} "
            }
            else -> {
                tv_sleeply_wake_up.text = "${avgSleepWake / 60} : ${avgSleepWake % 60} "
            }
        }

    }

    /**
     * Shows the average bedtime. Negative values are bedtimes before midnight, as stored by
     * getSleepData, and adding 1440 turns them back into a clock time. For example, -60 becomes
     * 1380, which is above 600 with 0 minutes, so it shows 23 : 0 0. Zero shows 00 : 00.
     */
    private fun initBarCharAverage() {
        when {
            avgSleepAverage == 0 -> {
                tv_weekly_average_sleep.text = "00 : 00 "
            }
            avgSleepAverage < 0 -> {
                when {
                    // Adding 1440 a second time in the minute tests leaves the remainder mod 60
                    // unchanged, because 1440 is a whole number of hours.
                    avgSleepAverage + 1440 < 600 && (avgSleepAverage + 1440) % 60 > 10 -> {
                        tv_weekly_average_sleep.text = "0 ${(avgSleepAverage + 1440) / 60} : ${(avgSleepAverage + 1440) % 60}"
                    }
                    avgSleepAverage + 1440 < 600 && (avgSleepAverage + 1440 + 1440) % 60 < 10 -> {
                        tv_weekly_average_sleep.text = "0 ${(avgSleepAverage + 1440 + 1440) / 60} : 0 ${(avgSleepAverage + 1440) % 60}"
                    }
                    avgSleepAverage + 1440 > 600 && (avgSleepAverage + 1440 + 1440) % 60 < 10 -> {
                        tv_weekly_average_sleep.text = "${(avgSleepAverage + 1440) / 60} : 0 ${(avgSleepAverage + 1440) % 60} "
                    }
                    else -> {
                        tv_weekly_average_sleep.text = "${(avgSleepAverage + 1440) / 60} : ${(avgSleepAverage + 1440) % 60} "
                    }
                }
            }
            else -> {
                // Non-negative averages are bedtimes after midnight and follow the same padding
                // rules as initBarChartWake; for example, 90 shows 0 1 : 30.
                when {
                    avgSleepAverage < 600 && avgSleepAverage % 60 >= 10 -> {
                        tv_weekly_average_sleep.text = "0 ${(avgSleepAverage) / 60} : ${avgSleepAverage % 60}"
                    }
                    avgSleepAverage < 600 && avgSleepAverage % 60 < 10 -> {
                        tv_weekly_average_sleep.text = "0 ${avgSleepAverage / 60} : 0 ${avgSleepAverage % 60}"
                    }
                    avgSleepAverage >= 600 && avgSleepAverage % 60 < 10 -> {
                        tv_weekly_average_sleep.text = "${avgSleepAverage / 60} : 0 ${avgSleepAverage % 60} "
                    }
                    else -> {
                        tv_weekly_average_sleep.text = "${avgSleepAverage / 60} : ${avgSleepAverage % 60} "
                    }
                }
            }
        }
    }

    // 性别
    fun gender() {
        // A gender value of 1 unselects the sleep icon, while null or any other value selects it,
        // so the drawable's selected state chooses the picture.
        val gender = UserManager.getInstance().getUserInfo().gender
        if (gender != null && gender.toInt() == 1) {
            iv_weekly_sleep.isSelected = false
        } else {
            iv_weekly_sleep.isSelected = true
        }
    }

    //头像
    fun HeadPortrait() {
        // Loads the stored icon path into iv_image with Glide; with no path, the view keeps the
        // image set in its layout.
        val headPortrait = UserManager.getInstance().getUserInfo().iconPath
        when (headPortrait) {
            null -> Unit
            else -> Glide.with(this)
                    .load(headPortrait)
                    .into(iv_image)
        }
    }



    // 单前周的日期对比睡眠数据
    fun getSleepData(date: Date) {
        // Walks seven days, starting at DateUtil.nextDay of the Monday-based week start, whatever
        // the week-start preference says. For each day that has both segments and a summary, it
        // adds sleep minutes, bedtime and wake time into the avg fields, then divides them by the
        // number of such days. The fields are not reset here, so a second call would add onto the
        // stored averages.
        var currDate = DateUtil.nextDay(DateUtil.weekStartMonday(date))
        // Counts only the days that pass both skip checks; it is the divisor for all four
        // averages.
        var multiple = 0
        for (i in 1..7) {
            var dataSleepDes = ThemeColorProvider.getSleeps(DateUtil.toKey(currDate))  // 夜间睡来的数据 0*,1浅,2深
            var sleepOver = ThemeColorProvider.getSleep(DateUtil.toKey(currDate)) // 睡眠的所有汇总数据 总数，浅，深，和-整个晚上的数据
            val sleepStatistical = ThemeColorProvider.getSleep(DateUtil.toKey(currDate)) // 睡眠的所有汇总数据,醒来 总数，浅，深，和-整个晚上的数据
            val sleepDes = ArrayList<SleepData>()
            //0:清醒, 1:浅睡, 2:深睡
            if (dataSleepDes.isEmpty() || sleepOver == null) {
                // Days without segments or without a summary are skipped and do not count toward
                // the averages.
                currDate = DateUtil.nextDay(currDate)
                continue
            }
            var startSleep = ArrayList<SleepBean>() // 开始
            var endSleep = ArrayList<SleepBean>() // 结束
            // Drops a leading or trailing awake segment from the chart list. Segments starting at
            // hour 12 or earlier go to startSleep and later ones to endSleep. For example,
            // segments at 23:10, 01:30 and 06:50 put 23:10 in endSleep and the other two in
            // startSleep.
            dataSleepDes.forEachIndexed { index, sleepBean ->
                when {
                    index == 0 && sleepBean.sleepMode == 0 -> Unit
                    index == dataSleepDes.size - 1 && sleepBean.sleepMode == 0 -> Unit
                    else -> {
                        sleepDes.add(SleepData(sleepBean.sleepMode, sleepBean.subTime))
                        if (sleepBean.hour <= 12) {
                            startSleep.add(sleepBean)
                        } else {
                            endSleep.add(sleepBean)
                        }
                    }
                }
            }
            // No night's sleep on this day: on to the next one.
            if (startSleep.isEmpty()) {
                currDate = DateUtil.nextDay(currDate)
                continue
            }
            // The bedtime segment is the first one after hour 12 when any exists, which is the
            // evening start. Otherwise the first morning segment is used, for example sleep that
            // begins at 00:40.
            var sleepStartBean = startSleep.first()

            when {
                !endSleep.isEmpty() -> sleepStartBean = endSleep.first() // 取第一个数据
            }

            val lightSleep = sleepOver.light  // 浅睡
            val deepSleep = sleepOver.deep  // 深度睡眠
            // The total is light plus deep minutes from the summary; awake time is not counted.
            val totalSleep = lightSleep + deepSleep
            avgSleep += totalSleep
            avgSleepdeeepWeek += deepSleep
            val sleep = SleepLineChartData(sleepDes, totalSleep.toFloat(), CalendarUtils.format(sleepStartBean.date, "yyyy-MM-dd HH:mm:ss"))

            if (sleepStatistical != null) {
                var bedtime = ""
                // For a sleep segment, the bedtime is its start plus its sober minutes; an awake
                // segment uses its own start time.
                if (sleepStartBean.sleepMode != 0) {
                    val startTime = DateUtil.parseTime(sleepStartBean.hour.toString() + ":" + sleepStartBean.minute, SimpleDateFormat("HH:mm", Locale.getDefault()))
                    bedtime = getEndTime(startTime, sleepStartBean.sober) // 睡眠结束时间
                } else {
                    val startSleepHour = String.format("%02d", sleepStartBean.hour)
                    val startSleepMinute = String.format("%02d", sleepStartBean.minute)
                    bedtime = "$startSleepHour:$startSleepMinute"
                }
                // Splits the HH:mm text at the colon and converts it to minutes, so 07:05 gives
                // 425.
                val colonSleep = bedtime.indexOf(":")
                val colonOneSleep = bedtime.substring(0, colonSleep)
                val hourSleep = colonOneSleep.toInt() * 60
                val colonTwoSleep = bedtime.substring(bedtime.indexOf(":") + 1, bedtime.length)
                var bedtimeMinutes = hourSleep + colonTwoSleep.toInt()
                // Bedtimes of 720 (noon) or later are moved back a day, which makes evening
                // bedtimes negative so they average correctly across midnight. For example, 23:30
                // is 1410 and is stored as -30; averaged with a 01:00 night (60), the result is
                // 15, that is 00:15.
                if (bedtimeMinutes < 720) {
                    bedtimeMinutes += 0
                } else {
                    bedtimeMinutes -= 1440
                }
                avgSleepAverage += bedtimeMinutes
            }

            // The wake time comes from the very last segment, including a trailing awake one that
            // was left out of the chart. An awake segment gives its start time, and a sleep
            // segment gives its start plus its subTime minutes. For example, 06:40 with subTime 20
            // gives 07:00, which is 420 minutes.
            val asleepBean = dataSleepDes.last()
            var wakeTime = ""
            if (asleepBean.sleepMode != 0) {
                val startSleep = DateUtil.parseTime(asleepBean.hour.toString() + ":" + asleepBean.minute,
                        SimpleDateFormat("HH:mm", Locale.getDefault()))
                wakeTime = getEndTime(startSleep, asleepBean.subTime) // 睡眠结束时间
            } else {
                val hourSleep = String.format("%02d", asleepBean.hour)
                val minuteSleep = String.format("%02d", asleepBean.minute)
                wakeTime = "$hourSleep:$minuteSleep"
            }
            val colonIndex = wakeTime.indexOf(":")
            val wakeHour = wakeTime.substring(0, colonIndex)
            val wakeHourMinutes = wakeHour.toInt() * 60
            val wakeMinute = wakeTime.substring(wakeTime.indexOf(":") + 1, wakeTime.length)
            val wakeMinutes = wakeHourMinutes + wakeMinute.toInt()
            avgSleepWake += wakeMinutes

            var sleep1 = ""
            if (asleepBean.sleepMode != 0) {
                val startSleep = DateUtil.parseTime(asleepBean.hour.toString() + ":" + asleepBean.minute, SimpleDateFormat("HH:mm", Locale.getDefault()))
                sleep1 = getEndTime(startSleep, asleepBean.subTime) // 睡眠结束时间
            } else {
                val hourSleep = String.format("%02d", asleepBean.hour)
                val minuteSleep = String.format("%02d", asleepBean.minute)
                sleep1 = "$hourSleep:$minuteSleep"
            }

            // sleepWake repeats the wake-time calculation and ends up holding the value for the
            // last counted day.
            sleepWake = "$sleep1"
            multiple++
            currDate = DateUtil.nextDay(currDate)
        }

        // Uses integer division. When no day was counted, all four values stay 0, and the display
        // methods show them as zero.
        if (multiple != 0)
            avgSleep /= multiple

        if (multiple != 0)
            avgSleepdeeepWeek /= multiple

        if (multiple != 0)
            avgSleepWake /= multiple

        if (multiple != 0)
            avgSleepAverage /= multiple
    }

    // 开始时间加上分钟数后的时间（HH:mm）
    private fun getEndTime(time: Long, sober: Int): String {
        // Adds sober minutes to a time in milliseconds and formats only the hour and minute, so a
        // sum past midnight wraps: 23:50 plus 20 gives 00:10.
        val d = Date(sober * 60000 + time)
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(d)
    }

    // 3 个图表
    fun layoutInflaterView() {
        // Inflates the steps, distance and calorie pages, writes the week totals into them and
        // colors them from the theme. It then hands them to WeeklyPager in that order, which sets
        // the tab order.
        val inflater = LayoutInflater.from(this)
        val vwPedometer = inflater.inflate(R.layout.view_weekly_pedometer, null) //步数
        val vwDistance = inflater.inflate(R.layout.view_weekly_distance, null)  //距离
        val vwCalorie = inflater.inflate(R.layout.view_weekly_calorie, null) // 卡洛里
        val bc_pedometer = vwPedometer.findViewById<BarChart>(R.id.bc_pedometer)
        val bc_distance = vwDistance.findViewById<BarChart>(R.id.bc_distance)
        val bc_calorie = vwCalorie.findViewById<BarChart>(R.id.bc_calorie)
        vwPedometer.tv_weekly_step.text = "$totalStep"
        vwDistance.tv_weekly_distance.text = "${ViewBitmapUtil.roundTo(totalDistance.toDouble(), 2)}"
        vwCalorie.tv_weekly_calories.text = "${ViewBitmapUtil.roundTo(totalCalories.toDouble(), 2)}"
        // The pages are recolored only when the theme supplies globalTextColor; otherwise the
        // layout's colors stay.
        if (getThemeColor()?.globalTextColor != null) {
            val colorParser = ColorUtils.ColorParser
            //vwPedometer
            vwPedometer.tv_step.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwPedometer.tv_weekly_step.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwPedometer.tv_view1.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))

            // vwDistance
            vwDistance.tv_tv_km.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwDistance.tv_weekly_distance.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwDistance.tv_view2.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))

            //vwCalorie
            vwCalorie.tv_kcal.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwCalorie.tv_weekly_calories.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            vwCalorie.tv_view3.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
        }

        myViewList?.add(vwPedometer)
        myViewList?.add(vwDistance)
        myViewList?.add(vwCalorie)
        // viewPager comes from layoutValue; if that method has not run, the pages are never
        // attached.
        viewPager?.adapter = myViewList?.let { WeeklyPager(it) }
        viewPager?.setPageTransformer(true, WeeklyDepthPageTransformer())
        // The chart data is built after the adapter is set. Each of these calls runs seven database
        // queries.
        mPresenter.showDistanceChart(getDailyDistances(), bc_distance)
        mPresenter.showStepsChart(getDailySteps(), bc_pedometer)
        mPresenter.showCaloriesChart(getDailyCalories(), bc_calorie)
    }

    /**
     * The base activity inflates this layout, and the synthetic view fields used above all resolve
     * against it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_weekly_newspaper
    }

    /**
     * Left empty; HeadPortrait loads the avatar instead.
     */
    override fun showHeadPortrait(headPortraitUrl: String) {

    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.log("onDestroy")
        // Drops the page views held for the pager.
        myViewList?.clear()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("onResume")
    }

    override fun initInfo() {
    }

    override fun onStop() {
        super.onStop()
        AppLogger.log("onStop")
    }

    //分享
    fun share() {
        // Sets up the share button. The click listener captures isShare, so the flag lives as long
        // as the listener and blocks repeat taps until the delayed reset runs one second later.
        var isShare = false
        iv_share.setOnClickListener {
            if (!isShare) {
                isShare = true
                val resourceProvider = DialDesignColors.ResourceProvider
                val scrollView = sv_share
                // 把整个 ScrollView 的内容画成图片
                var height = 0
                // The bitmap height is the sum of the scroll view's child heights, so content
                // scrolled out of view is included. Both the width and this sum must be above 0,
                // because createBitmap rejects a zero size.
                for (index in 0 until scrollView.childCount) {
                    val childView = scrollView.getChildAt(index)
                    height += childView.height
                }
                val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
                scrollView.draw(Canvas(bitmap))
                // saveBitmap returns the file that FileProvider then exposes, so the file must sit
                // under a path declared for AppConstants.FILE_PROVIDER_AUTHORITY.
                val file = resourceProvider.saveBitmap(bitmap)
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                val context = resourceProvider.context()
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, file))
                startActivity(Intent.createChooser(intent, getString(R.string.today_str_share)))
                // 1 秒内不重复分享
                Handler(Looper.getMainLooper()).postDelayed({ isShare = false }, 1000L)
            }
        }
    }

    //沉浸式状态栏
    fun submergedNavigationBar() {
        // Applies only to the theme named white. It lets the content draw under a transparent
        // status bar and adds the light-status flag on API 23 and up so the icons turn dark.
        // Finally it sets the bar color to toolbarTabSelected, which replaces the transparent
        // color set earlier.
        if (getThemeColor()?.themeName == "white") {
            //白色  沉浸式状态栏的解决方案
            this@WeeklyNewspaperActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //沉浸式状态栏的解决方案
            this@WeeklyNewspaperActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // This assignment replaces the value set two lines above, so the light flag is kept
            // only by the API 23 branch below.
            this@WeeklyNewspaperActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this@WeeklyNewspaperActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this@WeeklyNewspaperActivity.window.statusBarColor = Color.TRANSPARENT     //  android6.0以后可以对状态栏文字颜色和图标进行修改
            // Light status-bar icons are supported only from API 23, so the light flag is
            // added only from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this@WeeklyNewspaperActivity.window.decorView.systemUiVisibility = (
                        this@WeeklyNewspaperActivity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                //  设置状态栏底色颜色(安卓系统在6.0以后才支持白底黑字的状态栏，低于6.0的系统状态栏统一是黑色底白色字)
            }
            val statusBarColor = resources.getColor(R.color.toolbarTabSelected)
            this@WeeklyNewspaperActivity.window.statusBarColor = statusBarColor
        }
    }


    /**
     * Does nothing unless the theme has a globalTextColor. Themes not named white get their text,
     * toolbar, nav icon and background colors from the theme. A package-name check then forces
     * black text for one app in day mode. White themes outside that package get toolbarTabSelected
     * headers and the status-bar setup.
     */
    fun themeColor() {
        if (getThemeColor()?.globalTextColor != null) {
            val gradientDrawable: GradientDrawable
            val colorParser = ColorUtils.ColorParser
            tv_sleep.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_sleep1.setTextColor(colorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_sleep2.setTextColor(colorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_sleep3.setTextColor(colorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_sleep4.setTextColor(colorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_weekly_sleep.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_week_slepp_percentage.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_weekly_average_sleep.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_sleeply_wake_up.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
            // A missing theme name counts as not white here.
            if ((getThemeColor()?.themeName ?: null) != "white") {
                tv_km2.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_calories_up.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_kcal2.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_step_up.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_steps2.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_distance.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_distance_up.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_km.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_calories.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_kcal.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_weekly_step.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                tv_steps.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                val night = AppConfig.config().isNight()
                if ((getThemeColor()?.themeName ?: null) == "white" && night) {

                } else {
                    toolbar.setBackgroundColor(colorParser.parseColor(getThemeColor()?.navBackColor))
                    toolbar_title.setTextColor(colorParser.parseColor(getThemeColor()?.globalTextColor))
                }
                if (getThemeColor()?.navImageColor != null) {
                    iv_weekly_back.setColorFilter(colorParser.parseColor(getThemeColor()?.navImageColor)) // 返回键
                    iv_share.setColorFilter(colorParser.parseColor(getThemeColor()?.navImageColor)) // 分享
                }
                val backGroundColorLists = getBackGroundColorLists()
                // Exactly two colors produce a left-to-right gradient on the outer background and
                // clear the inner backgrounds so the gradient shows through. Any other count
                // paints all four backgrounds with the first color.
                if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                    val colors = intArrayOf(
                            colorParser.parseColor(getBackGroundColorLists()?.get(0)),
                            colorParser.parseColor(getBackGroundColorLists()?.get(1)))
                    gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    ll_weekly_bgk.background = gradientDrawable
                    ll_head_bgk3.background = null
                    ll_head_bgk.background = null
                    ll_weekly_bgk3.background = null
                    iv_image.background = null
                } else {
                    ll_weekly_bgk.setBackgroundColor(colorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                    ll_head_bgk3.setBackgroundColor(colorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                    ll_head_bgk.setBackgroundColor(colorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                    ll_weekly_bgk3.setBackgroundColor(colorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                }
            }

            /*SilverCrest主题颜色*/
            val resource = DialDesignColors.ResourceProvider
            val colorParserName = colorParser.packageName(resource.context())
            // Runs when the IS_NIGHT preference is false and the app's package matches the name
            // below; it overrides the theme colors set above with black.
            if (!(SharedPrefUtils.getBoolean("IS_NIGHT", false)) && colorParserName == "com.dradanor.silvercrestwatch") {
                tv_weekly_distance.setTextColor(resource.color(R.color.black))
                tv_km2.setTextColor(resource.color(R.color.black))
                tv_weekly_calories_up.setTextColor(resource.color(R.color.black))
                tv_kcal2.setTextColor(resource.color(R.color.black))
                tv_weekly_step_up.setTextColor(resource.color(R.color.black))
                tv_steps2.setTextColor(resource.color(R.color.black))
                tv_weekly_distance.setTextColor(resource.color(R.color.black))
                tv_weekly_distance_up.setTextColor(resource.color(R.color.black))
                tv_km.setTextColor(resource.color(R.color.black))
                tv_weekly_calories.setTextColor(resource.color(R.color.black))
                tv_kcal.setTextColor(resource.color(R.color.black))
                tv_weekly_step.setTextColor(resource.color(R.color.black))
                tv_steps.setTextColor(resource.color(R.color.black))
            }
            // Only from here does the white theme reach submergedNavigationBar, and only when the
            // package does not match the name above.
            if ((getThemeColor()?.themeName ?: null) == "white" && colorParser.packageName(resource.context()) != "com.dradanor.silvercrestwatch") {
                ll_head_bgk.setBackgroundColor(resource.color(R.color.toolbarTabSelected))
                ll_weekly_bgk3.setBackgroundColor(resource.color(R.color.toolbarTabSelected))
                toolbar.setBackgroundColor(resource.color(R.color.toolbarTabSelected))
                submergedNavigationBar()

            }

        }
    }
}

package com.dradanor.orunningplus.function.main.todaySpecific

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import shared.app.core.config.NotificationConfig
import com.dradanor.orunningplus.config.PermissionConfig
import app.base.core.function.main.today.circle.TodayPresenter
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import shared.app.core.model.DataRepository
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.SharedPrefUtils
import base.app.tools.date.CalendarUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

/**
 * Fragment side of TodayView; weight and sleep lookups are keyed on selectedDate, and the sleep
 * code writes into this fragment's view, so it needs a created view.
 */
class TodaySpecificFragment() : BaseFragment(), TodayView {

    lateinit var presenter: TodayPresenter


    //***************************************属性**********************************************************
    var userInfo: UserInfo? = null

    //***************************************属性**********************************************************
    var isLoading = false
    var isDataReady = false

    //***************************************属性**********************************************************
    val tempEntries = mutableListOf<Entry>()
    val weightEntries = mutableListOf<Entry>()

    //***************************************属性**********************************************************
    var selectedDate: Date = Date()

    var sleepChartData: MutableList<SleepLineChartData> = mutableListOf()

    val isHeartSupported: Boolean

    val isBound: Boolean

    lateinit var timeFormatPattern: String


    //***************************************体重部分**********************************************************
    fun loadWeightEntries(): List<Entry> {
        // Unit setting: 1 and 2 rescale the stored value; 0 or any other value shows it as stored.
        val weightUnit = SharedPrefUtils.getInt("CURR_UNIT_WEIGHT", 0)

        // Newest first, limited to the year of selectedDate, so entries from a previous year never
        // show even when fewer than seven exist.
        var weightList = WeightBean().querySorted("date", Sort.DESCENDING) {
            equalTo("year", DateFormatUtil.dateUtil.getYear(selectedDate))
        }


        AppLogger.logger2.log("输出weightList2=${weightList}")


        val entries = ArrayList<Entry>()

        if (!weightList!!.isEmpty()) {

            weightList?.apply {
                weightList.forEachIndexed { j, weightBean ->
                    if (j<7){
                        var bodyData = weightBean.weightValue
                        var value = when (weightUnit) {
                            // Example: 70 * 2.204585578 = 154.32, shown as 154.3.
                            1 -> {
                                (bodyData!!) * 2.204585578f
                            }
                            2 -> {
                                (bodyData!!) * 0.15747312f
                            }
                            else -> {
                                bodyData

                            }
                        }
                        // 保留一位小数（向下取整），失败时改用'.'作为小数点再试
                        val df = DecimalFormat("0.0")
                        // FLOOR truncates instead of rounding: 70.38 becomes 70.3, not 70.4.
                        try {
                            val format = DecimalFormat("0.0")
                            format.roundingMode = RoundingMode.FLOOR
                            value = format.format(value).toFloat()
                        } catch (e: Exception) {
                            // In locales whose decimal separator is a comma, "70,3" makes
                            // toFloat() throw, so the value is formatted again with '.'. If that
                            // also fails, the value stays unformatted.
                            df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                            try {
                                value = df.format(value).toFloat()
                            } catch (e: Exception) {
                                AppLogger.logger2.log("数字格式化异常 $e")
                            }
                        }
                        // x = j puts the newest value at x = 0 here; the next loop reverses the
                        // order.
                        entries.add(Entry(j.toFloat(), value))

                    }

                }

                // Reversal so the chart reads oldest to newest. With entries [new, mid, old],
                // weightEntries gets x0 = old, x1 = mid, x2 = new.
                entries.forEachIndexed { index, entry ->
                    if (index<7){
                        AppLogger.logger2.log("输出ui=${entries!!.size-index}")
                        // Appends to the field. This method never clears weightEntries, so a
                        // reload starts from whatever the list already holds.
                        weightEntries!!.add(Entry( index.toFloat(),entries?.get(entries.size-index-1)!!.y))
                    }



                }

                AppLogger.logger2.log("输出entriesWeight2=${weightEntries!!}"+"+"+entries.size)
            }

        }
        return weightEntries
    }

    /**
     * Returns null only when no total sleep record exists. The map is returned even when light is
     * null, although the chart then gets only the placeholder.
     */
    fun loadSleepData(date: Date): HashMap<String, Any>? {


        val startOfDay = DateFormatUtil.dateUtil.startOfDay(date)

        val model = DataRepository.Companion
        // 从数据库读取睡眠分段数据
        val segments = model.getSleepSegments(startOfDay)



        AppLogger.logger2.log("睡眠分段时间 $segments")
        val totalSleep = model.getSleep(startOfDay)
        AppLogger.logger2.log("查询睡眠 totalSleep  $totalSleep")
        var hashMap: HashMap<String, Any>? = null
        // A null light value takes the placeholder branch below, and tv_last_sleep_time keeps its
        // previous text.
        if (totalSleep?.light != null) {
            sleepChartData.clear()
            val sleepDataList = mutableListOf<SleepData>()
            val firstHalf = mutableListOf<SleepBean>() // 00:00-12:59
            val secondHalf = mutableListOf<SleepBean>() // 13:00-23:59

            // 过滤掉首尾类型为0的数据
            segments.forEachIndexed { index, sleepTimeBean ->
                // 跳过第一条和最后一条类型为0的数据
                if (
                    (index == 0 && sleepTimeBean.sleepMode == 0) ||
                    (index == segments.size - 1 && sleepTimeBean.sleepMode == 0)
                ) {
                    // Only a leading or trailing mode-0 segment is dropped; mode-0 segments in the
                    // middle stay in the chart.
                    return@forEachIndexed
                }


                // 转换数据
                sleepDataList.add(
                    SleepData(
                        mode = sleepTimeBean.sleepMode,
                        time = sleepTimeBean.subTime
                    )
                )

                // Hour 12 counts as first half, so 12:59 goes to firstHalf and 13:00 to
                // secondHalf.
                if (sleepTimeBean.hour <= 12) {
                    firstHalf.add(sleepTimeBean)
                } else {
                    secondHalf.add(sleepTimeBean)
                }
            }

            // 生成图表数据
            if (segments!!.isNotEmpty()) {

                sleepChartData.add(
                    SleepLineChartData(
                        sleepDataList,
                        totalSleep.light.toFloat(),
                        CalendarUtils.formatDateTime(segments!!.get(0).date, "yyyy-MM-dd HH:mm:ss")
                    )
                )

                val lastSleepTime = DateFormatUtil.dateUtil.formatDate(totalSleep.date)


                // requireView() throws if the fragment's view is not created yet or already
                // destroyed.
                val tvLastSleepTime = requireView().findViewById<ThemeTextView>(R.id.tv_last_sleep_time)

                tvLastSleepTime.text = lastSleepTime

            } else {

                // Placeholder entry keeps the chart list non-empty when no segments exist.
                sleepChartData.add(SleepLineChartData(null, 0f, null))

                val tvLastSleepTime = requireView().findViewById<ThemeTextView>(R.id.tv_last_sleep_time)

                tvLastSleepTime.text = "00:00"
            }

        } else {
            sleepChartData.clear()
            sleepChartData.add(SleepLineChartData(null, 0f, null))
        }

        totalSleep?.let {
            hashMap = HashMap<String, Any>()
            hashMap?.put("totalSleep", it)
            hashMap?.put("sleepList", segments)
            AppLogger.logger2.log("查询睡眠 返回有效数据  $hashMap  it  $totalSleep ")
        }
        return hashMap
    }

    fun setupBarChart(chart: BarChart?) {
        chart?.apply {

            setDrawBarShadow(false)
            setDrawValueAboveBar(true)

            getDescription().isEnabled = false

            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)

            //X轴
            this.xAxis?.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                // -0.5 keeps the bar at x = 0 from being cut in half at the left edge.
                axisMinimum = -0.5f
                axisMaximum = 144f
                labelCount = 5
                enableAxisLineDashedLine(2f, 4f, 0f)
                setValueFormatter(ElapsedTimeAxisFormatter())
            }

            // 图表样式配置
            getThemeColor()?.globalTextColor?.let {
                if (isHeartSupported || isBound) {
                    xAxis.textColor =
                        if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.globalTextColor)
                        }

                    xAxis.axisLineColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        R.color.white
                    } else {

                        Color.parseColor(getThemeColor()?.globalTextColor)
                    }
                } else {
                    xAxis.textColor = ContextCompat.getColor(OSportApplciation.Companion.context, R.color.toolbarTextTitle)
                    xAxis.axisLineColor = ContextCompat.getColor(OSportApplciation.Companion.context, R.color.toolbarTextTitle)

                }

            }

            // 左侧Y轴
            axisLeft?.apply {
                // The label-count calls overwrite each other; the last one, setLabelCount(2,
                // true), wins: exactly two labels, at -30 and 0.
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10f
                axisMinimum = -30f
                labelCount = 5
                axisMaximum = 0f
                enableGridDashedLine(5f, 5f, 0f)

                setLabelCount(2, true)
                // 0 is fully transparent ARGB, so labels and axis line stay hidden unless a theme
                // branch below sets a color.
                textColor = 0
                setDrawAxisLine(false)
                axisLineColor = 0

                // With no globalTextColor in the theme, neither branch runs and the transparent
                // defaults above remain.
                getThemeColor()?.globalTextColor?.let {
                    if (isHeartSupported || isBound) {


                        textColor = if (getThemeColor()?.homeCellBackColor == "" && TextUtils.isEmpty(
                                getThemeColor()?.homeCellBackColor
                            )
                        ) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.homeCellBackColor)
                        }
                        axisLineColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                                getThemeColor()?.globalTextColor
                            )
                        ) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.globalTextColor)
                        }
                        gridColor =
                            if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                                R.color.white
                            } else {
                                Color.parseColor(getThemeColor()?.globalTextColor)
                            }
                    } else {
                        textColor = ContextCompat.getColor(OSportApplciation.Companion.context, R.color.white)


                        axisLineColor = ContextCompat.getColor(OSportApplciation.Companion.context, R.color.toolbarTextTitle)
                        gridColor = ContextCompat.getColor(OSportApplciation.Companion.context, R.color.toolbarTextTitle)
                    }

                }
            }

            //右侧Y轴
            axisRight.setEnabled(false)

            legend.setEnabled(false)


        }
    }

    fun isSameDay(date: Date): Boolean {


        val oldKey = CalendarUtils.dayKey(selectedDate)

        val newKey = CalendarUtils.dayKey(date)

        return oldKey == newKey
    }

    /**
     * Also assigns timeFormatPattern; the lateinit field throws on read until this has run once.
     */
    fun formatDate(date: Date): String {
        // Default 3 and any value outside 0..2 give dd-MM-yyyy.
        if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 0
        ) {
            timeFormatPattern = "yyyy-MM-dd"
        } else if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 1
        ) {
            timeFormatPattern = "yyyy-dd-MM"
        } else if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 2
        ) {
            timeFormatPattern = "MM-dd-yyyy"
        } else {
            timeFormatPattern = "dd-MM-yyyy"
        }


        val formatted = CalendarUtils.formatDateTime(date, timeFormatPattern)
        return formatted


    }

    /**
     * 检查权限状态
     */
    fun checkPermissionState() {
        AppLogger.logger2.log("permissionStateTip: 检测权限")
        val checkPermissions = mutableListOf<String>()
        checkPermissions.addAll(PermissionConfig.permissionList)
        // FOREGROUND_SERVICE is requested only from API 28 and ANSWER_PHONE_CALLS only from API
        // 26. Skipping them on older versions keeps a permission missing there from counting as
        // denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            checkPermissions.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkPermissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        var hasPermission = true
        checkPermissions.forEach {
            if (ContextCompat.checkSelfPermission(mActivity, it) == PackageManager.PERMISSION_DENIED) {
                hasPermission = false
            }
        }
        // Below API 26 the battery check is skipped and counts as passed.
        var isIgnoredBatteryOptimizations = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName = mActivity.packageName
            val pm = mActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
            isIgnoredBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
        }
        var hasNotifyAccess = false
        // Notification listeners are read from the secure setting. A substring match on the
        // package name is enough to count as access; a null setting means none.
        val nlSet = Settings.Secure.getString(
            mActivity.contentResolver, "enabled_notification_listeners"
        )
        if (nlSet != null && nlSet.contains(NotificationConfig.listenerPackageName)) {
            hasNotifyAccess = true
        }
        // 支持蓝牙 并且 所有权限都开 才不显示提示
        val enableBt = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        // The icon stops blinking only when all four checks pass.
        if (enableBt && hasPermission && isIgnoredBatteryOptimizations && hasNotifyAccess) {
            setPermissionIconBlinking(false)
        } else {
            setPermissionIconBlinking(true)
        }
    }


}

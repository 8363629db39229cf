package com.dradanor.orunningplus.function.main.todaySpecific

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.core.main.function.home.chart.TimeAxisFormatter
import app.base.core.function.main.today.circle.TodayPresenter
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.just.agentweb.R as AgentWebR
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Date

class TodaySpecificFragment : BaseFragment(), TodayView {
    private var bloodOxygenEnabled: Boolean = false
    private var defaultPressureFlag = false
    private var defaultSpecificShow: Int = 0
    lateinit var presenter: TodayPresenter
    private var userInfo: UserInfo? = null
    private var caloriesGoal = 0f
    private var sportBean: SportBean? = null
    private var dataLoaded = false
    private var hasMacAddress = false
    private var hasLoaded = false
    private var hasTempData = false
    private var hasBloodOxygenData: Boolean = false
    private var bpSwitchOn: Boolean = false
    private var hasSportData = false
    private var hasHeartData = false
    private var cycleSwitchOn: Boolean = false
    private val heartRateEntries: MutableList<Entry> = mutableListOf()
    private val tempEntries: MutableList<Entry> = mutableListOf()
    private val weightEntries: MutableList<Entry> = mutableListOf()

    private var selectedDate: Date = Date()

    private var sleepChartData: MutableList<SleepLineChartData> = mutableListOf()
    /**
     * Device support is read once, when the fragment is created. Later changes to the connected
     * device are not reflected until a new fragment is made.
     */
    private val isHeartSupported = GlobalInfoProvider.currentDeviceSupport.isSupportHeart == true
    /**
     * The style flag is true when supportPPG is 5 or higher.
     */
    private val isSimpleStyle = GlobalInfoProvider.currentDeviceSupport.supportPPG >= 5
    private val isBpSupported = GlobalInfoProvider.currentDeviceSupport.isSupportBloodPressure == true
    /**
     * This is always false, so every check of `!isHeartSupported && !isNightTheme` depends only on
     * heart support.
     */
    private val isNightTheme = false

    /**
     * Shows or hides one card of the detail screen. The type selects the card, and isGridView
     * false always hides it. The sleep card (type 2) is made INVISIBLE, so it keeps its layout
     * space, while every other card is GONE. In grid mode the card is made visible first. Once
     * dataLoaded is true, it is hidden again if that card's own flag is false.
     */
    override fun showSpecificItem(type: Int, isGridView: Boolean) {
        when (type) {
            1 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        AppLogger.log("输出ddd$hasMacAddress")

                        if (hasMacAddress) {
                            val macAddress = UserManager.instance.getMacAddress()
                            val heartRateList =
                                HeartRateBean().querySorted("date", Sort.ASCENDING) {
                                    equalTo("macAddress", macAddress)
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                    equalTo("isHistory", true)
                                }

                            // 调用方法来显示和处理热率数据
                            showHeartRateData(heartRateList)
                            // !! throws if the fragment has no view, so this branch must only run
                            // while the view exists.
                            val chart = view?.findViewById<LineChart>(R.id.lc_specific_hr)!!

                            setupHeartRateChart(
                                "heart",
                                chart,
                                heartRateEntries,
                                ContextCompat.getColor(
                                    OSportApplciation.context2,
                                    R.color.red_heart_color
                                )
                            )
                            view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.VISIBLE
                            defaultSpecificShow = setBit(true, 0, defaultSpecificShow)
                            // The mask is saved right after each card is marked, so it survives
                            // even if a later card fails.
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.GONE
                }

            }

            5 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (hasTempData) {
                            view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.VISIBLE
                            val tempList =
                                TempBean().querySorted("date", Sort.ASCENDING) {
                                    equalTo("macAddress", UserManager.instance.getMacAddress())
                                    equalTo("isHistory", true)
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }
                            showTempData(tempList)
                            val chart = view?.findViewById<LineChart>(R.id.lc_specific_temp)!!
                            setupHeartRateChart(
                                "temp",
                                chart,
                                tempEntries,
                                ContextCompat.getColor(OSportApplciation.context2, R.color.calories_deep_red)
                            )
                            defaultSpecificShow = setBit(true, 2, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)

                        } else {
                            view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.GONE
                }

            }

            8 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        // This card is controlled by bpSwitchOn, not by a data flag.
                        if (bpSwitchOn) {
                            // 显示血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.VISIBLE

                            val boList =
                                BOBean().query {
                                    equalTo("macAddress", UserManager.instance.getMacAddress())
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }

                            // On an empty list setBloodOxygenData is not called, so the card keeps
                            // whatever it showed before.
                            if (boList.isNotEmpty()) {  // 检查血氧数据列表是否非空
                                setBloodOxygenData(boList)
                            }
                            defaultSpecificShow = setBit(true, 4, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            // 隐藏血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.GONE
                }


            }

            9 -> {
                AppLogger.log("输出defaultBloodOxygenShow${bloodOxygenEnabled}+${isGridView}")
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (hasBloodOxygenData) {
                            // 显示血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.VISIBLE

                            val boList =
                                BOBean().query {
                                    equalTo("macAddress", UserManager.instance.getMacAddress())
                                }

                            if (boList.isNotEmpty()) {  // 检查血氧数据列表是否非空
                                setBloodOxygenData(boList)  // 使用更新后的方法来处理血氧数据的显示和布局逻辑
                            }

                            defaultSpecificShow = setBit(true, 3, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            // 隐藏血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.GONE
                }

            }

            2 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        // The sleep card follows hasLoaded rather than a data query made here.
                        if (hasLoaded) {
                            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.INVISIBLE
                }
            }

            17 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        // The weight card is controlled by cycleSwitchOn.
                        if (cycleSwitchOn) {
                            // Rows are filtered only by the selected date's year, not by device or
                            // day, and sorted by date ascending.
                            val weightList = WeightBean().querySorted("date", Sort.ASCENDING) {
                                equalTo("year", DateUtil.getYear(selectedDate))
                            }

                            if (weightList.isNotEmpty()) {
                                // 显示最新的体重数据
                                showWeightData(weightList)
                                val chart = view?.findViewById<LineChart>(R.id.lc_specific_weight)!!
                                setupWeightChart(chart, weightEntries)

                            } else {
                                // With no weight rows for that year, placeholders are shown and
                                // the chart is cleared so old points do not remain.
                                view?.findViewById<ThemeTextView>(R.id.tv_last_weight_time)?.text = "00:00"
                                view?.findViewById<ThemeTextView>(R.id.tv_weight_line)?.text = "0"
                                // No data available, clear the chart
                                view?.findViewById<LineChart>(R.id.lc_specific_weight)?.clear()

                            }

                            view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.VISIBLE
                            defaultSpecificShow = setBit(true, 7, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)

                        } else {
                            view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.GONE
                }
            }

            16 -> {
                // isBitSet(6, ...) reads the stress card's bit in the mask.
                AppLogger.log("输出defaultPressureShow${defaultPressureFlag}+${isGridView}+${dataLoaded}+${hasHeartData}+${isBitSet(6, defaultSpecificShow)}")
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (hasHeartData) {
                            val freshPressureList =
                                FreshPressureBean().query {
                                    equalTo("macAddress", UserManager.instance.getMacAddress())
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }

                            AppLogger.log("输出==${freshPressureList}")

                            if (freshPressureList.isNotEmpty()) {
                                val b2 = ArrayList<BarEntry>()
                                val bc = ArrayList<Int>() // Colors for the bar chart.
                                // 过滤掉同一小时内重复的记录
                                val uniqueHours = HashSet<Any?>()
                                // HashSet.add returns false for an hour it already holds. Only the
                                // first record the query returns for each hour is kept, and later
                                // ones in that hour are dropped.
                                val filteredRecords = freshPressureList.filter { uniqueHours.add(it.hour) }
                                filteredRecords.forEach { record ->
                                    record.date?.let { date ->
                                        val formattedTime = formatTime(date)

                                        // 找到对应的 TextView id 并设置文本
                                        view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time)!!.text = formattedTime

                                    }
                                    // 将时间转换为当天的分钟数
                                    var time: Float
                                    // Minutes since midnight. For example, 14:35 gives 14 * 60 +
                                    // 35 = 875.
                                    time = DateUtil.getHour(record.date).toFloat() * 60f + DateUtil.getMinute(record.date)
                                    // 将压力值转换为柱状图的高度
                                    val pressureValue: Float = (100 - record.pressureValue).toFloat()

                                    // 将这些数据添加到图表对象中
                                    b2.add(BarEntry(time / 10, pressureValue))

                                    // 根据不同的压力值范围设置柱状图的颜色
                                    when {
                                        record.pressureValue < 30 -> bc.add(ContextCompat.getColor(OSportApplciation.context2, R.color.scale_relax))
                                        record.pressureValue < 60 -> bc.add(ContextCompat.getColor(OSportApplciation.context2, R.color.scale_nomal))
                                        record.pressureValue < 80 -> bc.add(ContextCompat.getColor(OSportApplciation.context2, R.color.scale_medium))
                                        else -> bc.add(ContextCompat.getColor(OSportApplciation.context2, R.color.scale_high))
                                    }
                                }
                                AppLogger.log("输出list￥=$freshPressureList")
                                val barChart =
                                    view?.findViewById<BarChart>(R.id.bc_specific_pressure)
                                if (barChart != null) {
                                    barChart.setTouchEnabled(false)
                                    // 设置BarChart数据
                                    if (barChart.data != null && barChart.data.dataSetCount > 0) {
                                        val barDataSet = barChart.data.getDataSetByIndex(0) as BarDataSet
                                        barDataSet.values = b2
                                        barChart.data.notifyDataChanged()
                                        barChart.notifyDataSetChanged()
                                    } else {
                                        val dataSet = BarDataSet(b2, "")
                                        dataSet.colors = bc

                                        // 确保dataSet包含在一个数据列表中
                                        val dataSets: MutableList<IBarDataSet> = mutableListOf()
                                        // BarData takes a list of data sets, so the single set is
                                        // wrapped in one.
                                        dataSets.add(dataSet)
                                        val barData = BarData(dataSets)
                                        barData.setValueTextSize(10f)

                                        // The width is in x units, so each bar covers exactly one
                                        // 10-minute slot and neighbouring slots touch.
                                        barData.barWidth = 1f
                                        barChart.data = barData
                                    }
                                    AppLogger.log("输出dd=$b2")

                                    // The background colour is set only when the global text
                                    // colour string is non-empty. Both branches compute it the
                                    // same way.
                                    if (getglobalTextColor1() != "") {
                                        if (!isHeartSupported && !isNightTheme) {
                                            val homeCellBackColor = getHomeCellBackColor1()
                                            barChart.setBackgroundColor(
                                                if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) AgentWebR.color.white
                                                else Color.parseColor(homeCellBackColor)
                                            )
                                        } else {
                                            val homeCellBackColor = getHomeCellBackColor1()
                                            barChart.setBackgroundColor(
                                                if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) AgentWebR.color.white
                                                else Color.parseColor(homeCellBackColor)
                                            )
                                        }
                                    }

                                    for (set in barChart.data.dataSets) {
                                        set.F0(false)
                                    }

                                    barChart.f(1000, 1000)
                                    barChart.invalidate()
                                    // This is the same view id as barChart, so it is the same
                                    // chart. The axes and no-data text below are applied to it
                                    // after the data has been set.
                                    val barChart2 =
                                        view?.findViewById<BarChart>(R.id.bc_specific_pressure)
                                    barChart2?.setNoDataText(
                                        OSportApplciation.context2.resources.getString(
                                            R.string.heart_rate_nozone
                                        )
                                    )

                                    if (barChart2 != null) {
                                        barChart2.setDrawBarShadow(false)
                                        barChart2.setDrawValueAboveBar(false)
                                        barChart2.description.isEnabled = false
                                        val xAxis = barChart2.xAxis
                                        // 24 labels are requested without forcing, so the chart
                                        // may show fewer.
                                        xAxis.setLabelCount(24, false)
                                        xAxis.setDrawGridLines(false)
                                        xAxis.I = 2
                                        xAxis.s = false
                                        xAxis.i(1f)
                                        xAxis.h(-0.5f)
                                        xAxis.g(144f)
                                        xAxis.j(5)
                                        xAxis.b(2f, 4f, 0f)
                                        xAxis.k(TimeAxisFormatter())
                                        // A non-null global text colour switches the x axis to
                                        // theme colours. Devices without heart support use the
                                        // toolbar title colour.
                                        if (getThemeColor()?.globalTextColor != null) {
                                            if (!isHeartSupported && !isNightTheme) {
                                                xAxis.e =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context2,
                                                        R.color.toolbarTextTitle
                                                    )
                                                xAxis.i =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context2,
                                                        R.color.toolbarTextTitle
                                                    )
                                            } else {
                                                val globalTextColor = getThemeColor()?.globalTextColor
                                                xAxis.e =
                                                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) AgentWebR.color.white
                                                    else Color.parseColor(globalTextColor)
                                                val globalTextColor1 = getThemeColor()?.globalTextColor
                                                xAxis.i =
                                                    if (globalTextColor1 == "" && TextUtils.isEmpty(globalTextColor1)) AgentWebR.color.white
                                                    else Color.parseColor(globalTextColor1)
                                            }
                                        }
                                        val leftAxis = barChart2.axisLeft
                                        leftAxis.setLabelCount(10)
                                        leftAxis.r = false
                                        leftAxis.N = 1
                                        leftAxis.h(0f)
                                        leftAxis.j(5)
                                        leftAxis.g(100f)
                                        leftAxis.c(5f, 5f, 0f)
                                        // passTemp is the same axisLeft object as leftAxis. What
                                        // is assigned through it replaces the values set through
                                        // leftAxis just above.
                                        val passTemp = barChart2.axisLeft
                                        passTemp.j(2)
                                        passTemp.r = true

                                        // These zero values stay only when the theme has no global
                                        // text colour. Otherwise the block below overwrites them.
                                        leftAxis.e = 0
                                        leftAxis.t = false
                                        leftAxis.i = 0
                                        if (getThemeColor()?.globalTextColor != null) {
                                            if (!isHeartSupported && !isNightTheme) {
                                                leftAxis.e =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context2,
                                                        AgentWebR.color.white
                                                    )
                                                leftAxis.i =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context2,
                                                        R.color.toolbarTextTitle
                                                    )
                                                leftAxis.g =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context2,
                                                        R.color.toolbarTextTitle
                                                    )
                                            } else {
                                                val homeCellBackColor = getThemeColor()?.homeCellBackColor
                                                leftAxis.e =
                                                    if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) AgentWebR.color.white
                                                    else Color.parseColor(homeCellBackColor)
                                                val globalTextColor = getThemeColor()?.globalTextColor
                                                leftAxis.i =
                                                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) AgentWebR.color.white
                                                    else Color.parseColor(globalTextColor)
                                                val globalTextColor1 = getThemeColor()?.globalTextColor
                                                leftAxis.g =
                                                    if (globalTextColor1 != "" || !TextUtils.isEmpty(globalTextColor1)) Color.parseColor(globalTextColor1)
                                                    else AgentWebR.color.white
                                            }
                                        }
                                        // Only the left axis carries values, and the legend is
                                        // turned off because there is a single unlabeled data set.
                                        barChart2.axisRight.isEnabled = false

                                        barChart2.legend.isEnabled = false
                                    }
                                }
                            } else {
                                // When the selected day has no stress records, the card shows
                                // placeholder text and the chart is cleared, so the previous day's
                                // bars do not remain.
                                view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time)?.text = "00:00"
                                view?.findViewById<ThemeTextView>(R.id.tv_pressure_line)?.text = "0%"
                                view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time2)
                                    ?.text = OSportApplciation.context2.resources.getString(R.string.stress_normal)
                                // No data available, clear the chart
                                view?.findViewById<BarChart>(R.id.bc_specific_pressure)?.clear()
                            }

                            view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.VISIBLE
                            // Each card passes its own index to setBit: heart 0, temp 2, bo 3,
                            // type 8 uses 4, stress 6, weight 7. Reusing an index would merge two
                            // cards in the saved mask.
                            defaultSpecificShow = setBit(true, 6, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.GONE
                }
            }

            else -> {
                AppLogger.log("未知item")
            }
        }
        // This runs for every type, including unknown ones, so this key always receives the
        // current mask.
        SharedPrefUtils.saveInt("HOME_FUNCTION_DEFAUL_EDIT", defaultSpecificShow)
    }
}

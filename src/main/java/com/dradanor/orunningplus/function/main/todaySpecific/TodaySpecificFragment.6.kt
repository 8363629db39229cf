package com.dradanor.orunningplus.function.main.todaySpecific

import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import base.app.core.ViewIds
import app.base.core.function.main.today.circle.TodayPresenter
import app.base.core.function.main.today.circle.TodayPresenterImpl
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.main.todaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.HomePageBPVIew
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Date

class TodaySpecificFragment : BaseFragment(), TodayView {

    lateinit var presenter: TodayPresenter
    var userInfo: UserInfo? = null
    var sportBean: SportBean? = null

    var hasLoaded: Boolean = false


    /**
     * These lists are reused across date changes and cleared before each reload.
     */
    val heartRateEntries: MutableList<Entry> = ArrayList()
    val tempEntries: MutableList<Entry> = ArrayList()
    val weightEntries: MutableList<Entry> = ArrayList()

    var selectedDate: Date = Date()
    var sleepChartData: MutableList<SleepLineChartData> = ArrayList()
    var bpList: MutableList<BPBean> = ArrayList()
    val isLightTheme = false
    val isBound: Boolean = false
    var currentDate: String? = null
    var dateFormat: String? = null
    /**
     * A bound device shows its name and battery, and the connect icon follows connect. An unbound
     * device resets every card to zero and clears the sleep, blood pressure and temperature lists.
     */
    fun updateConnectState(connect: Boolean) {
        AppLogger.log("setConnectState  $connect")
        val info = UserManager.getCurrentUser().deviceInfo
        if (info.isBind) {
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text = info.bleName
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility =
                View.VISIBLE
            if (connect) {
                val topPackageName =
                    ColorUtils.getTopPackageName(OSportApplciation.appContext())
                // For these two top package names the weekly icon is hidden and the connect icon
                // is left as it was.
                val hideWeekly =
                    topPackageName == "com.dradanor.silvercrestwatch" || topPackageName == "com.dradanor.gojiactive"
                if (!hideWeekly) {
                    view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.visibility =
                        View.VISIBLE
                    view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect)
                } else {
                    view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.visibility =
                        View.GONE
                }
            } else {
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
            }
        } else {
            AppLogger.log("断开连接2")
            PreferenceStore.putInt("HOME_FUNCTION_DEFAUL_EDIT", 1)
            view?.findViewById<ProgressCircle>(ViewIds.pc_step)?.setPercent(0f)
            sleepChartData.clear()
            bpList.clear()
            tempEntries.clear()
            view?.findViewById<LineChart>(ViewIds.lc_specific_hr)?.clear()
            view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.clear()
            // A single zero-valued entry gives the sleep layout one item to draw rather than an
            // empty list.
            sleepChartData.add(SleepLineChartData(null, 0f, null))
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.let { layout ->
                // lay the sleep chart out over the full screen width
                val manager = OSportApplciation.appContext().getSystemService("window") as WindowManager
                val metrics = DisplayMetrics()
                manager.defaultDisplay.getMetrics(metrics)
                layout.setData(sleepChartData, metrics.widthPixels, 0)
            }
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.text = "0"
            // A stored value of 1 selects Fahrenheit; any other value, or none, selects the
            // default unit.
            if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_fahrenheit_unit)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_unit)
            }
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.text = "0%"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bp_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_bp_line)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.text = "0"

            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility = View.GONE
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text =
                OSportApplciation.appContext().resources.getString(R.string.device_state_not_conn)
            view?.findViewById<ImageView>(ViewIds.iv_conn)
                ?.setImageResource(R.mipmap.today_disconnect)
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility = View.GONE

        }
    }





    /**
     * Stores the date and updates the selector. Data is reloaded only while a device is bound, but
     * the pull-to-refresh is finished either way.
     */
    fun updateDate(date: Date) {
        selectedDate = date
        val info = UserManager.getCurrentUser().deviceInfo

        view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.setDayTime2(selectedDate)
        view?.findViewById<DateSelectView>(ViewIds.dsv_day)
            ?.setIconText(DateUtil.formatDay(date).toString())
        if (info.isBind) {
            AppLogger.logMine("时间改变 切换数据源$date")
            val boDatalist = BOBean().query {
                // The day runs from DateUtil.getDayStart to DateUtil.getDayEnd of the given date.
                between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
            }
            updateBpData(date)
            buildQueryParams(date)
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.let { layout ->
                // lay the sleep chart out over the full screen width
                val manager = OSportApplciation.appContext().getSystemService("window") as WindowManager
                val metrics = DisplayMetrics()
                manager.defaultDisplay.getMetrics(metrics)
                layout.setData(sleepChartData, metrics.widthPixels, 0)
            }
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()
            if (boDatalist.isNotEmpty()) {
                setBloodOxygenData(boDatalist)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.text = "00:00"
                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.text = "0%"
                view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.clear()
            }

            // presenter is only assigned in initInjector, so a date change that arrives before
            // injection skips the presenter reload instead of throwing on the uninitialized
            // lateinit.
            if (::presenter.isInitialized) {
                presenter.loadSelectedDate(selectedDate)
            }

            val realmResults =
                TempBean().querySorted("date", Sort.ASCENDING) {
                    between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
                }
            // Cleared before the new day's results are shown, so entries from the previously
            // selected day don't carry over.
            tempEntries.clear()
            if (realmResults.isNotEmpty()) {
                showTempData(realmResults)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.text = "00:00"
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.text = "0"
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_unit)
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            }

            heartRateEntries.clear()
            val bleAddress = UserManager.getCurrentUser().deviceInfo.bleAddress
            var heartRateBeans =
                HeartRateBean().querySorted("date", Sort.ASCENDING) {
                    // Heart rate is filtered by the bound device's bleAddress as well as the day;
                    // the blood oxygen, blood pressure and temperature queries here only filter by
                    // date.
                    equalTo("bleAddress", bleAddress)
                    between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
                }
            if (heartRateBeans.isNotEmpty()) {
                showHeartRateData(heartRateBeans)
            } else {
                // requireView() throws IllegalStateException when the fragment has no view, unlike
                // the view?. lookups above, which silently do nothing.
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text = "00:00"
                requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).text = "0"
                requireView().findViewById<LineChart>(ViewIds.lc_specific_hr).clear()
            }

            setupHeartRateChart("heart", requireView().findViewById<LineChart>(ViewIds.lc_specific_hr), heartRateEntries, ContextCompat.getColor(OSportApplciation.appContext(), R.color.red_heart_color))
            setupHeartRateChart("temp", requireView().findViewById<LineChart>(ViewIds.lc_specific_temp), tempEntries, ContextCompat.getColor(OSportApplciation.appContext(), R.color.calories_deep_red))

            // The charts are cleared after setup when a list is empty, so a day without readings
            // shows an empty chart whatever the setup drew.
            if (heartRateEntries.isEmpty()) {
                view?.findViewById<LineChart>(ViewIds.lc_specific_hr)?.clear()
            }

            if (tempEntries.isEmpty()) {
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            }

            // Weight is filtered by the selected date's year, not by day, so the card keeps
            // showing data on days with no weigh-in.
            val weightRecords: List<WeightBean> =
                WeightBean().querySorted("date", Sort.ASCENDING) {
                    equalTo("year", DateUtil.getYear(selectedDate))
                }

            weightEntries.clear()
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text = "00:00"
            if (weightRecords.isNotEmpty()) {
                showWeightData(weightRecords)
                val chart = requireView().findViewById<LineChart>(ViewIds.lc_specific_weight)
                setupWeightChart(chart, weightEntries)

                // records are sorted by date, so the last one wins
                for (weight in weightRecords) {
                    val data: Date? = weight.date
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text =
                        data?.let { timeFormatData(it) }
                }
            } else {
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text = "00:00"
                requireView().findViewById<ThemeTextView>(ViewIds.tv_weight_line).text = "0"
                requireView().findViewById<LineChart>(ViewIds.lc_specific_weight).clear()
                weightEntries.clear()
            }
            buildWeightEntries()


        }


        // Outside the bind check so a refresh started with no bound device still stops spinning.
        view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.finishRefresh()
    }
    /**
     * Shows the stress value, its band label and the time of the reading.
     */
    override fun updatePressure(pressur: FreshPressureBean, value: Int) {
        requireView().findViewById<ThemeTextView>(ViewIds.tv_pressure_line).text = value.toString()
        // Stress bands: below 30 relax, 30–59 normal, 60–79 medium, 80 and above high; for example
        // 60 shows medium.
        if (value < 30) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_relax)
        } else if (value < 60) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_normal)
        } else if (value < 80) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_medium)
        } else {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_high)
        }
        requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time)
            .setText(formatDateString(pressur.date))
    }

    /**
     * Shows the day's blood pressure readings. With no readings, maxByOrNull returns null and the
     * time falls back to "00:00".
     */
    fun updateBpData(date: Date) {
        var bpDatalist = BPBean().query {
            between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
        }
        // the reading with the highest systolic value decides the shown time
        val maxBean = bpDatalist.maxByOrNull { it.sbp }
        if (maxBean != null) {
            val time = DateUtil.formatTime(maxBean.date)
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_bp_time).text = time
        } else {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_bp_time).text = "00:00"
        }
        // bpList is refilled in place so it always matches the last queried day; the disconnect
        // path clears the same list.
        bpList.clear()
        bpList.addAll(bpDatalist)
        requireView().findViewById<HomePageBPVIew>(ViewIds.av_specific_bp)
            .setBPData(bpList)

    }

    /**
     * Creates the presenter and attaches this fragment as its view; until this runs, presenter is
     * uninitialized.
     */
    override fun initInjector() {
        presenter = TodayPresenterImpl()
        presenter.attachView(this)
    }


}

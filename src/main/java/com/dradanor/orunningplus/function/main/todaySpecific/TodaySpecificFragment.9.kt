package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import app.base.common.ui.home.today.item.MultiItem
import app.base.core.function.main.today.circle.TodayPresenter
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import app.common.tools.date.DateTools
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean
import com.vicpin.krealmextensions.j
import kotlinx.android.synthetic.main.fragment_today_specific.*
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodaySpecificFragment : BaseFragment(), TodayView {


    private var hasSportData = false
    private var bpSwitchOn = false

    private var isBpSupported = false
    private val tempEntries = arrayListOf<Entry>()

    private val hasBloodOxygenData = false

    // timeFormatData 使用的日期格式
    private var currentDate = "HH:mm yyyy-MM-dd"


    private val isNightTheme: Boolean = false

    private lateinit var mPresenter: TodayPresenter



    private var specificMode = 0

    /**
     * 选择的日期
     */
    private var selectedDate = Date()


    override fun getLayoutId() = R.layout.fragment_today_specific

    override fun lazyLoadData() {
    }


    override fun onResume() {
        super.onResume()
        // 更新连接状态
        updateConnectState(DeviceManager.device().isConnected)
        // When connected, colours are reapplied. When disconnected, srl_main.h() runs only for a
        // bound device.
        if ( DeviceManager.device().isConnected) {
            applyThemeColors()
        } else {
            // 当设备未连接但已绑定时，刷新
            if ( UserManager.currentUser().bindDevice().isBind == true) {
                srl_main?.h()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }
    override fun onStop() {

        super.onStop()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.type) {
            "BLUETOOTH_MESSAGE" -> {
                // Payloads that are not String are ignored.
                if (event.data is String) {
                    when (event.data as String) {
                        "CONNECTIONNTING" -> {
                            iv_conn
                                ?.setImageResource(R.mipmap.today_disconnect)
                            tv_conn
                                ?.text = OSportApplciation.context.resources.getString(R.string.device_state_connecting)
                        }

                        "CONNECTION_SUCCESS" -> {
                            AppLogger.log("连接成功  ${UserManager.currentUser().bindDevice()} ")
                            updateConnectState(true)

                            srl_main?.h()
                        }

                        "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                            updateConnectState(false)
                        }
                    }
                }
            }


            "UPDATE_TYPE_BATTERY" -> {

                applyThemeColors()
            }

            "UPDATE_TYPE_STEP" -> {
                // The payload must be a Date or the cast throws. Only the step branch checks the
                // event's own date; the other branches pass the current time.
                val date = event.data as Date

                when (shouldRefresh(date)) {
                    true -> {
                        AppLogger.log("接收  数据存储")
                        // The refresh always loads selectedDate, not the date carried by the
                        // event.
                        mPresenter.refreshSteps(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是 数据存储")

                    }
                }
            }

            "UPDATE_TYPE_HR" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新心率${(selectedDate)}")
                        mPresenter.refreshHeartRate(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }

                }
            }
            "UPDATE_TYPE_PRESSURE" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新压力")
                        mPresenter.refreshPressure(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }


            "UPDATE_TYPE_TEMP" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新體溫")
                        mPresenter.refreshTemperature(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }

            "UPDATE_TYPE_BP" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新血压")
                        mPresenter.refreshBloodPressure(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }
            "UPDATE_TYPE_BO" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新血氧")
                        mPresenter.refreshBloodOxygen(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }
            "authorize_complete",
            "bluetooth_enabled_change" -> {
                refreshBluetoothState()
            }
            // 监听公英制切換
            "event_change_unit" -> {

                //公英制的长度列表
                val mDistanceList =
                    arrayOf(OSportApplciation.context.resources.getString(R.string.kmdistanceunit), OSportApplciation.context.resources.getString(R.string.imdistanceunit))
                // 1 means imperial; 0 and any other value mean metric.
                if (PreferenceStore.getInt("CURR_UNIT", 0) == 1) {

                    pc_distance.setCenterAndBottom(mDistanceList[1])
                }
                //公制
                else {
                    pc_distance.setCenterAndBottom(mDistanceList[0]) //距离(km)
                }
            }
            //切换温度制（摄氏度、华氏度）
            "event_change_unit_temperature" -> {
                AppLogger.log("不是实时数据存储aa")
                //评估改变单位（摄氏度 还是 华氏度）
                if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {// 华氏度
                    tv_temp_line_temperature
                        ?.text = OSportApplciation.context.resources.getString(R.string.temp_fahrenheit_unit)

                } else {//摄氏度
                    tv_temp_line_temperature
                        ?.text = OSportApplciation.context.resources.getString(R.string.temp_unit)
                }

            }
            //监听时间制度 12 24小时制
            "event_change_unit_format" -> {
                dsv_day.setDayTime2(selectedDate)

            }
            //监听女性健康模块变化
            "event_change_menstrual_cycle" -> {

                val int = PreferenceStore.getInt(
                    "google_dirve_syn_every_day",
                    0
                )
                // Bit 5 of this stored int becomes hasSportData.
                val b = isBitSet(5, int)
                hasSportData = b
                AppLogger.log("不是实时数据存储===" + b + "+" + int + " +" + PreferenceStore.getBoolean(
                    "first_womens_health_button_open",
                    false
                ) + "+" + PreferenceStore.getString(
                    "first_selected_mode",
                    "0"
                ))
                //女性健康模块
                if (PreferenceStore.getBoolean("first_womens_health_button_open", false) && PreferenceStore.getString("first_selected_mode", "0") == "0") {
                    cv_female_cycle.visibility = View.VISIBLE
                } else {
                    cv_female_cycle.visibility = View.GONE
                }

            }

            // This branch matches only when type is the Int 9, never a String.
            9 -> {
                // 重新设置日期
                updateDate(selectedDate)

            }
            // 监听体重更新数据的通知
            "update_type_weight" -> {
                when (shouldRefresh(Date())) {
                    true -> {
                        AppLogger.log("刷新重量")
                        mPresenter.refreshWeight(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }


        }
    }
    override fun showStepData(data: StepBean?) {
        if (data != null) {
            // A null bean is ignored. The update is also dropped when the fragment has no
            // activity.
            activity?.runOnUiThread(ActivityProgressUpdater(data, this))
        }
    }

    override fun showWomensHealth(dates: List<Any>) {

        val sVulva = DialDesignColors.resourceProvider.text(R.string.home_physiological_navtitle)
        val sOvulation = DialDesignColors.resourceProvider.text(R.string.settings_womensHealth)
        val sPregnanc = DialDesignColors.resourceProvider.text(R.string.settings_womensHealth)
        val sTitle = DialDesignColors.resourceProvider.text(R.string.settings_womensHealth)
        val sd = SimpleDateFormat("dd-MM-yyyy")
        // Formatting the day, month and year and then parsing them back gives today at 00:00 in
        // the default time zone.
        val date = sd.parse("${DateFormatUtil.day(Date())}-${DateFormatUtil.month(Date())}-${DateFormatUtil.year(Date())}")

        MenstruationHistoryBean().j(DateEqualsQuery(date))

        tv_female_cycle_line.text = sOvulation
        tv_female_cycle_time
            .text = DateFormatUtil.formatDisplay(selectedDate)

        // Only the first element is read. The value 0 and any unlisted value keep the sOvulation
        // text set above.
        if (dates.isNotEmpty()) {
            when (dates[0]) {
                0 -> {
                }
                //月经
                1 -> {
                    val sMenstruation = DialDesignColors.resourceProvider.text(R.string.womensHealth_menstruation)
                    tv_female_cycle_line.text = sMenstruation

                }
                4 -> {
                    tv_female_cycle_line.text = sOvulation

                }
                5 -> {
                    tv_female_cycle_line.text = sPregnanc

                }
                6 -> {
                    tv_female_cycle_line.text = sTitle

                }
            }
        }


       }

    override fun showWeightData(weight: WeightBean, valueG: Float) {
        // 初始化一些变量
        val curr_weight = valueG
        val weightUnit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
        AppLogger.log("输出weight=$weight")
        // 0 means kg and 2 means stone. Every other value, including unknown ones, falls through
        // to lb.
        when (weightUnit) {
            0 -> { // 公制 kg
                tv_weight_line.text = "${floorFormat(curr_weight, "0.0")}"
                tv_last_weight_time2.text = OSportApplciation.context.resources.getString(R.string.kg)

            }

            2 -> { // 英石 st
                tv_weight_line
                    .text = "${floorFormat(curr_weight * 0.15747312f, "0.0")}"
                tv_last_weight_time2
                    .text = "st"
            }

            else -> { // 英制 lb
                tv_weight_line
                    .text = "${floorFormat(curr_weight / 0.45359236f, "0.0")}"
                tv_last_weight_time2.text = OSportApplciation.context.resources.getString(R.string.lb)

            }
        }

    }

    override fun showBO(list: BOBean?, current: Int, target: Int) {
        // Unlike steps, this is posted even when list is null.
        activity?.runOnUiThread(BloodOxygenUpdater(list, this))
    }



    override fun showMultiItems(list: MutableList<MultiItem>) {

    }

    override fun showEcgData(item: ECGBean?) {

    }


    /**
     * This checks a single bit. For example, bit 5 of 32 (0b100000) is set, and bit 5 of 31 is
     * not.
     */
    private fun isBitSet(bit: Int, value: Int): Boolean {
        val result = (value shr bit) and 1

        return result == 1
    }

    /**
     * This sets or clears one bit and leaves the others as they are. For example, setBit(true, 5,
     * 1) gives 33, and setBit(false, 5, 33) gives 1.
     */
    private fun setBit(bit: Boolean, index: Int, value: Int): Int {
        var mValue = value

        if (bit) {
            mValue =  (1 shl index) or mValue
        } else {
            mValue =  ((1 shl index).inv()) and mValue
        }
        return mValue
    }

    // 按 pattern 向下取整；失败时改用 '.' 作小数分隔符重新格式化
    private fun floorFormat(value: Float, pattern: String): Float {
        var result = value
        val df = DecimalFormat(pattern)
        try {
            val format = DecimalFormat(pattern)
            format.roundingMode = RoundingMode.FLOOR
            result = format.format(result).toFloat()
        } catch (e: Exception) {
            // This handles locales whose decimal separator is not '.', because toFloat() only
            // parses '.'.
            df.decimalFormatSymbols = df.decimalFormatSymbols.apply { decimalSeparator = '.' }
            try {
                result = df.format(result).toFloat()
            } catch (e: Exception) {
                AppLogger.log("数字格式化异常 ${e.message}")
            }
        }
        return result
    }

    private fun timeFormatData(curDate: Date): String {
        // The default of 3 falls into else, which gives day-month-year. Each call overwrites
        // currentDate.
        when (PreferenceStore.getInt("time_format", 3)) {
            0 -> {
                currentDate = "HH:mm yyyy-MM-dd"
            }
            1 -> {
                currentDate = "HH:mm yyyy-dd-MM"
            }
            2 -> {
                currentDate = "HH:mm MM-dd-yyyy"
            }
            else -> {
                currentDate = "HH:mm dd-MM-yyyy"
            }

        }
        val formatDate = DateTools.date2Str(curDate, currentDate)
        return formatDate
    }




    private fun showTempData(temps:List<TempBean>) {

            AppLogger.log("showtempdate $temps")
            // The list is cleared first so that repeated calls don't add the same readings twice.
            tempEntries.clear()


            // This stays "00:00" when the list is empty.
            tv_last_temp_time.text = "00:00"
            if (temps.isNotEmpty()){
                for (item in temps){
                    // The chart x value is minutes since midnight divided by 10. For example,
                    // 13:25 gives (13*60+25)/10 = 80.5, so a day spans 0 to 143.9.
                    val hour = (DateFormatUtil.hour(item.date) * 60 + DateFormatUtil.minute(item.date)).toFloat() / 10
                    val entry = Entry(hour,item.temp)
                    tempEntries.add(entry)
                    val  curTemp = item.date
                    val lastTime2 = DateFormatUtil.normalize(curTemp)

                    // The label ends up showing the time of the last item in list order. An item
                    // with a null date sets the text to null.
                    tv_last_temp_time.text = curTemp?.let {
                        timeFormatData(it)
                    }

                }
            }




    }









    override fun viewResume() {
        // mPresenter is lateinit, so reading it before assignment would throw. The guard turns
        // early calls into no-ops.
        if (::mPresenter.isInitialized) {

            // 根据设备连接状态更新UI
            updateConnectState(DeviceManager.device().isConnected)

            // The device's selected date is set before the load, so both use the same day.
            DeviceManager.device().selectedDate = selectedDate
            mPresenter.loadDataForDate(selectedDate)


            // 应用主题色
            applyThemeColors()
        }

    }



}

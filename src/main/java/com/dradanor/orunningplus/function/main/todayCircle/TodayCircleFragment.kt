/*
 * Shows the health and activity figures for one selected day as a set of ring views, under a
 * toolbar that gives the bound watch's name, connection state and battery level. The fragment
 * keeps the selected day in currentDate and asks TodayPresenter to load each metric for it. The
 * presenter answers through the TodayView callbacks (showStep, showTemp, showBP and the rest),
 * which format values, choose units and pick colour bands. Date changes, resume and event-bus
 * messages lead back to setCurrentDate or to a presenter load for currentDate. A blinking
 * permission icon appears while any required permission, Bluetooth, the battery-optimisation
 * exemption or notification access is missing. initInjector must create the presenter before it is
 * used, which is why several paths check that it has been initialized.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat

import base.app.tools.date.CalendarUtils
import com.dradanor.orunningplus.config.PermissionConfig
import com.dradanor.orunningplus.event.MessageEvent
import app.base.core.function.main.listener.BloodOxygenClickListener
import app.base.core.function.main.listener.BloodPressureClickListener
import app.base.core.function.main.listener.CaloriesClickListener
import app.base.core.function.main.listener.DateSelectListener
import app.base.core.function.main.listener.DayIconListener
import app.base.core.function.main.listener.DistanceClickListener
import app.base.core.function.main.listener.FemaleCycleClickListener
import app.base.core.function.main.listener.HeartClickListener
import app.base.core.function.main.listener.PressureClickListener
import app.base.core.function.main.listener.ShareClickListener
import app.base.core.function.main.listener.SleepClickListener
import app.base.core.function.main.listener.SportClickListener
import app.base.core.function.main.listener.StepClickListener
import app.base.core.function.main.listener.TempClickListener
import app.base.core.function.main.listener.TodayRefreshListener
import app.base.core.function.main.listener.WeeklyClickListener
import app.base.core.function.main.listener.WeightClickListener
import app.base.common.ui.home.today.item.MultiItem
import app.base.core.function.main.today.circle.TodayPresenter
import app.base.core.function.main.today.circle.TodayPresenterImpl
import app.base.core.function.main.today.circle.TodayView
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.AppLogger as LogUtil
import com.dradanor.orunningplus.utils.ResourceProvider
import com.dradanor.orunningplus.utils.PreferenceStore as SpUtil

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Sort

import kotlinx.android.synthetic.main.fragment_today_circle.*

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the TodayView for the presenter made in initInjector. View references such as pc_step
 * come from the synthetic layout import and resolve against the fragment's current view, so they
 * are only usable while that view exists.
 */
class TodayCircleFragment : BaseFragment(), TodayView {

    companion object {
        /**
         * JvmField exposes DEFAULT_INDEX to Java as a plain static field on the class, not through
         * a companion getter.
         */
        @JvmField
        val DEFAULT_INDEX = 0
    }

    /**
     * Read once while the fragment is being constructed, so this instance never sees a later
     * change to the flag. refreshToolbar uses it to decide which theme colours apply to the
     * toolbar and battery icon.
     */
    val themeFlag = AppConfig.getInstance().isThemeEnabled()

    init {
        AppConfig.getInstance().loadFlags()
        SpUtil.getBoolean("IS_NIGHT", false)
    }

    /**
     * Created in initInjector. setCurrentDate, viewResume and onDetach check
     * this::mPresenter.isInitialized before using it.
     */
    lateinit var mPresenter: TodayPresenter

    /**
     * currUser and the three goals are copied from the user profile in initView and on every
     * onResume. The goals keep their zero defaults until then.
     */
    lateinit var currUser: UserInfo
    var stepGoal = 0
    var distanceGoal = 0f
    var caloriesGoal = 0f

    /**
     * Captured at construction and never reassigned here. The event_change_pregnancy branch reads
     * its isOpen flag to show or hide the female-cycle ring.
     */
    var menstruationInfo = UserManager.getInstance().getMenstruationBean()
    /**
     * The setter gets another JVM name because the default one, setCurrentDate(Date), would clash
     * with the fun setCurrentDate below. Assigning the property directly only stores the date; the
     * function also redraws and reloads.
     */
    @set:JvmName("assignCurrentDate")
    var currentDate = Date()

    /**
     * Holds the last non-null sport passed to showSport. It is not cleared when showSport later
     * receives null.
     */
    var lastSport: SportBean? = null

    /**
     * Fixed at construction, like themeFlag. initView hides the calories ring when this is false
     * but still attaches its click listener.
     */
    val showCalories = AppConfig.getInstance().isShowCalories()

    init {
        AppConfig.getInstance().loadSettings()
    }

    override fun getLayoutId(): Int = R.layout.fragment_today_circle

    override fun initView() {
        // For one specific application package the weekly-report icon is hidden here.
        // setConnectState hides it again for that package when a device connects.
        if (ColorParser.getAppPackageName(OSportApplciation.getContext()) == "com.dradanor.gojiactive") {
            iv_weeklys?.visibility = View.GONE
        }
        // currUser is lateinit, so anything that reads it must run after this line or after
        // onResume.
        currUser = UserManager.getInstance().getUserInfo()
        // The goals are read here and again in onResume, as the goal page may have changed them.
        stepGoal = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal
        currUser.sleepGoal
        // Tints the share icon with the toolbar icon colour. refreshToolbar may later override
        // this with the theme's navigation image colour.
        iv_share.setColorFilter(
            ContextCompat.getColor(
                OSportApplciation.getContext(),
                R.color.toolbarIconColor
            )
        )

        // Pushes the starting date into the date strip. If initInjector has not run yet,
        // setCurrentDate skips the presenter load and only starts the auto-refresh.
        setCurrentDate(currentDate)
        // 刷新
        srl_main.setEnableLoadMore(false)
        srl_main.setOnMultiListener(TodayRefreshListener(this))

        // The localized label is wrapped in single quotes so that SimpleDateFormat copies it as
        // literal text and does not read its letters as pattern fields. The header then shows the
        // label followed by day-month and hours:minutes.
        val pattern = "'" + OSportApplciation.getContext().resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm"
        val updateTime = SimpleDateFormat(pattern, Locale.getDefault())

        srl_header_today.setTimeFormat(updateTime)
        // Each listener gets this fragment so that it can call back into it.
        dsv_day.setIconListeren(DayIconListener(this))
        dsv_day.setListener(DateSelectListener(this))

        iv_share.setOnClickListener(ShareClickListener(this))
        pc_step.setOnClickListener(StepClickListener(this))
        pc_distance.setOnClickListener(DistanceClickListener(this))

        if (!showCalories) {
            pc_calories.visibility = View.GONE
        }
        pc_calories.setOnClickListener(CaloriesClickListener(this))
        pc_heart.setOnClickListener(HeartClickListener(this))
        pc_sleep.setOnClickListener(SleepClickListener(this))
        pc_sport.setOnClickListener(SportClickListener(this))
        pc_bo.setOnClickListener(BloodOxygenClickListener(this))
        pc_bp.setOnClickListener(BloodPressureClickListener(this))
        pc_temp.setOnClickListener(TempClickListener(this))
        pc_female_cycle.setOnClickListener(FemaleCycleClickListener(this))
        iv_weeklys?.setOnClickListener(WeeklyClickListener(this))
        pc_pressure.setOnClickListener(PressureClickListener(this))
        pc_weight.setOnClickListener(WeightClickListener(this))

        // Toolbar styling and the permission tip are both worked out here and again later. The
        // toolbar is redone on resume and on battery events, the permission tip on
        // authorize_complete and bluetooth_enabled_change events.
        refreshToolbar()
        checkPermissions()

        // 判断是否第一次弹出
        val isFirst = SpUtil.getBoolean("first_womens_health_button_open", false)
        // The female-cycle ring shows only when the women's-health switch has been turned on and
        // the selected mode string is still "0". Otherwise it is made INVISIBLE, which keeps its
        // slot in the layout. The event_change_menstrual_cycle branch repeats this rule.
        if (isFirst && SpUtil.getString("first_selected_mode", "0") == "0") {
            pc_female_cycle.visibility = View.VISIBLE
        } else {
            pc_female_cycle.visibility = View.INVISIBLE
        }
    }

    /**
     * Empty body, so list updates sent by the presenter have no effect on this fragment.
     */
    override fun updateItems(list: List<MultiItem>) {
    }

    override fun initInjector() {
        // Every later mPresenter call depends on this having run. onDetach detaches the view
        // again.
        mPresenter = TodayPresenterImpl()
        mPresenter.attachView(this)
    }

    /**
     * Empty. Loading is driven instead by setCurrentDate, viewResume and event-bus messages.
     */
    override fun lazyLoadData() {
    }

    override fun onResume() {
        currUser = UserManager.getInstance().getUserInfo()
        stepGoal = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal
        super.onResume()
        // When connected, the toolbar is refreshed to show the latest battery. When disconnected
        // but a device is bound, the refresh layout starts a refresh, which reaches
        // TodayRefreshListener. With no bound device nothing more happens.
        setConnectState(DeviceManager.getInstance().isConnected())
        if (DeviceManager.getInstance().isConnected()) {
            refreshToolbar()
        } else {
            if (UserManager.getInstance().getDeviceInfo().isBind) {
                srl_main?.autoRefresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration runs on every onStart. The matching unregister is in onDetach, not in
        // onStop.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * ECG results from the presenter are ignored by this view.
     */
    override fun showECG(bean: ECGBean) {
    }

    /**
     * Event-bus handler, delivered on the main thread. MessageEvent.type selects the branch and
     * data carries the payload: a status string for Bluetooth messages and a Date for step and
     * sleep updates. The other branches do not read the payload. Unknown types pass through with
     * no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        val type = event.type
        when (type) {

            "BLUETOOTH_MESSAGE" -> {
                val msg = event.data
                // Payloads that are not strings are ignored. A successful connection marks the
                // toolbar connected and starts a refresh to pull new data. While connecting, the
                // disconnected icon stays but the label says connecting. Both failure strings just
                // mark the toolbar disconnected.
                if (msg != null && msg is String) {
                    when (msg) {
                        "CONNECTION_SUCCESS" -> {
                            LogUtil.log("连接成功  " + UserManager.getInstance().getDeviceInfo() + " ")
                            setConnectState(true)
                            srl_main?.autoRefresh()
                        }
                        "CONNECTIONNTING" -> {
                            iv_conn?.setImageResource(R.mipmap.today_disconnect)
                            tv_conn?.text = OSportApplciation.getContext().resources.getString(
                                R.string.device_state_connecting
                            )
                        }
                        "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                            setConnectState(false)
                        }
                    }
                }
            }

            "UPDATE_TYPE_BATTERY" -> {
                refreshToolbar()
            }
            // 步数 步数包括所有运动
            "UPDATE_TYPE_STEP" -> {
                // The step event carries the date its data belongs to, and the cast throws if data
                // is not a Date. Steps reload only when that date is the day on screen. For
                // example, a sync for today while the user is viewing yesterday is logged and
                // skipped.
                val date = event.data as Date
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("接收  数据存储")
                    mPresenter.loadStep(currentDate)
                } else {
                    LogUtil.log("不是 数据存储")
                }
            }
            // The sleep ring follows the day's synced night.
            "UPDATE_TYPE_SLEEP" -> if (isSameDay(event.data as Date)) mPresenter.loadData(currentDate)
            "UPDATE_TYPE_HR" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                // Unlike the step branch, this one compares the current clock time with
                // currentDate and ignores the payload, so heart rate reloads only while today is
                // the selected day. The temperature, BP, BO, pressure and weight branches below
                // follow the same rule.
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新心率")
                    mPresenter.loadHeartRate(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_TEMP" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新體溫")
                    mPresenter.loadTemp(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_BP" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新血压")
                    mPresenter.loadBP(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_BO" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新血氧")
                    mPresenter.loadBO(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
            "authorize_complete", "bluetooth_enabled_change" -> {
                //检测授权 及 蓝牙功能打开关闭
                checkPermissions()
            }
            "event_change_unit" -> {
                // Index 0 is the metric distance label and index 1 the imperial one. CURR_UNIT 1
                // selects imperial; any other stored value selects metric. The sport ring gets the
                // same label as the distance ring.
                val units = arrayOf<String>(
                    OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
                    OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
                )

                if (SpUtil.getInt("CURR_UNIT", 0) == 1) {
                    pc_distance.setCenterAndBottom(units[1])
                    pc_sport.setCenterAndBottom(units[1])
                } else {
                    pc_distance.setCenterAndBottom(units[0])
                    pc_sport.setCenterAndBottom(units[0])
                }
            }

            "event_change_unit_temperature" -> {
                val units =
                    arrayOf<String>(
                        OSportApplciation.getContext().resources.getString(R.string.temp_unit),
                        OSportApplciation.getContext().resources.getString(R.string.temp_fahrenheit_unit),
                    )
                // CURR_UNIT_TEMP 1 means Fahrenheit. Any other value, including the default 0,
                // shows Celsius. showTemp reads the same key when it converts a reading.
                val tempUnits = SpUtil.getInt("CURR_UNIT_TEMP", 0)

                when (tempUnits) {
                    1 -> {
                        pc_temp.setCenterAndBottom(units[1])
                    }
                    else -> {
                        pc_temp.setCenterAndBottom(units[0])
                    }
                }
            }
            "event_change_unit_format" -> {
                // Only redraws the date strip for the current day so its text follows the new
                // format. No data is reloaded.
                dsv_day?.setDayTime(currentDate)
            }
            "event_change_menstrual_cycle" -> { // 修改生理周期
                LogUtil.log("不是实时数据存储=6")
                // Calling setCurrentDate with the date already shown makes the presenter reload
                // every ring, including the cycle ring, and starts a refresh.
                setCurrentDate(currentDate)

                val womensHealthOpen = SpUtil.getBoolean("first_womens_health_button_open", false)
                if (womensHealthOpen && SpUtil.getString("first_selected_mode", "0") == "0") {
                    pc_female_cycle.visibility = View.VISIBLE
                } else {
                    pc_female_cycle.visibility = View.INVISIBLE
                }
            }
            "event_change_pregnancy" -> {
                LogUtil.log("不是实时数据存储=7")
                setCurrentDate(currentDate)
                // Visibility here follows the menstruationInfo object captured at construction,
                // not the preference keys used by the cycle branch above.
                if (menstruationInfo.isOpen) {
                    pc_female_cycle.visibility = View.VISIBLE
                } else {
                    pc_female_cycle.visibility = View.INVISIBLE
                }
            }
            "UPDATE_TYPE_PRESSURE" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新压力")
                    mPresenter.loadPressure(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
            "update_type_weight" -> {
                //如果是同一天 才加载 不是同一天 日志提示
                val date = Date()
                val isSame = isSameDay(date)
                if (isSame) {
                    LogUtil.log("刷新重量")
                    mPresenter.loadWeight(currentDate)
                } else {
                    LogUtil.log("不是实时数据存储")
                }
            }
        }
    }

    /**
     * The presenter reports which optional rings the device supports. Heart, sleep and temperature
     * are hidden with INVISIBLE, so they keep their place in the grid. BP, BO, pressure and weight
     * use GONE, so their space collapses. Type codes with no branch are only logged.
     */
    override fun updateItemVisibility(type: Int, open: Boolean) {
        when (type) {
            1 -> {
                // 心率
                if (open) {
                    pc_heart.visibility = View.VISIBLE
                    // 当天没有历史心率时显示 0
                    val macAddress = UserManager.getInstance().getDeviceInfo().bleAddress
                    // A sorted Realm query looks for history heart-rate records of the bound
                    // device's address on the selected day. Calendar.MONTH counts from zero, hence
                    // the +1 so it compares with the stored month number.
                    val records = HeartRateBean().querySorted(
                        "date",
                        Sort.ASCENDING
                    ) {
                        equalTo("macAddress", macAddress)
                        val calendar = Calendar.getInstance()
                        calendar.time = currentDate
                        equalTo("year", calendar.get(Calendar.YEAR))
                        equalTo("month", calendar.get(Calendar.MONTH) + 1)
                        equalTo("day", calendar.get(Calendar.DAY_OF_MONTH))
                        equalTo("isHistory", true)
                    }

                    // The query ran on the calling thread; only the view update is posted to the
                    // UI thread. A null result and an empty result both count as no data.
                    activity?.runOnUiThread {
                        if (records == null || records.isEmpty()) {
                            pc_heart.setCenterInt(0)
                        }
                    }

                } else {
                    pc_heart.visibility = View.INVISIBLE
                }
            }
            2 -> {
                if (open) {
                    pc_sleep.visibility = View.VISIBLE
                } else {
                    pc_sleep.visibility = View.INVISIBLE
                }
            }
            5 -> {
                if (open) {
                    pc_temp.visibility = View.VISIBLE
                } else {
                    pc_temp.visibility = View.INVISIBLE
                }
            }
            8 -> {
                // 血压
                if (open) {
                    pc_bp.visibility = View.VISIBLE
                } else {
                    pc_bp.visibility = View.GONE
                }
            }
            9 -> {
                // 血氧
                if (open) {
                    pc_bo.visibility = View.VISIBLE
                } else {
                    pc_bo.visibility = View.GONE
                }
            }
            16 -> {
                // 压力
                if (open) {
                    pc_pressure.visibility = View.VISIBLE
                } else {
                    pc_pressure.visibility = View.GONE
                }
            }
            17 -> {
                // 体重
                if (open) {
                    pc_weight.visibility = View.VISIBLE
                } else {
                    pc_weight.visibility = View.GONE
                }
            }
            else -> {
                LogUtil.log("未知item")
            }
        }
    }

    override fun showHeartRate(bean: HeartRateBean?, curHeartRate: Int, average: Int) {

        // A ring hidden earlier by updateItemVisibility is shown again when data arrives. The
        // figures themselves are filled in by HeartRateUpdater, posted to the UI thread with the
        // bean and this fragment. A null bean leaves the ring's previous content in place.
        if (pc_heart != null && pc_heart.visibility == View.INVISIBLE) {
            pc_heart?.visibility = View.VISIBLE
        }
        if (bean != null) {
            activity?.runOnUiThread(HeartRateUpdater(bean, this))
        }

    }

    override fun showSleep(sleepTotal: Int?, type: Int?, sleepEventsBean: Int?) {
        // The sleep ring is made visible even when sleepTotal is null. Only a non-null total is
        // passed to SleepUpdater. type and sleepEventsBean are not used.
        pc_sleep.visibility = View.VISIBLE
        if (sleepTotal != null) {
            activity?.runOnUiThread(SleepUpdater(sleepTotal, this))
        }
    }

    override fun showSport(bean: SportBean?) {

        // With no sport for the day the ring is reset to 0 percent, a "0" centre and a "00:00"
        // time. Its icon and colour are not changed.
        if (bean == null) {
            pc_sport.setPercent(0.0f)
            pc_sport.setCenterAndBottomStr("0", "00:00")
        } else {
            pc_sport.visibility = View.VISIBLE

            // Distance is shown with two decimals by default. For models 6 to 22 the centre shows
            // calories instead, also with two decimals; for example 123.456 becomes "123.46".
            var centerStr = formatNumber(bean.distance, "0.00")
            val model = bean.model
            // 这些运动显示卡路里
            if (model == 6 || model == 7 || model == 8 || model == 9 || model == 10 || model == 11
                || model == 12 || model == 13 || model == 14 || model == 15 || model == 22
                || model == 16 || model == 17 || model == 18 || model == 19 || model == 20 || model == 21
            ) {

                    //二位小数点
                    centerStr = formatNumber(bean.calories, "0.00")

            }

            // sportTime is truncated to Int before formatting, so any fraction of a second is
            // dropped.
            val bottomStr = DateUtil.formatDuration(bean.sportTime.toInt())

            lastSport = bean
            pc_sport.setCenterAndBottomStr(
                centerStr,
                bottomStr
            )

            LogUtil.log("model  ${bean.model}")

            // Each model code picks an icon and a colour. Codes 2 and 5 share the running icon and
            // colour. An unknown code keeps whatever icon the ring already had and is logged.
            when (bean.model) {
                1 -> {
                    //walk
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_walking,
                        mActivity!!.resources.getColor(R.color.colorSportWalk)
                    )
                }
                2 -> {
                    //run
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_running,
                        resources.getColor(R.color.colorSportRun)
                    )
                }
                3 -> {
                    //run indoor
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_runindoor,
                        resources.getColor(R.color.colorSportRunInDoor)
                    )
                }
                4 -> {
                    //hiking
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_hiking,
                        resources.getColor(R.color.colorSportHiking)
                    )
                }
                5 -> {
                    //running
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_running,
                        resources.getColor(R.color.colorSportRun)
                    )
                }
                6 -> {
                    //cycling
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_cycling,
                        resources.getColor(R.color.colorSportCyc)
                    )
                }
                7 -> {
                    //swimming
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_swimming,
                        resources.getColor(R.color.colorSportSwim)
                    )
                }
                8 -> {
                    //badminton
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_badminton_small,
                        resources.getColor(R.color.colorSportWalk)
                    )
                }
                9 -> {
                    //baseball
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_baseball_small,
                        resources.getColor(R.color.colorSportHiking)
                    )
                }
                10 -> {
                    //basketball
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_basketball_small,
                        resources.getColor(R.color.colorSportRunInDoor)
                    )
                }

                11 -> {
                    //football
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_football_small,
                        resources.getColor(R.color.colorSportHiking)
                    )
                }
                12 -> {
                    //skipping
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_skipping_small,
                        resources.getColor(R.color.colorSportWalk)
                    )
                }
                13 -> {
                    //table tennis
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_tabletennis_small,
                        resources.getColor(R.color.colorSportSwim)
                    )
                }
                14 -> {
                    //volleyball
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_volleyball_small,
                        resources.getColor(R.color.colorSportWalk)
                    )
                }
                15 -> {
                    //yoga
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_yoga_small,
                        resources.getColor(R.color.colorSportSwim)
                    )
                }
                16 -> {
                    //tennis
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_type_tennis,
                        resources.getColor(R.color.colorSportRunInDoor)
                    )
                }
                17 -> {
                    //rower
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_rower_small,
                        resources.getColor(R.color.colorSportSwim)
                    )
                }
                18 -> {
                    //elliptical
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_elliptical_small,
                        resources.getColor(R.color.colorSportSwim)
                    )
                }
                19 -> {
                    //stair climber
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_stair_climber_small,
                        resources.getColor(R.color.colorSportRunInDoor)
                    )
                }
                20 -> {
                    //workout
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_workout_small,
                        resources.getColor(R.color.colorSportRunInDoor)
                    )
                }
                21 -> {
                    //golf
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_golf_small,
                        resources.getColor(R.color.colorSportHiking)
                    )
                }
                22 -> {
                    //gym
                    pc_sport.setIconAndColor(
                        R.mipmap.sport_gym_small,
                        resources.getColor(R.color.colorSportRun)
                    )
                }
                else -> {
                    LogUtil.log("未知运动  ${bean.model}")
                }
            }
        }
    }

    override fun showStep(bean: StepBean?) {
        if (bean != null) {
            // StepUpdater draws the step figures on the UI thread. A null bean leaves the step
            // ring unchanged.
            activity?.runOnUiThread(StepUpdater(bean, this))
        }
    }

    override fun showWomensHealth(type: List<Any>) {

        // All labels are fetched first. The ring is then reset to the generic women's-health label
        // and icon. That default stays for an empty list, and for a first entry of 4, 5, 6 or any
        // other value.
        val defaultStr = ResourceProvider.getString(R.string.home_physiological_navtitle)
        val fertilityStr = ResourceProvider.getString(R.string.womensHealth_setting_fertilePeriodTitle)
        val ovulationStr = ResourceProvider.getString(R.string.home_physiological_ovulation)
        val femaleCycle = ResourceProvider.getString(R.string.settings_womensHealth)
        ResourceProvider.getString(R.string.settings_womensHealth)
        ResourceProvider.getString(R.string.settings_womensHealth)


        pc_female_cycle?.setCenterStr(femaleCycle)
        pc_female_cycle?.setIconAndColor(
            R.mipmap.settings_women,
            ResourceProvider.getColor(R.color.calories_light_red)
        )

        pc_female_cycle?.setCenterAndBottomStr(femaleCycle,"")

        // Only the first element is read. The when compares it with Int literals, so a value of
        // another numeric type, such as Long, matches no branch.
        if(type.isNotEmpty()){
            when (type[0]) {
                1 -> {
                    // Code 1 shows the default physiological title with the menstrual-day icon.
                    // Codes 2 and 3 show the fertile-period and ovulation labels, each with its
                    // own icon.
                    pc_female_cycle?.setCenterAndBottomStr(defaultStr,"")
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.women_menstrual_day,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )

                    ResourceProvider.getString(R.string.womensHealth_menstruation)

                }
                2 -> {
                    pc_female_cycle?.setCenterStr(fertilityStr)
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.homepage_fertile,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )
                    pc_female_cycle?.setCenterAndBottomStr(fertilityStr,"")


                }
                3 -> {
                    pc_female_cycle?.setCenterStr(ovulationStr)
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.women_ovulation,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )
                    pc_female_cycle?.setCenterAndBottomStr(ovulationStr,"")
                }
                4 -> {
                    pc_female_cycle?.setCenterAndBottomStr(femaleCycle,"")
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.settings_women,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )

                }
                5 -> {
                    pc_female_cycle?.setCenterAndBottomStr(femaleCycle,"")
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.settings_women,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )


                }
                6 -> {
                    pc_female_cycle?.setCenterAndBottomStr(femaleCycle,"")
                    pc_female_cycle?.setIconAndColor(
                        R.mipmap.settings_women,
                        ResourceProvider.getColor(R.color.calories_light_red)
                    )

                }
            }

        }

    }

    override fun showTemp(bean: TempBean, dealTemps: Float, average: Float) {
        // A reading of exactly 0 is treated as no data and hides the ring.
        if(bean.temp == 0.0f){
            pc_temp?.visibility = View.INVISIBLE
        }else{
            LogUtil.log("showTemp ${bean.toString()}")
            if (pc_temp != null && pc_temp.visibility == View.INVISIBLE) {
                pc_temp?.visibility = View.VISIBLE
            }
            val tempUnits = SpUtil.getInt("CURR_UNIT_TEMP", 0)
            // Conversion starts from the Celsius reading. For example, 35.0 °C gives 35.0 × 1.8 +
            // 32 = 95.0 °F, which formatOneDecimal then rounds down to one decimal for the label.
            var temp  =  bean.temp
            when (tempUnits) {
                1 -> {
                    // fahrenheit
                    temp = bean.temp*1.8f + 32
                    pc_temp?.setCenterAndBottomStr(formatOneDecimal(temp).toString(), OSportApplciation.getContext().getResources().getString(R.string.temp_fahrenheit_unit))
                }
                else -> {
                    pc_temp?.setCenterAndBottomStr(formatOneDecimal(temp).toString(), OSportApplciation.getContext().getResources().getString(R.string.temp_unit))
                }
            }

            // The ring's numeric value is the unrounded converted temperature, while the text
            // shows the floored one.
            pc_temp?.setCenterFloat(temp)
            // The colour bands always use the Celsius reading, whatever unit is shown. Below 35
            // takes the first colour, and from 35 up to but below 37.1 the second. Anything from
            // 37.1 up takes the last.
            if (bean.temp < 35) {
                pc_temp?.setDefaultColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.colorLblue
                    )
                )
            } else if (bean.temp >= 35 && bean.temp < 37.1) {
                pc_temp?.setDefaultColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.distance_deep_green
                    )
                )
            } else {
                pc_temp?.setDefaultColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorBred))
            }
        }
    }
    override fun showWeight(weight: WeightBean, value: Float) {
        // A record whose year is 0 counts as empty and hides the ring.
        if(weight.year == 0){
            pc_weight?.visibility = View.INVISIBLE
        }else{
            LogUtil.log("输出value$value")
            // CURR_UNIT_WEIGHT 0 shows kilograms, 2 shows stones, and any other value shows
            // pounds; value is taken to be in kilograms. For 70 kg: 70 × 0.15747312 ≈ 11.02, shown
            // as 11.0 st; 70 / 0.45359236 ≈ 154.32, shown as 154.3 lb.
            val weightUnit = SpUtil.getInt("CURR_UNIT_WEIGHT", 0)
            if(weightUnit == 0){
                pc_weight.setCenterStr("${formatOneDecimal(value)}")
                pc_weight.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.kg))
            }else if(weightUnit == 2){
                pc_weight.setCenterStr("${formatOneDecimal(value*0.15747312f)}")
                pc_weight.setCenterAndBottom("st")
            }else{
                pc_weight.setCenterStr("${formatOneDecimal(value/0.45359236F)}")
                pc_weight.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.lb))
            }
        }
    }
    override fun showBP(curr: BPBean, index: Int, type: Int) {
        // A systolic value of 0 means no reading and hides the ring.
        if(curr.sbp == 0){
            pc_bp?.visibility = View.INVISIBLE
        }else{
            LogUtil.log("圆形视图 showBP")
            // The centre reads systolic/diastolic, for example 120/80. That reading starts with
            // colorLyellow, since diastolic 80 is in 70–89, and ends with colorBred, since 120 is
            // above every systolic band below.
            pc_bp.setCenterStr("${curr.sbp}/${curr.dbp}")
            var startIndex = 0
            var endIndex = 0
            // The start colour follows the diastolic value. Every value from 90 up takes the high
            // colour.
            if(curr.dbp < 10){
                startIndex =  R.color.colorLgray
            } else if (10 <= curr.dbp && 29 >=curr.dbp){
                startIndex = R.color.colorViolet
            } else if(30 <= curr.dbp && 39 >= curr.dbp){
                startIndex = R.color.colorQblue
            } else if(40 <= curr.dbp && 69 >= curr.dbp){
                startIndex = R.color.colorQgreen
            } else if(70 <= curr.dbp && 89 >= curr.dbp){
                startIndex = R.color.colorLyellow
            } else if(curr.dbp >= 90){
                startIndex =  R.color.colorBred
            } else {
                startIndex = R.color.colorViolet
            }

            // Systolic uses the same bands as diastolic. Everything from 90 up falls through to
            // the final else.
            if(curr.sbp < 10){
                endIndex =  R.color.colorLgray
            } else if (10 <= curr.sbp && 29 >=curr.sbp){
                endIndex = R.color.colorViolet
            } else if(30 <= curr.sbp && 39 >= curr.sbp){
                endIndex = R.color.colorQblue
            } else if(40 <= curr.sbp && 69 >= curr.sbp){
                endIndex = R.color.colorQgreen
            } else if(70 <= curr.sbp && 89 >= curr.sbp){
                endIndex = R.color.colorLyellow
            } else {
                endIndex =  R.color.colorBred
            }

            // The resource ids chosen above are only turned into colour ints here.
            pc_bp.setStartColor(ContextCompat.getColor(OSportApplciation.getContext(), startIndex))
            pc_bp.setEndColor(ContextCompat.getColor(OSportApplciation.getContext(), endIndex))
        }
    }

    override fun showPressure(pressure: FreshPressureBean, index: Int) {
        // A pressure value of 0 hides the ring. The centre shows the index argument, but the
        // colour and label come from pressureValue: below 30 relax, 30–59 normal, 60–79 medium, 80
        // and above high. For example, 45 gives the normal colour and label.
        if (pressure.pressureValue  == 0) {
            pc_pressure?.visibility = View.INVISIBLE
        } else {
            //  0 - 100 数值分类
            LogUtil.log("圆形视图 showpressure"  + index)
            pc_pressure.setCenterStr("" + index)
            var startIndex = 0
            if (pressure.pressureValue < 30) {
                startIndex = ContextCompat.getColor(OSportApplciation.getContext(), R.color.scale_relax)
                pc_pressure.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.stress_relax))

            } else if (pressure.pressureValue < 60) {
                startIndex = ContextCompat.getColor(OSportApplciation.getContext(), R.color.scale_nomal)
                pc_pressure.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.stress_normal))

            } else if (pressure.pressureValue < 80) {
                startIndex = ContextCompat.getColor(OSportApplciation.getContext(), R.color.scale_medium)
                pc_pressure.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.stress_medium))

            } else {
                startIndex = ContextCompat.getColor(OSportApplciation.getContext(), R.color.scale_high)
                pc_pressure.setCenterAndBottom(OSportApplciation.getContext().getResources().getString(R.string.stress_high))

            }
            pc_pressure.setStartColor(startIndex)
        }
    }

    override fun showBO(bean: BOBean, curBloodOxygen: Int, average: Int) {
        LogUtil.log("圆形视图 showBO")
        // This ring is never hidden here, not even for 0. Bands: 34 or less red, 35–70 yellow,
        // above 70 green; for example 98% is green.
        pc_bo?.setCenterStr("${bean.bloodOxygen}" + "%")
        if(bean.bloodOxygen  <= 34){
            pc_bo?.setDefaultColor(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.colorBred
                )
            )
        } else if(35 <= bean.bloodOxygen && 70 >= bean.bloodOxygen ){
            pc_bo?.setDefaultColor(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.colorLyellow
                )
            )
        } else{
            pc_bo?.setDefaultColor(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.distance_deep_green
                )
            )
        }


    }

    override fun viewResume() {
        // Skipped until initInjector has created the presenter. It then updates the connection
        // state, sends currentDate to DeviceManager.syncDate, reloads every ring for that day and
        // restyles the toolbar.
        if (this::mPresenter.isInitialized) {
            setConnectState(DeviceManager.getInstance().isConnected())
            DeviceManager.getInstance().syncDate(currentDate)

            mPresenter.loadData(currentDate)
            refreshToolbar()

        }
    }

    private fun refreshToolbar() {

        //电量 电量图标
        val battery = UserManager.getInstance().getDeviceInfo().battery
        // A null battery level leaves the battery label and icon untouched. The thresholds pick
        // the icon: 4 gives battery_0, 45 gives battery_60, and 80 or more gives battery_100.
        if (battery != null) {
            tv_battery?.text = "$battery %"
            val drawable = ContextCompat.getDrawable(
                OSportApplciation.getContext(),
                when {
                    battery < 5 -> {
                        R.mipmap.battery_0
                    }
                    battery < 20 -> {
                        R.mipmap.battery_20
                    }
                    battery < 40 -> {
                        R.mipmap.battery_40
                    }
                    battery < 60 -> {
                        R.mipmap.battery_60
                    }
                    battery < 80 -> {
                        R.mipmap.battery_80
                    }
                    else -> {
                        R.mipmap.battery_100
                    }
                }
            )!!
            // The icon is first tinted with the toolbar icon colour. For one application package
            // with a non-white theme it takes the global text colour instead. A configured
            // navigation image colour wins when the theme is not white and themeFlag is off. Every
            // tint goes onto the same drawable that tv_battery holds.
            drawable.setTint(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))
            val packageName = ColorParser.getAppPackageName(OSportApplciation.getContext())
            if (getThemeColor()?.themeName != "white" && packageName == "com.dradanor.gojiactive") {
                drawable.setTint(ColorParser.parseColor(getglobalTextColor1()))
            }
            tv_battery?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            if (getnavImageColor1() != "") {
                if (getThemeColor()?.themeName != "white" && !themeFlag) {
                    drawable.setTint(ColorParser.parseColor(getnavImageColor1()))
                }
            }
        }

        // Theme colours apply only when a navigation background colour is configured. The first
        // block runs unless the theme is white with themeFlag on. That exact case is handled by
        // the second block, which skips one application package.
        if (getNavBackColor1() != "") {

            if (getThemeColor()?.themeName != "white" || !themeFlag) {


                rv_toolbar?.setBackgroundColor(getNavBackColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white
                    else
                        Color.parseColor(it)
                })
                tv_conn?.setTextColor(getnavTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else Color.parseColor(it)
                })
                tv_battery?.setTextColor(getnavTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else Color.parseColor(it)
                })

            }
            val packageName = ColorParser.getAppPackageName(OSportApplciation.getContext())
            if ((getThemeColor()?.themeName == "white") && themeFlag
                && packageName != "com.dradanor.silvercrestwatch"
            ) {
                tv_conn?.setTextColor(
                    ColorParser.parseColor(getnavTextColor1())
                )
                rv_toolbar?.setBackgroundColor(
                    ColorParser.parseColor(getNavBackColor1())
                )
                tv_battery?.setTextColor(
                    ColorParser.parseColor(getnavTextColor1())
                )
            }
            // Once a navigation background is configured, the weekly-report strip and the date
            // strip's three labels always take theme colours.
            rl_weeklys?.setBackgroundColor(
                ColorParser.parseColor(getLightWhiteBackColor1())
            )
            // 日历显示其他配色
            dsv_day?.findViewById<ThemeTextView>(R.id.tv_date_switch_today)
                ?.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
            dsv_day?.findViewById<ThemeTextView>(R.id.tv_date_switch_time)
                ?.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
            dsv_day?.findViewById<ThemeTextView>(R.id.tv_day)
                ?.setTextColor(ColorParser.parseColor(getglobalTextColor1()))

            // The refresh layout and its header take the first background colour. On an empty
            // list, getOrNull passes null to ColorParser.parseColor instead of throwing.
            srl_main?.setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
            srl_header_today?.setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
            // Exactly two background colours give a left-to-right gradient behind the scroll view.
            // Any other count uses the first colour as a flat background on all three views.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                // 两种颜色时使用渐变背景
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                sv_bg?.background = gradientDrawable
            } else {
                srl_main?.setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                sv_bg?.setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
                srl_header_today?.setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))
            }
        }
        // The toolbar and date-strip icons are recoloured only when a navigation image colour is
        // configured and the theme is not white. Otherwise they are left as they are.
        if (getnavImageColor1() != "") {
            if (getThemeColor()?.themeName != "white") {
                //设置导航栏图标颜色 两个
                iv_weeklys?.setColorFilter(getnavImageColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else
                        Color.parseColor(it)
                })
                iv_share?.setColorFilter(getnavImageColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else Color.parseColor(it)
                })
                // 日历箭头
                (dsv_day?.findViewById(R.id.img_date_previous) as CircleImageView?)?.setColorFilter(getnavImageColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else
                        Color.parseColor(it)
                })
                (dsv_day?.findViewById(R.id.img_date_next) as CircleImageView?)?.setColorFilter(getnavImageColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else
                        Color.parseColor(it)
                })
                // 日历三角
                (dsv_day?.findViewById(R.id.iv_candler) as ImageView?)?.setColorFilter(getnavImageColor1().let {
                    if (it == "" && TextUtils.isEmpty(it))
                        com.just.agentweb.R.color.white else
                        Color.parseColor(it)
                })

            }
        }


    }

    private fun checkPermissions() {
        LogUtil.log("permissionStateTip: 检测权限")
        // Starts from PermissionConfig.PERMISSIONS. It adds the foreground-service permission on
        // Android 9 and later and call answering on Android 8 and later, the levels from which
        // those permission names exist.
        val permissions = PermissionConfig.PERMISSIONS.toMutableList()

        //前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add("android.permission.FOREGROUND_SERVICE")
        } //接听电话
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add("android.permission.ANSWER_PHONE_CALLS")
        }
        var allow = true
        for (permission in permissions) {
            // A permission counts as granted whenever the check does not return PERMISSION_DENIED.
            // A single missing one sets allow to false.
            val ok = ContextCompat.checkSelfPermission(mActivity!!, permission) !=
                    PackageManager.PERMISSION_DENIED
            if (!ok) {
                allow = false
            }
        }
        // Before Android 8 the battery exemption is taken as already granted, so it never holds
        // back the all-clear there.
        val ignoringBatteryOptimizations = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName = mActivity!!.packageName
            val pm =
                mActivity!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.isIgnoringBatteryOptimizations(packageName)
        } else {
            true
        }


        val notificationListenerEnable: Boolean = isEnabled(mActivity!!)
        // A device with no Bluetooth adapter counts as having Bluetooth switched off.
        val isOpenBle = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

        // The tip is hidden only when all four checks pass: permissions, Bluetooth on, battery
        // exemption and notification access.
        if (allow && isOpenBle && ignoringBatteryOptimizations && notificationListenerEnable) {
            setPermissionTipVisible(false)
        } else {
            setPermissionTipVisible(true)
        }

    }

    /**
     * 通知监听服务是否已启用
     */
    private fun isEnabled(context: Context): Boolean {
        val flat = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        )
        // The secure setting holds the enabled notification listeners as one string of component
        // names. A plain substring test for AppConfig.NotifiContext decides the result, and a null
        // setting means none are enabled.
        return flat != null && flat.contains(AppConfig.NotifiContext)
    }

    private fun setPermissionTipVisible(visibile: Boolean) {
        // When shown, the icon blinks without end, fading from full to zero opacity over 800 ms
        // and back, and tapping it opens DiagnosticsActivity. When hidden, an empty AnimationSet
        // replaces the blink animation and the view is set to GONE.
        var animation: Animation? = null
        if (visibile) {
            animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 800
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
        } else {
            animation = AnimationSet(true)
            animation.cancel()
            animation.reset()
        }
        img_today_permission?.animation = animation
        if (visibile) {
            img_today_permission?.visibility = View.VISIBLE
            img_today_permission?.setOnClickListener { startTo(DiagnosticsActivity::class.java) }
        } else {
            img_today_permission?.visibility = View.GONE
        }

    }

    /**
     * The one path that changes the day. It stores the date, updates the day-of-month icon and the
     * date strip, reloads all data through the presenter when it exists, and always starts a
     * refresh. It must run while the fragment's view exists.
     */
    fun setCurrentDate(date: Date) {
        currentDate = date
        dsv_day.setIconText(DateUtil.getDayOfMonth(currentDate).toString())
        dsv_day?.setDayTime(currentDate)
        LogUtil.log("时间改变 切换数据源")
        if (this::mPresenter.isInitialized) {
            mPresenter.loadData(currentDate)
        }
        srl_main.autoRefresh()

    }

    fun setConnectState(connected: Boolean) {
        LogUtil.log("setConnectState  $connected")
        val device = UserManager.getInstance().getDeviceInfo()
        // With no bound device the toolbar shows the not-connected text and the disconnected icon
        // and hides the battery label, whatever connected says.
        if (device.isBind) {
            tv_conn?.text = device.bleName
            tv_battery?.visibility = View.VISIBLE
            // 配置蓝牙连接状态

            if (connected) {
                // When connected, the weekly-report icon is hidden for two specific application
                // packages and shown for every other one. When disconnected its visibility is left
                // unchanged.
                val packageName = ColorParser.getAppPackageName(OSportApplciation.getContext())
                if (packageName == "com.dradanor.silvercrestwatch"
                    || packageName == "com.dradanor.gojiactive"
                ) {
                    iv_weeklys?.visibility = View.GONE
                } else {
                    iv_weeklys?.visibility = View.VISIBLE

                }

                iv_conn?.setImageResource(R.mipmap.today_connect)

            } else {
                iv_conn?.setImageResource(R.mipmap.today_disconnect)
            }
        } else {
            tv_conn?.text = OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn)
            iv_conn?.setImageResource(R.mipmap.today_disconnect)
            tv_battery?.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("回调到fragment")
        // Only request code 1 with result code 2 is handled. data must then be present, and its
        // SELECT_DATE extra is parsed with the yyyy-MM-dd pattern. A date that cannot be parsed
        // leaves the selected day unchanged.
        if (1 == requestCode && resultCode == 2) {
            val date = data!!.getStringExtra("SELECT_DATE")
            val selectDate = DateUtil.parseDate(date, "yyyy-MM-dd")
            if (selectDate != null) {
                setCurrentDate(selectDate)
            }
            LogUtil.log("接收到选择值 $date")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Releases both the event-bus subscription made in onStart and the presenter attachment.
        // By this point onDestroyView has already removed the view.
        unRegisterEventBus(this)
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }

    }

    fun isSameDay(date: Date): Boolean {
        // Compares the CalendarUtils day keys of the given date and currentDate. The metric update
        // events use this to decide whether to reload.
        return CalendarUtils.dayKey(date) == CalendarUtils.dayKey(currentDate)
    }

    // 保留一位小数（向下取整），格式化失败时返回原值
    private fun formatOneDecimal(value: Float): Float {
        val df = DecimalFormat("0.0")
        return try {
            // The first attempt uses the default locale's symbols. Where the decimal separator is
            // not '.', toFloat cannot parse the text and throws, which sends control to the retry
            // below. With '.', a value of 154.32 is floored to "154.3".
            val format = DecimalFormat("0.0")
            format.roundingMode = RoundingMode.FLOOR
            format.format(value).toFloat()
        } catch (e: Exception) {
            // The retry forces '.' as the separator so toFloat can parse the text. This formatter
            // also rounds down, so here 36.78 gives 36.7.
            val symbols = df.decimalFormatSymbols
            symbols.decimalSeparator = '.'
            df.decimalFormatSymbols = symbols
            df.roundingMode = RoundingMode.FLOOR
            try {
                df.format(value).toFloat()
            } catch (ex: Exception) {
                LogUtil.log("数字格式化异常 " + ex.message)
                // If both attempts fail, the input is returned unrounded.
                value
            }
        }
    }

    // 按指定格式输出，小数点固定为 '.'
    private fun formatNumber(number: Float, formart: String): String {
        // Uses DecimalFormat's default half-even rounding, not the floor rounding of
        // formatOneDecimal. With "0.00", 3.14159 becomes "3.14" and 5 becomes "5.00".
        val df = DecimalFormat(formart)
        val symbols = df.decimalFormatSymbols
        symbols.decimalSeparator = '.'
        df.decimalFormatSymbols = symbols
        return df.format(number)
    }
}

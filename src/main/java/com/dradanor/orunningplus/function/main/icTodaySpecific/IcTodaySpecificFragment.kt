/*
 * Shows one selected day of health data from a bound wearable: a short sport list, a sleep chart
 * with totals, heart rate with a training zone, blood oxygen, and a toolbar with connection state
 * and battery level, all tinted from the active theme. initInjector creates the presenter and
 * attaches this fragment as its TodayView. initView reads device capability bits and stored
 * toggles to choose which cards show, persists a feature bitmask, then calls setSelectedDate for
 * the first load. The presenter answers through the TodayView callbacks, most of which post a
 * runnable to the UI thread. EventBus messages received between onStart and onDetach update the
 * connection state and battery, and reload data for selectedDate, which is the day every query
 * reads.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.Manifest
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
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.app.core.ViewIds
import shared.app.core.config.NotificationConfig
import com.dradanor.orunningplus.config.PermissionConfig
import com.dradanor.orunningplus.event.MessageEvent
import app.base.common.ui.home.today.item.MultiItem
import sport.app.core.function.main.home.data.TodayPresenter
import sport.app.core.function.main.home.data.TodayPresenterImpl
import sport.app.core.function.main.home.data.TodayView
import sport.app.core.function.main.today.TodayBloodOxygenClickListener
import sport.app.core.function.main.today.TodayCaloriesClickListener
import sport.app.core.function.main.today.TodayDateIconListener
import sport.app.core.function.main.today.TodayDateSelectListener
import sport.app.core.function.main.today.TodayDistanceClickListener
import sport.app.core.function.main.today.TodayHeartClickListener
import sport.app.core.function.main.today.TodayManagerClickListener
import app.base.core.function.main.listener.TodayRefreshListener
import sport.app.core.function.main.today.TodayShareClickListener
import sport.app.core.function.main.today.TodaySleepClickListener
import sport.app.core.function.main.today.TodayStepsClickListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SportUnitUtil
import base.app.tools.date.CalendarUtils

import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.function.weeklyNewspaper.WeeklyNewspaperActivity
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.HomeProgress.ProgressCircle
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode

import io.realm.Sort

/**
 * Implements TodayView so the presenter can push day data back. Nearly every method here reads or
 * writes views through view or requireView(), so callers must stay within the view's lifetime, and
 * requireView() throws once the view is gone.
 */
class IcTodaySpecificFragment:BaseFragment(),TodayView {

    companion object {
        @JvmField
        val MODE_NONE = 0
    }

    /**
     * A new adapter replaces this on every loadSportData call, backed by sportList.
     */
    private var sportAdapter: icSportAdapter? = null
    /**
     * Assigned only in initInjector. setSelectedDate, viewResume and onDetach check isInitialized
     * first; onGetEvent calls it directly, so its step and vital-sign branches need initInjector
     * to have run already.
     */
    private lateinit var mPresenter: TodayPresenter
    /**
     * Assigned in initView. The SELECT_TARGET event reads goals from it again, so that event must
     * not arrive before initView.
     */
    private lateinit var currUser: UserInfo
    /**
     * Daily goals copied from the user in initView and copied again on the SELECT_TARGET event.
     */
    var stepGoal = 0
    var distanceGoal = 0f
    var caloriesGoal = 0f
    /**
     * Set once in initView from the device bind flag. Other methods that must react to later bind
     * changes query UserManager themselves instead of reading this.
     */
    private var isDeviceBound = false
    /**
     * The user-facing toggles for the heart, sleep and blood-oxygen cards. initView resets them to
     * true, then may replace them with bits 0, 1 and 3 of a stored preference.
     */
    private var heartEnabled = false
    private var sleepEnabled = false
    private var boEnabled = false
    /**
     * Device capability flags derived in initView from the stored function bitmask. They stay
     * false when no device is bound, which hides the matching cards.
     */
    private var hasHeartRate = false
    private var hasSleep = false
    private var hasSportCard = false
    private var hasBloodOxygen = false
    /**
     * Feature bitmask persisted under SPECIFIC_MODEL each time it changes: bit 0 heart, bit 1
     * sleep, bit 2 sport, bit 3 blood oxygen. Bit 4 is set in initView and never cleared here.
     */
    private var specificModelFlags = 0
    /**
     * Heart chart points, with x as minutes since midnight divided by 10 and y as bpm. Cleared
     * before every rebuild.
     */
    private val heartEntries = mutableListOf<Entry>()
    /**
     * Cleared only when setConnectState finds no bound device.
     */
    private val tempEntries: MutableList<Entry> = ArrayList<Entry>()
    /**
     * The private setter means only code inside this class, chiefly setSelectedDate, moves the
     * displayed day. It starts at the moment the fragment is constructed.
     */
    var selectedDate: Date = Date()
        private set
    /**
     * After loadHeartOrSleep or an unbind reset, this holds exactly one entry. When there is no
     * data, that entry is the placeholder SleepLineChartData(null, 0f, null), so the chart always
     * has something to draw.
     */
    var sleepChartData: MutableList<SleepLineChartData> = ArrayList()
    /**
     * Replaced wholesale by loadBpData for the queried date.
     */
    private var bpList: MutableList<BPBean> = ArrayList()
    /**
     * Holds up to two sport sessions of the selected day and backs the sport adapter. It is
     * cleared at the start of each loadSportData call and in onDetach.
     */
    private var sportList: MutableList<SportBean> = ArrayList()
    /**
     * Read once at construction; the init block computes the age from it.
     */
    private val userInfo: UserInfo = UserManager.getInstance().getUserInfo()

    /**
     * Whole years since the user's birthday, computed once in init. It stays 0 when no birthday is
     * stored, and showHeartZone then uses a maximum heart rate of 220.
     */
    val age: Int
    /**
     * These theme flags and the night flag are read once at construction. A change made while the
     * fragment lives is not seen until a new instance is built.
     */
    private val isWhiteThemeEnabled: Boolean = AppConfig.getInstance().isWhiteTheme()
    private val isThemeEnabled: Boolean = AppConfig.getInstance().isCustomTheme()
    private val isThemeHeaderEnabled: Boolean = AppConfig.getInstance().isThemeHeader()
    private val isScrollThemeEnabled: Boolean = AppConfig.getInstance().isScrollTheme()
    private val isNight = PreferenceStore.getBoolean("IS_NIGHT", false)

    /**
     * Computes the age in whole years by comparing year, month and day fields. Example: birth
     * month 5, day 20, and today month 5, day 10, thirty years later gives 30 - 1 = 29, because
     * the birthday has not come yet this year.
     */
    init {
        val birthDay = userInfo.birthday

        var age = 0
        if (birthDay != null) {
            val now = Calendar.getInstance()
            if (now.before(birthDay)) {
                throw IllegalArgumentException("The birthDay is before Now.It's unbelievable!")
            }
            // Today's fields must be read before now.time is overwritten with the birthday,
            // because the same Calendar object is reused for both.
            val yearNow = now[Calendar.YEAR]
            val monthNow = now[Calendar.MONTH]
            val dayOfMonthNow = now[Calendar.DAY_OF_MONTH]
            now.time = birthDay
            val yearBirth = now[Calendar.YEAR]
            val monthBirth = now[Calendar.MONTH]
            val dayOfMonthBirth = now[Calendar.DAY_OF_MONTH]
            age = yearNow - yearBirth
            // Subtracts one year when this year's birthday is still ahead: an earlier month than
            // the birth month, or the same month with an earlier day.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--
                } else {
                    age--
                }
            }
        }
        this.age = age
    }
    /**
     * Resets all six sleep hour and minute labels to "0", then posts a SleepDataUpdater with the
     * new values to the UI thread. When duration is null, the zeros stay. deep and light may be
     * null even when duration is not, and they are passed on as they are.
     */
    override fun updateSleepData(
        duration: Int?,
        deep: Int?,
        light: Int?,

        ) {
        // The card's final visibility is decided below. It is shown when sleepEnabled is true or
        // when no device is bound, and hidden otherwise.
        requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility=View.VISIBLE

        if (sleepEnabled){
            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility=View.VISIBLE
        }else{
            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility=View.GONE
        }

        // Without a bound device, the card stays visible even when sleep is toggled off.
        if (!isDeviceBound){
            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility=View.VISIBLE
         }

        requireView().findViewById<ThemeTextView>(ViewIds.tv_specific_sleep).text = "0"
        requireView().findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min).text = "0"
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_deep)?.text = "0"
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_deep)?.text = "0"

        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_light)?.text = "0"
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_light)?.text = "0"
        if (duration != null) {

            activity?.runOnUiThread(SleepDataUpdater( duration,this, deep, light))
        }
    }

    /**
     * A null bean hides the sport card. For a non-null bean, the card's rows come from a fresh
     * Realm query for selectedDate, not from this bean, and only while a device is bound.
     */
    override fun showSport(data: SportBean?) {
        AppLogger.debug("输出sportBean=" + data)
        if (data == null) {
            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility =View.GONE
        } else {

            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility =View.VISIBLE
            if (UserManager.getInstance().getDeviceInfo().isBind) {
                loadSportData(selectedDate, 0)
            } else {
                view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility =View.GONE

            }
        }
    }
    /**
     * Queries SportBean records through SleepRecordTypeQuery(type, date, address), newest first.
     * From them it keeps at most two sessions of selectedDate and shows them in rv_sport. Clicking
     * a row posts the bean as a sticky SPORT_DATE event and then opens SportDetailsActivity. A
     * sticky event stays stored, so the new screen can still read it after it starts.
     */
    fun loadSportData(date: Date, type: Int) {

        AppLogger.debug("查询运动 date " + date + "  type  " + type)
        val address = UserManager.getInstance().getDeviceInfo().bleAddress

        // orEmpty() turns a null device address into an empty string, so the query builder never
        // receives null.
        val query =SleepRecordTypeQuery(type, date, address.orEmpty())
        val results =  SportBean().querySorted("date", Sort.DESCENDING, query)

        AppLogger.debug("查询运动  " + results.size + " ")
        var totalDistance = 0f
        val days = HashSet<Any?>()

        sportList.clear()

        for (sportBean in results) {
            AppLogger.debug("查询运动 sport = $sportBean ")
            sportBean.sportTime
            totalDistance += sportBean.distance
            sportBean.calories
            days.add(sportBean.day)
            // The filter compares formatted day strings against selectedDate, not the date
            // argument. Because results are sorted newest first, the cap of two keeps the latest
            // two. Example: sessions at 18:00, 12:00 and 07:00 on the selected day leave 18:00 and
            // 12:00 in the list.
            if (DateFormatUtil.formatDay(sportBean.date)
                == DateFormatUtil.formatDay(
                    selectedDate
                ) && sportList.size < 2
            ) {
                sportList.add(sportBean)
            }
        }
        AppLogger.debug("输出list2" + sportList + '+' + sportList.size)

        val sportTDays = days.size
        val totalString =  OSportApplciation.getContext().resources.getString(R.string.sport_total)
        val totalDay = (totalString
                         + " "
                + SportUnitUtil.formatDistance(totalDistance)
                + " "
                + SportUnitUtil.getDistanceUnit() )
        AppLogger.debug(
            "查询运动 sport== "
                    + sportTDays + "+" + totalDay + " ")

        // The layout manager and adapter are set again on every call, so the list always shows the
        // freshly built adapter.
        requireView().findViewById<RecyclerView>(ViewIds.rv_sport).layoutManager =
            LinearLayoutManager(activity)
        // An empty list hides the card, even when showSport has just made it visible.
        if (sportList.isEmpty()) {
            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility =View.GONE

        }
        sportAdapter = icSportAdapter(R.layout.item_ic_sport, sportList)
        // The position indexes the adapter's own data list, which is sportList, so the cast to
        // SportBean holds for every row.
        sportAdapter?.setOnItemClickListener {adapter,view,position ->
            val sportBean: SportBean = adapter.data.get(position) as SportBean
            AppLogger.debug("運動界面  sportBean  $sportBean")
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", sportBean))
            val intent = Intent(activity, SportDetailsActivity::class.java)
            startTo(intent)
        }

        requireView().findViewById<RecyclerView>(ViewIds.rv_sport).adapter = sportAdapter
    }


    /**
     * Uses DateFormatUtil.getSleepDay(date) to pick the night, then loads its sleep segments and
     * totals from SleepDataManager. It rebuilds sleepChartData with one entry and, when segments
     * exist, shows the MM/dd label of the sleep. It returns a map with "totalSleep" and
     * "sleepList" when a total exists, and null otherwise. setSelectedDate reads null as "no
     * sleep".
     */
    fun loadHeartOrSleep(date: Date): HashMap<String, Any>? {
        val sleepDay = DateFormatUtil.getSleepDay(date)

        val list = SleepDataManager.getSleepList(sleepDay)
            AppLogger.debug("睡眠分段时间 $list")
        val totalSleep = SleepDataManager.getTotalSleep(sleepDay)
        AppLogger.debug("查询睡眠 totalSleep  " + totalSleep)
        if (totalSleep != null) {
            sleepChartData.clear()
            val sleepDatas: MutableList<SleepData> = ArrayList()
            val sleepDeepDatas: MutableList<Any> = ArrayList()
            val sleepLightDatas: MutableList<Any> =ArrayList()

            // Drops a leading segment and a trailing segment whose sleepMode is 0, so the chart
            // starts and ends on actual sleep. Example: modes [0, 2, 1, 0] chart as [2, 1]. A
            // single segment with mode 0 is dropped entirely. Every element is cast to SleepBean,
            // so any other type throws ClassCastException.
            list.forEachIndexed { index, element ->
                val item = element as SleepBean
                //去掉首尾两个0
                if (!(index == 0 && item.sleepMode == 0) &&
                    !(index == list.size - 1 && item.sleepMode == 0)
                ) {
                    sleepDatas.add(SleepData(item.sleepMode, item.subTime))
                    if (item.hour <= 12) {
                        sleepDeepDatas.add(item)
                    } else {
                        sleepLightDatas.add(item)
                    }
                }
            }
            if (!list.isEmpty()) {
                // The entry's start label comes from the first raw segment, including one trimmed
                // above. The entry's value is the light total converted to Float.
                sleepChartData.add(
                    SleepLineChartData(
                        sleepDatas, totalSleep.light.toFloat(),
                        CalendarUtils.format(
                            (list[0] as SleepBean).date,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    )
                )
                val sleepTime = CalendarUtils.format(totalSleep.date, "MM/dd")
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time).text = sleepTime
            } else {
                // A total exists but has no segments, so a placeholder keeps the chart at one
                // entry.
                sleepChartData.add(SleepLineChartData(null, 0f, null))
            }
        } else {
            sleepChartData.clear()
            sleepChartData.add(SleepLineChartData(null, 0f, null))
        }
        // The map carries the untrimmed segment list, not the trimmed chart data.
        if (totalSleep != null) {
            val sleepResult = HashMap<String, Any>()
            sleepResult.put("totalSleep",totalSleep)
            sleepResult.put("sleepList",list)
            AppLogger.debug("查询睡眠 返回有效数据  " + sleepResult + "  it  " + totalSleep + " ")
            return sleepResult
        }
        return null
    }

    /**
     * Compares only the day of the year, so the same calendar day in two different years also
     * counts as a match.
     */
    fun isSameDayAsSelected(date: Date): Boolean {
        return CalendarUtils.getDayOfYear(date) == CalendarUtils.getDayOfYear(selectedDate)
    }

    /**
     * Hides the blinking permission tip only when four checks all pass. First, every permission in
     * PermissionConfig.PERMISSIONS is granted, plus FOREGROUND_SERVICE on API 28+ and
     * ANSWER_PHONE_CALLS on API 26+. Second, battery optimisation is ignored for this app, a check
     * that only runs on API 26+. Third, the notification listener is enabled. Fourth, Bluetooth is
     * on.
     */
    fun checkPermissions() {
        AppLogger.debug("permissionStateTip: 检测权限")
        val permissionAll = PermissionConfig.PERMISSIONS.toMutableList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionAll.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionAll.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        var locationOk = true
        // The non-short-circuit `and` still checks every permission, and a single denial leaves
        // locationOk false for good.
        for (permission in permissionAll) {
            locationOk = locationOk and (ContextCompat.checkSelfPermission(
                mActivity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
                    )
        }
        var batteryOk = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName = mActivity.packageName
            val pm = mActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
            batteryOk = pm.isIgnoringBatteryOptimizations(packageName)
        }
        // Reads the secure setting that lists enabled notification listeners and does a
        // case-sensitive search for the service name. A missing setting counts as not enabled.
        val nlsOk = Settings.Secure.getString(
            mActivity.contentResolver,
            "enabled_notification_listeners"
        )?.contains(NotificationConfig.SERVICE_NAME, false) ?: false
        // A device without a Bluetooth adapter gets null here, which counts as not enabled.
        val bluetoothOk = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        if (bluetoothOk && locationOk && batteryOk && nlsOk) {
            setPermissionTipVisible(false)
        } else {
            setPermissionTipVisible(true)
        }
    }
    /**
     * Updates the battery label and icon when a battery value exists, then applies theme colors
     * across the toolbar, the cards, the date selector and the scroll background. It runs on init,
     * on resume while connected, from viewResume and on battery events. Every theme color string
     * passed to Color.parseColor must parse, or it throws IllegalArgumentException.
     */
    fun refreshThemeColors() {
        val battery = UserManager.getInstance().getDeviceInfo().battery

        if (battery != null) {
            val batteryValue =  battery.toInt()

            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.text = "$batteryValue %"

            // The first threshold the value is below picks the icon. Example: 19 gives battery_20,
            // 4 gives battery_0, and 80 or more gives battery_100.
            val batteryIconRes = when {
                batteryValue < 5 -> R.mipmap.battery_0
                batteryValue < 20 -> R.mipmap.battery_20
                batteryValue < 40 -> R.mipmap.battery_40
                batteryValue < 60 -> R.mipmap.battery_60
                batteryValue < 80 -> R.mipmap.battery_80
                else -> R.mipmap.battery_100
            }
            // The drawable is tinted with the default toolbar icon color first. It is the same
            // object placed on the label, so the later setTint calls recolor the shown icon.
            val drawable =
             ContextCompat.getDrawable(OSportApplciation.getContext(), batteryIconRes)!!

            drawable.setTint(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))
           view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)

            // The non-empty check means the ternaries below always reach Color.parseColor with the
            // navigation image color.
            if (getnavImageColor1()!=""){

                val  themeDataNew = getThemeColor()?.themeName

             // Recolors the icon unless the theme is named "white" while the white theme is
             // enabled. A custom theme outside night mode recolors it as well.
             if (themeDataNew!="white"||!isWhiteThemeEnabled){
                drawable.setTint(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
             }

                if (isThemeEnabled&&!isNight){
                    drawable.setTint(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                }
            }
        }


        //toolbar背景色
        if (getNavBackColor1()!=""){
            // This whole block runs only when a navigation background color is set. whiteColor is
            // the resolved color used wherever a theme string is empty.
            val whiteColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
            val  themeDataNew = getThemeColor()?.themeName
            // Same white-theme rule as the battery icon: the toolbar keeps its layout background
            // only under an enabled theme named "white".
            if (themeDataNew!="white"||!isWhiteThemeEnabled){
                val  toolbar = view?.findViewById<RelativeLayout>(ViewIds.rv_toolbar)
                toolbar?.setBackgroundColor(if(getNavBackColor1()=="" && TextUtils.isEmpty(getNavBackColor1())) R.color.white else Color.parseColor(getNavBackColor1())) //设置背景颜色

            }
            // Under a custom theme or in night mode, the card bodies get the home cell color, and
            // the header and refresh layout get the navigation background color. Main values get
            // the global text color, and times and unit labels get the gray text color.
            if (isThemeEnabled||isNight){

                val  rl_specific_hr = view?.findViewById<RelativeLayout>(ViewIds.rl_specific_hr)
                rl_specific_hr?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  rl_specific_sleep = view?.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep)
                rl_specific_sleep?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  lc_specific_sleep = view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)
                lc_specific_sleep?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  rl_specific_bo = view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bo)
                rl_specific_bo?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  rl_specific_manager = view?.findViewById<RelativeLayout>(ViewIds.rl_specific_manager)
                rl_specific_manager?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  header = view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)
                header?.setBackgroundColor(if(getNavBackColor1()=="" && TextUtils.isEmpty(getNavBackColor1())) whiteColor else Color.parseColor(getNavBackColor1())) //设置背景颜色

                view?.findViewById<ThemeTextView>(ViewIds.tv_manager_line)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                val rl_sport = view?.findViewById<RelativeLayout>(ViewIds.rl_sport)
                rl_sport?.setBackgroundColor(if(getHomeCellBackColor1()=="" && TextUtils.isEmpty(getHomeCellBackColor1())) whiteColor else Color.parseColor(getHomeCellBackColor1())) //设置背景颜色
                val  refreshLayout = view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)
                refreshLayout?.setBackgroundColor(if(getNavBackColor1()=="" && TextUtils.isEmpty(getNavBackColor1())) whiteColor else Color.parseColor(getNavBackColor1())) //设置背景颜色
                view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_heart_rate)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time3)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_min)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_h)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_sport)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_step)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_step_unit)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_distance)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_distance_unit)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_calories)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_ic_calories_unit)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_rate)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time4)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time3)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_heart_rate)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time4)?.run {
                    setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
                }

                view?.findViewById<ThemeTextView>(ViewIds.tv_h_light)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_min_light)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_h_deep)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
                view?.findViewById<ThemeTextView>(ViewIds.tv_min_deep)?.run {
                    setTextColor(if(getgrayTextColor1()=="" && TextUtils.isEmpty(getgrayTextColor1())) whiteColor else Color.parseColor(getgrayTextColor1()))
                }
            }

            // These assignments do not depend on the custom-theme or night flags, only on the
            // navigation background color being set.
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_rate)?.run {
                setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
            }

            // Both toolbar labels follow the navigation text color.
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.run {
                setTextColor(if(getnavTextColor1()=="" && TextUtils.isEmpty(getnavTextColor1())) whiteColor else Color.parseColor(getnavTextColor1()))
            }
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.run {
                setTextColor(if(getnavTextColor1()=="" && TextUtils.isEmpty(getnavTextColor1())) whiteColor else Color.parseColor(getnavTextColor1()))
            }

            view?.findViewById<RelativeLayout>(ViewIds.rl_weeklys)?.run {
                setBackgroundColor(if(getLightWhiteBackColor1()=="" && TextUtils.isEmpty(getLightWhiteBackColor1())) whiteColor else Color.parseColor(getLightWhiteBackColor1())) //设置背景颜色
            }

            // The date selector's labels are child views, so they are found through dsv_day rather
            // than the fragment root.
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)?.run {
                setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
            }

            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)?.run {
                setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
            }
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_day)?.run {
                setTextColor(if(getglobalTextColor1()=="" && TextUtils.isEmpty(getglobalTextColor1())) whiteColor else Color.parseColor(getglobalTextColor1()))
            }



            // The theme named "black" makes the cards 70% opaque.
            if (getThemeColor()?.themeName=="black"){
                view?.findViewById<RelativeLayout>(ViewIds.rl_sport)?.alpha=0.7f

                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_hr)?.alpha=0.7f
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep)?.alpha=0.7f
                view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.alpha=0.7f
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bo)?.alpha=0.7f
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_manager)?.alpha=0.7f
            }


            // A list of exactly two colors paints a left-to-right gradient behind the scroll
            // content. Any other list size falls back to a single color.
            if(getBackGroundColorLists() != null&&getBackGroundColorLists()!!.size == 2) {
                //LEFT_RIGHT表示渐变的方向，colors数组表示渐变的颜色
                val drawable =  GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        if(getBackGroundColorLists()!!.get(0)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(0)),
                        if(getBackGroundColorLists()!!.get(1)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(1))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(1)),
                    )
                )

                // 设置渐变效果
                view?.findViewById<ScrollView>(ViewIds.sv_bg)?.background =drawable

            }else{
                // A custom theme outside night mode uses the first list color for the scroll view
                // and the pull-to-refresh header. Otherwise the scroll view takes the navigation
                // background color.
                if (isThemeEnabled&&!isNight&&!getBackGroundColorLists().isNullOrEmpty()){
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)?.setBackgroundColor(if(getBackGroundColorLists()!!.get(0)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(0))) //设置背景颜色
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)?.setBackgroundColor(if(getBackGroundColorLists()!!.get(0)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(0))) //设置背景颜色

                }else{
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)?.setBackgroundColor(if(getNavBackColor1()=="" && TextUtils.isEmpty(getNavBackColor1())) R.color.white else Color.parseColor(getNavBackColor1())) //设置背景颜色

                }

                // Runs after the branch above, so an enabled scroll theme with a non-empty color
                // list wins over it.
                if (isScrollThemeEnabled&&!getBackGroundColorLists().isNullOrEmpty()){
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)?.setBackgroundColor(if(getBackGroundColorLists()!!.get(0)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(0))) //设置背景颜色
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)?.setBackgroundColor(if(getBackGroundColorLists()!!.get(0)=="" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) whiteColor else Color.parseColor(getBackGroundColorLists()!!.get(0))) //设置背景颜色

                }
            }



        }
        // Color filters on the weekly, share and date-selector icons apply under any theme not
        // named "white". This is independent of whether a navigation background color is set.
        if (getnavImageColor1()!=""){
            val  themeDataNew = getThemeColor()?.themeName

            if (themeDataNew!="white"){
                view?.findViewById<CircleImageView>(ViewIds.iv_weeklys)?.setColorFilter(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                view?.findViewById<ImageView>(ViewIds.iv_share)?.setColorFilter(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_previous)?.setColorFilter(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_next)?.setColorFilter(if(getnavImageColor1()=="" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ImageView>(ViewIds.iv_candler)?.setColorFilter(if(getnavImageColor1()==""&& TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))

            }

        }

    }

    /**
     * With a bound device, shows its name and the battery label. When connected, it also shows the
     * weekly icon wired to WeeklyNewspaperActivity; a disconnect swaps only the connection icon
     * and leaves the weekly icon as it was. Without a bound device, it clears the cached lists,
     * redraws an empty sleep chart, hides the sport and heart cards, zeroes every value, and shows
     * the not-connected label.
     */
    fun setConnectState(connect: Boolean) {
AppLogger.debug("setConnectState  $connect")
        val deviceInfo = UserManager.getInstance().getDeviceInfo()
        if (deviceInfo.isBind) {
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text=deviceInfo.bleName
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility=View.VISIBLE
            if (connect) {
                view?.findViewById<CircleImageView>(ViewIds.iv_weeklys)?.visibility=View.VISIBLE
                // Setting the listener on each connected call replaces the previous one, so
                // repeated calls do not stack listeners.
                view?.findViewById<CircleImageView>(ViewIds.iv_weeklys)?.setOnClickListener {
                    val intent = Intent(activity, WeeklyNewspaperActivity::class.java)
                    startActivity(intent)
                }
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect)
            } else {
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
            }
        } else {
            AppLogger.warn("断开连接2")

            view?.findViewById<ProgressCircle>(ViewIds.pc_step)?.setPercent(0f, 0f, 0f)

            // The placeholder added after clearing keeps the chart at its one-entry shape.
            sleepChartData.clear()
            bpList.clear()
            sportList.clear()
            tempEntries.clear()
            sleepChartData.add(SleepLineChartData(null, 0f, null))

            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.apply {
                // The chart is laid out at the full screen width in pixels, read from the default
                // display.
                val displayMetrics = DisplayMetrics()
                val wm = OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(displayMetrics)

                this.setChartData(sleepChartData, displayMetrics.widthPixels,0)
            }
            // addChartViews runs after setChartData so that the views are built from the data just
            // set.
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()

            view?.findViewById<ImageView>(ViewIds.iv_specific_sleep)?.visibility =View.VISIBLE
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time)?.visibility= View.GONE

            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility=View.GONE



            view?.findViewById<CardView>(ViewIds.cv_heart)?.visibility=View.GONE
            view?.findViewById<LinearLayout>(ViewIds.ll_ic_heart)?.visibility=View.GONE

            view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.setText("00:00")
          view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.setText("0")
          view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time4)?.text = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.setText("00:00")
            view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.setText("0")
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time4)?.text = OSportApplciation.getContext().resources.getString(R.string.temp_low)
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_deep)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_deep)?.text = "0"

            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_light)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_light)?.text = "0"

            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text = OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn)
            view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)

            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility=View.GONE
        }
    }

    /**
     * Moves the screen to mDate. It reloads the sport list or hides it, then updates the date
     * selector's text and day-of-month icon. With a bound device, it also reloads blood pressure
     * and sleep, redraws the sleep chart, resets empty blood-oxygen and heart labels, and asks the
     * presenter for the day's data. Every path ends the pull-to-refresh animation. initView and
     * onActivityResult call it.
     */
    fun setSelectedDate(mDate: Date) {

        selectedDate = mDate

        val deviceInfo =  UserManager.getInstance().getDeviceInfo()
        if (deviceInfo.isBind) {
            loadSportData(selectedDate, 0)
        } else {
            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility=View.GONE

        }


        view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.setDayTime(selectedDate)
        view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.setIconText(DateFormatUtil.getDayOfMonth(mDate).toString())

        if (deviceInfo.isBind) {
            AppLogger.debug("时间改变 切换数据源" + mDate)
            // The blood-oxygen query here only decides whether to reset the labels to "00:00", "0"
            // and the low text.
            val boBeans = BOBean().query(DateRecordQuery(mDate))

            loadBpData(mDate)
            val sleepMap = loadHeartOrSleep(mDate)

            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.apply {
                val displayMetrics = DisplayMetrics()
                val wm = OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(displayMetrics)

                this.setChartData(sleepChartData, displayMetrics.widthPixels,0)
            }
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()

            // No sleep map means no total for that night, so the empty-sleep image shows, the date
            // label hides, and the sleep texts turn gray.
            if (sleepChartData.isEmpty() || sleepMap == null) {

                requireView().findViewById<ImageView>(ViewIds.iv_specific_sleep).visibility =View.VISIBLE
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time).visibility= View.GONE
                setSleepTextGray()
            } else {
                requireView().findViewById<ImageView>(ViewIds.iv_specific_sleep).visibility =View.GONE
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time).visibility= View.VISIBLE
            }

         if (boBeans.isEmpty()) {
             view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.setText("00:00")
             view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.setText("0")
             view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time4)?.text = OSportApplciation.getContext().resources.getString(R.string.temp_low)
         }

            // The presenter callbacks fill in steps and vital signs later. The check makes this a
            // no-op if the presenter has not been assigned yet.
            if (::mPresenter.isInitialized) {
                mPresenter.loadDayData(selectedDate)
            }

            // Only an empty history query for the day resets the heart labels. The chart points
            // are rebuilt in updateItemVisibility.
            heartEntries.clear()
            val address = UserManager.getInstance().getDeviceInfo().bleAddress
            HeartRateBean().querySorted("date", Sort.ASCENDING, HistoryRecordQuery(address.orEmpty(), mDate)).apply {
                if (this.isEmpty()) {
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  "00:00"
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).text =  "0"
                    view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time4)?.text = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
                }
            }

        }
        view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.finishRefresh()
    }

  /**
   * Replaces bpList with the blood-pressure records that SortedDateRecordQuery returns for date.
   */
  fun loadBpData(date: Date) {
      val query = SortedDateRecordQuery(date)
      val list = BPBean().query(query)
        val data = list.maxByOrNull { it.sbp }
        bpList.clear()
        bpList.addAll(list)
    }

    // Shows the heart-rate zone text for a value, based on the user's maximum heart rate (220 - age)
    private fun showHeartZone(heartRate: Int) {
        // Zones are fractions of 220 - age. Example: age 30 gives 190, so the bounds are 95, 114,
        // 133, 152 and 171. A rate of 120 lands in the easy zone, and 171 or above shows hr_max.
        // The repeated lower bounds are already implied by the earlier branches.
        val zoneText = if (heartRate < (220 - age) * 50 * 0.01) {
            R.string.heart_rate_nozone
        } else if (heartRate >= (220 - age) * 50 * 0.01 && heartRate < (220 - age) * 60 * 0.01) {
            R.string.heart_rate_warmup
        } else if (heartRate >= (220 - age) * 60 * 0.01 && heartRate < (220 - age) * 70 * 0.01) {
            R.string.heart_rate_easy
        } else if (heartRate >= (220 - age) * 70 * 0.01 && heartRate < (220 - age) * 80 * 0.01) {
            R.string.heart_rate_aerobic
        } else if (heartRate >= (220 - age) * 80 * 0.01 && heartRate < (220 - age) * 90 * 0.01) {
            R.string.heart_rate_threshold
        } else {
            R.string.hr_max
        }
        view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time4)?.text =
            OSportApplciation.getContext().resources.getString(zoneText)
    }

    /**
     * Applies one item's visibility. Type 1 is heart, 2 is sleep and 9 is blood oxygen; 5 does
     * nothing and any other type is only logged. Heart and blood oxygen also set their bit in
     * specificModelFlags and persist it, but only when the device is bound and the matching toggle
     * is on.
     */
    override  fun updateItemVisibility(itemType: Int, isVisible: Boolean) {
        when (itemType) {
            1 -> {
                if (isVisible) {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_heart).visibility = View.VISIBLE
                    if (isDeviceBound) {
                        if (heartEnabled) {
                            val macAddress = UserManager.getInstance().getDeviceInfo().bleAddress
                            // Loads the selected day's history heart records for the bound
                            // address, oldest first. They feed the chart loop below.
                            val data = HeartRateBean().querySorted("date", Sort.ASCENDING) {
                                equalTo("macAddress", macAddress)
                                equalTo("year", CalendarUtils.getYear(selectedDate))
                                equalTo("month", CalendarUtils.getMonth(selectedDate))
                                equalTo("day", CalendarUtils.getDay(selectedDate))
                                equalTo("isHistory", true)
                            }
                            heartEntries.clear()

                            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).run {
                                text="00:00"
                            }

                            requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).run {
                                text="0"
                            }

                            view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time4)?.text =
                                OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)

                            // Each later query and loop step writes over the same two labels. The
                            // values left on screen come from the last step that found data:
                            // latest record, then mode 2, then per-record min and max results.
                            val latestList = HeartRateBean().querySorted(
                                "date",
                                Sort.DESCENDING,
                                HeartRateQuery(3,this)
                            )
                            if (latestList.isNotEmpty()) {
                                val latestHeart = latestList[0]
                                val time= CalendarUtils.format(latestHeart.date, "HH:mm")
                                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  time
                                requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).text =
                                    latestHeart.heartrate.toString()

                                showHeartZone(latestHeart.heartrate)
                            }

                            val timeList = HeartRateBean().querySorted(
                                "date",
                                Sort.DESCENDING,
                                HeartRateQuery(2,this)
                            )
                            if (timeList.isNotEmpty()) {
                                val time= CalendarUtils.format(timeList.first().date, "HH:mm")
                                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  time

                            }

                            // Each record is written to the labels and then overwritten by the
                            // mode-0 query result when that result is non-empty. The time label is
                            // overwritten once more by the mode-1 result, so after the loop they
                            // reflect the final record's iteration.
                            for (item in data) {
                                val date = item.date
                                if (date != null) {
                                    val time= CalendarUtils.format(date, "HH:mm")
                                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  time

                                }
                                requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).run {
                                    text=item.heartrate.toString()
                                }
                                showHeartZone(item.heartrate)

                                val minList = HeartRateBean().querySorted(
                                    "date",
                                    Sort.DESCENDING,
                                    HeartRateQuery(0,this)
                                )
                                if (minList.isNotEmpty()) {
                                    val minHeart = minList[0]
                                    val time= CalendarUtils.format(minHeart.date, "HH:mm")
                                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  time
                                    requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).text =
                                        minHeart.heartrate.toString()

                                    showHeartZone(minHeart.heartrate)
                                }
                                val maxList = HeartRateBean().querySorted(
                                    "date",
                                    Sort.DESCENDING,
                                    HeartRateQuery(1,date)
                                )
                                if (maxList.isNotEmpty()) {
                                    val time= CalendarUtils.format(maxList.first().date, "HH:mm")
                                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text =  time


                                }

                                if (minList.isNotEmpty()){
                                    requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).run {
                                        text=minList.first().heartrate.toString()
                                    }
                                    showHeartZone(minList.first().heartrate)
                                }

                                // The x value is minutes since midnight divided by 10. Example: a
                                // reading at 08:30 gives 510 minutes, plotted at 51.0.
                                val hourMinutes = CalendarUtils.getHour(date) * 60
                                val minutes = CalendarUtils.getMinute(date) + hourMinutes
                                heartEntries.add(Entry(minutes.toFloat() / 10, item.heartrate.toFloat()))
                            }

                            requireView().findViewById<LinearLayout>(ViewIds.ll_heart).visibility = View.VISIBLE
                            specificModelFlags = setBitFlag(true, 0, specificModelFlags)
                            PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
                        } else {
                            requireView().findViewById<LinearLayout>(ViewIds.ll_heart).visibility = View.GONE
                            AppLogger.debug("heartGONE3")
                        }
                    }
                } else {
                    AppLogger.debug("heartGONE4")

                }
            }
            2 -> {
                if (isVisible) {
                    // Shown by default. Once a device is bound, sleepEnabled decides. Hiding uses
                    // INVISIBLE, which keeps the card's space in the layout, unlike the GONE used
                    // for heart and blood oxygen.
                    requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.VISIBLE
                    if (isDeviceBound) {

                        if (sleepEnabled) {

                            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.GONE

                        }
                    }
                } else {
                    requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.INVISIBLE

                }
            }
            // Type 5 is accepted and leaves the screen unchanged.
            5 -> {
            }
            9 -> {
                if (isVisible) {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.VISIBLE
                    if (isDeviceBound) {

                        if (boEnabled) {

                            requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.VISIBLE

                            BOBean().query {
                                equalTo("macAddress", UserManager.getInstance().getDeviceInfo().bleAddress)
                                equalTo("year", DateFormatUtil.getYear(selectedDate))
                                equalTo("month", DateFormatUtil.getMonth(selectedDate))
                                equalTo("day", DateFormatUtil.getDay(selectedDate))
                            }.isEmpty()

                            // Bit 3 marks blood oxygen as shown and is persisted at once.
                            specificModelFlags = setBitFlag(true, 3, specificModelFlags)
                            PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
                        } else {
                            requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.GONE

                        }
                    }
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.GONE
                }
            }
            else -> {
                AppLogger.debug("未知item")
            }

        }
    }

    /**
     * true starts an endless 800 ms fade between opaque and clear, shows the icon and makes a tap
     * open DiagnosticsActivity. false assigns a cancelled, empty AnimationSet in place of the fade
     * and hides the icon.
     */
    fun setPermissionTipVisible(needSet: Boolean) {
        val set = if (needSet) AlphaAnimation(1.0f, 0.0f).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        } else AnimationSet(true).apply {
            cancel()
            reset()
        }
        view?.findViewById<ImageView>(ViewIds.img_today_permission)?.animation = set
        if (needSet) {
            requireView().findViewById<ImageView>(ViewIds.img_today_permission).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(ViewIds.img_today_permission).setOnClickListener {
                startTo(DiagnosticsActivity::class.java)
            }
        } else {
            requireView().findViewById<ImageView>(ViewIds.img_today_permission).visibility= View.GONE
        }
    }

    /**
     * When the heart container is hidden and heartEnabled is true, it reveals the container and
     * sets bit 0 of specificModelFlags. A non-null bean is then handed to HeartRateUiUpdater on
     * the UI thread.
     */
    override fun showHeartRate(
        data: HeartRateBean?,
        heartRate: Int,
        average: Int
    ) {
        if (view?.findViewById<LinearLayout>(ViewIds.ll_heart)?.visibility==View.GONE){
            if (heartEnabled){
                requireView().findViewById<LinearLayout>(ViewIds.ll_heart).visibility=View.VISIBLE
                specificModelFlags = setBitFlag(true, 0, specificModelFlags)
                PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
            }else{
                view?.findViewById<LinearLayout>(ViewIds.ll_heart)?.visibility=View.GONE

                    AppLogger.debug("heartGONE1")

            }

        }
        if (data != null) {


            activity?.runOnUiThread(HeartRateUiUpdater(data,this))
        }
    }

/**
 * Grays all sleep values, units and totals with gray_date_text_color, which ContextCompat.getColor
 * resolves to an actual color. It does this only when a navigation background color is set, and
 * setSelectedDate calls it when there is no sleep data.
 */
fun setSleepTextGray(){
    if (getNavBackColor1()!=""){
        val grayColor = R.color.gray_date_text_color
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_h)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_min)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))

        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_deep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_h_deep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_deep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_min_deep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))

        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_light)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_h_light)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min_light)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_min_light)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))

        view?.findViewById<ThemeTextView>(ViewIds.tv_total)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_total_deep)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))
        view?.findViewById<ThemeTextView>(ViewIds.tv_total_light)?.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), grayColor))


    }

}
    /**
     * Creates the presenter and attaches this view. Any code that calls mPresenter without
     * checking isInitialized depends on this having run first.
     */
    override fun initInjector() {
        mPresenter = TodayPresenterImpl()
        mPresenter.attachView(this)
    }

    /**
     * Derives the card states from the bind state, the device function bitmask and the stored
     * toggles, and persists the feature bitmask. It then loads selectedDate, wires the refresh,
     * date and card listeners, applies the theme, checks permissions and loads the sport list.
     */
    override fun initView() {
        val deviceInfo = UserManager.getInstance().getDeviceInfo()
        isDeviceBound = deviceInfo.isBind
        val firstEntry= PreferenceStore.getBoolean("HOME_FIRST_ENTRY", false)
        val deviceSupportFunction =   PreferenceStore.getInt("oplayer_device_function", 0)
         if (isDeviceBound) {
            // A function bitmask of 0 means every card is supported. Otherwise bit 5 means heart,
            // bit 3 sport and bit 2 blood oxygen, while sleep is always on. Example: 32 (bit 5
            // only) enables heart and sleep but not sport or blood oxygen.
            if (deviceSupportFunction == 0) {
                hasHeartRate = true
                hasSleep = true
                hasSportCard = true
                hasBloodOxygen = true
            } else {
                hasHeartRate = (deviceSupportFunction shr 5 and 0x1) != 0
                hasSleep=true
                hasSportCard = (deviceSupportFunction shr 3 and 0x1) != 0
                hasBloodOxygen = (deviceSupportFunction shr 2 and 0x1) != 0
            }
        }
        heartEnabled = true
        sleepEnabled = true
        boEnabled = true
        // On HOME_FIRST_ENTRY, bits 0, 1 and 3 of a stored int replace the default-true toggles.
        // With the default of 1, only heart stays on.
        if (firstEntry) {
           if (deviceSupportFunction == 0){
                val dayDataType  = PreferenceStore.getInt("HOME_FUNCTION_DEFAUL", 1)
               heartEnabled = isBitSet(0, dayDataType)

               sleepEnabled = isBitSet(1, dayDataType)
               boEnabled = isBitSet(3, dayDataType)
            }else{
                val autoSync  = PreferenceStore.getInt("google_dirve_syn_every_day", 0)
                heartEnabled = isBitSet(0, autoSync)
                sleepEnabled = isBitSet(1, autoSync)
                boEnabled = isBitSet(3, autoSync)
            }
        }


        // Starts from all five bits set, giving 31, and stores that under both keys. The checks
        // below clear the bits of unsupported features in SPECIFIC_MODEL only, and only when the
        // function bitmask is non-zero. Example: function 32 clears bits 2 and 3, leaving 19.
        specificModelFlags = setBitFlag(true, 0, 0)
        specificModelFlags = setBitFlag(true, 1, specificModelFlags)

        specificModelFlags = setBitFlag(true, 2, specificModelFlags)

        specificModelFlags = setBitFlag(true, 3, specificModelFlags)
        specificModelFlags = setBitFlag(true, 4, specificModelFlags)
        PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
        PreferenceStore.putInt("HOME_FUNCTION_DEFAUL_EDIT", specificModelFlags)


        if(hasHeartRate){
            requireView().findViewById<LinearLayout>(ViewIds.ll_heart).visibility = View.VISIBLE
        }else{
            AppLogger.debug("heartGONE2")
            if (deviceSupportFunction!=0) {
                specificModelFlags = setBitFlag(false, 0, specificModelFlags)
                PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
            }

        }
        if (hasSleep){
            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.VISIBLE
        }else{
            requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).visibility = View.GONE
            if (deviceSupportFunction!=0){
                specificModelFlags = setBitFlag(false, 1, specificModelFlags)
                PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
            }

        }

        if(!hasSportCard){
            if (deviceSupportFunction!=0){
                specificModelFlags = setBitFlag(false, 2, specificModelFlags)
                PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
            }
        }
        if (hasBloodOxygen){
            requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(ViewIds.ll_specific_bo).visibility = View.GONE
            if (deviceSupportFunction!=0){
                specificModelFlags = setBitFlag(false, 3, specificModelFlags)
                PreferenceStore.putInt("SPECIFIC_MODEL", specificModelFlags)
            }

        }
        currUser = UserManager.getInstance().getUserInfo()
        stepGoal = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal.toFloat()

        val sleepGoal = currUser.sleepGoal
       view?.findViewById<ImageView>(ViewIds.iv_share)?.setColorFilter(ContextCompat.getColor(OSportApplciation.getContext(),R.color.toolbarIconColor))

       // The first data load reuses the construction-time date. loadBpData then runs a second time
       // for the same day.
       setSelectedDate(selectedDate)
        loadBpData(selectedDate)

        requireView().findViewById<SmartRefreshLayout>(ViewIds.srl_main).setEnableLoadMore(false)
        // Load-more is disabled, so the list offers pull-to-refresh only.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.srl_main).setOnMultiListener(TodayRefreshListener(this))

        // The label is wrapped in single quotes so SimpleDateFormat prints it literally before the
        // day-month and hour:minute of the last refresh.
        requireView().findViewById<ClassicsHeader>(ViewIds.srl_header_today).setTimeFormat(SimpleDateFormat("'" + OSportApplciation.getContext().resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm", Locale.getDefault()))
        // Every listener receives the fragment itself and acts through its public methods.
        requireView().findViewById<DateSelectView>(ViewIds.dsv_day).setIconListeren(TodayDateIconListener(this))
        requireView().findViewById<DateSelectView>(ViewIds.dsv_day).setListener(TodayDateSelectListener(this))
        requireView().findViewById<ImageView>(ViewIds.iv_share).setOnClickListener(TodayShareClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.rl_steps_unit).setOnClickListener(TodayStepsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.rl_manage_distance).setOnClickListener(TodayDistanceClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.rl_sport_detail_calories).setOnClickListener(TodayCaloriesClickListener(this))
        requireView().findViewById<CardView>(ViewIds.cv_heart).setOnClickListener(TodayHeartClickListener(this))
        requireView().findViewById<CardView>(ViewIds.cv_specific_sleep).setOnClickListener(TodaySleepClickListener(this))
        requireView().findViewById<CardView>(ViewIds.cv_specific_bo).setOnClickListener(TodayBloodOxygenClickListener(this))
        requireView().findViewById<CardView>(ViewIds.cv_specific_manager).setOnClickListener(TodayManagerClickListener(this))

        refreshThemeColors()
        checkPermissions()
        if (UserManager.getInstance().getDeviceInfo().isBind) {
            loadSportData(selectedDate, 0)
        } else {
            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility = View.GONE
        }
    }

    /**
     * Shifts the wanted bit down to position 0 and masks it. Example: data 11 (binary 1011) gives
     * false for bit 2 and true for bit 3.
     */
    fun isBitSet(bit: Int, data: Int): Boolean {
        return ((data shr bit) and 0x1) == 0x1
    }

    /**
     * Sets the bit with OR, or clears it by ANDing with the inverted mask. Example: clearing bit 3
     * of 31 gives 23.
     */
    fun setBitFlag(enabled: Boolean, bit: Int, data: Int): Int {
        var flag = data
        if (enabled) {
            flag = flag or (0x1 shl bit)
        } else {
            flag = flag and (0x1 shl bit).inv()
        }
        return flag
    }

    /**
     * This callback and the ECG, pressure, homework, temperature, list and blood-pressure
     * callbacks below leave the screen unchanged.
     */
    override fun showWeight(weight: WeightBean, totalValue: Float) {
    }

    override fun shoECG(ecg: ECGBean?) {
    }

    override fun showPressure(pressure: FreshPressureBean, i: Int) {
    }

    override fun showHomeWork(m: List<Any>?) {
    }

    override fun showBO(info: BOBean?, avg: Int, max: Int) {

        // The elvis return leaves the method when there is no reading, so the updater only ever
        // gets a non-null bean.
        activity?.runOnUiThread(BloodOxygenUiUpdater(info ?: return,this))


    }

    override fun showTemp(curr: TempBean?, avgValue: Float, minValue: Float) {
    }

    override fun showDataList(list: List<MultiItem>) {
    }

    override fun showBp(curr: BPBean, avgSbp: Int, avgDbp: Int) {
    }

    /**
     * Step data is drawn by UpdateRunnable on the UI thread. A null bean leaves the step display
     * as it was.
     */
    override fun showData(data: StepBean?) {

        if (data != null) {
            activity?.runOnUiThread(UpdateRunnable(data,this))
        }

    }

    /**
     * Skipped until the presenter exists. Otherwise it updates the connection state, sends
     * selectedDate to the device, reloads the day and reapplies theme colors.
     */
    override fun viewResume() {
        if (::mPresenter.isInitialized) {
            setConnectState(DeviceManager.getInstance().isConnected())
            DeviceManager.getInstance().syncDate(selectedDate)
            mPresenter.loadDayData(selectedDate)

            refreshThemeColors()
        }

    }



    /**
     * A result of 2 for request 1 carries the picked day as a yyyy-MM-dd string in SELECT_DATE.
     * The !! throws if that result comes without an Intent, and a null parse result leaves the
     * date unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLogger.debug("回调到fragment")

        if (1==requestCode){
            if (resultCode==2){
                val date=data!!.getStringExtra("SELECT_DATE")
                val dataDate=DateFormatUtil.parseDate(date,"yyyy-MM-dd")
                if (dataDate != null) {
                    setSelectedDate(dataDate)
                }
                AppLogger.debug("接收到选择值 "+date)

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscription stays active until onDetach unregisters it.
        registerEventBus(this)
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Unregisters from EventBus, empties the sport list and detaches the presenter, which may
     * never have been created.
     */
    override fun onDetach() {
        super.onDetach()

        unRegisterEventBus(this)
        sportList.clear()
        if (::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_ic_today_specific

    /**
     * Refreshes the connection state. When connected, it repaints the battery and theme; when a
     * bound device is not connected, it only stops a running refresh animation.
     */
    override fun onResume() {
        super.onResume()
        setConnectState(DeviceManager.getInstance().isConnected())
        if (DeviceManager.getInstance().isConnected()) {
            refreshThemeColors()
        } else {
            if (UserManager.getInstance().getDeviceInfo().isBind) {
                view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.finishRefresh()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun lazyLoadData() {

    }

    /**
     * Runs on the main thread and dispatches on the event type. Bluetooth messages drive the
     * connection labels, battery events repaint, and the vital-sign updates reload through the
     * presenter. The permission-related events re-check permissions, and SELECT_TARGET re-reads
     * the goals. Any other type is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(msgEvent: MessageEvent) {
        val what = msgEvent.type
        if (what == "BLUETOOTH_MESSAGE") {
            val msg = msgEvent.data
            if (msg != null && msg is String) {
                when (msg) {
                    "CONNECTIONNTING" -> {
                        view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                        view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text = OSportApplciation.getContext().resources.getString(R.string.device_state_connecting)

                    }
                    "CONNECTION_FAILED_RECONNECT" -> setConnectState(false)
                    "CONNECTION_FAILED" -> setConnectState(false)
                    "CONNECTION_SUCCESS" -> {
                        AppLogger.debug("连接成功  " + UserManager.getInstance().getDeviceInfo() + " ")
                        setConnectState(true)
                        view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.finishRefresh()
                    }
                    else -> {
                    }
                }
            }

        } else if (what == "UPDATE_TYPE_BATTERY") {
            refreshThemeColors()
        } else if (what == "UPDATE_TYPE_STEP") {
            // The cast throws ClassCastException if a step event carries anything other than a
            // Date. Step data reloads only when that date matches selectedDate.
            val date = msgEvent.data as Date
            if (isSameDayAsSelected(date)) {
                AppLogger.debug("接收  数据存储")
                mPresenter.loadStepData(selectedDate)
            } else {
                AppLogger.debug("不是 数据存储")
            }
        } else if (what == "UPDATE_TYPE_HR") {

            // Heart rate, temperature, blood pressure and blood oxygen compare today's date rather
            // than the event's, so live updates reload only while the screen shows today.
            if (isSameDayAsSelected(Date())) {
                AppLogger.debug("刷新心率" +selectedDate )

                mPresenter.loadHeartRate(selectedDate)
            } else {
                AppLogger.debug("不是实时数据存储")
            }
        } else if (what == "UPDATE_TYPE_TEMP") {
            if (isSameDayAsSelected(Date())) {
                AppLogger.debug("刷新體溫")
                mPresenter.loadTemperature(selectedDate)
            } else {
                AppLogger.debug("不是实时数据存储")
            }
        } else if (what == "UPDATE_TYPE_BP") {
            if (isSameDayAsSelected(Date())) {
                AppLogger.debug("刷新血压")
                mPresenter.loadBloodPressure(selectedDate)
            } else {
                AppLogger.debug("不是实时数据存储")
            }
        } else if (what == "UPDATE_TYPE_BO") {
            if (isSameDayAsSelected(Date())) {
                AppLogger.debug("刷新血氧")
                mPresenter.loadBloodOxygen(selectedDate)
            } else {
                AppLogger.debug("不是实时数据存储")
            }
        } else if (what == "authorize_complete" || what == "bluetooth_enabled_change") {
            checkPermissions()
        } else if (what == "event_change_unit") {
            OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit)
            OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
        }else if (what == "event_change_unit_temperature") {
            AppLogger.debug("不是实时数据存储aa")
        }else  if (what == "SELECT_TARGET") {
            // The goals are copied again from the currUser object read in initView, and the step
            // ring is invalidated so that it redraws.
            stepGoal = currUser.stepGoal
            distanceGoal = currUser.distanceGoal
            caloriesGoal = currUser.caloriesGoal.toFloat()

            view?.findViewById<ProgressCircle>(ViewIds.pc_step)?.invalidate()

            AppLogger.debug("不是实时数据存储SELECT_TARGET")
        }
    }
}

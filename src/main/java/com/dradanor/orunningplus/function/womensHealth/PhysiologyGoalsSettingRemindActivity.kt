/*
 * Drives the menstrual-cycle settings screen. initView fills the picker option lists, shows values
 * from the user's menstruation record and from stored preferences, attaches one listener object
 * per control, and applies theme colours. The listeners and showOptionsPicker read this activity's
 * lists and colours, so initView must run before any picker opens. EventBus events 7 and 9 refresh
 * labels after a listener has saved a change; the subscription starts in onStart and ends in
 * onDestroy. scheduleReminder turns the stored cycle data into one exact wake-up alarm through
 * AlarmScheduler.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.AlarmManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import base.app.tools.date.CalendarUtils
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import app.core.base.task.alarm.AlarmScheduler
import app.core.main.ui.womenshealth.BackClickListener
import app.core.main.ui.womenshealth.CycleClickListener
import app.core.main.ui.womenshealth.EndClickListener
import app.core.main.ui.womenshealth.HowLongLastClickListener
import app.core.main.ui.womenshealth.HowLongLastIconClickListener
import app.core.main.ui.womenshealth.MenstruationCalendarClickListener
import app.core.main.ui.womenshealth.OptionsSelectListener
import app.core.main.ui.womenshealth.ReminderTime2ClickListener
import app.core.main.ui.womenshealth.ReminderTimeClickListener
import app.core.main.ui.womenshealth.StartReminderClickListener
import app.core.main.ui.womenshealth.SwitchCheckedListener
import app.core.main.ui.womenshealth.applyCycle
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils.Companion.toColor
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.suke.widget.SwitchButton
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhysiologyGoalsSettingRemindActivity : BaseActivity() {


    /**
     * scheduleReminder reads endHour and endMinute from the menstruation record into these fields
     * just before it builds the alarm time, so their starting zeros are never used there.
     */
    private var reminderHour = 0
    private var reminderMinute = 0


    /**
     * Localised unit labels are read once, when the activity is constructed. They are internal so
     * other classes in this module can use them as picker suffixes.
     */
    internal val hourUnit = DialDesignColors.ResourceProvider.getString(R.string.time_unit_h)
    internal val minuteUnit = DialDesignColors.ResourceProvider.getString(R.string.minuteshort)
    internal val cycleDaysUnit =
        DialDesignColors.ResourceProvider.getString(R.string.physiological_days)
    /**
     * Starts out holding a colour resource id, not a colour. initView replaces it with a resolved
     * ARGB colour int, either from the theme or through ContextCompat, before any picker can read
     * it.
     */
    internal var primaryColor = R.color.colorPrimary

    /**
     * Follows the same rule as primaryColor: initView overwrites the resource id here with a
     * resolved colour int.
     */
    internal var titleColor = R.color.white_date_text_color
    /**
     * These lists are empty until initView runs. Hours hold "2".."8", minutes hold "00".."59",
     * periodOptions holds "00".."23", durations hold "1".."7", and cycleUnitOptions holds only the
     * days unit.
     */
    internal val hourOptions = mutableListOf<String>()
    internal val minuteOptions = mutableListOf<String>()
    internal val periodOptions = mutableListOf<String>()
    internal val durationOptions = mutableListOf<String>()
    internal val cycleUnitOptions = mutableListOf<String>()

    /**
     * yearOptions holds the current year and the ten years before it. monthOptions holds twelve
     * short month names. dayOptions counts down from today's day of the month.
     */
    private val yearOptions = mutableListOf<String>()
    private val monthOptions = mutableListOf<String>()
    private val dayOptions = mutableListOf<String>()
    /**
     * Cycle lengths run from "21" to "35", which gives 15 entries.
     */
    internal val cycleLengthOptions = mutableListOf<String>()
    private var minPeriodLength = 1
    private var maxPeriodLength = 2
    private var reminderTimeText = "0:0"
    private var selectedPeriodLength = 2
    private var selectedCycleLength = 2
    private var defaultCycleLength = 21

    /**
     * This record is fetched once, when the activity is constructed. initView writes isOpen and a
     * default lastTimeMenstruation into it, while other code calls getMenstruationBean() again
     * each time.
     */
    private var menstruationBean = UserManager.getInstance().getMenstruationBean()

    /**
     * Holds the AlarmScheduler object itself. initView calls init on it with the app context
     * before scheduleReminder uses AlarmScheduler.alarmManager and pendingIntent.
     */
    private var alarmHelper =
        AlarmScheduler
    val month = DialDesignColors.ResourceProvider.getString(R.string.month)

    //定义一个Calendar类的实例对象
    var calendar = Calendar.getInstance()

    /**
     * Keeps the last pattern that formatDate chose. formatDate recomputes it on every call, so a
     * format preference changed elsewhere shows up on the next refresh.
     */
    private var dateFormat = "yyyy-MM-dd"
    /**
     * Maps the "time_format" preference (default 3) to a pattern: 0 gives yyyy-MM-dd, 1 gives
     * yyyy-dd-MM, 2 gives MM-dd-yyyy, and any other value gives dd-MM-yyyy. The date is then
     * rendered with CalendarUtils.date2Str.
     */
    fun formatDate(date: Date?): String {
        dateFormat =
            if (PreferenceStore.getInt("time_format", 3)==0){
                "yyyy-MM-dd"
            }else if (PreferenceStore.getInt("time_format", 3)==1){
                "yyyy-dd-MM"
            }else if (PreferenceStore.getInt("time_format", 3)==2){
                "MM-dd-yyyy"
            }else {
                "dd-MM-yyyy"
            }
        return CalendarUtils.date2Str(date, dateFormat)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_physiology_goals_setting_remind
    }

    override fun initInfo() {


    }

    override fun initData() {
    }

    /**
     * Builds the option lists, fills every label, attaches the listeners and then applies theme
     * colours. The lists are appended to, not cleared, so they are only correct after a single
     * run.
     */
    override fun initView() {
        alarmHelper.init(DialDesignColors.ResourceProvider.getContext())

        // Picker values are stored as strings because the picker shows list entries as text.
        for (i in 2..8) hourOptions.add(i.toString())
        for (i in 1..7) durationOptions.add(i.toString())


        // 初始化周期长度选项
        for (i in 21..35) {
            cycleLengthOptions.add(i.toString())

        }
        cycleUnitOptions.add(cycleDaysUnit)
        // i runs from 0 to 10, giving 11 years, newest first.
        for (i in 0..10) {
            yearOptions.add((DateFormatUtil.DateUtil.getYear(Date()) - i).toString())
        }
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortjanuary))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortfebruary))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortmarch))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortapril))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortmay))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortjune))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortjuly))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortaugust))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortseptember))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortoctober))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortnovember))
        monthOptions.add(DialDesignColors.ResourceProvider.getString(R.string.shortdecember))


        // The loop runs from 0 up to today's day number, inclusive. On day 5 it adds
        // "5","4","3","2","1","0".
        for (i in 0..DateFormatUtil.DateUtil.getDayOfMonth(Date())) {
            dayOptions.add((DateFormatUtil.DateUtil.getDayOfMonth(Date()) - i).toString())
        }


        // One loop fills both lists. Every i is zero-padded to two digits, so 9 becomes "09" and
        // 10 stays "10", and only i below 24 also goes into periodOptions.
        for (i in 0..59) {
            minuteOptions.add(
                if (i > 9) "" + i else "0$i"
            )
            if (i < 24) {
                periodOptions.add(
                    if (i > 9) "" + i else "0$i"
                )
            }
        }
        val toolbarTitle: ToolbarTextView = findViewById(R.id.toolbar_setting_remind_title)
        toolbarTitle.text =
            DialDesignColors.ResourceProvider.getString(R.string.physiological_menstruation_setting)
        findViewById<ImageView>(R.id.iv_menstrual_cycle_setting_remind_back).setOnClickListener(
            BackClickListener(this)
        )
        findViewById<ThemeTextView>(R.id.iv_time_setting_howlonglast).setOnClickListener(
            HowLongLastClickListener(this)
        )
        findViewById<RelativeLayout>(R.id.rl_womensHealth_menstruationCalender).setOnClickListener(
            MenstruationCalendarClickListener(this)
        )


        // When "first_womens_health_setting" is missing it defaults to true, so the switch and
        // isOpen both start on. The switch state is set before SwitchCheckedListener is attached,
        // so this setup does not trigger that listener.
        if (PreferenceStore.getBoolean("first_womens_health_setting", true)) {
            findViewById<SwitchButton>(R.id.tb_time_setting_switch).setChecked(true)
            menstruationBean.isOpen = true
        } else {
            findViewById<SwitchButton>(R.id.tb_time_setting_switch).setChecked(false)
            menstruationBean.isOpen = false
        }
        // The log line records the isOpen value the screen starts with.
        AppLogger.logger.log("不是实时数据存储==" + menstruationBean.isOpen)
        //监听按钮切换效果
        findViewById<SwitchButton>(R.id.tb_time_setting_switch).setOnCheckedChangeListener(
            SwitchCheckedListener(this)
        )
        // The reminder time label shows the stored endTime string exactly as saved.
        val reminderTimeView =
            findViewById<ThemeTextView>(R.id.tv_time_remindertime).apply {
                text = UserManager.getInstance().getMenstruationBean().endTime
            }
        reminderTimeView.setOnClickListener(ReminderTimeClickListener(this))
        findViewById<ThemeTextView>(R.id.tv_time_remindertime2).setOnClickListener(
            ReminderTime2ClickListener(this)
        )
        // "REMINDTIMEDAY" picks the lead-time label: 0 is none, 1 is one day, 2 is two days, and
        // any other value shows one week. onGetEvent repeats this mapping, and scheduleReminder
        // turns the last case into 7 days.
        if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 0) {
            findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                DialDesignColors.ResourceProvider.getString(R.string.womensHealth_reminderNone)
        } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 1) {
            findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                DialDesignColors.ResourceProvider.getString(R.string.womensHealth_reminderOneDay)
        } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 2) {
            findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                DialDesignColors.ResourceProvider.getString(R.string.womensHealth_reminderTwoDay)
        } else {
            findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                DialDesignColors.ResourceProvider.getString(R.string.womensHealth_reminderOneWeek)
        }


        // 初始化周期
        val periodMenstruation = Ref.IntRef()
        // The value is wrapped in a mutable Ref.IntRef. CycleClickListener therefore gets a shared
        // box it can read and update, not a copied int.
        periodMenstruation.element = UserManager.getInstance().getMenstruationBean().periodMenstruation
        // A value of 5 would display as "5" followed by the days unit.
        findViewById<ThemeTextView>(R.id.tv_time_cycle).text =
            "" + periodMenstruation.element + cycleDaysUnit
        findViewById<ThemeTextView>(R.id.tv_time_cycle).setOnClickListener(
            CycleClickListener(this, periodMenstruation)
        )
        // A missing last-period date defaults to now. scheduleReminder later needs this date as
        // the alarm's starting point.
        if (menstruationBean.lastTimeMenstruation == null) {
            menstruationBean.lastTimeMenstruation = Date()
        }
        UserManager.getInstance().getMenstruationBean().lastTimeMenstruation?.let {
            findViewById<ThemeTextView>(R.id.tv_time_lastmenstruation).text = formatDate(it)

        }

        // 初始化总周期
        val period = Ref.IntRef()
        // The total cycle length gets its own box, shared with EndClickListener in the same way as
        // the period length.
        period.element = UserManager.getInstance().getMenstruationBean().period

        findViewById<ThemeTextView>(R.id.tv_time_end).text =
            "" + period.element + cycleDaysUnit
        findViewById<ThemeTextView>(R.id.tv_time_end)
            .setOnClickListener(EndClickListener(this, period))

        val startReminder = Ref.IntRef()
        startReminder.element = UserManager.getInstance().getMenstruationBean().startreminder
        // The value replaces the literal "%s" in the localised template, so a value of 3 fills
        // that slot with "3".
        findViewById<ThemeTextView>(R.id.tv_time_startreminder).text =
            DialDesignColors.ResourceProvider.getString(
                R.string.womensHealth_homeDetail_physiologicalMenstrualFirst
            ).replace("%s", startReminder.element.toString())
        findViewById<ThemeTextView>(R.id.tv_time_startreminder).setOnClickListener(
            StartReminderClickListener(this, startReminder)
        )
        findViewById<ImageView>(R.id.tv_time_howlonglast).setOnClickListener(
            HowLongLastIconClickListener(
                this
            )
        )
        // The theme's colours are applied only when it defines a global text colour. Otherwise the
        // views keep their layout colours.
        if (themeColor?.globalTextColor != null) {

            findViewById<RelativeLayout>(R.id.rl_title_goals).setBackgroundColor(
                themeColor?.navBackColor.toColor()
            )
            findViewById<ToolbarTextView>(R.id.toolbar_setting_remind_title).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type3).setTextColor(
                themeColor?.globalTextColor.toColor()
            )

            findViewById<ThemeTextView>(R.id.tv_time_setting_type_cycle).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type_lastmenstruation).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type_startreminder).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type_remindertime).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.iv_time_setting_howlonglast).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_howlonglast).setTextColor(
                themeColor?.grayTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_howlonginterval).setTextColor(
                themeColor?.grayTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_end).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_cycle).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_lastmenstruation).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_startreminder).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_remindertime).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_setting_type_remindertime2).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_remindertime2).setTextColor(
                themeColor?.globalTextColor.toColor()
            )
            findViewById<ThemeTextView>(R.id.tv_time_womensHealth_menstruationCalender).setTextColor(
                themeColor?.globalTextColor.toColor()
            )

            findViewById<RelativeLayout>(R.id.rl_title_goals).setBackgroundColor(
                themeColor?.navBackColor.toColor()
            )
            // Exactly two background colours produce a left-to-right gradient. Any other list size
            // uses the first entry as a solid colour.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    backGroundColorLists?.get(0).toColor(), backGroundColorLists?.get(1).toColor()
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                findViewById<RelativeLayout>(R.id.rl_setting_remind_bgk).background =
                    gradientDrawable

            } else {
                findViewById<RelativeLayout>(R.id.rl_setting_remind_bgk).setBackgroundColor(
                    backGroundColorLists?.get(0).toColor()
                )
            }
        }

        // The back icon is tinted only when the theme is not named "white". An empty colour string
        // gives white, and any other string goes to Color.parseColor, which throws on a string it
        // cannot parse.
        if (themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                val navImageColor = themeColor?.navImageColor
                findViewById<ImageView>(R.id.iv_menstrual_cycle_setting_remind_back).setColorFilter(
                    if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) Color.WHITE
                    else Color.parseColor(navImageColor)
                )
            }
        }
        if (themeColor?.globalTextColor != null) {
            val homeCellBackColor = themeColor?.homeCellBackColor
            // These two colour ints later become the picker's background and title colours in
            // showOptionsPicker. A missing cell colour falls back to white.
            primaryColor =
                if (TextUtils.isEmpty(homeCellBackColor)) Color.WHITE
                else Color.parseColor(homeCellBackColor)
            val globalTextColor = themeColor?.globalTextColor
            titleColor =
                if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) Color.WHITE
                else Color.parseColor(globalTextColor)
        } else {


            // Without a themed text colour, the resource ids are resolved into real colour ints so
            // the pickers receive colours rather than ids.
            primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
            titleColor = ContextCompat.getColor(this, R.color.white_date_text_color)


        }

        // The watch-related row is shown only when a device is bound and "women_cycle_watch" is
        // true. In every other case it is hidden.
        if (UserManager.getInstance().getDeviceInfo().isBind) {
            if (PreferenceStore.getBoolean("women_cycle_watch", false)) {
                findViewById<RelativeLayout>(R.id.rl_time_setting_type).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_time_setting_type).visibility = View.GONE

            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_time_setting_type).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregistration pairs with registerEventBus in onStart.
        unregisterEventBus(this)

    }

    /**
     * Events are delivered on the main thread because both branches update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(messageEvent: MessageEvent) {
        when (messageEvent.presenter) {
            // Event 7 means the lead-time choice changed. The label is refreshed from the stored
            // value before the cycle is applied (alarm and watch) with it.
            7 -> {
                if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 0) {
                    findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                        OSportApplciation.getContext().resources.getString(R.string.womensHealth_reminderNone)
                } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 1) {
                    findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                        OSportApplciation.getContext().resources.getString(R.string.womensHealth_reminderOneDay)
                } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 2) {
                    findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                        OSportApplciation.getContext().resources.getString(R.string.womensHealth_reminderTwoDay)
                } else {
                    findViewById<ThemeTextView>(R.id.tv_time_remindertime2).text =
                        OSportApplciation.getContext().resources.getString(R.string.womensHealth_reminderOneWeek)
                }
                applyCycle(UserManager.getInstance().getMenstruationBean())
            }

            // Event 9 reloads the last-period date from the user record and shows it in the
            // current date format.
            9 -> {
                val lastTimeMenstruation =
                    UserManager.getInstance().getMenstruationBean().lastTimeMenstruation
                findViewById<ThemeTextView>(R.id.tv_time_lastmenstruation).apply {
                    text = formatDate(lastTimeMenstruation)
                }
                AppLogger.logger.log("输出ddd" + lastTimeMenstruation)
            }

        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }


    /**
     * Sets one exact alarm at the last period date, plus periodMenstruation days, minus the lead
     * days, at endHour:endMinute. For example, a 28-day value with REMINDTIMEDAY 1 and 8:30 fires
     * 27 days after the last start at 8:30.
     */
    fun scheduleReminder() {



        // Preference values 0, 1 and 2 keep their meaning as days of notice. Any other stored
        // value means a week, matching the "one week" label.
        val remindDays =
            when (PreferenceStore.getInt("REMINDTIMEDAY", 0)) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 7
            }


        val lastTimeMenstruation = UserManager.getInstance().getMenstruationBean().lastTimeMenstruation
        var periodMenstruation = UserManager.getInstance().getMenstruationBean().periodMenstruation

        reminderHour = UserManager.getInstance().getMenstruationBean().endHour
        reminderMinute = UserManager.getInstance().getMenstruationBean().endMinute
        // apply returns the shared calendar field itself, so this also changes the field. Seconds
        // and milliseconds come from lastTimeMenstruation, because only the hour and minute are
        // overwritten.
        val endTimeCalendar = calendar.apply {
            time = lastTimeMenstruation
            // A negative result moves the date backwards. For example, periodMenstruation 5 with 7
            // lead days gives two days before the last start.
            add(Calendar.DAY_OF_MONTH, periodMenstruation - remindDays)
            set(Calendar.HOUR_OF_DAY, reminderHour)
            set(Calendar.MINUTE, reminderMinute)

        }

        // On Android 6.0 and later, setExactAndAllowWhileIdle lets the alarm fire during Doze
        // idle. Older versions use setExact instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmScheduler.alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                endTimeCalendar.timeInMillis,
                AlarmScheduler.pendingIntent
            )
            Log.d("", "run:输出生理周期pendingIntent==")
        } else {
            AlarmScheduler.alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                endTimeCalendar.timeInMillis,
                AlarmScheduler.pendingIntent
            )
        }

    }

    /**
     * Nothing is handled here because every control gets its own listener object in initView.
     */
    override fun onClick(view: View) {


    }

    /**
     * Only the text is stored; no view is updated by this call.
     */
    fun setReminderTimeText(text: String) {
        this.reminderTimeText = text
    }

    companion object {
        @JvmStatic
        fun PhysiologyGoalsSettingRemindActivity.showOptionsPicker(
            message: String,
            type: Int,
            list: MutableList<String>,
            optionsData: MutableList<String>,
            selectOptions: Int
        ) {
            OptionsPickerBuilder(
                this,
                OptionsSelectListener(this, type, list)
            )
                .setTitleColor(titleColor)
                .setSubmitColor(iconColor)
                .setCancelColor(iconColor)
                .setTitleText(message)
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setSelectOptions(selectOptions)
                .setLabels(null, null, null)
                .isCenterLabel(true)
                .setTextColorCenter(iconColor)
                .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .setTitleBgColor(primaryColor)
                .setBgColor(primaryColor)
                .build<String>()
                .let {
                    // list fills the first column, the second column stays empty, and optionsData
                    // fills the third column, for example values next to their unit.
                    it.setNPicker(list, null, optionsData)
                    it.show()
                }
        }
    }
}

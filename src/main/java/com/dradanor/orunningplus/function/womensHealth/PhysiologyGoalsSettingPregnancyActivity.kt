/*
 * Pregnancy settings screen whose handlers all end in apply. The switch handler, both picker
 * callbacks and the MessageEvent(8) handler each take the current MenstruationBean from
 * UserManager, change a field, refresh the text they touch and pass the record to apply. apply
 * saves the record, sets or cancels the one AlarmScheduler alarm and sends the women's-health
 * settings to the watch. AlarmScheduler has to be initialised and the EventBus registered before
 * any of these run, which initView does first.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.AlarmManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.base.task.alarm.AlarmScheduler
import base.app.tools.date.CalendarUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.PickerView.builder.TimePickerBuilder
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener
import com.dradanor.orunningplus.view.PickerView.listener.OnTimeSelectListener
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * Pregnancy settings: the reminder switch ("first_pregnancy_setting", the record's
 * pregnancyIsOpen), the first day of the last period before the pregnancy, the due date worked
 * out from it (280 days later), the reminder's time of day and how many days before the due date
 * it comes (PregnancyRemindActivity, which posts MessageEvent(8)). Every change is stored, the
 * reminder re-armed while it is on and the settings put on the watch.
 */
class PhysiologyGoalsSettingPregnancyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_physiology_goals_setting_pregnancy

    override fun initData() {}

    override fun initInfo() {}

    override fun onClick(v: View) {}

    override fun initView() {
        // Paired with the unregister in onDestroy; without it, onGetEvent never hears that
        // PregnancyRemindActivity changed the days-ahead choice.
        registerEventBus(this)
        // apply uses AlarmScheduler.alarmManager and pendingIntent, so this must run before any
        // listener below can call apply.
        AlarmScheduler.init(this)
        initToolbar(getString(R.string.womensHealth_setting_pregnancySettings), true)
        // The theme recolours the texts, toolbar and background only when it has a global text
        // colour; otherwise the layout's colours stay.
        themeColor?.globalTextColor?.let { textColor ->
            listOf(R.id.toolbar_title, R.id.tv_pregnancy_switch_title, R.id.tv_pregnancy_last_title, R.id.tv_pregnancy_last,
                R.id.tv_pregnancy_due_title, R.id.tv_pregnancy_due, R.id.tv_pregnancy_time_title, R.id.tv_pregnancy_time,
                R.id.tv_pregnancy_remind_title, R.id.tv_pregnancy_remind, R.id.tv_pregnancy_about)
                .forEach { findViewById<TextView>(it).setTextColor(ColorParser.parseColor(textColor)) }
            findViewById<View>(R.id.toolbar).setBackgroundColor(ColorParser.parseColor(themeColor?.navBackColor))
            findViewById<View>(R.id.ll_pregnancy_setting_bgk).setBackgroundColor(ColorParser.parseColor(backGroundColorLists?.getOrNull(0)))
        }

        val bean = UserManager.getInstance().getMenstruationBean()
        findViewById<SwitchButton>(R.id.sb_pregnancy_switch).apply {
            // The default true matches the one apply reads, so a preference that was never stored
            // shows as on and is saved as open.
            isChecked = PreferenceStore.getBoolean("first_pregnancy_setting", true)
            setOnCheckedChangeListener { _, isChecked ->
                PreferenceStore.putBoolean("first_pregnancy_setting", isChecked)
                // The record is read again here, not taken from the one read at start, so a date
                // or time picked since then is what gets saved.
                apply(UserManager.getInstance().getMenstruationBean())
            }
        }
        showDates(bean)
        findViewById<ThemeTextView>(R.id.tv_pregnancy_time).text = bean.pregnancyEndTime
        showRemindDays()

        findViewById<View>(R.id.tv_pregnancy_last).setOnClickListener { pickLastPeriod() }
        findViewById<View>(R.id.tv_pregnancy_time).setOnClickListener { pickReminderTime() }
        findViewById<View>(R.id.tv_pregnancy_remind).setOnClickListener { startTo(PregnancyRemindActivity::class.java) }
        findViewById<View>(R.id.tv_pregnancy_about).setOnClickListener { startTo(MenstruationIntPregnancyActivity::class.java) }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /** MessageEvent(8): the days-ahead choice changed; it is shown and the reminder re-armed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.type == 8) {
            showRemindDays()
            apply(UserManager.getInstance().getMenstruationBean())
        }
    }

    /**
     * Returns background to text colour. When the theme has no text colour, the app's primary
     * colour and date text colour are used.
     */
    private fun themeColors(): Pair<Int, Int> {
        val background = themeColor?.homeCellBackColor
        val text = themeColor?.globalTextColor
        return if (text != null) {
            ColorParser.parseColor(background) to ColorParser.parseColor(text)
        } else {
            ContextCompat.getColor(this, R.color.colorPrimary) to ContextCompat.getColor(this, R.color.white_date_text_color)
        }
    }

    /** A date from 42 weeks ago up to today; the due date follows from it. */
    private fun pickLastPeriod() {
        val (background, text) = themeColors()
        val end = Calendar.getInstance()
        // The range is 294 days, so the earliest choice gives a due date 14 days in the past, and
        // today gives one 280 days ahead.
        val start = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, -42) }
        val shown = Calendar.getInstance()
        // Without a stored date the picker opens on today.
        UserManager.getInstance().getMenstruationBean().pregnancyLastTimeMenstruation?.let { shown.time = it }
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val bean = UserManager.getInstance().getMenstruationBean()
            bean.pregnancyLastTimeMenstruation = date
            // The due date is always overwritten from the picked date, so any due date set another
            // way does not survive a new pick.
            bean.pregnancyDueDate = Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, 280) }.time
            showDates(bean)
            apply(bean)
        })
            .setTitleText(getString(R.string.womensHealth_lastPeriod))
            .setSubmitText(getString(R.string.ok))
            .setCancelText(getString(R.string.button_cancel))
            .setTitleColor(text)
            .setSubmitColor(getIconColor())
            .setCancelColor(getIconColor())
            .setTitleBgColor(background)
            .setBgColor(background)
            .setRangDate(start, end)
            .setDate(shown)
            .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .build()
            .show()
    }

    /** Hour and minute wheels, starting at the stored time. */
    private fun pickReminderTime() {
        val (background, text) = themeColors()
        // Pads to two digits: 7 becomes "07", 10 stays "10".
        val hours = (0..23).map { if (it > 9) "$it" else "0$it" }
        val minutes = (0..59).map { if (it > 9) "$it" else "0$it" }
        val stored = UserManager.getInstance().getMenstruationBean()
        OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ ->
            val bean = UserManager.getInstance().getMenstruationBean()
            // The wheels start at 0, so the picked indexes are the hour and minute values
            // themselves.
            bean.pregnancyEndHour = options1
            bean.pregnancyEndMinute = options2
            // Options 7 and 5 give "07:05", the same text initView shows from the record.
            bean.pregnancyEndTime = "${hours[options1]}:${minutes[options2]}"
            findViewById<ThemeTextView>(R.id.tv_pregnancy_time).text = bean.pregnancyEndTime
            apply(bean)
        })
            .setTitleText(getString(R.string.womensHealth_reminderTime))
            .setSubmitText(getString(R.string.ok))
            .setCancelText(getString(R.string.button_cancel))
            .setTitleColor(text)
            .setSubmitColor(getIconColor())
            .setCancelColor(getIconColor())
            .setSelectOptions(stored.pregnancyEndHour, stored.pregnancyEndMinute)
            .setLabels(getString(R.string.time_unit_h), getString(R.string.minuteshort), null)
            .setTextColorCenter(getIconColor())
            .setTitleBgColor(background)
            .setBgColor(background)
            .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .build<String>()
            .let {
                // Two wheels that do not depend on each other; the third is null because the
                // builder takes up to three.
                it.setNPicker(hours, minutes, null)
                it.show()
            }
    }

    private fun showDates(bean: MenstruationBean) {
        findViewById<ThemeTextView>(R.id.tv_pregnancy_last).text = formatDate(bean.pregnancyLastTimeMenstruation)
        findViewById<ThemeTextView>(R.id.tv_pregnancy_due).text = formatDate(bean.pregnancyDueDate)
    }

    /** 0 on the due date, else 1, 2 or 7 days before it (PREGNANCY_REMIND_TIME_DAY). */
    private fun showRemindDays() {
        // Stored 0, 1 and 2 have their own texts; 7, and any other value, shows as one week.
        findViewById<ThemeTextView>(R.id.tv_pregnancy_remind).text = getString(
            when (PreferenceStore.getInt("PREGNANCY_REMIND_TIME_DAY", 0)) {
                0 -> R.string.womensHealth_reminderNone
                1 -> R.string.womensHealth_reminderOneDay
                2 -> R.string.womensHealth_reminderTwoDay
                else -> R.string.womensHealth_reminderOneWeek
            }
        )
    }

    /** In the order time_format picks (0 to 2), else day-month-year; empty without a date. */
    private fun formatDate(date: Date?): String {
        date ?: return ""
        // Default 3, like any value outside 0 to 2, gives day-month-year.
        val pattern = when (PreferenceStore.getInt("time_format", 3)) {
            0 -> "yyyy-MM-dd"
            1 -> "yyyy-dd-MM"
            2 -> "MM-dd-yyyy"
            else -> "dd-MM-yyyy"
        }
        return CalendarUtils.date2Str(date, pattern)
    }

    /**
     * Stores [bean], its pregnancyIsOpen following the switch, and puts the settings on the
     * watch. While the reminder is on and there is a due date, the reminder is armed for its days ahead of the due date at its time of day;
     * when it is switched off, its alarm is cancelled.
     */
    private fun apply(bean: MenstruationBean) {
        // pregnancyIsOpen follows the switch's preference before saving, so the record and the
        // switch cannot drift apart.
        bean.pregnancyIsOpen = PreferenceStore.getBoolean("first_pregnancy_setting", true)
        UserManager.getInstance().saveMenstruationBean(bean)
        val dueDate = bean.pregnancyDueDate
        if (!bean.pregnancyIsOpen) {
            // Cancels only when a pending intent exists; with none there is no alarm to cancel.
            AlarmScheduler.pendingIntent?.let { AlarmScheduler.alarmManager.cancel(it) }
        } else if (dueDate != null) {
            // Same mapping as showRemindDays: any stored value other than 0, 1 or 2 reminds 7 days
            // ahead.
            val remindDays = when (PreferenceStore.getInt("PREGNANCY_REMIND_TIME_DAY", 0)) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 7
            }
            // Example: choice 2, hour 8, minute 30 gives 08:30 two days before the due date.
            // Seconds and milliseconds stay those of the stored due date.
            val at = Calendar.getInstance().apply {
                time = dueDate
                add(Calendar.DAY_OF_MONTH, -remindDays)
                set(Calendar.HOUR_OF_DAY, bean.pregnancyEndHour)
                set(Calendar.MINUTE, bean.pregnancyEndMinute)
            }
            // From API 23 the exact alarm also fires while the device idles; older versions use
            // setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlarmScheduler.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmScheduler.pendingIntent)
            } else {
                AlarmScheduler.alarmManager.setExact(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmScheduler.pendingIntent)
            }
        }
        // Runs whether the switch is on or off and with or without a due date, so the watch always
        // gets the current mode.
        DeviceManager.getInstance().setWomenHealth(bean)
    }
}

/*
 * Provides the screen for creating or editing one reminder: the user picks a reminder type, a time
 * and the weekdays it repeats on. The activity is the view half of a presenter pair: it pushes
 * choices into AddRemindPresenter through setters, and the presenter calls back through
 * AddRemindView to show the time picker, a tip toast or the chosen time text. When a RemindBean
 * arrives in the intent, initData loads its days, time and type into both the local flags and the
 * presenter. It also hands the presenter a delete query for that stored record. initView wires
 * click listeners and applies theme colours, and it also sets the colours that showTimePicker
 * later uses.
 */
package com.dradanor.orunningplus.function.main.remind

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.module.common.function.main.remind.SaturdayClickListener
import app.module.common.function.main.remind.SportClickListener
import app.module.common.function.main.remind.SleepClickListener
import app.module.common.function.main.remind.EatClickListener
import app.module.common.function.main.remind.MedicineClickListener
import app.module.common.function.main.remind.WakeClickListener
import app.module.common.function.main.remind.MeetingClickListener
import app.module.common.function.main.remind.TimeClickListener
import app.module.common.function.main.remind.SaveClickListener
import app.module.common.function.main.remind.SundayClickListener
import app.module.common.function.main.remind.MondayClickListener
import app.module.common.function.main.remind.TuesdayClickListener
import app.module.common.function.main.remind.WednesdayClickListener
import app.module.common.function.main.remind.ThursdayClickListener
import app.module.common.function.main.remind.FridayClickListener
import app.module.common.function.main.remind.TimePickedListener
import app.module.common.function.main.remind.presenter.AddRemindPresenter
import app.module.common.function.main.remind.presenter.AddRemindPresenterImpl
import app.module.common.function.main.remind.presenter.AddRemindView
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.vicpin.krealmextensions.delete

class AddRemindActivity : BaseActivity(), AddRemindView {

    /**
     * The layout must contain every view id looked up below, or findViewById returns null and the
     * Kotlin platform type fails on first use.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_add_remind
    }

    override fun initInfo() {

    }

    /**
     * Read once, when the activity object is constructed, so a theme change made while this screen
     * is alive is not seen by initView.
     */
    val isDefaultTheme = AppConfig.defaultModel().isDefault()
    lateinit var mPresenter: AddRemindPresenter
    /**
     * Starts as a colour resource id, but both branches of initView replace it with a resolved
     * colour int before it is passed to the picker builder.
     */
    var titleBgColor = R.color.colorPrimary
    /**
     * Same as titleBgColor: after initView it always holds a resolved colour, either parsed from
     * the theme or read from R.color.white_date_text_color.
     */
    var titleTextColor = R.color.white_date_text_color



    /**
     * Called by the presenter through AddRemindView; the text comes from the remainder_tip string
     * resource.
     */
    override fun showReminderTip() {
        showToast(getString(R.string.remainder_tip))
    }

    /**
     * The six type flags mirror which type icon is highlighted, and initData keeps at most one of
     * them true by calling resetTypeIcons first.
     */
    var sleepSelected = false
    var eatSelected = false
    var medicineSelected = false
    var wakeSelected = false
    var meetingSelected = false
    /**
     * The seven day flags start false, so a new reminder starts with no repeat days until the user
     * taps a day or an edited one is loaded.
     */
    var repeatMonday = false
    var repeatTuesday = false
    var repeatWednesday = false
    var repeatThursday = false
    var repeatFriday = false
    var repeatSaturday = false
    var repeatSunday = false
    /**
     * 运动
     */
    var sportSelected = true

    /**
     * Runs at construction, before any view exists, so the presenter is attached and set to type 3
     * (sport) to match the sportSelected default.
     */
    init {
        mPresenter = AddRemindPresenterImpl()
        mPresenter.attachView(this)
        mPresenter.setType(3)
    }

    /**
     * Called back by the presenter with two option lists and the indices to preselect; the dialog
     * is attached to the content view of this window.
     */
    override fun showTimePicker(
        hours: List<String>?,
        minutes: List<String>?,
        firstIndex: Int,
        secondIndex: Int
    ) {
        val title = getString(R.string.sport_chart_time)
        // Title, submit and cancel colours come from the fields initView sets, so the picker
        // follows the current theme when initView has run first.
        val picker = OptionsPickerBuilder(this, TimePickedListener(this,hours, minutes))
            .setTitleColor(titleTextColor)
            .setSubmitColor(getIconColor())
            .setCancelColor(getIconColor())
            .setTitleText(title)
            .setDecorView(window.decorView.findViewById(android.R.id.content))
            .setSubmitText(getString(R.string.ok))
            .setCancelText(getString(R.string.button_cancel))
            .setTitleBgColor(titleBgColor)
            .setBgColor(titleBgColor)
            .build<Any>()
        // Two columns only, hours then minutes; the null third list leaves no third column.
        picker.setNPicker(hours, minutes, null)
        // Preselects the given indices, e.g. firstIndex 7 and secondIndex 30 put the wheels on
        // hours[7] and minutes[30].
        picker.setSelectOptions(firstIndex, secondIndex)
        picker.show()
    }



    /**
     * With no "remind" extra, nothing here runs: the screen stays on the sport type with no days,
     * and the presenter is not given day values.
     */
    override fun initData() {

        val remind = intent.getParcelableExtra<RemindBean?>("remind")
        if (remind != null) {
            // Realm query matching the stored reminder passed in; it runs when the edit is saved
            mPresenter.setReplaced {
                // The match uses five fields, so only a record equal on MAC, type, start hour,
                // start minute and repeat string is removed.
                RemindBean().delete {
                    this.equalTo("bleMac", remind.bleMac)
                    this.equalTo("type", remind.type);
                    this.equalTo("startHour", remind.startHour);
                    this.equalTo("startMinute", remind.startMinute);
                    this.equalTo("repeat", remind.repeat)
                }
            }

            // One flag per day, Sunday first
            val s = remind.repeat!!
            // Each check compares one character with "1", so any other character means off; for
            // "1000001" Sunday and Saturday are true and the other five days are false.
            repeatSunday = s.substring(0,1) == "1"
            repeatMonday = s.substring(1,2) == "1"
            repeatTuesday = s.substring(2,3) == "1"
            repeatWednesday = s.substring(3,4) == "1"
            repeatThursday = s.substring(4,5) == "1"
            repeatFriday = s.substring(5,6) == "1"
            repeatSaturday = s.substring(6,7) == "1"

            AppLogger.log("showReminderDays  isRepeatTue $repeatTuesday  $s")
            //重复
            val appContext = OSportApplciation.getContext()
            // One tinted drawable object is reused as the background of every selected day below.
            val repeatSelect = appContext.resources.getDrawable(R.mipmap.reminder_custom_select)
            repeatSelect.setTint(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.remind_repeat_selected
                )
            )

            // Both branches tell the presenter the day's value, 1 or 0, so the presenter's seven
            // days match the stored string and not any earlier state.
            if (repeatSunday) {
                mPresenter.setSunday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sun).background =
                        repeatSelect
            } else {
                mPresenter.setSunday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sun).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatMonday) {
                mPresenter.setMonday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_mon).background =
                        repeatSelect
            } else {
                mPresenter.setMonday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_mon).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatTuesday) {
                mPresenter.setTuesday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_tue).background =
                        repeatSelect
            } else {
                mPresenter.setTuesday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_tue).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatWednesday) {
                mPresenter.setWednesday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_wed).background =
                        repeatSelect
            } else {
                mPresenter.setWednesday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_wed).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatThursday) {
                mPresenter.setThursday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_thu).background =
                        repeatSelect
            } else {
                mPresenter.setThursday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_thu).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatFriday) {
                mPresenter.setFriday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_fri).background =
                        repeatSelect
            } else {
                mPresenter.setFriday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_fri).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }
            if (repeatSaturday) {
                mPresenter.setSaturday(1)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sat).background =
                        repeatSelect
            } else {
                mPresenter.setSaturday(0)
                findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sat).setBackgroundResource(
                    R.mipmap.reminder_custom_unselect
                )
            }

            // The hour and minute go in through toString, so an hour of 7 and a minute of 5 arrive
            // as "7" and "5", without zero padding.
            mPresenter.setTime(remind.startHour.toString(),remind.startMinute.toString());
            // type must be non-null here, or the !! throws before any icon changes.
            val type = remind.type!!
            // Clears the default sport highlight first, so only the stored type is shown; a type
            // outside 1 to 6 leaves every icon unselected.
            resetTypeIcons()
            when(type){
                1->{
                    wakeSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_wake).setImageResource(R.mipmap.type_wakeup_select)
                }
                2->{
                    meetingSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_meeting).setImageResource(R.mipmap.type_meeting_select)
                }
                3->{
                    sportSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_sport).setImageResource(R.mipmap.type_sport_select)
                }
                4->{
                    eatSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_eat).setImageResource(R.mipmap.type_eat_select)
                }
                5->{
                    medicineSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_medicine).setImageResource(R.mipmap.type_medcine_select)
                }
                6->{
                    sleepSelected = true;
                    findViewById<ImageView>(R.id.img_add_reminders_sleep).setImageResource(R.mipmap.type_sleep_select)
                }
            }



            // The presenter gets the stored type even when it matched no branch above, replacing
            // the 3 set in init.
            mPresenter.setType(remind.type!!)

        }
    }


    /**
     * Each listener receives this activity, so state changes made by clicks go through its public
     * flags, presenter and views.
     */
    override fun initView() {
        findViewById<ThemeTextView>(R.id.tv_reminder_add_time).setOnClickListener(TimeClickListener(this))
        findViewById<ToolbarTextView>(R.id.tv_save).setOnClickListener(SaveClickListener(this))


        findViewById<ImageView>(R.id.img_add_reminders_sport).setOnClickListener(SportClickListener(this))
        findViewById<ImageView>(R.id.img_add_reminders_sleep).setOnClickListener(SleepClickListener(this))
        findViewById<ImageView>(R.id.img_add_reminders_eat).setOnClickListener(EatClickListener(this))
        findViewById<ImageView>(R.id.img_add_reminders_medicine).setOnClickListener(MedicineClickListener(this))
        findViewById<ImageView>(R.id.img_add_reminders_wake).setOnClickListener(WakeClickListener(this))
        findViewById<ImageView>(R.id.img_add_reminders_meeting).setOnClickListener(MeetingClickListener(this))


        //重复
        val appContext = OSportApplciation.getContext()

        // Built separately from the drawable in initData; all seven day listeners share this one
        // instance.
        val repeatSelect = appContext.resources.getDrawable(R.mipmap.reminder_custom_select)
        repeatSelect.setTint(
            ContextCompat.getColor(
                OSportApplciation.getContext(),
                R.color.remind_repeat_selected
            )
        )
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sun)
            .setOnClickListener(SundayClickListener(this,repeatSelect))

        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_mon)
            .setOnClickListener(MondayClickListener(this,repeatSelect))
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_tue)
            .setOnClickListener(TuesdayClickListener(this,repeatSelect))
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_wed)
            .setOnClickListener(WednesdayClickListener(this,repeatSelect))
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_thu)
            .setOnClickListener(ThursdayClickListener(this,repeatSelect))
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_fri)
            .setOnClickListener(FridayClickListener(this,repeatSelect))
        findViewById<ThemeTextView>(R.id.tv_reminder_add_repeat_sat)
            .setOnClickListener(SaturdayClickListener(this,repeatSelect))



        // Theme recolouring runs only when a theme exists and has a global text colour; otherwise
        // the else branch falls back to resource colours.
        if (getThemeColor() != null&&getThemeColor()?.globalTextColor!=null) {
            // The title and save text are recoloured only for a non-default theme or for the
            // "com.dradanor.gojiactive" package.
            if (!isDefaultTheme || packageName == "com.dradanor.gojiactive")
            {
                findViewById<ToolbarTextView>(R.id.tv_add_reminder).setTextColor(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        )
                    ) {
                        ContextCompat.getColor(this, R.color.white)
                    } else {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, e.g. a colour name it does not know.
                        Color.parseColor(getThemeColor()?.globalTextColor)
                    }
                )

                findViewById<ToolbarTextView>(R.id.tv_save).setTextColor(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        )
                    ) {
                        ContextCompat.getColor(this, R.color.white)
                    } else {
                        Color.parseColor(getThemeColor()?.globalTextColor)
                    }
                )
            }
            // These views go through ColorParser instead of Color.parseColor, with the global
            // colour for the time text and the gray colour for the labels.
            findViewById<ThemeTextView>(R.id.tv_reminder_add_time).setTextColor(
                ColorParser.parseColor(getThemeColor()?.globalTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add_rcpcat).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add_reminder2).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add1).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add2).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add3).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add4).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add5).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_add6).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )

            findViewById<ThemeTextView>(R.id.tv_add_time).setTextColor(
                ColorParser.parseColor(getThemeColor()?.grayTextColor)
            )


             // Saved for showTimePicker, so the picker's title bar uses the home cell background
             // and the global text colour of the theme.
             titleBgColor = ColorParser.parseColor(getThemeColor()?.homeCellBackColor)
            titleTextColor = ColorParser.parseColor(getThemeColor()?.globalTextColor)

            //背景颜色
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                val ll_ai_base = findViewById<LinearLayout>(R.id.ll_add_remind)
                ll_ai_base.background = gd

            } else {
                // For a null list, ?.get(0) passes null to ColorParser.parseColor; for an empty
                // list, get(0) throws IndexOutOfBoundsException.
                val ll_ai_base = findViewById<LinearLayout>(R.id.ll_add_remind)
                ll_ai_base.setBackgroundColor(
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }

        }else{
             // Both fields become resolved colour ints here too, so showTimePicker never receives
             // the raw resource ids set at construction.
             titleBgColor = ContextCompat.getColor(this, R.color.colorPrimary);
            titleTextColor = ContextCompat.getColor(this, R.color.white_date_text_color)
        }


        // The toolbar background is set only when the theme defines navImageColor, and it is
        // skipped when the theme is named "white" and the default model is in use.
        if (getThemeColor()?.navImageColor!= null ) {
            if (!(getThemeColor()?.themeName == "white" && isDefaultTheme)) {
                findViewById<RelativeLayout>(R.id.rl_remlnder).setBackgroundColor(
                    if (getThemeColor()?.navBackColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.navBackColor
                        )
                    ) {
                        // Reached only when navBackColor is an empty string; any other value goes
                        // to Color.parseColor.
                        ContextCompat.getColor(this, R.color.white)
                    } else {
                        Color.parseColor(getThemeColor()?.navBackColor)
                    }
                )
            }
        }
    }

    /**
     * Pairs with attachView in init and onRestart, so the presenter drops its reference to this
     * activity while it is stopped.
     */
    override fun onStop() {
        super.onStop()
        // After this, presenter callbacks have no view until onRestart attaches it again.
        mPresenter.detachView()
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.attachView(this)
    }


    /**
     * Clears all six type flags and icons together, leaving no type selected until a caller
     * highlights one, as initData does right after calling it.
     */
    fun resetTypeIcons() {
        sportSelected = false
        sleepSelected = false
        eatSelected = false
        medicineSelected = false
        wakeSelected = false
        meetingSelected = false
        findViewById<ImageView>(R.id.img_add_reminders_sport).setImageResource(R.mipmap.type_sport_unselect)
        findViewById<ImageView>(R.id.img_add_reminders_sleep).setImageResource(R.mipmap.type_sleep_unselect)
        findViewById<ImageView>(R.id.img_add_reminders_eat).setImageResource(R.mipmap.type_eat_unselect)
        findViewById<ImageView>(R.id.img_add_reminders_medicine).setImageResource(R.mipmap.type_medcine_unselect)
        findViewById<ImageView>(R.id.img_add_reminders_wake).setImageResource(R.mipmap.type_wakeup_unselect)
        findViewById<ImageView>(R.id.img_add_reminders_meeting).setImageResource(R.mipmap.type_meeting_unselect)
    }
    /**
     * Presenter callback that shows the chosen time in the same view that opens the picker when
     * tapped.
     */
    override fun setTimeText(time: String?) {
        findViewById<ThemeTextView>(R.id.tv_reminder_add_time).text = time
    }



    /**
     * Left empty because every clickable view in initView has its own listener object.
     */
    override fun onClick(v: View) {

    }


}

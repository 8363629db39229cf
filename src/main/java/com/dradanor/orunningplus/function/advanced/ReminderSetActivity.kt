/*
 * Lets the user view and edit one reminder for the connected device, chosen by the RemindType
 * intent extra, and writes it to Realm and to the device. initView loads the first stored
 * RemindBean that matches the device address, the remind flag and the type into the activity's
 * hour, minute, interval and on/off fields. It then fills the labels and wires three option
 * pickers whose lists and row visibility depend on deviceType and remindType. The save button
 * copies those fields into a RemindBean, stores and sends it through a path chosen by type, and
 * closes the screen. An UPDATE_TYPE_REMIND event reruns initView to reload from storage.
 */
package com.dradanor.orunningplus.function.advanced

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import app.sport.core.ble.DeviceCommandSender
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import app.sport.core.manager.DisturbSaver
import app.sport.core.manager.DrinkSaver
import app.sport.core.manager.SedentarySaver
import app.sport.core.manager.TempSaver
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import app.sport.core.view.picker.OptionsPickListener

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save

import io.realm.RealmQuery

import kotlinx.android.synthetic.main.activity_reminder_set.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * State lives in the hour, minute, interval and open fields. The loaded record, the switch and the
 * pickers write them, and the save handler reads them.
 */
class ReminderSetActivity : BaseActivity() {

    /**
     * Index values handed to OptionsPickListener for the start and end pickers; the interval
     * picker passes 0 instead.
     */
    private val startIndex = 1
    private val endIndex = 2
    /**
     * Current start and end time, 0:00 until a stored reminder or a picker sets them. Unlike most
     * fields they are public, and the save handler copies them as they stand.
     */
    var startHour: Int = 0
    var startMinute: Int = 0
    var endHour: Int = 0
    var endMinute: Int = 0

    /**
     * Null means the stored reminder has no interval: the interval row is hidden on load, and save
     * writes 6 with an end of 23:59. It starts at 0, not null, so a type with no stored record
     * saves interval 0.
     */
    var interval: Int? = 0

    /**
     * Mirrors the on/off switch; it is loaded from the stored reminder and written back on save.
     */
    private var open = false
    private var defaultStartTime = "0:0"
    private var defaultEndTime = "0:0"

    /**
     * Unit strings are read from the application context when the activity is constructed and are
     * used only for the summary text on screen.
     */
    private val hourUnit = OSportApplciation.getContext().resources.getString(R.string.time_unit_h)
    private var minuteUnit = OSportApplciation.getContext().resources.getString(R.string.minuteshort)
    private var remindType = 0// 0 sedentary  1 heart rate  2 drinking  3 do not disturb  6 temperature
    // 8 health  9 medicine  10 meeting

    private var remindBean: RemindBean? = null

    /**
     * Both start as resource ids. The end of initView always replaces them with resolved color
     * values, which the picker uses for its title background and title text.
     */
    private var primaryColor: Int = R.color.colorPrimary
    private var dateTextColor: Int = R.color.white_date_text_color

    /**
     * Fixed values copied into every reminder that goes through the shared save path.
     */
    private var threshold: Int = 100
    private val repeat = "1111111"
    override fun getLayoutId(): Int {
        return R.layout.activity_reminder_set
    }

    override fun initView() {
        // A missing extra falls back to 0, the sedentary type.
        remindType = intent.getIntExtra("RemindType", 0)
        ttv_save.setOnClickListener {//Save data
            when (remindType) {
                // Types 9 and 10 write nothing; the click only closes the screen.
                9, 10 -> {

                }
                else -> {
                    val address = UserManager.getInstance().getDeviceInfo().bleAddress
                    // Reuses the loaded record when there is one, so fields not set below keep
                    // their stored values.
                    if (remindBean == null) {
                        remindBean = RemindBean()
                    }
                    // When no interval is held, interval is saved as 6 and the end time as 23:59.
                    if (interval == null) {
                        endHour = 23
                        endMinute = 59
                        interval = 6
                    }

                    // type is set to 1 here and overwritten in each branch below. For a remindType
                    // that no branch matches, the bean is filled but neither stored nor sent.
                    remindBean?.run {
                        bleMac = address
                        remind = true
                        type = 1
                        open = this@ReminderSetActivity.open
                        repeat = this@ReminderSetActivity.repeat
                        startHour = this@ReminderSetActivity.startHour
                        startMinute = this@ReminderSetActivity.startMinute
                        endHour = this@ReminderSetActivity.endHour
                        endMinute = this@ReminderSetActivity.endMinute
                        interval = this@ReminderSetActivity.interval
                        threshold = this@ReminderSetActivity.threshold
                    }

                    AppLogger.log("saveRemind  $remindBean ")
                    when (remindType) {
                        // Sedentary, drinking, disturb and temperature follow the same steps. The
                        // old record is removed through the matching saver, the new one is saved,
                        // and it is sent only if commandSender is not null. When commandSender is
                        // null the change is stored but not sent.
                        0 -> {
                            remindBean!!.type = 0
                            val deviceManager = DeviceManager.getInstance()
                            val reminds = remindBean!!
                            // Replace the stored reminder of this type with the new one
                            RemindBean().delete(SedentarySaver(deviceManager))
                            reminds.save()
                            AppLogger.log("保存 $reminds")
                            val commandSender: DeviceCommandSender? = deviceManager.commandSender
                            commandSender?.sendSedentaryRemind(reminds)
                        }
                        // Heart rate and health reminders hand storage and sending to
                        // DeviceManager.updateRemind instead.
                        1 -> {
                            remindBean!!.type = 1
                            DeviceManager.getInstance().updateRemind(remindBean!!)
                        }
                        2 -> {
                            remindBean!!.type = 2
                            val deviceManager = DeviceManager.getInstance()
                            val reminds = remindBean!!
                            RemindBean().delete(DrinkSaver(deviceManager))
                            reminds.save()
                            AppLogger.log("保存 $reminds")
                            val commandSender: DeviceCommandSender? = deviceManager.commandSender
                            commandSender?.sendDrinkRemind(reminds)
                        }
                        3 -> {
                            remindBean!!.type = 3
                            val deviceManager = DeviceManager.getInstance()
                            val reminds = remindBean!!
                            RemindBean().delete(DisturbSaver(deviceManager))
                            reminds.save()
                            AppLogger.log("保存 $reminds")
                            val commandSender: DeviceCommandSender? = deviceManager.commandSender
                            commandSender?.sendDisturbRemind(reminds)
                        }
                        6 -> {
                            remindBean!!.type = 6
                            val deviceManager = DeviceManager.getInstance()
                            val reminds = remindBean!!
                            RemindBean().delete(TempSaver(deviceManager))
                            reminds.save()
                            AppLogger.log("保存 $reminds")
                            val commandSender: DeviceCommandSender? = deviceManager.commandSender
                            commandSender?.sendTempRemind(reminds)
                        }
                        8 -> {
                            remindBean!!.type = 8
                            DeviceManager.getInstance().updateRemind(remindBean!!)
                        }
                    }

                }
            }
            // Runs for every type, including 9, 10 and types that match no branch.
            finish()
        }

        // Only updates the field; nothing is stored until save.
        tb_time_setting_switch.setOnCheckedChangeListener { _, isChecked ->
            open = isChecked
        }
        // Matches reminders for the current device address that have remind set and the current
        // type. The save path sets remind to true, so saved records match on the next open.
        val filter: RealmQuery<RemindBean>.() -> Unit = {
            equalTo("bleMac", UserManager.getInstance().getDeviceInfo().bleAddress)
            equalTo("remind", true)
            equalTo("type", remindType)
        }

        // If nothing matches, the fields keep their current values and the simple row and date
        // block are not touched.
        val data = RemindBean().query(filter)
        if (data.isNotEmpty()) {
            remindBean = data.first()
            AppLogger.log("显示提醒信息   $remindBean")
            remindBean?.let { remindBean ->
                open = remindBean.open
                // Null hours and minutes from storage become 0.
                startHour = remindBean.startHour ?: 0
                endHour = remindBean.endHour ?: 0
                // On DEVICE_OPLAYER, sedentary reminders (type 0) never load stored minutes.
                // startMinute and endMinute keep their current values, which are 0 on first open,
                // and those values are what gets saved.
                if (remindType != 0 || UserManager.getInstance().getDeviceInfo().deviceType != "DEVICE_OPLAYER") {
                    startMinute = remindBean.startMinute ?: 0
                    endMinute = remindBean.endMinute ?: 0
                }
                // Copied as is, so a stored null interval stays null and hides the interval row
                // below.
                interval = remindBean.interval
            }
            tb_time_setting_switch.isChecked = open
            if (interval == null) {
                rl_interval.visibility = View.GONE
            } else {
                tv_time_interval.text = "$interval $minuteUnit"
            }
            // Hours and minutes are shown without padding: a start of 8:05 shows as 8, the hour
            // unit, 5, the minute unit. The hour-only form matches the hour-only pickers set up
            // below for this device and type.
            if (UserManager.getInstance().getDeviceInfo().deviceType == "DEVICE_OPLAYER" && remindType == 0) {
                tv_time_start.text = "$startHour $hourUnit"
                tv_time_end.text = "$endHour $hourUnit"
            } else {
                tv_time_start.text = "$startHour $hourUnit $startMinute $minuteUnit"
                tv_time_end.text = "$endHour $hourUnit $endMinute $minuteUnit"
            }

            // With a stored record the simple row is shown and the date block hidden. The device
            // checks further down run later, so they can hide the simple row again.
            ll_remind_simple.visibility = View.VISIBLE
            rl_date.visibility = View.GONE
        }


        // Besides picking the title, type 3 hides the interval row. An unknown type gets an empty
        // title.
        val typeStr = when (remindType) {
            0 -> {
                getString(R.string.settings_sedentary)
            }
            1 -> {
                getString(R.string.settings_hr)
            }
            2 -> {
                getString(R.string.settings_drinking)
            }
            3 -> {
                rl_interval.visibility = View.GONE
                getString(R.string.settings_disturb)
            }
            6 -> {
                getString(R.string.settings_temp)
            }
            8 -> {
                getString(R.string.setting_healthy)
            }
            9 -> {
                getString(R.string.reminders_medicine)
            }
            10 -> {
                getString(R.string.reminders_meeting)
            }
            else -> {
                ""
            }
        }

        val options1Items: MutableList<String> = mutableListOf()
        val option2Items: MutableList<String> = mutableListOf()
        val option3Items: MutableList<String> = mutableListOf()

        // Default interval choices run from 30 to 120 in steps of 10, ten items in all.
        for (i in 3..12) {
            val value = i * 10
            option3Items.add("$value")
        }

        // One pass builds both lists: minutes 00 to 59 and, while j is below 24, hours 00 to 23.
        // Each entry is padded to two digits, so a list index equals the number it shows.
        for (j: Int in 0 until 60) {
            var item = StringBuilder()
            if (j > 9) {
                item.append("")
            } else {
                item.append("0")
            }
            item.append(j)
            option2Items.add(item.toString())
            if (j < 24) {
                item = StringBuilder()
                if (j > 9) {
                    item.append("")
                    item.append(j)
                } else {
                    item.append("0")
                    item.append(j)
                }
                options1Items.add(item.toString())
            }
        }

        tv_time_setting_type.text = typeStr
        initToolbar(typeStr, true)
        // option2 stays 0 and serves only as the second preselection for the one-column interval
        // picker.
        var intervalIndex = 0
        var option2 = 0
        val hourLabel = getString(R.string.time_unit_h)
        var minuteLabel = getString(R.string.minuteshort)

        // For sedentary on DEVICE_OPLAYER the minute column is emptied and its label blanked, so
        // the start and end pickers offer hours only.
        if (UserManager.getInstance().getDeviceInfo().deviceType == "DEVICE_OPLAYER" && remindType == 0) {
            minuteLabel = ""
            option2Items.clear()
        }

        // Preselects the interval column from the stored interval. On DEVICE_CRP, and for
        // DEVICE_ZH's sedentary and drinking reminders, the interval is divided by 60 and reduced
        // by one: 180 becomes 2, which is "180" in the four-item list 60, 120, 180, 240.
        remindBean?.let { remindBean ->
            remindBean.interval?.let {
                val type = UserManager.getInstance().getDeviceInfo().deviceType
                if (type == "DEVICE_CRP" || (type == "DEVICE_ZH" && (remindType == 0 || remindType == 2))) {
                    intervalIndex = it / 60 - 1
                } else {
                    // With the default list, a stored 60 gives (60 - 30) / 10 = 3, the fourth
                    // item, "60".
                    intervalIndex = (it - 30) / 10
                }
            }
        }

        // The picker lambdas read the lists and the hour and minute fields only when clicked. The
        // list changes made below, after this wiring, therefore still reach the pickers.
        tv_time_interval.setOnClickListener {
            showOptionsPicker(
                this@ReminderSetActivity, getString(R.string.remind_interval), 0, option3Items,
                null,
                null,
                intervalIndex,
                option2,
                "",
                minuteLabel
            )
        }
        // Preselects the current start time; the end picker below does the same with the end time.
        tv_time_start.setOnClickListener {
            showOptionsPicker(
                this@ReminderSetActivity, getString(R.string.remind_star), startIndex, options1Items,
                option2Items,
                null,
                startHour,
                startMinute,
                hourLabel,
                minuteLabel
            )
        }
        tv_time_end.setOnClickListener {
            showOptionsPicker(
                this@ReminderSetActivity, getString(R.string.remind_end), endIndex, options1Items,
                option2Items,
                null,
                endHour,
                endMinute,
                hourLabel,
                minuteLabel
            )
        }
        // Only DEVICE_CRP and DEVICE_ZH change rows or interval lists here; other device types
        // keep the default lists and visibility. The replaced lists change what the interval
        // picker shows, while intervalIndex was already computed above.
        val deviceType = UserManager.getInstance().getDeviceInfo().deviceType
        when (deviceType) {
            "DEVICE_CRP",
            "DEVICE_ZH" -> {
                when (remindType) {
                    1 -> {
                        ll_remind_simple.visibility = View.GONE
                    }
                    0 -> {
                        if (deviceType == "DEVICE_CRP") {
                            ll_remind_simple.visibility = View.GONE
                        } else {
                            option3Items.clear()
                            option3Items.add("60")
                            option3Items.add("120")
                            option3Items.add("180")
                            option3Items.add("240")
                        }
                    }
                    2 -> {
                        option3Items.clear()
                        option3Items.add("60")
                        option3Items.add("120")
                        option3Items.add("180")
                        option3Items.add("240")
                        // Drinking reminders on these devices have no end-time row.
                        rl_reminder_set_end.visibility = View.GONE
                    }
                    9,10 -> {
                        option3Items.clear()
                        option3Items.add("240")
                        option3Items.add("360")
                        option3Items.add("480")
                        option3Items.add("720")
                    }
                }
            }
        }


        // Theme colors apply only when the theme supplies a global text color. An empty color
        // string falls back to white, but Color.parseColor throws IllegalArgumentException on any
        // other string it can't parse.
        if (themeColor?.globalTextColor != null) {
            val lightTheme: Boolean = AppConfig.getInstance().isLightMode()
            // The toolbar keeps its layout colors only for the white theme in light mode.
            if (themeColor?.themeName != "white" || !lightTheme) {
                val navBackColor = themeColor?.navBackColor
                toolbar.setBackgroundColor(
                    if (TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(navBackColor)
                )
                val titleColor = themeColor?.globalTextColor
                toolbar_title.setTextColor(
                    if (TextUtils.isEmpty(titleColor)) ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(titleColor)
                )
            }
            ttv_save.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_setting_type.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_setting_type1.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_setting_type2.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_setting_type3.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_interval.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_start.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))
            tv_time_end.setTextColor(ColorUtils.toColor(themeColor?.globalTextColor))

            // Two background colors give a left-to-right gradient; any other count uses the first
            // entry as a flat color.
            if (backGroundColorLists?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.toColor(backGroundColorLists?.get(0)), ColorUtils.toColor(
                            backGroundColorLists?.get(1)
                        )
                    )
                )
                ll_remind_set.background = gradientDrawable
            } else {

                ll_remind_set.setBackgroundColor(
                    ColorUtils.toColor(
                        backGroundColorLists?.get(0)
                    )
                )

            }

        }

        if (themeColor?.navImageColor != null) {
            // The back icon is tinted for every theme except white.
            if (themeColor?.themeName != "white") {
                val navImageColor = themeColor?.navImageColor
                iv_back.setColorFilter(
                    if (TextUtils.isEmpty(navImageColor)) ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(navImageColor)
                )
            }
        }

        // Resolved here at the end of initView, before any picker can be opened from a click.
        if (themeColor?.globalTextColor != null) {
            val homeCellBackColor = themeColor?.homeCellBackColor
            primaryColor = if (TextUtils.isEmpty(homeCellBackColor)) ContextCompat.getColor(this, R.color.white)
            else Color.parseColor(homeCellBackColor)
            val globalTextColor = themeColor?.globalTextColor
            dateTextColor = if (TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(this, R.color.white)
            else Color.parseColor(globalTextColor)
        } else {
            primaryColor = ContextCompat.getColor(this,R.color.colorPrimary)
            dateTextColor = ContextCompat.getColor(this,R.color.white_date_text_color)
        }
    }

    /**
     * Builds and shows one picker. option1 is the first column with option1Unit as its label and
     * option2 the second column, while the two indexes preselect their items. The listener
     * receives the activity, the index and the lists with their units.
     */
    private fun showOptionsPicker(
        thisActivity: ReminderSetActivity, title: String, index: Int, option1: MutableList<String>?,
        option2: MutableList<String>?, option3: MutableList<String>?, option1Index: Int, option2Index: Int, option1Unit: String,
        option2Unit: String
    ) {
        getString(R.string.time_unit_h)
        getString(R.string.minuteshort)
        val optionsPickerBuilder =
            OptionsPickerBuilder(
                thisActivity,
                OptionsPickListener(thisActivity, index, option1, option1Unit, option2, option2Unit)
            )
                .setTitleColor(dateTextColor)
                .setSubmitColor(iconColor)
                .setCancelColor(iconColor)
                .setTitleText(title)
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setSelectOptions(option1Index, option2Index)
                .setLabels(option1Unit, option2Unit, null)
                .isCenterLabel(true)

                .setTextColorCenter(iconColor)
        // Attaches the picker to the activity's content view.
        optionsPickerBuilder.setDecorView(
            thisActivity.window
                .decorView.findViewById(android.R.id.content)
        )
        optionsPickerBuilder
            .setTitleBgColor(primaryColor)
        // showPicker receives the builder, the background color and all three lists. The interval
        // picker passes its list as the first column and null for the others.
        showPicker(optionsPickerBuilder, primaryColor, option1, option2, option3)
    }

    /**
     * Empty; all loading and wiring happens in initView.
     */
    override fun initData() {

    }

    override fun initInfo() {

    }

    override fun onClick(v: View) {
    }

    /**
     * Runs on the main thread. UPDATE_TYPE_REMIND reruns the whole of initView: the intent type
     * and stored record are read again, the lists are rebuilt from scratch, and each click
     * listener is replaced rather than added. If the query now finds nothing, the earlier
     * remindBean and field values stay in place. A thrown exception is logged and not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.presenter == "UPDATE_TYPE_REMIND") {
            try {
                initView()
            } catch (e: Exception) {
                AppLogger.log("闹钟状态刷新失败  ${e.message}")
            }
        }
    }
}

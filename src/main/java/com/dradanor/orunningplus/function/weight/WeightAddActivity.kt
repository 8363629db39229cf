/*
 * Lets the user record one weight reading with a date and time, and saves it as a new WeightBean
 * through the Realm extensions. initView colours the screen from the theme and wires the date,
 * weight and time pickers. It then prefills hour, minute and weightValue from the newest stored
 * record. onResume calls updateWeightDisplay, which turns the kilogram value in weightValue into
 * the chosen unit, floored to one decimal. The save listener combines selectedDate with hour and
 * minute into one timestamp, stores the record, posts two EventBus messages and closes the
 * activity.
 */
package com.dradanor.orunningplus.function.weight

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.PickerView.builder.TimePickerBuilder
import com.vicpin.krealmextensions.querySorted
import com.vicpin.krealmextensions.save
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.event.MessageEvent
import common.core.app.ui.listener.TimeOptionsSelectListener
import common.core.app.ui.listener.WeightOptionsSelectListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil as DateTimeUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.DateFormatUtil
import kotlinx.android.synthetic.main.activity_weight_add.*
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import io.realm.Sort

class WeightAddActivity : BaseActivity() {
    private var selectedHourIndex = 0
    private var selectedMinuteIndex = 0
    /**
     * Starts as a resource id, but initView always overwrites it with a resolved colour int before
     * any picker reads it, through either the parsed theme string or ContextCompat.getColor.
     */
    private var themeBackgroundColor = R.color.colorPrimary
    private var themeTextColor = R.color.white_date_text_color
    /**
     * Only a placeholder; updateDateDisplay replaces it with a pattern chosen from the time_format
     * preference before the first date is shown.
     */
    private var dateFormatPattern = "YYYY-MM-DD"
    internal var minute: Int = 0
    internal var hour: Int = 0
    /**
     * Read once when the activity is created, so a unit change made elsewhere is not seen until
     * the activity is recreated; 0 is labelled kg, 1 lb and 2 st.
     */
    private var weightUnit: Int = PreferenceStore.SharedPrefUtils.getInt("CURR_UNIT_WEIGHT", 0)
    private var selectedDate: Date = Date()
    /**
     * Always held in the unit labelled kg, whatever unit is shown; the pickers and
     * updateWeightDisplay convert from it. It stays 60 only when no saved record exists.
     */
    internal var weightValue: Float = 60f

    /**
     * One instance is reused for the sorted query and for the save, so each save writes this
     * object with a newly assigned id.
     */
    var currentWeight = WeightBean()
    override fun getLayoutId(): Int = R.layout.activity_weight_add

    override fun initData() {
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerEventBus(this)
        updateDateDisplay(selectedDate)
        // A theme with a global text colour supplies both picker colours; without one, both fall
        // back to the app's own resource colours.
        if (getThemeColor()?.globalTextColor != null) {
            themeBackgroundColor = getThemeColor()?.homeCellBackColor
                ?.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) }!!
            themeTextColor = getThemeColor()?.globalTextColor
                ?.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) }!!
        } else {
            themeBackgroundColor = ContextCompat.getColor(this, R.color.colorPrimary)
            themeTextColor = ContextCompat.getColor(this, R.color.white_date_text_color)
        }
        if (getThemeColor()?.globalTextColor != null) {
            val isDefaultTheme = AppConfig.defaultModel().isDefault()
            // The navigation bar and title are recoloured unless the theme is named white and the
            // app's default model is also the default.
            if (getThemeColor()?.themeName != "white" || !isDefaultTheme) {
                rl_reminders.setBackgroundColor(getThemeColor()?.navBackColor
                    .let { if (it == "" || TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
                toolbar_title.setTextColor(getThemeColor()?.globalTextColor
                    ?.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) }!!)
            }
            tv_save.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_time_date.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_sport_chart_time.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_sport_kg.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_time_date_start.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_sport_chart_start.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_kg_start.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            // Exactly two background colours give a left-to-right gradient; any other count uses
            // the first colour alone, and getOrNull(0) passes null when the list is empty.
            if (getBackGroundColorLists()?.size == 2) {
                val startColor = ColorUtils.getColor(getBackGroundColorLists()?.get(0))
                val endColor = ColorUtils.getColor(getBackGroundColorLists()?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(startColor, endColor))
                sv_weight_bgk.background = gradientDrawable
            } else {
                sv_weight_bgk.setBackgroundColor(ColorUtils.getColor(getBackGroundColorLists()?.getOrNull(0)))
            }
        }
        // The back arrow is tinted only when the theme gives a nav image colour and is not named
        // white.
        if (getThemeColor()?.navImageColor != null) {
            if (getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(getThemeColor()?.navImageColor
                    ?.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) }!!)
            }
        }
        // Tapping save here only closes the screen; a second listener set on this view later in
        // the method replaces this one.
        tv_save.setOnClickListener {
            finish()
        }
        iv_back.setOnClickListener {
            finish()
        }
        val hourUnit = getString(R.string.time_unit_h)
        val minuteUnit = getString(R.string.minuteshort)

        // Column lists for the time picker: hours "00".."23" and minutes "00".."59", zero-padded
        // so each text matches its index (index 5 is "05").
        val options1Items: MutableList<String> = ArrayList()
        val options2Items: MutableList<String> = ArrayList()
        val options3Items: MutableList<String> = ArrayList()
        val min = 3
        val max = 12
        for (i in min..max) {
            options3Items.add((i * 10).toString())
        }
        for (i in 0..59) {
            options2Items.add((if (i > 9) "" else "0") + i)
        }
        for (i in 0..23) {
            options1Items.add( if (i > 9)  "" + i else "0" + i)
        }
        // The date picker opens on today and is limited to the 130 years up to now, so future
        // dates cannot be picked; the chosen date goes through updateDateDisplay.
        tv_time_date_start.setOnClickListener {
            val startDate = Date()
            val endDate = Date()
            val endCalendar = Calendar.getInstance()
            endCalendar.time = endDate
            val startCalendar = Calendar.getInstance()
            startCalendar.time = endDate
            startCalendar.add(Calendar.YEAR, -130)
            val initialCalendar = Calendar.getInstance()
            initialCalendar.time = startDate
            TimePickerBuilder(this@WeightAddActivity) { date, _ -> updateDateDisplay(date) }
                    .setCancelText(getString(R.string.button_cancel))
                    .setSubmitText(getString(R.string.ok))
                    .setTitleSize(20)
                    .setTitleText(getString(R.string.date))
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setTitleColor(themeTextColor)
                    .setSubmitColor(getIconColor())
                    .setCancelColor(getIconColor())
                    .setTitleBgColor(themeBackgroundColor)
                    .setBgColor(themeBackgroundColor)
                    .setDate(initialCalendar) // 注：根据设置日期选中相应的时间
                    .setDecorView(window.decorView.findViewById(android.R.id.content))
                    .setRangDate(startCalendar, endCalendar)
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .isDialog(false).setLayoutRes(themeBackgroundColor, null)
                    .build()
                    .show()
        }
        // The lists are rebuilt on every tap, so the picker always matches the current weightUnit
        // and weightValue.
        tv_kg_start.setOnClickListener {
            val options1Items: MutableList<String> = ArrayList()
            val options2Items: MutableList<String> = ArrayList()
            val options1InchesItems: MutableList<String> = ArrayList()
            for (i in 0..9) {
                options2Items.add(".$i")
            }
            // For kg and lb the first list holds whole kilograms 1..249, and the parallel list
            // holds each truncated to pounds; for example i = 60 gives 60 / 0.45359236 = 132.27,
            // stored as "132".
            for (i in 1..249) {
                if (weightUnit == 0) {
                    options1Items.add(i.toString())
                    options1InchesItems.add((i / 0.45359236f).toInt().toString())
                } else if (weightUnit == 1) {
                    options1Items.add(i.toString())
                    options1InchesItems.add((i / 0.45359236f).toInt().toString())
                }
            }
            // For st both lists hold 1..39, so the index of a stone value equals that value minus
            // one.
            if(weightUnit == 2){
                for (i in 1..39) {
                    options1Items.add(i.toString())
                    options1InchesItems.add(i.toString())
                }
            }

            // weight converted to the current unit; its whole part selects the first column
            var target = weightValue
            // In kg the index is the whole kilograms minus one (60.0 selects index 59, "60"). In
            // st, 60 × 0.15747312 = 9.448 finds "9" at index 8. In lb, 132.277 selects the last
            // pound entry not above 132, which is index 59. A value whose whole part is not listed
            // gives -1 from indexOf.
            val options1 = if (weightUnit == 0) {
                target.toInt() - 1
            } else if (weightUnit == 2) {
                target *= 0.15747312f
                options1InchesItems.indexOf(target.toInt().toString())
            } else {
                target /= 0.45359236f
                options1InchesItems.indexOfLast { it.toInt() <= target.toInt() }
            }
            // Takes the first decimal digit of the converted value without rounding: 132.277 gives
            // ".2" (index 2), and 60.0 gives ".0" (index 0).
            val decimal = "." + target.toString().toBigDecimal().remainder(java.math.BigDecimal.ONE).movePointRight(1).toInt()
            val options2 = options2Items.indexOf(decimal)

            AppLogger.log("输出weight=$target+$options1InchesItems")


            // Unit label shown as the picker's last column; any unit other than 0 or 2 is labelled
            // lb.
            val option2s =
                if (weightUnit == 0) listOf(OSportApplciation.getContext().resources.getString(R.string.kg))
                else if (weightUnit == 2) listOf("st") else listOf(OSportApplciation.getContext().resources.getString(R.string.lb))
            val title = getString(R.string.profile_weight)

            // The listener receives both number lists and the decimal list under the key
            // SELECT_OPTION_WEIGHT.
            val weightSelectListener = WeightOptionsSelectListener(this@WeightAddActivity, "SELECT_OPTION_WEIGHT", title, options1Items,
                options2Items,
               options1InchesItems)
            val pvOptions = OptionsPickerBuilder(this@WeightAddActivity, weightSelectListener)
                    .setTitleColor(themeTextColor)
                    .setSubmitColor(getIconColor())
                    .setCancelColor(getIconColor())
                    .setTitleText(title)
                    .setDecorView(window.decorView.findViewById(android.R.id.content))
                    .setSelectOptions(options1, options2, weightUnit)
                    .setSubmitText(getString(R.string.ok))
                    .setCancelText(getString(R.string.button_cancel))
                    .setTitleBgColor(themeBackgroundColor)
                    .setBgColor(themeBackgroundColor)
                    .build<String>()
            // Sets up the picker with whole values, their pound equivalents, the decimal digits
            // twice and the unit label, all keyed by weightUnit.
            pvOptions.setNBy3Picker(options1Items, options1InchesItems, options2Items, options2Items, option2s, weightUnit)
            pvOptions.show()
        }
        // Replaces the finish-only listener set earlier on this view, so tapping save stores a
        // record before closing.
        tv_save.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The month is reduced by one because Calendar months count from zero; seconds are set
            // to zero, so a reading is stored to the minute.
            calendar.set(DateTimeUtils.getYear(selectedDate),
                DateTimeUtils.getMonth(selectedDate) - 1,
                DateTimeUtils.getDay(selectedDate), hour, minute, 0)
            val savedTime = calendar.time
            // A fresh id is assigned on every save, so each tap stores a new record.
            currentWeight.id = currentWeight.IncrementaID()
            currentWeight.macAddress = DeviceManager.getInstance().getCurrentDevice().bleAddress
            currentWeight.date = savedTime
            val weekOfYearFromDate = DateTimeUtils.getWeekOfYear(savedTime)
            currentWeight.weightValue = weightValue
            // Year, month and day are stored separately as well, and month keeps the value from
            // DateTimeUtils without the minus-one adjustment used for the Calendar.
            currentWeight.year = DateTimeUtils.getYear(selectedDate)
            currentWeight.month = DateTimeUtils.getMonth(selectedDate)
            currentWeight.day = DateTimeUtils.getDay(selectedDate)
            currentWeight.hour = hour
            currentWeight.minute = minute
            currentWeight.week = weekOfYearFromDate
            currentWeight.save()
            AppLogger.log("输出date\uffe5$savedTime")
            // Two messages follow each save: one with the weight update type and one with the unit
            // change type.
            EventBus.getDefault().post(MessageEvent("update_type_weight"))
            EventBus.getDefault().post(MessageEvent("event_change_unit"))
            finish()
        }
        // Sorted by date descending, so the first element is the newest reading; its time and
        // weight become the starting values.
        var weightDateAll = currentWeight.querySorted("date",
            Sort.DESCENDING) {}
        AppLogger.log("输出date\uffe5=$weightDateAll")
        if (weightDateAll.isNotEmpty()) {
            hour = weightDateAll.first().hour
            minute = weightDateAll.first().minute
            weightValue = weightDateAll.first().weightValue
        }

        // The branches zero-pad each part to two digits: hour 9 and minute 5 give "09:05", and
        // hour 14 and minute 30 give "14:30".
        if (minute < 10 && hour < 10) {
            tv_sport_chart_start.text = "0" + hour + ":" + "0" + minute
        } else if (minute < 10 && hour >= 10) {
            tv_sport_chart_start.text = hour.toString() + ":" + "0" + minute
        } else if (minute >= 10) {
            if (hour < 10) {
                tv_sport_chart_start.text = "0" + hour + ":" + minute
            } else {
                tv_sport_chart_start.text = hour.toString() + ":" + minute
            }
        } else {
            tv_sport_chart_start.text = hour.toString() + ":" + minute
        }
        // Hour and minute double as picker indices because both lists start at "00".
        selectedHourIndex = hour
        selectedMinuteIndex = minute
        AppLogger.log("输出selectPostion1" + selectedHourIndex)

        // The time picker opens on the prefilled hour and minute; hourUnit and minuteUnit are
        // shown as centred labels.
        tv_sport_chart_start.setOnClickListener {
            val pvOptions = OptionsPickerBuilder(this@WeightAddActivity,
                TimeOptionsSelectListener(this@WeightAddActivity, options1Items, options2Items))
                    .setTitleColor(themeTextColor)
                    .setSubmitColor(getIconColor())
                    .setCancelColor(getIconColor())
                    .setTitleText(getString(R.string.sport_chart_time))
                    .setSubmitText(getString(R.string.ok))
                    .setCancelText(getString(R.string.button_cancel))
                    .setSelectOptions(selectedHourIndex, selectedMinuteIndex)
                    .setLabels(hourUnit, minuteUnit, null)
                    .isCenterLabel(true)
                    .setTextColorCenter(getIconColor())
                    .setDecorView(window.decorView.findViewById(android.R.id.content))
                    .setTitleBgColor(themeBackgroundColor)
                    .setBgColor(themeBackgroundColor)
                    .build<String>()
            pvOptions.setPicker(options1Items, options2Items, null)
            pvOptions.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Refreshes the weight text whenever the activity comes to the foreground, so a weightValue
     * changed elsewhere is shown on return.
     */
    override fun onResume() {
        super.onResume()
        updateWeightDisplay()
    }


    /**
     * Shows the date in the user's chosen format and stores it in selectedDate, which the save
     * listener uses.
     */
    fun updateDateDisplay(data: Date) {
        // A missing preference defaults to 3, giving "dd-MM-yyyy"; any value other than 0, 1 or 2
        // also lands there.
        dateFormatPattern = when (PreferenceStore.SharedPrefUtils.getInt("time_format", 3)) {
            0 -> "yyyy-MM-dd"
            1 -> "yyyy-dd-MM"
            2 -> "MM-dd-yyyy"
            else -> "dd-MM-yyyy"
        }

        tv_time_date_start.text = DateFormatUtil.formatDate(data, dateFormatPattern)

        selectedDate = data
    }
    /**
     * Converts weightValue into the shown unit and cuts it down to one decimal with FLOOR: 60 kg
     * shows "60.0", in lb 60 × 2.2045856 = 132.275 shows "132.2", and in st 9.448 shows "9.4".
     */
    fun updateWeightDisplay() {
        var actuallyWeightValue = weightValue
        if (weightUnit == 1) {
            actuallyWeightValue = weightValue * 2.2045856f
            val df = DecimalFormat("0.0")
            // The float is parsed back from text. If that throws, the value is reformatted with
            // '.' as the separator, also flooring. If both attempts fail, the unrounded product
            // is shown.
            try {
                // The default DecimalFormat follows the device locale. Where that locale writes a
                // decimal comma, "132,2".toFloat() throws, and the catch below formats the value
                // again with a dot.
                val dF2 = DecimalFormat("0.0")
                dF2.roundingMode = java.math.RoundingMode.FLOOR
                val formattedWeight = (dF2.format(actuallyWeightValue.toString().toBigDecimal()))
                actuallyWeightValue = formattedWeight.toFloat()
            } catch (e: Exception) {
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                df.roundingMode = java.math.RoundingMode.FLOOR
                try {
                    val formattedWeight = (df.format(actuallyWeightValue.toString().toBigDecimal()))
                    actuallyWeightValue = formattedWeight.toFloat()
                } catch (e: Exception) {
                    AppLogger.log("数字格式化异常 " + e)
                }
            }
            tv_sport_kg.text = OSportApplciation.getContext().resources.getString(R.string.lb)
        } else if (weightUnit == 2) {
            // Same flooring as the lb branch, after scaling kilograms by 0.15747312 into the unit
            // labelled st.
            actuallyWeightValue = weightValue * 0.15747312f
            val df = DecimalFormat("0.0")
            try {
                val dF2 = DecimalFormat("0.0")
                dF2.roundingMode = java.math.RoundingMode.FLOOR
                val formattedWeight = (dF2.format(actuallyWeightValue.toString().toBigDecimal()))
                actuallyWeightValue = formattedWeight.toFloat()
            } catch (e: Exception) {
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                df.roundingMode = java.math.RoundingMode.FLOOR
                try {
                    val formattedWeight = (df.format(actuallyWeightValue.toString().toBigDecimal()))
                    actuallyWeightValue = formattedWeight.toFloat()
                } catch (e: Exception) {
                    AppLogger.log("数字格式化异常 " + e)
                }
            }
            tv_sport_kg.text = "st"
        } else {
            // 使用原始重量值
            val df = DecimalFormat("0.0")
            try {
                val dF2 = DecimalFormat("0.0")
                dF2.roundingMode = java.math.RoundingMode.FLOOR
                val formattedWeight = (dF2.format(actuallyWeightValue.toString().toBigDecimal()))
                actuallyWeightValue = formattedWeight.toFloat()
            } catch (e: Exception) {
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                df.roundingMode = java.math.RoundingMode.FLOOR
                try {
                    val formattedWeight = (df.format(actuallyWeightValue.toString().toBigDecimal()))
                    actuallyWeightValue = formattedWeight.toFloat()
                } catch (e: Exception) {
                    AppLogger.log("数字格式化异常 " + e)
                }
            }
            tv_sport_kg.text = OSportApplciation.getContext().resources.getString(R.string.kg)
        }
        AppLogger.log("输出达到=" + actuallyWeightValue + "+" + weightUnit + "+" + weightValue)

        // Float.toString puts the text back on screen, so a floored value such as 60.0 keeps its
        // trailing ".0".
        tv_kg_start.text = actuallyWeightValue.toString()
    }
}

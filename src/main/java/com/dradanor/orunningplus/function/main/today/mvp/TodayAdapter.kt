/*
 * Binds each card of a "today" health dashboard list: steps, distance, calories, heart rate, body
 * temperature, blood oxygen, blood pressure, sleep, the latest sport session, ECG, HRV, cycle
 * state, pressure and weight. The adapter maps each integer item type to a layout, and convert
 * switches on the holder's view type to cast that item's data payload and fill the card. Values
 * are taken from the payload, from goals in the user profile and from unit and format preferences.
 * Several cards also query Realm for GPS points and heart-rate records. Every themed card reads
 * the shared dataColor field, which loadThemeColor fills, and applies it only when full access or
 * night mode was on at construction.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.tools.date.DateTools
import core.app.main.constant.SportType
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.manager.UserManager
import app.base.common.ui.home.today.item.MultiItem
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SportUnitUtil
import core.app.main.util.format.FloatFormatter
import app.shared.view.bitmap.util.ViewBitmapUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.maps.model.LatLng
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SleepChart
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.view.Progress.LevelProgressBar
import com.dradanor.orunningplus.view.Progress.ProgressBar
import com.dradanor.orunningplus.view.TraView.TrajectoryView
import com.dradanor.orunningplus.view.ecg.EcgShowView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Multi-type adapter over MultiItem. Each item's itemType must be one of the keys registered
 * below, and its data must have the shape that key's branch in convert casts to. The cards'
 * display state is built entirely in convert on every bind, from the payload plus preferences read
 * at that moment.
 */
class TodayAdapter(data: MutableList<MultiItem>) : BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder>(data) {
    /**
     * Theme palette used by the card theming blocks. It is null until loadThemeColor runs. Only
     * the step, heart-rate and sport cards call it, so the other cards theme with whatever palette
     * the most recent of those calls loaded. They skip theming while it is still null.
     */
    var dataColor: DataColorBean? = null

    init {
        DisplaySetActivity()
    }

    /**
     * Both flags are read once, when the adapter is built. Every themed card applies the palette
     * only when at least one of them is true. Changing access or the night preference later has no
     * effect on this adapter; a new adapter must be built.
     */
    val hasFullAccess: Boolean =AppConfig.getInstance().hasFullAccess()
    val isNightMode: Boolean = PreferenceStore.getBoolean("IS_NIGHT", false)

    /**
     * Captured from the user's menstruation record at construction. The cycle card uses it only as
     * a null check, to decide whether to show the date carried in the item's own payload.
     */
    var lastMenstruationDate: Date? = UserManager.getInstance().getMenstruationBean().lastTimeMenstruation
    /**
     * Overwritten with the chosen pattern on every formatDateTime call, so it holds the pattern
     * last used rather than a setting.
     */
    var dateTimeFormat: String = "yyyy-MM-dd HH:mm"
    /**
     * Overwritten with the chosen pattern on every formatDate call, like dateTimeFormat above.
     */
    var dateFormat: String = "yyyy-MM-dd"

    init {
        // Type -255 inflates the step layout but has no branch in convert, so its card keeps the
        // layout's default contents.
        addItemType(-255, R.layout.item_today_step_line)

        // The integer keys here are the same values convert switches on. Adding a card needs both
        // a layout registration here and a matching branch there. A key with a branch but no
        // registration never gets that layout.
        addItemType(0, R.layout.item_today_step_line)
        addItemType(6, R.layout.item_today_distance_line)
        addItemType(7, R.layout.item_today_calories_line)
        addItemType(1, R.layout.item_today_heart_line)
        addItemType(5, R.layout.item_today_temp_line)
        addItemType(9, R.layout.item_today_bo_line)
        addItemType(8, R.layout.item_today_bp_line)
        addItemType(2, R.layout.item_today_sleep_line)
        addItemType(3, R.layout.item_today_sport)
        addItemType(10, R.layout.item_today_ecg_line)
        addItemType(11, R.layout.item_today_hrv_line)
        addItemType(15, R.layout.item_today_female_cycle_line)
        addItemType(16, R.layout.item_today_female_pressure_line)
        addItemType(17, R.layout.item_today_female_weight_line)
    }

    /**
     * Reads the THEME preference, defaulting to 2, and replaces dataColor with the palette
     * ThemeColorProvider returns for it. It runs on every bind of the cards that call it, so a
     * theme change shows up on those cards' next bind.
     */
    fun loadThemeColor(){
        val theme=PreferenceStore.getInt("THEME", 2)
        dataColor=ThemeColorProvider.getDataColor(theme)
    }


    /**
     * Called by the base adapter for each visible row. It dispatches on the holder's view type
     * rather than on item.itemType, and each branch casts item.data to the payload type that key
     * expects. Branches with a single bean payload return early when it is null. Branches with
     * list payloads fill placeholder text for an empty list. Theming always comes after the
     * values, so the theme overrides any colors the layout sets.
     */
    public override fun convert(helper: BaseViewHolder?, item: MultiItem?) {
        // Without a holder there are no views to fill, so nothing is bound.
        if (helper == null) {
            return
        }
        when (helper.itemViewType) {
            0 -> {
                // The payload must be a StepBean or null; any other type makes the cast throw. A
                // null payload leaves the recycled card untouched.
                val stepBean = item?.data as StepBean?
                if (stepBean == null) {
                    return
                }
                AppLogger.log("步数  $stepBean")
                val step = stepBean.step
                val target = UserManager.getInstance().getUserInfo().stepGoal
                // Progress is steps over the profile's step goal, for example 6000 of 10000 gives
                // 0.6.
                helper.getView<ProgressBar>(R.id.pb_step_line).setPercent(step.toFloat() / target)
                helper.setText(R.id.tv_step_line, step.toString() + "")
                helper.setText(R.id.tv_step_goal_line, target.toString() + "")

                // Refreshes dataColor from the preference so this card and the cards bound after
                // it use the current theme.
                loadThemeColor()
                if (dataColor?.globalTextColor!=null){
                    // Theming needs both a palette with text color and either full access or night
                    // mode. Otherwise the layout's own colors stay.
                    if (hasFullAccess ||  isNightMode  ){
                        helper.setTextColor(R.id.tv_steps, ColorUtils.parseColor(dataColor?.globalTextColor))
                        val steps = helper.getView<LinearLayout>(R.id.ll_steps)
                        steps.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))
                        // The black theme also dims the whole card to 70% opacity. Other themes
                        // leave alpha as the layout or a previous bind set it.
                        if(dataColor?.themeName.equals("black")){
                            steps.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_step_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_step_goal_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_steps1, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_goal, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }

            }
            6 -> {
                // The distance card reads the distance field of the same StepBean type the step
                // card uses.
                val distanceBean = item?.data as StepBean?
                if (distanceBean == null) {
                    return
                }
                val distance = distanceBean.distance
                val target = UserManager.getInstance().getUserInfo().distanceGoal
                // Progress uses the stored distance and goal before any mile conversion, so the
                // ratio is the same in either unit.
                helper.getView<ProgressBar>(R.id.pb_step_line).setPercent(distance/target)
                // Index 0 is the kilometre label and index 1 the mile label, selected by the same
                // CURR_UNIT value as the conversion below.
                val units = arrayOf(OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
                    OSportApplciation.getContext().resources.getString(R.string.imdistanceunit))

                var shownDistance = distance
                var shownTarget = target
                // CURR_UNIT 1 selects miles, so 10 km shows as 6.21 and a 5 km goal as 3.1. The
                // same preference indexes units below, so only 0 and 1 are valid.
                if (PreferenceStore.getInt("CURR_UNIT", 0) == 1) {
                    shownDistance = distance * 0.62137120f
                    shownTarget = target * 0.62137120f
                }
                AppLogger.log("刷新體溫23")
                helper.setText(R.id.tv_distance_unit,units[PreferenceStore.getInt("CURR_UNIT", 0)])
                // Distance is shown with two decimals and the goal with one, both after the
                // optional mile conversion.
                helper.setText(R.id.tv_distance_line,ColorUtils.formatFloat("0.00", shownDistance))
                helper.setText(R.id.tv_distance_goal_line,ColorUtils.formatFloat("0.0", shownTarget))
                // This card does not call loadThemeColor, so it themes with the palette last
                // loaded by another card's bind.
                if (dataColor?.globalTextColor!=null){
                    if (hasFullAccess || isNightMode  ) {
                        val distances = helper.getView<LinearLayout>(R.id.ll_distances)
                        distances.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            distances.alpha=0.7f
                        }

                        helper.setTextColor(R.id.tv_distance_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_distances, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_distance_goal_line,ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_distance_unit, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_goald, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }
            7 -> {
                // Calories come from the same StepBean type as steps and distance.
                val calorieBean = item?.data as StepBean?
                if (calorieBean == null) {
                    return
                }
                val calories = calorieBean.calorie
                val target = UserManager.getInstance().getUserInfo().caloriesGoal
                // Progress is calories over the profile's calorie goal. The goal is shown
                // unformatted via toString.
                helper.getView<ProgressBar>(R.id.pb_step_line).setPercent(calories / target)
                helper.setText(R.id.tv_calories_line,ColorUtils.formatFloat("0.00",calories))
                helper.setText(R.id.tv_calories_goal_line,target.toString())

                // Unlike the other cards, this gate checks the background color instead of the
                // text color, but the block still parses all three palette colors.
                if (dataColor?.homeCellBackColor!=null) {
                    if (hasFullAccess || isNightMode ) {
                        val calories_layout = helper.getView<LinearLayout>(R.id.ll_calories)
                        calories_layout.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            calories_layout.alpha=0.7f
                        }


                        helper.setTextColor(R.id.tv_calories_goal_line,ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_calories, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_calories_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_kcalc, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_goalc, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }
            1 -> {
                // Heart-rate payload is a list of [latest HeartRateBean, max Int, min Int]. A
                // payload that is not a List skips the whole card, including theming.
                if (item != null && item.data is List<*>) {
                    val dataList = item.data as List<*>
                    val lpb_hr = helper.getView<LevelProgressBar>(R.id.lpb_hr)
                    // A non-empty list must have all three entries; indices 1 and 2 are read
                    // without a size check.
                    if (dataList.isNotEmpty()) {
                        val heartBean = dataList[0] as HeartRateBean
                        val maxHr = dataList[1] as Int
                        val minHr = dataList[2] as Int
                        var percent: Float
                        val hrZone: String
                        // share of the 191 bpm scale, in percent
                        percent = heartBean.heartrate.toFloat() / 191
                        percent *= 100f
                        // Readings under 50% all show zone 0. At 191 bpm or more the percentage
                        // reaches 100 and the literal "ZONE 0" is shown instead of a resource
                        // string.
                        hrZone = if (percent < 50) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_0)
                        } else if (percent >= 50 && percent < 60) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_1)
                        } else if (percent >= 60 && percent < 70) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_2)
                        } else if (percent >= 70 && percent < 80) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_3)
                        } else if (percent >= 80 && percent < 90) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_4)
                        } else if (percent >= 90 && percent < 100) {
                            OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_5)
                        } else {
                            "ZONE 0"
                        }
                        helper.setText(R.id.tv_hr_line, heartBean.heartrate.toString() + "")
                        helper.setText(R.id.tv_hr_zone, hrZone)
                        helper.setText(R.id.tv_hr_max_line, maxHr.toString() + "")
                        helper.setText(R.id.tv_hr_min_line, minHr.toString() + "")

                        AppLogger.log("当前时间  $heartBean")
                        helper.setText(R.id.tv_last_hr_time, DateFormatUtil.formatTime(heartBean.date)
                        )
                        // The level bar takes the truncated percentage, so 60.2% becomes 60.
                        lpb_hr.setCurrX(percent.toInt())
                    } else {
                        // An empty list resets text to zeros, zone 0 and "00:00" and moves the bar
                        // back to 0.
                        helper.setText(R.id.tv_hr_line, "0")
                        val hrZone = OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_0)
                        helper.setText(R.id.tv_hr_zone, hrZone)
                        helper.setText(R.id.tv_hr_max_line, 0.toString() + "")
                        helper.setText(R.id.tv_hr_min_line, 0.toString() + "")
                        helper.setText(R.id.tv_last_hr_time, "00:00")
                        lpb_hr.setCurrX(0)
                    }
                    // Loads the palette only when the payload was a list, since this call sits
                    // inside that check.
                    loadThemeColor()
                    if (dataColor?.globalTextColor!=null) {
                        if (hasFullAccess || isNightMode ) {
                            val heartRate = helper.getView<LinearLayout>(R.id.ll_heart_rate)
                            heartRate.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                            if(dataColor?.themeName.equals("black")){
                                heartRate.alpha=0.7f
                            }

                            helper.setTextColor(R.id.tv_heart_rate, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_max_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_min_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_zone, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_last_hr_time,  ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm1, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm2, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm3, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_hr_max_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_hr_min_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                        } else if (dataColor?.themeName.equals("black")) {
                            val heartRate = helper.getView<LinearLayout>(R.id.ll_heart_rate)
                            heartRate.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                            if(dataColor?.themeName.equals("black")){
                                heartRate.alpha=0.7f
                            }

                            helper.setTextColor(R.id.tv_heart_rate, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_max_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_min_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                            helper.setTextColor(R.id.tv_hr_zone, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_last_hr_time,  ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm1, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm2, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_bpm3, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_hr_max_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                            helper.setTextColor(R.id.tv_hr_min_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                        }
                    }
                }
            }

            5 -> {
                if (item != null) {
                    // Temperature payload is a list of [latest TempBean, max Float, min Float],
                    // stored in Celsius. A null item skips the values but the theming below still
                    // runs.
                    val dataList = item.data as List<Any>
                    if (dataList.isEmpty()) {
                        helper.setText(R.id.tv_temp_line, "0.0")
                        val temp_zone = OSportApplciation.getContext().resources.getString(R.string.str_main_hr_zone_0)
                        helper.setText(R.id.tv_temp_zone, temp_zone)
                        helper.setText(R.id.tv_temp_max, 0.toString() + "")
                        helper.setText(R.id.tv_temp_min,0.toString() + "")
                        helper.setText(R.id.tv_last_temp_time, "00:00")
                    } else {
                        // As with heart rate, a non-empty list must hold all three entries in this
                        // order.
                        val bodyTempBean = dataList[0] as TempBean
                        var maxTemp = dataList[1] as Float
                        var minTemp = dataList[2] as Float

                        // This zone text is replaced a few lines down once the percentage is
                        // known.
                        helper.setText(R.id.tv_temp_zone, DialDesignColors.getString(R.string.str_main_hr_zone_0))
                        helper.setText(R.id.tv_last_temp_time,  DateFormatUtil.formatTime(bodyTempBean.date))
                        // position on the 35-38 degree scale, in percent
                        val percent = (bodyTempBean.temp - 35) / 3 * 100
                        val lpb_temp = helper.getView<LevelProgressBar>(R.id.lpb_temp)
                        lpb_temp.setCurrX(percent.toInt())
                        val temp_zone: String
                        // Thirds of the scale give zones 0, 1 and 2. For example, 36.5 gives (1.5
                        // / 3) * 100 = 50, which is zone 1. The else branch is reached only when
                        // percent is NaN.
                        temp_zone = if (percent < 33) {
                            DialDesignColors.getString(R.string.str_main_hr_zone_0)
                        } else if (percent >= 33 && percent < 66) {
                            DialDesignColors.getString(R.string.str_main_hr_zone_1)
                        } else if (percent >= 66) {
                            DialDesignColors.getString(R.string.str_main_hr_zone_2)
                        } else {
                            "ZONE 0"
                        }
                        helper.setText(R.id.tv_temp_zone, temp_zone)
                        var temperature = bodyTempBean.temp
                        AppLogger.log("")
                        // CURR_UNIT_TEMP 1 converts the latest, max and min values together, so
                        // 36.5 shows as 97.7. Any other value keeps Celsius.
                        if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
                            // 华氏度
                            temperature = temperature * 1.8f + 32
                            maxTemp = maxTemp * 1.8f + 32
                            minTemp = minTemp * 1.8f + 32
                            helper.setText(R.id.str_temp, DialDesignColors.getString(R.string.temp_fahrenheit_unit))
                        } else {
                            helper.setText(R.id.str_temp, DialDesignColors.getString(R.string.temp_unit))
                        }
                        // All three values are shown with one decimal through FloatFormatter.
                        helper.setText(R.id.tv_temp_line,FloatFormatter.format(temperature,"0.0").toString() + "")
                        helper.setText(R.id.tv_temp_max, FloatFormatter.format(maxTemp,"0.0").toString() + "")
                        helper.setText(R.id.tv_temp_min, FloatFormatter.format(minTemp,"0.0").toString() + "")
                    }
                }

                // This card does not call loadThemeColor and relies on the palette left in
                // dataColor by an earlier bind.
                if (dataColor?.globalTextColor!=null) {
                    if ( hasFullAccess || isNightMode   ) {
                        val bodyTemp = helper.getView<LinearLayout>(R.id.ll_body_temp)
                        bodyTemp.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            bodyTemp.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_body_temps, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_temp_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_temp_max, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_temp_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_last_temp_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.str_temp, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_temp_zone, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_temp_max_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_temp_min_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }

            9 -> {
                if (item != null) {
                    // Blood-oxygen payload is a list of [latest BOBean, max Int, min Int]. The max
                    // and min are suffixed with a percent sign.
                    val dataList = item.data as List<Any>
                    if (dataList.isNotEmpty()) {
                        val boBean = dataList[0] as BOBean
                        val maxBo = dataList[1] as Int
                        val minBo = dataList[2] as Int
                        helper.setText(R.id.tv_bo_line, boBean.bloodOxygen.toString())
                        helper.setText(R.id.tv_bo_max, "$maxBo%")
                        helper.setText(R.id.tv_bo_min, "$minBo%")
                        helper.setText(R.id.tv_last_bo_time, DateFormatUtil.formatTime(boBean.date))
                        // The blood-oxygen value is used directly as the bar position, with no
                        // scaling.
                        helper.getView<LevelProgressBar>(R.id.lpb_bo).setCurrX(boBean.bloodOxygen)
                    } else {
                        // An empty list only resets the text; the bar position is not touched
                        // here.
                        helper.setText(R.id.tv_bo_line, "0.00")
                        helper.setText(R.id.tv_bo_max, "0")
                        helper.setText(R.id.tv_bo_min, "0")
                        helper.setText(R.id.tv_last_bo_time, "00:00")
                    }
                }

                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val llsp = helper.getView<LinearLayout>(R.id.ll_sp)
                        llsp.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            llsp.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_sp, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_last_bo_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bo_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bo_max, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bo_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_percentage, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_bo_max_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_bo_min_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }

            8 -> {
                if (item != null) {
                    // Blood-pressure payload is a list of [latest BPBean, max Int, min Int]. The
                    // unit string is appended to max and min.
                    val dataList = item.data as List<Any>
                    if (dataList.isNotEmpty()) {
                        val bpBean = dataList[0] as BPBean
                        val maxBp = dataList[1] as Int
                        val minBp = dataList[2] as Int
                        val unit = OSportApplciation.getContext().resources.getString(R.string.unit_bp)
                        // Shown as systolic over diastolic, for example "120/80".
                        helper.setText(R.id.tv_bp_line, bpBean.sbp.toString() + "/" + bpBean.dbp)
                        helper.setText(R.id.tv_bp_max, "$maxBp$unit")
                        helper.setText(R.id.tv_bp_min, "$minBp$unit")
                        helper.setText(R.id.tv_last_bp_time, DateFormatUtil.formatTime(bpBean.date))
                        // The bar takes diastolic first and systolic second, which is the reverse
                        // of the text order.
                        helper.getView<LevelProgressBar>(R.id.lpb_bp).setCurrXBP(bpBean.dbp, bpBean.sbp)
                    } else {
                        helper.setText(R.id.tv_bp_line, "0.00")
                        helper.setText(R.id.tv_bp_max, "0")
                        helper.setText(R.id.tv_bp_min, "0")
                        helper.setText(R.id.tv_last_bp_time, "00:00")
                    }
                }

                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val llbp = helper.getView<LinearLayout>(R.id.ll_bp)
                        llbp.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            llbp.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_blood_pressures, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bp_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bp_max, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_bp_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_last_bp_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_bp_max_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_bp_min_label, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }

            2 -> {
                AppLogger.log(" 初始化多布局  ${item?.data} ")
                // Sleep payload is either null or a map carrying a total and the segment list.
                val lpbSleep = helper.getView<LevelProgressBar>(R.id.lpb_sleep)
                // Null data shows all times as "00" and clears the chart with an empty segment
                // list.
                if (item?.data == null) {
                    helper.setText(R.id.tv_goal_sleep_hour, "00")
                    helper.setText(R.id.tv_goal_sleep_min, "00")
                    helper.setText(R.id.tv_sleep_hour, "00")
                    helper.setText(R.id.tv_sleep_min, "00")
                    lpbSleep.setSleepList(ArrayList())
                } else {
                    // The map must hold a SleepBean under "totalSleep" and a list of SleepBean
                    // under "sleepList". A missing key makes the non-null cast throw.
                    val map = item?.data as HashMap<String, Any>
                    AppLogger.error("anys $map")
                    val totalSleep = map["totalSleep"] as SleepBean
                    val light = totalSleep.light
                    // Total sleep is deep plus light minutes; other sleep fields do not count. For
                    // example, 300 deep plus 150 light gives 450, shown as "07" hours and "30"
                    // minutes.
                    val totalTime = totalSleep.deep + light
                    AppLogger.log("totalTime $totalTime")
                    val sleepList = map["sleepList"] as List<SleepBean>
                    // The sleep goal is in minutes and is split the same way, so 480 shows as "08"
                    // and "00".
                    val sleepGoal = UserManager.getInstance().getUserInfo().sleepGoal
                    helper.setText(R.id.tv_goal_sleep_hour, String.format("%02d", sleepGoal / 60))
                    helper.setText(R.id.tv_goal_sleep_min, String.format("%02d", sleepGoal % 60))
                    helper.setText(R.id.tv_sleep_hour, String.format("%02d", totalTime / 60))
                    helper.setText(R.id.tv_sleep_min, String.format("%02d", totalTime % 60))
                    val chartList = ArrayList<SleepChart>()
                    for (sleepBean in sleepList) {
                        // awake segments are only charted for this device type
                        if (sleepBean.sleepMode == 0 && UserManager.getInstance().getDeviceInfo().deviceType != "DEVICE_OPLAYER") {
                            continue
                        }
                        // Each segment's length becomes its chart width, in the order the list
                        // supplies.
                        val subTime = sleepBean.subTime.toFloat()
                        // Modes 1 and 2 get the two blue shades, mode 0 yellow, and mode 3 or any
                        // unknown mode the gray date color.
                        val color = when (sleepBean.sleepMode) {
                            0 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.yellow_sleep_color)
                            1 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.blue_sleep_color)
                            2 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.deepblue_sleep_color)
                            3 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                            else -> {
                                AppLogger.log("默认")
                                ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                            }
                        }
                        chartList.add(SleepChart(subTime, color))
                    }
                    // The chart always receives a fresh list, so segments from a previously bound
                    // day never carry over.
                    lpbSleep.setSleepList(chartList)
                }

                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val sleep = helper.getView<LinearLayout>(R.id.ll_sleep)
                        sleep.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            sleep.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_sleep_hour, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sleep_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_goal_sleep_hour, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_goal_sleep_min, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sleeps, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_h, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_min, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_h2, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_min2, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_goals, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
            }

            3 -> {
                // Sport payload is a single SportBean. Null returns before any view is touched.
                val sportBean = item?.data as SportBean?
                if (sportBean == null) {
                    return
                }
                // The slash is part of the unit text, so the card reads as a value "/km" or "/mi".
                // SportUnitUtil decides metric versus imperial here, separately from the CURR_UNIT
                // preference used by the distance card.
                val distanceUnit = if (SportUnitUtil.isMetric()) {
                    "/" + OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit)
                } else {
                    "/" + OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
                }
                helper.setText(R.id.tv_sport_distance, SportUnitUtil.formatDistance(sportBean.distance))
                helper.setText(R.id.tv_sport_distance_unit, distanceUnit)
                // The '.' separator keeps the calorie text the same in every locale, for example
                // 123.40 rather than 123,40.
                val kcalFormat = DecimalFormat("0.00")
                kcalFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                helper.setText(R.id.tv_sport_kcal, kcalFormat.format(sportBean.calories))
                // sportTime is narrowed to Int for formatDuration.
                helper.setText(R.id.tv_sport_time, DateFormatUtil.formatDuration(sportBean.sportTime.toInt()))
                // The card title shows the session start with the date pattern chosen by the
                // time_format preference.
                helper.setText(R.id.tv_title_sport_time, formatDateTime(sportBean.date))
                // Sports in PACE_SPORTS show pace with the distance unit. All others show speed
                // with the speed unit. Pace needs both distance and time above zero; otherwise the
                // placeholder 00'00" is shown.
                if (sportBean.model in SportType.PACE_SPORTS) {
                    if (sportBean.distance > 0 && sportBean.sportTime > 0L) {
                        helper.setText(R.id.tv_sport_pace, SportUnitUtil.formatPace(sportBean.distance, sportBean.sportTime))
                    } else {
                        AppLogger.log("平均配速为空")
                        helper.setText(R.id.tv_sport_pace, "00'00\"")
                    }
                    helper.setText(R.id.ttv_pace_unit, distanceUnit)
                } else {
                    helper.setText(R.id.tv_sport_pace, SportUnitUtil.formatSpeed(sportBean.distance, sportBean.sportTime))
                    helper.setText(R.id.ttv_pace_unit,
                        if (SportUnitUtil.isMetric()) OSportApplciation.getContext().resources.getString(R.string.sport_chart_pace_unit_km)
                        else OSportApplciation.getContext().resources.getString(R.string.sport_chart_pace_unit))
                }
                val sportIcon = helper.getView<ImageView>(R.id.tv_sport_icon)
                val titleIcon = helper.getView<ImageView>(R.id.iv_title_icon)
                val sportTitle = helper.getView<ThemeTextView>(R.id.tv_title_type)
                val llheartrate = helper.getView<LinearLayout>(R.id.ll_heartrate)
                val llPace = helper.getView<LinearLayout>(R.id.tv_pace_unit)
                val llDistance = helper.getView<LinearLayout>(R.id.ll_distance)
                val llkcal = helper.getView<LinearLayout>(R.id.ll_kcal)
                val trajectoryView: TrajectoryView? = helper.getView(R.id.tv_location)
                val sportIconView: ImageView? = helper.getView(R.id.tv_sport_icon)
                // On this device type the average heart rate is recomputed from stored heart-rate
                // records and written back into the bean before it is displayed.
                if (UserManager.getInstance().getDeviceInfo().deviceType == "DEVICE_CRP") {
                    sportBean.avgHeart = computeAverageHeartRate(sportBean)
                }
                // The row is hidden when the device does not support heart rate or the average is
                // zero or below. The non-short-circuit or evaluates both sides, which is harmless
                // here.
                if (!PreferenceStore.getBoolean("device_support_hr", false) or (sportBean.avgHeart <= 0)) {
                    llheartrate.visibility = View.GONE
                } else {
                    helper.setText(R.id.tv_sport_hr, sportBean.avgHeart.toString())
                }
                val sportId = sportBean.id
                // GPS points are looked up by the session id. With no points the sport icon is
                // shown; otherwise the trajectory view replaces it.
                val gpsList = GpsBean().query { equalTo("sportId", sportId) }
                if (gpsList.isEmpty()) {
                    sportIconView?.visibility = View.VISIBLE
                    trajectoryView?.visibility = View.GONE
                } else {
                    sportIconView?.visibility = View.GONE
                    trajectoryView?.visibility = View.VISIBLE
                    val locationList = ArrayList<LatLng>()
                    for (gpsBean in gpsList) {
                        // Every stored point must carry both latitude and longitude; a null in
                        // either makes the non-null assertion throw.
                        locationList.add(LatLng(gpsBean.lat!!, gpsBean.lon!!))
                    }
                    trajectoryView?.setLocationList(locationList)
                }
                // The palette is loaded only after the early return, so a null sport payload
                // leaves dataColor unchanged.
                loadThemeColor()
                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val runnings = helper.getView<LinearLayout>(R.id.ll_runnings)
                        runnings.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))

                        if(dataColor?.themeName.equals("black")){
                            runnings.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_sport_distance, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sport_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sport_hr, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sport_kcal, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_sport_pace, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_title_sport_time, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_sport_distance_unit, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_mins, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_bpms, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.tv_kacls, ColorUtils.parseColor(dataColor?.grayTextColor))
                        helper.setTextColor(R.id.ttv_pace_unit, ColorUtils.parseColor(dataColor?.grayTextColor))
                    }
                }
                // The model picks the big icon, the title icon, the title text and its color. It
                // runs after theming, so the title color set here is never overridden by the
                // palette.
                when (sportBean.model) {
                    1 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_walking_big)
                        titleIcon.setImageResource(R.mipmap.sport_walking)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_walk)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                    }
                    2 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_running_big)
                        titleIcon.setImageResource(R.mipmap.sport_running)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_run)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))
                    }
                    3 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_run_indoor_big)
                        titleIcon.setImageResource(R.mipmap.sport_runindoor)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_runindoor)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                    }
                    4 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_hiking_big)
                        titleIcon.setImageResource(R.mipmap.sport_hiking)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_hiking)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                    }
                    5 -> {
                        // Model 5 reuses the running icons and color with its own title text.
                        sportIcon.setImageResource(R.mipmap.sport_history_running_big)
                        titleIcon.setImageResource(R.mipmap.sport_running)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cross_run)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))
                    }
                    6 -> {
                        // Cycling repeats the GPS lookup done above for the same session id, to
                        // decide whether distance can be shown.
                        val noGps = GpsBean().query { equalTo("sportId", sportBean.id) }.isEmpty()
                        sportIcon.setImageResource(R.mipmap.sport_history_cycling_big)
                        titleIcon.setImageResource(R.mipmap.sport_cycling)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cycing)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportCyc))
                        // Without GPS, the distance slot shows calories with the upper-cased
                        // calorie unit, and the pace and kcal rows are hidden. With GPS both rows
                        // are made visible again.
                        if (noGps) {
                            llPace.visibility = View.GONE
                            llkcal.visibility = View.GONE
                            val caloriesFormat = DecimalFormat("0.00")
                            caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                            helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                            helper.setText(R.id.tv_sport_distance_unit,
                                OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        } else {
                            llPace.visibility = View.VISIBLE
                            llkcal.visibility = View.VISIBLE
                        }
                    }
                    7 -> {
                        // Swimming always shows calories in the distance slot and hides the kcal
                        // and pace rows, whatever GPS data exists.
                        sportIcon.setImageResource(R.mipmap.sport_history_swimming_big)
                        titleIcon.setImageResource(R.mipmap.sport_swimming)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_swim)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                        llPace.visibility = View.GONE
                    }
                    8 -> {
                        // Models 8 through 22 share one pattern, differing only in icons, title
                        // and color: pace hidden, calories shown in the distance slot, kcal row
                        // hidden.
                        sportIcon.setImageResource(R.mipmap.sport_history_badminton)
                        titleIcon.setImageResource(R.mipmap.sport_badminton_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_badminton)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    9 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_baseball)
                        titleIcon.setImageResource(R.mipmap.sport_baseball_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_baseball)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    10 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_basketball)
                        titleIcon.setImageResource(R.mipmap.sport_basketball_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_basketball)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    11 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_football)
                        titleIcon.setImageResource(R.mipmap.sport_football_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_football)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    12 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_skipping)
                        titleIcon.setImageResource(R.mipmap.sport_skipping_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_skipping)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    13 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_tabletennis)
                        titleIcon.setImageResource(R.mipmap.sport_tabletennis_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tabletennis)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    14 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_volleyball)
                        titleIcon.setImageResource(R.mipmap.sport_volleyball_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_volleyball)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    15 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_yoga)
                        titleIcon.setImageResource(R.mipmap.sport_yoga_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_yoga)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    16 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_tennis)
                        titleIcon.setImageResource(R.mipmap.sport_type_tennis)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tennis)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    17 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_rower)
                        titleIcon.setImageResource(R.mipmap.sport_rower_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_rower)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    18 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_elliptical)
                        titleIcon.setImageResource(R.mipmap.sport_elliptical_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_elliptical)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    19 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_stair_climber)
                        titleIcon.setImageResource(R.mipmap.sport_stair_climber_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_stairClimber)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    20 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_workout)
                        titleIcon.setImageResource(R.mipmap.sport_workout_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_workout)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    21 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_golf)
                        titleIcon.setImageResource(R.mipmap.sport_golf_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_golf)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    22 -> {
                        sportIcon.setImageResource(R.mipmap.sport_history_gym)
                        titleIcon.setImageResource(R.mipmap.sport_gym_small)
                        sportTitle.text = OSportApplciation.getContext().resources.getString(R.string.sport_type_gym)
                        sportTitle.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))
                        llPace.visibility = View.GONE
                        val caloriesFormat = DecimalFormat("0.00")
                        caloriesFormat.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                        helper.setText(R.id.tv_sport_distance, caloriesFormat.format(sportBean.calories))
                        helper.setText(R.id.tv_sport_distance_unit,
                            OSportApplciation.getContext().resources.getString(R.string.caloriesunit).toUpperCase(Locale.ROOT))
                        llkcal.visibility = View.GONE
                    }
                    else -> {
                        // An unknown model only logs, so the icons, title and rows keep whatever
                        // the layout or an earlier bind left.
                        AppLogger.log("未知运动  " + sportBean.model)
                    }
                }
            }

            10 -> {
                // ECG payload is a single ECGBean. When it is null, the waveform and time keep
                // their previous contents.
                val ecgBean = item?.data as ECGBean?
                if (ecgBean != null) {
                    // The whole ECG sample array is handed to the view with 0 as the second
                    // argument.
                    helper.getView<EcgShowView>(R.id.esv_main).setData(ecgBean.ecgDataArr, 0)
                    helper.setText(R.id.tv_last_time, DateFormatUtil.formatTime(ecgBean.date))
                }
            }

            11 -> {
                if (item != null) {
                    // HRV reuses ECGBean and reads its health HRV index. A null bean leaves the
                    // bar and text as they were.
                    val ecgBean = item.data as ECGBean?
                    val lpbHrv = helper.getView<LevelProgressBar>(R.id.lpb_hrv)
                    if (ecgBean != null) {
                        // The index is placed on a 155-point scale, so 62 gives 62 / 155 * 100 =
                        // 40.
                        lpbHrv.setCurrX((ecgBean.healthHrvIndex.toFloat() / 155 * 100).toInt())
                        helper.setText(R.id.tv_last_hrv_time, DateFormatUtil.formatTime(ecgBean.date))
                        helper.setText(R.id.tv_hrv_line, ecgBean.healthHrvIndex.toString())
                    }
                }
            }

            15 -> {
                if (item != null) {
                    // Cycle payload is a list whose index 0 is the cycle state and index 2 a Date.
                    // A non-empty list must have at least three entries.
                    val dataList = item.data as List<Any>?
                    val ivFemaleCycle = helper.getView<ImageView>(R.id.iv_female_cycle)
                    DialDesignColors.getDrawable(DialDesignColors.getContext(), R.mipmap.women_menstrual_day)
                    DialDesignColors.getDrawable(DialDesignColors.getContext(), R.mipmap.women_ovulation)
                    DialDesignColors.getDrawable(DialDesignColors.getContext(), R.mipmap.women_first)
                    DialDesignColors.getDrawable(DialDesignColors.getContext(), R.mipmap.women_second)
                    DialDesignColors.getDrawable(DialDesignColors.getContext(), R.mipmap.women_third)
                    DialDesignColors.getString(R.string.home_physiological_navtitle)
                    // All three phase texts load the same resource, so states 4, 5 and 6 show
                    // identical text.
                    val firstPhaseText = DialDesignColors.getString(R.string.settings_womensHealth)
                    val secondPhaseText = DialDesignColors.getString(R.string.settings_womensHealth)
                    val thirdPhaseText = DialDesignColors.getString(R.string.settings_womensHealth)
                    // Set before the state check so that a null or empty list, or an unhandled
                    // state, still shows this text.
                    helper.setText(R.id.tv_female_cycle_line, firstPhaseText)
                    if (dataList != null && dataList.isNotEmpty()) {
                        // The date at index 2 is shown only when the user's last menstruation date
                        // was known when the adapter was built.
                        if (lastMenstruationDate != null) {
                            helper.setText(R.id.tv_female_cycle_time, DateFormatUtil.formatDay(dataList[2] as Date))
                        }
                        // State 1 shows the menstruation text and states 4 to 6 the phase text.
                        // State 0 and any other value keep the text set above.
                        val cycleState = dataList[0]
                        if (cycleState != 0) {
                            if (cycleState == 1) {
                                helper.setText(R.id.tv_female_cycle_line, DialDesignColors.getString(R.string.womensHealth_menstruation))
                            } else if (cycleState == 4) {
                                helper.setText(R.id.tv_female_cycle_line, firstPhaseText)
                            } else if (cycleState == 5) {
                                helper.setText(R.id.tv_female_cycle_line, secondPhaseText)
                            } else if (cycleState == 6) {
                                helper.setText(R.id.tv_female_cycle_line, thirdPhaseText)
                            }
                        }
                    }
                    // This card parses colors with Color.parseColor directly instead of
                    // ColorUtils, substituting white only under the equality checks on each
                    // string.
                    if (dataColor?.globalTextColor!=null) {
                        if (hasFullAccess || isNightMode) {
                            val female_cycle = helper.getView<LinearLayout>(R.id.ll_female_cycle)
                            val homeCellBackColor = dataColor?.homeCellBackColor
                            female_cycle.setBackgroundColor(
                                if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor))
                                    ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                                else Color.parseColor(homeCellBackColor))
                            if(dataColor?.themeName.equals("black")){
                                female_cycle.alpha=0.7f
                            }
                            val globalTextColor = dataColor?.globalTextColor
                            helper.setTextColor(R.id.tv_female_cycle,
                                if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor))
                                    ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                                else Color.parseColor(globalTextColor))
                            val grayTextColor = dataColor?.grayTextColor
                            helper.setTextColor(R.id.tv_female_cycle_time,
                                if (grayTextColor == "" && TextUtils.isEmpty(grayTextColor))
                                    ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                                else Color.parseColor(grayTextColor))
                            val lineTextColor = dataColor?.globalTextColor
                            helper.setTextColor(R.id.tv_female_cycle_line,
                                if (lineTextColor == "" && TextUtils.isEmpty(lineTextColor))
                                    ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                                else Color.parseColor(lineTextColor))
                        }
                    }
                }
            }

            16 -> {
                if (item != null) {
                    // Pressure payload is a list whose first entry is a FreshPressureBean. The
                    // time is shown with formatDate, which has no time-of-day part.
                    val dataList = item.data as List<Any>
                    if (dataList.isNotEmpty()) {
                        val pressureBean = dataList[0] as FreshPressureBean
                        helper.setText(R.id.tv_female_pressure_line, pressureBean.pressureValue.toString())
                        helper.setText(R.id.tv_female_pressure_time, formatDate(pressureBean.date))
                        val lpbPressure = helper.getView<LevelProgressBar>(R.id.lpb_pressure)
                        val pressureValue = pressureBean.pressureValue
                        // The bands are below 30 relaxed, 30 to 59 normal, 60 to 79 medium, and 80
                        // or more high. For example, 65 shows medium.
                        if (pressureBean.pressureValue < 30) {
                            helper.setText(R.id.tv_female_pressure_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.stress_relax))
                        } else if (pressureBean.pressureValue < 60) {
                            helper.setText(R.id.tv_female_pressure_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.stress_normal))
                        } else if (pressureBean.pressureValue < 80) {
                            helper.setText(R.id.tv_female_pressure_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.stress_medium))
                        } else {
                            helper.setText(R.id.tv_female_pressure_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.stress_high))
                        }
                        // The raw pressure value is the bar position.
                        lpbPressure.setCurrX(pressureValue)
                    } else {
                        // An empty list resets the text only; the bar keeps its previous position.
                        helper.setText(R.id.tv_female_pressure_line, "0.00")
                        helper.setText(R.id.tv_female_pressure_time, "00:00")
                    }
                }
                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val llsp = helper.getView<LinearLayout>(R.id.ll_female_pressure)
                        llsp.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))
                        if(dataColor?.themeName.equals("black")){
                            llsp.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_female_pressure, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_pressure_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_pressure_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_pressure_unit_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                    }
                }
            }

            17 -> {
                if (item != null) {
                    // Weight payload is a list whose first entry is a WeightBean stored in
                    // kilograms.
                    val dataList = item.data as List<Any>
                    if (dataList.isNotEmpty()) {
                        val weightBean = dataList[0] as WeightBean
                        // CURR_UNIT_WEIGHT 0 means kilograms and 2 means stones. Any other value,
                        // including 1, means pounds.
                        val weightUnit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
                        if (weightUnit == 0) {
                            var weightValue = weightBean.weightValue
                            val df = DecimalFormat("0.0")
                            // DecimalFormat follows the default locale, so where the decimal
                            // separator is a comma the formatted text fails toFloat and the catch
                            // retries with a '.' separator, also flooring. If the retry also
                            // throws, the unrounded value is shown.
                            try {
                                val format = DecimalFormat("0.0")
                                format.roundingMode = RoundingMode.FLOOR
                                // One-decimal flooring truncates rather than rounds, so 70.37 kg
                                // shows as 70.3.
                                weightValue = format.format(weightValue).toFloat()
                            } catch (e: Exception) {
                                df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    weightValue = df.format(weightValue).toFloat()
                                } catch (e1: Exception) {
                                    AppLogger.log("数字格式化异常 " + e1.message)
                                }
                            }
                            helper.setText(R.id.tv_female_weight_line, weightValue.toString())
                            helper.setText(R.id.tv_female_weight_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.kg))
                        } else if (weightUnit == 2) {
                            // The stone unit is a literal "st", while kilograms and pounds use
                            // string resources.
                            helper.setText(R.id.tv_female_weight_unit_line, "st")
                            // kilograms to stones
                            var stoneValue = 0.15747312f * weightBean.weightValue
                            val df = DecimalFormat("0.0")
                            try {
                                val format = DecimalFormat("0.0")
                                format.roundingMode = RoundingMode.FLOOR
                                // With flooring, 70 kg becomes 11.023 stones and is shown as 11.0.
                                stoneValue = format.format(stoneValue).toFloat()
                            } catch (e: Exception) {
                                df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    stoneValue = df.format(stoneValue).toFloat()
                                } catch (e1: Exception) {
                                    AppLogger.log("数字格式化异常 " + e1.message)
                                }
                            }
                            helper.setText(R.id.tv_female_weight_line, stoneValue.toString())
                        } else {
                            helper.setText(R.id.tv_female_weight_unit_line,
                                OSportApplciation.getContext().resources.getString(R.string.lb))
                            // kilograms to pounds
                            var poundValue = weightBean.weightValue / 0.45359236f
                            val df = DecimalFormat("0.0")
                            try {
                                val format = DecimalFormat("0.0")
                                format.roundingMode = RoundingMode.FLOOR
                                // With flooring, 70 kg becomes 154.32 lb and is shown as 154.3.
                                poundValue = format.format(poundValue).toFloat()
                            } catch (e: Exception) {
                                df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                                df.roundingMode = RoundingMode.FLOOR
                                try {
                                    poundValue = df.format(poundValue).toFloat()
                                } catch (e1: Exception) {
                                    AppLogger.log("数字格式化异常 " + e1.message)
                                }
                            }
                            helper.setText(R.id.tv_female_weight_line, poundValue.toString())
                        }
                        // The weight date uses the date-only pattern from formatDate.
                        helper.setText(R.id.tv_female_weight_time, formatDate(weightBean.date))
                        val lpbWeight = helper.getView<LevelProgressBar>(R.id.lpb_weight)
                        weightBean.weightValue
                        val barWeight: Float
                        val scale: Float
                        // The stored weight is converted to the chosen unit before that unit's
                        // factor is applied. For 75 kg the bar gets 30 in kilograms and 29 in
                        // stones and pounds, after toInt truncation.
                        if (weightUnit == 0) {
                            barWeight = weightBean.weightValue
                            scale = 0.4f
                        } else if (weightUnit == 2) {
                            barWeight = 0.15747312f * weightBean.weightValue
                            scale = 2.5f
                        } else {
                            barWeight = weightBean.weightValue / 0.45359236f
                            scale = 0.18f
                        }
                        // Every unit ends on a similar bar position, because each scale factor
                        // roughly offsets its unit conversion.
                        lpbWeight.setCurrX((barWeight * scale).toInt())
                    } else {
                        // An empty list resets the text only; the bar is not moved.
                        helper.setText(R.id.tv_female_weight_line, "0.00")
                        helper.setText(R.id.tv_female_weight_time, "00:00")
                    }
                }
                if (dataColor?.globalTextColor!=null) {
                    if (hasFullAccess || isNightMode) {
                        val llsp = helper.getView<LinearLayout>(R.id.ll_female_weight)
                        llsp.setBackgroundColor(ColorUtils.parseColor(dataColor?.homeCellBackColor))
                        if(dataColor?.themeName.equals("black")){
                            llsp.alpha=0.7f
                        }
                        helper.setTextColor(R.id.tv_female_weight, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_weight_time, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_weight_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                        helper.setTextColor(R.id.tv_female_weight_unit_line, ColorUtils.parseColor(dataColor?.globalTextColor))
                    }
                }
            }
        }
    }

    /**
     * Averages the heart-rate records whose date falls within the session, from its start to start
     * plus sportTime. It returns 0 when the session has no date. The convert sport branch calls
     * this only for one device type and stores the result in the bean.
     */
    fun computeAverageHeartRate(sportBean: SportBean): Int {
        var result = 0
        if (null != sportBean.date) {
            val startDate: Date = sportBean.date!!
            val startTime = sportBean.date!!.time
            // sportTime is in seconds and is scaled to milliseconds. For example, a start of 10:00
            // with 1800 gives an end of 10:30.
            val endTime = sportBean.sportTime * 1000 + startTime
            val endDate = Date(endTime)

            AppLogger.log("getHRAverageByDateComparison: startDate = $startDate")
            AppLogger.log("getHRAverageByDateComparison: endDate = $endDate")
            // heart rates recorded while the sport lasted, newest first
            val hrs = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                between("date", startDate, endDate)
            }
            AppLogger.log(" hrs.size = " + hrs.size + " ")
            var hr = 0
            // The readings are summed as Int. Descending order does not change the sum.
            for (hr_temp in hrs) {
                AppLogger.log(" hrs = $hr_temp ")
                hr += hr_temp.heartrate
            }
            // The sum and the record count go to ViewBitmapUtil.average with 0 as the third
            // argument, and the result is truncated to Int.
            result = ViewBitmapUtil.average(hr, hrs.size, 0).toInt()

        }
        return result
    }

    /**
     * Picks a date-only pattern from the time_format preference. A missing preference defaults to
     * 3, and any value other than 0, 1 or 2 gives day-month-year. The chosen pattern is stored in
     * dateFormat before DateTools formats the date.
     */
    fun formatDate(date: Date?): String {
        dateFormat = when (PreferenceStore.getInt("time_format", 3)) {
            0 -> "yyyy-MM-dd"
            1 -> "yyyy-dd-MM"
            2 -> "MM-dd-yyyy"
            else -> "dd-MM-yyyy"
        }
        return DateTools.date2Str(date, dateFormat)
    }

    /**
     * Same preference mapping as formatDate but with hours and minutes appended. The chosen
     * pattern is left in dateTimeFormat.
     */
    fun formatDateTime(date: Date?): String {
        dateTimeFormat = when (PreferenceStore.getInt("time_format", 3)) {
            0 -> "yyyy-MM-dd HH:mm"
            1 -> "yyyy-dd-MM HH:mm"
            2 -> "MM-dd-yyyy HH:mm"
            else -> "dd-MM-yyyy HH:mm"
        }
        return DateTools.date2Str(date, dateTimeFormat)
    }
}

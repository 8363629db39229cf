/*
 * Shows one day's body weight: the latest record for the selected date, its change from the record
 * before it, a progress bar, and a weight target that the user sets in a seek bar popup that
 * slides up from the bottom. Weights and the target are stored in kilograms. The unit preference
 * picks kilograms, stone or pounds for display: formatWeight and toDisplayUnit convert on the way
 * out, and the popup's confirm handler converts back. loadWeightData runs at view setup, on every
 * date change and on a unit-change event, and weightUnit must be current before it runs because
 * every conversion reads it.
 */
package com.dradanor.orunningplus.function.details.weightDetails.day

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import io.realm.Sort

import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.function.weight.WeightShowAllActivity
import com.dradanor.orunningplus.function.weight.WeightUnit
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.fragment_weight_deatail_day.*

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

 /**
  * The fragment-level chart and seek bar callbacks below are empty; the target popup installs its
  * own seek bar listener.
  */
 class WeightDetailDayFragment : BaseFragment(), OnChartValueSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Day being shown; starts as now and is replaced by the date selector.
     */
    var selectedDate: Date = Date()
     /**
      * Read once when the fragment is created; afterwards it only changes through the unit-change
      * event. 0 is kilograms, 2 is stone and any other value is pounds.
      */
     var weightUnit: Int = PreferenceStore.getInt("CURR_UNIT_WEIGHT", DEFAULT_UNIT)
    /**
     * Mirrors the popup seek bar's progress in the display unit; the confirm handler reads the
     * seek bar itself, not this field.
     */
    var targetValue: Int = 0
    /**
     * Only used as the receiver for querySorted, which selects the WeightBean records to query.
     */
    var weightBean: WeightBean = WeightBean()
    /**
     * Kilograms from the latest record of the selected day. It is not reset when a day has no
     * records.
     */
    var weightValue = 0f
    /**
     * Kilograms from the record just before the day's latest one, as found by loadWeightData.
     */
    var previousWeightValue = 0f
    /**
     * Fetched once; its weight is shown when the selected day has no records.
     */
    var userInfo: UserInfo = UserManager.getInstance().getUserInfo()
    /**
     * Both sizes are set again before each show.
     */
    var targetPopup = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getLayoutId(): Int = R.layout.fragment_weight_deatail_day

    override fun lazyLoadData() {

    }
    /**
     * Each date picked in the selector becomes selectedDate and reloads that day's records.
     */
    override fun initInjector() {
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeightData()
            }
        })
    }
    /**
     * Applies theme colors, shows the stored target, wires the target popup and the navigation
     * rows, then loads the current day.
     */
    @SuppressLint("SetTextI18n")
     override fun initView() {
        // Theme colors are applied only when a global text color is set.
        if (getglobalTextColor1() != "") {
            rl_crad_weight.setBackgroundColor(ColorUtils.getColor(homeCellBackColor1))
            rl_weight_add_data.setBackgroundColor(ColorUtils.getColor(homeCellBackColor1))
            rl_weight_show_all_data.setBackgroundColor(ColorUtils.getColor(homeCellBackColor1))
            rl_weight_all_record.setBackgroundColor(ColorUtils.getColor(homeCellBackColor1))
            tv_weight_target_title.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_max.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_kg1.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_change.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_value.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_kg2.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_avg.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_show_all_data.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_all_record.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_kg.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_v.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            tv_weight_kg3.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.getColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.getColor(getnavTextColor1()))
            // Two background colors give a left-to-right gradient; otherwise the first color is
            // used alone.
            if (backGroundColorLists?.size == 2) {
                //如果是2种颜色
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getColor(backGroundColorLists?.get(0)), ColorUtils.getColor(backGroundColorLists?.get(1))))
                ll_sleep.background = gradientDrawable

            }else ll_sleep.setBackgroundColor(ColorUtils.getColor( backGroundColorLists?.get(0)))
        }
        if (getnavImageColor1() != "") {
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter((if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1())))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter((if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1())))
        }
        // The target is stored as whole kilograms under "weight_target". A missing target reads as
        // 0 and is shown as "0.0".
        tv_weight_max.text = formatWeight(PreferenceStore.getInt( "weight_target",0).toFloat())
        tvweight_edit_target.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("WrongConstant")
            override fun onClick(v: View?) {
                //            一个自定义的布局，作为显示的内容
                val inflater = LayoutInflater.from(mActivity)
                // The popup's content is rebuilt on every click and replaces the previous content
                // at the assignment further down.
                val contentView = inflater.inflate(R.layout.dialog_weight_seekbar, null)
                val seekbar = contentView.findViewById(R.id.seekbar) as SeekBar
                val tvstate = contentView.findViewById(R.id.tvstate) as TextView
                val tvNegtive = contentView.findViewById(R.id.negtive) as TextView
                val dialogTxt = contentView.findViewById(R.id.tv_dialog) as TextView

                if (themeColor?.globalTextColor != null) {
                    contentView.findViewById<LinearLayout>(R.id.ll_dialog).setBackgroundColor((if ((themeColor?.navBackColor == "" && TextUtils.isEmpty(themeColor?.navBackColor))) Color.WHITE else Color.parseColor(themeColor?.navBackColor)))
                    tvstate.setTextColor((if ((themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))) Color.WHITE else Color.parseColor(themeColor?.globalTextColor)))
                    tvNegtive.setTextColor((if ((themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))) Color.WHITE else Color.parseColor(themeColor?.globalTextColor)))
                    dialogTxt.setTextColor((if ((themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))) Color.WHITE else Color.parseColor(themeColor?.globalTextColor)))
                }

//            确定
                val tvsure = contentView.findViewById(R.id.positive) as TextView
                // targetPopup.contentView is the contentView inflated in this same click, so this
                // reads the seek bar the user just moved.
                tvsure.setOnClickListener {
                    val seekBar = targetPopup.contentView.findViewById(R.id.seekbar) as SeekBar
                    val progress = seekBar.progress
                    // Converts the display unit back to whole kilograms, e.g. 154 lb × 0.45359236
                    // = 69.85 rounds to 70, and 11 st / 0.15747312 = 69.85 also rounds to 70.
                    val targetKg = when (weightUnit) {
                        DEFAULT_UNIT -> progress
                        2 -> Math.round(progress / 0.15747312f)
                        else -> Math.round(progress * 0.45359236f)
                    }
                    PreferenceStore.putInt( "weight_target", targetKg)
                    tv_weight_max.text = formatWeight(targetKg.toFloat())
                    targetPopup.dismiss()
                }
//            取消
                tvNegtive.setOnClickListener {
                    targetPopup.dismiss()
                }

                // The seek bar's range is about 10 to 250 kg in each unit: 22 to 551 lb or 1 to 39
                // st.
                if (weightUnit == DEFAULT_UNIT) {
                    seekbar.max = 250
                    seekbar.min = 10
                    seekbar.progress = 10

                }else if (weightUnit == 2) {
                    seekbar.max = 39
                    seekbar.min = 1
                    seekbar.progress = 1
                }else {
                    seekbar.max = 551
                    seekbar.min = 22
                    seekbar.progress = 22
                }



                // Progress is set before the change listener is attached, so the label and
                // targetValue have to be filled in by hand here. With no stored target the bar
                // keeps its minimum.
                if (PreferenceStore.getInt( "weight_target",0) > 0) {
                    seekbar.progress = toDisplayUnit(PreferenceStore.getInt( "weight_target",0).toFloat())
                    targetValue = seekbar.progress
                    tvstate.text = "" + targetValue
                }
                // Keeps the label and targetValue in step with the thumb; nothing is saved until
                // confirm.
                seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        targetValue = progress
                        tvstate.text = "" + targetValue
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })
                // Sizes and flags are reapplied with each new content view.
                targetPopup.contentView = contentView
                targetPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                targetPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
                targetPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                targetPopup.isOutsideTouchable = true
                targetPopup.isFocusable = true
                targetPopup.isClippingEnabled = false

                // Slides the content up from one parent height below its final place to its final
                // place over 200 ms.
                val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                        0F, Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT,
                        1F, Animation.RELATIVE_TO_PARENT, 0F)
                translateAnimation.interpolator = AccelerateInterpolator()
                translateAnimation.duration = 200
                // A second tap while the popup is open shows nothing new, but the content and
                // listeners set above still replace the open popup's content.
                if (!targetPopup.isShowing) {
                    targetPopup.showAtLocation(tvweight_edit_target, Gravity.BOTTOM, 0, 0)
                    //补充设置动画
                    contentView.startAnimation(translateAnimation)
                }

                // Restores the host window's alpha to fully opaque when the popup closes.
                targetPopup.setOnDismissListener {
                    val alpha = 1.0f
                    activity!!.window.attributes = activity!!.window.attributes.apply {
                        this.alpha = alpha
                    }
                }
            }


        })

        // The three rows open the add, show-all and unit screens.
        rl_weight_add_data.setOnClickListener { startTo(WeightAddActivity::class.java) }
        rl_weight_show_all_data.setOnClickListener { startTo(WeightShowAllActivity::class.java) }
        rl_weight_all_record.setOnClickListener { startTo(WeightUnit::class.java) }

        updateUnitLabels()
        loadWeightData()
    }

    /**
     * Converts a kilogram value to the display unit and cuts it down to one decimal with FLOOR
     * rounding, which rounds toward negative infinity. For 70 kg this gives "70.0", 154.3 lb (70 /
     * 0.45359236 = 154.32) or 11.0 st (70 × 0.15747312 = 11.02). A change of −0.5 kg in pounds
     * becomes −1.1023, which FLOOR turns into "-1.2".
     */
    fun formatWeight(value: Float): String {
        val w: Float = userInfo.weight
        when (weightUnit) {
            DEFAULT_UNIT -> {
                var result = value
                val df = DecimalFormat("0.0")
                try {
                    val format = DecimalFormat("0.0")
                    format.roundingMode = RoundingMode.FLOOR
                    // Formatting and then parsing back to Float drops the extra digits. The parse
                    // throws when the locale uses a comma as the decimal separator, which sends
                    // control to the catch.
                    result = format.format(result).toFloat()
                } catch (e: Exception) {
                    // The fallback forces '.' and also floors. If this also fails, the
                    // unformatted value is returned.
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    df.decimalFormatSymbols = symbols
                    df.roundingMode = RoundingMode.FLOOR
                    try {
                        result = df.format(result).toFloat()
                    } catch (ex: Exception) {
                        AppLogger.log("数字格式化异常 " + ex.message)
                    }
                }
                // Float's string form always has a decimal point, so 70f shows as "70.0".
                return "" + result
            }
            2 -> {
                // Kilograms to stone.
                var result = value * 0.15747312f
                val df = DecimalFormat("0.0")
                try {
                    val format = DecimalFormat("0.0")
                    format.roundingMode = RoundingMode.FLOOR
                    result = format.format(result).toFloat()
                } catch (e: Exception) {
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    df.decimalFormatSymbols = symbols
                    df.roundingMode = RoundingMode.FLOOR
                    try {
                        result = df.format(result).toFloat()
                    } catch (ex: Exception) {
                        AppLogger.log("数字格式化异常 " + ex.message)
                    }
                }
                return "" + result
            }
            else -> {
                // Kilograms to pounds.
                var result = value / 0.45359236f
                val df = DecimalFormat("0.0")
                try {
                    val format = DecimalFormat("0.0")
                    format.roundingMode = RoundingMode.FLOOR
                    result = format.format(result).toFloat()
                } catch (e: Exception) {
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    df.decimalFormatSymbols = symbols
                    df.roundingMode = RoundingMode.FLOOR
                    try {
                        result = df.format(result).toFloat()
                    } catch (ex: Exception) {
                        AppLogger.log("数字格式化异常 " + ex.message)
                    }
                }
                return "" + result
            }
        }
    }

    /**
     * Same conversions as formatWeight, but truncated toward zero to an Int for the seek bars,
     * e.g. 70 kg → 154 lb or 11 st.
     */
    private fun toDisplayUnit(kg: Float): Int = when (weightUnit) {
        DEFAULT_UNIT -> kg.toInt()
        2 -> (kg * 0.15747312f).toInt()
        else -> (kg / 0.45359236f).toInt()
    }

    /**
     * Sets the unit suffix on the four weight labels to match weightUnit.
     */
    @SuppressLint("SetTextI18n")
    fun updateUnitLabels() {
        when (weightUnit) {
            DEFAULT_UNIT -> {
                tv_weight_kg.text = OSportApplciation.getContext().resources.getString(R.string.kg)
                tv_weight_kg3.text = OSportApplciation.getContext().resources.getString(R.string.kg)
                tv_weight_kg1.text = OSportApplciation.getContext().resources.getString(R.string.kg)
                tv_weight_kg2.text = OSportApplciation.getContext().resources.getString(R.string.kg)
            }
            2 -> {
                // The stone suffix is a literal, while kilograms and pounds come from string
                // resources.
                tv_weight_kg.text = "st"
                tv_weight_kg3.text = "st"
                tv_weight_kg1.text = "st"
                tv_weight_kg2.text = "st"
            }
            else -> {
                tv_weight_kg.text = OSportApplciation.getContext().resources.getString(R.string.lb)
                tv_weight_kg3.text = OSportApplciation.getContext().resources.getString(R.string.lb)
                tv_weight_kg1.text = OSportApplciation.getContext().resources.getString(R.string.lb)
                tv_weight_kg2.text = OSportApplciation.getContext().resources.getString(R.string.lb)
            }
        }
    }

    /**
     * Shows the selected day's weight, fills the progress bar and shows the change from the
     * previous record in the display unit.
     */
    @SuppressLint("SetTextI18n")
    fun loadWeightData() {
        // All records of the selected calendar day, newest first, so first() is the day's latest
        // weigh-in.
        val weightList = weightBean.querySorted("date", Sort.DESCENDING) {
            equalTo("year", DateFormatUtil.getYear(selectedDate))
            equalTo("month", DateFormatUtil.getMonth(selectedDate))
            equalTo("day", DateFormatUtil.getDay(selectedDate))
        }
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.set(Calendar.DATE, -1)
        val yesTodayDateTime = calendar.time
        var yesterDayWeightList: List<WeightBean>? = null
        if (!weightList.isEmpty()) {
            // Records in the same month dated before the day's latest one, newest first. The
            // "previous" weight can therefore be an earlier weigh-in on the same day, and a record
            // from an earlier month is never found.
            yesterDayWeightList = weightBean.querySorted("date", Sort.DESCENDING) {
                equalTo("year", DateFormatUtil.getYear(selectedDate))
                equalTo("month", DateFormatUtil.getMonth(selectedDate))
                lessThan("date", weightList.first().date)
            }
        }
        if (weightList.isNotEmpty()) {
            weightValue = weightList.first().weightValue
            // 更新当前体重显示...
            when (weightUnit) {
                DEFAULT_UNIT -> {
                    ver_wrap_content.max = 250
                    ver_wrap_content.progress = weightValue.toInt()
                }
                2 -> {
                    ver_wrap_content.max = 40
                    ver_wrap_content.progress = toDisplayUnit(weightValue)
                }
                else -> {
                    ver_wrap_content.max = 551
                    ver_wrap_content.progress = toDisplayUnit(weightValue)
                }
            }

            tv_weight_v.text = formatWeight(weightValue)
        } else {  // 没有体重记录的情况
            // With no record for the day, the profile weight is shown. The change below falls to
            // "0" because no previous list is queried.
            tv_weight_v.text = formatWeight(userInfo.weight)
        }
        AppLogger.log("输出weightValue" + weightValue + "+" + weightList + "+" +
              DateFormatUtil.getYear(Date()) + "+" + DateFormatUtil.getMonth(Date()) + "+" + DateFormatUtil.getDay(Date()))
        if (!yesterDayWeightList.isNullOrEmpty()) {
            previousWeightValue = (yesterDayWeightList.first().weightValue)
            // A zero on either side counts as missing, so no difference is shown.
            if (previousWeightValue > 0 && weightValue > 0) {
                // The difference goes through formatWeight, so it is converted and floored like a
                // weight, e.g. 70.4 − 70.9 = −0.5 kg shows as "-0.5".
                tv_weight_value.text = formatWeight(weightValue - previousWeightValue)
                AppLogger.log("输出yesterDayWeight" + yesterDayWeightList + "+" + yesTodayDateTime + "+" + weightList + "+" + previousWeightValue + "+" + weightValue)
            } else {
                tv_weight_value.text = "0"
            }
        } else {
            tv_weight_value.text = "0"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The subscription exists only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        unRegisterEventBus(this)
        super.onStop()
    }

    /**
     * Because the subscription is sticky, an event posted with postSticky while the fragment was
     * stopped is delivered when it registers again.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        // weightUnit is refreshed first because loadWeightData, updateUnitLabels and formatWeight
        // all read it.
        if (event.message == "event_change_unit") {
            weightUnit = PreferenceStore.getInt( "CURR_UNIT_WEIGHT", DEFAULT_UNIT)
            loadWeightData()
            updateUnitLabels()
            tv_weight_max.text = formatWeight(PreferenceStore.getInt( "weight_target",0).toFloat())
        }
    }

    override fun onDetach() {
        super.onDetach()


    }

    override fun onNothingSelected() {

    }

    override fun viewResume() {

    }

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    companion object {
        /**
         * Unit code for kilograms, the unit the weights are stored in.
         */
        const val DEFAULT_UNIT  = 0

    }
 }

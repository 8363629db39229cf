/*
 * Lets the user choose a unit system and a temperature unit, storing each as an int under
 * CURR_UNIT or CURR_UNIT_TEMP in PreferenceStore, where 0 equals defaultIndex. initView draws both
 * choices from the stored values and wires four rows to write 0 or 1 and then redraw. It then
 * tints the toolbar, labels, back icon and background from themeColor. Each redraw posts an
 * EventBus event and pushes the choice to DeviceManager, so listeners and the connected device
 * follow the stored value.
 */
package com.dradanor.orunningplus.function.unit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import app.shared.helper.common.CommonUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_unit_set.*

/**度量制和单位单位设置*/
class UnitSetActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_set
    }

    override fun initView() {
        initToolbar(getString(R.string.profile_unit),true)
        // Both updates run each time the screen opens, so the events and the device sync fire even
        // when nothing has changed.
        updateUnitSelect()
        updateTempSelect()

        rl_unit_1.setOnClickListener {
            // The value must be written before redrawing, because updateUnitSelect reads it back
            // from PreferenceStore instead of taking it as an argument.
            PreferenceStore.putInt("CURR_UNIT", 0)
            updateUnitSelect()
        }
        rl_unit_2.setOnClickListener {
            PreferenceStore.putInt("CURR_UNIT", 1)
            updateUnitSelect()
        }
        rl_unit_3.setOnClickListener {
            //单位-摄氏度
            PreferenceStore.putInt("CURR_UNIT_TEMP", 0)
            updateTempSelect()
        }
        rl_unit_4.setOnClickListener {
            //单位-华氏度
            PreferenceStore.putInt("CURR_UNIT_TEMP", 1)
            updateTempSelect()
        }

        val colorObject = themeColor
        // Tinting runs only when the theme supplies a global text colour; otherwise the layout's
        // own colours stay.
        if (colorObject?.globalTextColor != null) {
            val nightTheme = AppConfig.getInstance().isNightTheme()
            if (themeColor?.themeName == "white" && nightTheme) {
                //白色主题且 isNightTheme 时不修改标题栏颜色
            } else {
                val navBackColor = themeColor?.navBackColor
                // An empty or missing nav colour falls back to white; any other string goes
                // straight to Color.parseColor.
                toolbar.setBackgroundColor(
                    if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                        navBackColor
                    )
                )
                val globalTextColor = themeColor?.globalTextColor
                toolbar_title.setTextColor(
                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                        globalTextColor
                    )
                )
            }
            tv_unit1.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            tv_unit2.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            tv_unit3.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            tv_unit4.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            tv_unit5.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            tv_unit6.setTextColor(ColorUtils.toColorInt(themeColor?.globalTextColor))
            // Exactly two entries give a left-to-right gradient. Any other count uses only the
            // first entry, so a list of three ignores two of them, and an empty or null list
            // passes null to ColorUtils.toColorInt.
            if (backGroundColorLists?.size == 2) {

                //渐变色背景
                val bgColor = intArrayOf(
                    ColorUtils.toColorInt(backGroundColorLists?.get(0)),
                    ColorUtils.toColorInt(backGroundColorLists?.get(1))
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColor)
                ll_unit_bgk.background = gradientDrawable
            } else {
                //纯色背景
                ll_unit_bgk.setBackgroundColor(ColorUtils.toColorInt(backGroundColorLists?.getOrNull(0)))
            }
        }
        // The back icon is tinted for every non-white theme, whatever the night-mode setting.
        if (this.themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                val navImageColor = themeColor?.navImageColor
                iv_back.setColorFilter(
                    if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                        navImageColor
                    )
                )
            }
        }
    }

    override fun initInfo() {
    }

    override fun initData() {


    }

    fun updateUnitSelect() {//更新选择
        // Any stored value other than defaultIndex, not just 1, selects the second row. For
        // example, a stored 1 shows iv_select_2 and calls setMetric(false).
        val currentUnit = PreferenceStore.getInt("CURR_UNIT", defaultIndex)
        if (currentUnit == defaultIndex) {
            iv_select_1.visibility = View.VISIBLE
            iv_select_2.visibility = View.GONE
        } else {
            iv_select_1.visibility = View.GONE
            iv_select_2.visibility = View.VISIBLE
        }

        // Only the event name is passed, so listeners have to read CURR_UNIT themselves.
        CommonUtils.sendEvent("event_change_unit", EventBus.getDefault())
        DeviceManager.getInstance().setMetric(currentUnit == defaultIndex)//同步更新
    }

    //摄氏或华氏更新选择
    fun updateTempSelect() {
        val currentTemp = PreferenceStore.getInt("CURR_UNIT_TEMP", defaultIndex)
        if (currentTemp == defaultIndex) {
            iv_select_3.visibility = View.VISIBLE
            iv_select_4.visibility = View.GONE
        } else {
            iv_select_3.visibility = View.GONE
            iv_select_4.visibility = View.VISIBLE
        }

        CommonUtils.sendEvent("event_change_unit_temperature", EventBus.getDefault())
        // When commandSender is null, the device gets no temperature unit from this call. true is
        // sent when the stored value is 0, which the first temperature row writes.
        DeviceManager.getInstance().commandSender?.setTempUnit(currentTemp == defaultIndex)//同步更新
    }

    companion object {
        /**
         * Also the default for both preference reads, so an unset preference shows the first rows
         * as selected.
         */
        const val defaultIndex = 0
    }

    override fun onClick(v: View) {
    }
}

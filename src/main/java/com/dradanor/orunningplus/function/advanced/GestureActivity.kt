/*
 * Shows one switch for the wake-up setting and restores its checked state from the "IS_WRIST"
 * preference. Each toggle saves the value under that key and sends it through the device manager's
 * command sender. The rest of initView tints the toolbar, label, background and back icon from
 * theme color strings supplied by the base class.
 */
package com.dradanor.orunningplus.function.advanced

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_gesture.*

class GestureActivity : BaseActivity() {

    // Holds a value only after the user toggles the switch. Restoring the saved state happens
    // before the listener is attached, so this field stays false until then.
    var wristEnabled = false

    override fun getLayoutId(): Int = R.layout.activity_gesture

    override fun initView() {
        initToolbar(getString(R.string.settings_wake_up), isBack = true)

        // This runs before the listener is attached, so loading the saved value neither rewrites
        // the preference nor sends a command.
        sb_advanced_gesture_wrist.isChecked = PreferenceStore.getBoolean("IS_WRIST", false)

        sb_advanced_gesture_wrist.setOnCheckedChangeListener { view, isChecked ->
            wristEnabled = isChecked
            PreferenceStore.putBoolean("IS_WRIST", isChecked)
            // Pass the new wrist state on; nothing is sent without a command sender
            DeviceManager.getInstance().commandSender?.sendWristSetting(false, wristEnabled)
        }

        // 设置主题色
        if (getThemeColor()?.getGlobalTextColor() != null) {
            // The toolbar is recolored unless light mode is on and the theme name is "white".
            if(!(AppConfig.getInstance().isLightMode()) || !(getThemeColor()?.getThemeName() == "white")){
                // An empty color string gives white. Any other string goes to Color.parseColor, so
                // it must be in a format that method accepts, such as "#RRGGBB".
                toolbar.setBackgroundColor(if (getThemeColor()?.getNavBackColor() == "" && TextUtils.isEmpty(getThemeColor()?.getNavBackColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getNavBackColor()))
                toolbar_title.setTextColor(if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(getThemeColor()?.getGlobalTextColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getGlobalTextColor()))
            }
            tv_wrist.setTextColor(if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(getThemeColor()?.getGlobalTextColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getGlobalTextColor()))

            // Exactly two entries give a left-to-right gradient from the first color to the
            // second. Any other count uses only the first entry as a flat color.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2){
                var gd =  GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,  //方向
                    intArrayOf(
                        if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0)),
                        if (getBackGroundColorLists()?.get(1) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(1))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_gesture_bgk.background = gd
            }else{
                ll_gesture_bgk.setBackgroundColor(if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        if (getThemeColor()?.getNavImageColor() != null) {
            // Under the "white" theme, the back icon keeps its default tint even when a nav image
            // color is set.
            if (getThemeColor()?.getThemeName() != "white"){
                iv_back.setColorFilter(if (getThemeColor()?.getNavImageColor() == "" && TextUtils.isEmpty(getThemeColor()?.getNavImageColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getNavImageColor()))
            }
        }
    }

    override fun initInfo() {}

    override fun initData() {}

    override fun onClick(v: View) {

    }

}

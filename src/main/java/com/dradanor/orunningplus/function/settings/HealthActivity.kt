/*
 * Lists health reminder rows and colors the screen from the current theme. initView wires each row
 * to startReminderSet, which opens ReminderSetActivity with that row's reminder type. It then
 * reveals the medicine and meeting rows for one device type only. Finally it recolors the toolbar,
 * headings, background and back arrow from getThemeColor and getBackGroundColorLists. The other
 * lifecycle overrides are empty.
 */
package com.dradanor.orunningplus.function.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

class HealthActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_health
    }

    override fun initInfo() {

    }

    override fun initView() {
        initToolbar(getString(R.string.healthy_remainder), true)
        // Each row opens ReminderSetActivity with its own reminder type. The sedentary row passes
        // REMIND_TYPE_EAT_LONG and the drink row passes REMIND_TYPE_DRINK.
        findViewById<View>(R.id.ll_sedentary).setOnClickListener {
            startReminderSet(
                this,
                UserManager.REMIND_TYPE_EAT_LONG
            )
        }
        findViewById<View>(R.id.ll_drink).setOnClickListener {
            startReminderSet(
                this,
                UserManager.REMIND_TYPE_DRINK
            )
        }
        // The medicine row passes REMIND_TYPE_MEDICINE and the meeting row passes
        // REMIND_TYPE_CHECK_PRESS. Their listeners are set whether or not the rows end up visible.
        findViewById<View>(R.id.ll_medcine).setOnClickListener {
            startReminderSet(
                this,
                UserManager.REMIND_TYPE_MEDICINE
            )
        }
        findViewById<View>(R.id.ll_meeting).setOnClickListener {
            startReminderSet(
                this,
                UserManager.REMIND_TYPE_CHECK_PRESS
            )
        }
        // Medicine and meeting reminders are only shown for ZH devices
        when (UserManager.getInstance().getDeviceInfo().deviceType) {
            "DEVICE_ZH" -> {
                findViewById<View>(R.id.ll_medcine).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_meeting).visibility = View.VISIBLE
            }
            "DEVICE_FITCLOUD" -> {

            }
            "DEVICE_OPLAYER" -> {
            }
            else -> {
            }
        }
        // All toolbar, heading and background recoloring depends on a global text color being set.
        // Without one, the layout's own colors stay.
        if (getThemeColor()?.globalTextColor != null) {
            val canChangeNavbgColor = AppConfig.getInstance().canChangeNavBgColor()
            // For the white theme with nav background changes allowed, the toolbar is left as it
            // is. Any other theme gets the theme's toolbar background and title color.
            if (getThemeColor()?.themeName == "white" && canChangeNavbgColor) {
            } else {
                // Falls back to white for a missing or empty color string
                val navBackColor = getThemeColor()?.navBackColor
                findViewById<View>(R.id.toolbar).setBackgroundColor(
                    if (TextUtils.isEmpty(navBackColor)) Color.WHITE
                    else Color.parseColor(navBackColor)
                )
                val globalTextColor = getThemeColor()?.globalTextColor
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(
                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) Color.WHITE
                    else Color.parseColor(globalTextColor)
                )
            }

            // Both heading texts share the global text color, converted through
            // ColorUtils.parseColor rather than Color.parseColor.
            findViewById<ThemeTextView>(R.id.tv_heart).setTextColor(
                (ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            )
            findViewById<ThemeTextView>(R.id.tv_dnink).setTextColor(
                (ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            )
            // Exactly two background colors give a left-to-right gradient from entry 0 to entry 1.
            // Any other count paints entry 0 as a flat color. When the list is empty or missing,
            // getOrNull passes null.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                // Gradient colors are ordered start then end, matching the LEFT_RIGHT orientation.
                val colors = IntArray(2)
                colors[0] =
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] =
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                val gradientDrawableHrz: Drawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                (findViewById<View>(R.id.ll_health_bgk) as LinearLayout).background =
                    gradientDrawableHrz
            } else {
                (findViewById<View>(R.id.ll_health_bgk) as LinearLayout).setBackgroundColor(
                    ColorUtils.parseColor(getBackGroundColorLists()?.getOrNull(0))
                )
            }
        }
        // The back arrow is tinted from navImageColor on every theme except white. This check is
        // separate from the global text color check above.
        if (getThemeColor()?.navImageColor != null) {
            if (getThemeColor()?.themeName != "white") {
                val imageOfToolbar = findViewById<ImageView>(R.id.iv_back)
                val navImageColor = getThemeColor()?.navImageColor
                imageOfToolbar.setColorFilter(
                    if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) Color.WHITE
                    else Color.parseColor(navImageColor)
                )
            }
        }
    }

    override fun onClick(v: View) {
    }

    override fun initData() {
    }

    companion object {
        /**
         * The activity serves as both the Intent context and the caller of startActivity. The
         * chosen type travels under the "RemindType" extra key.
         */
        fun startReminderSet(activity: HealthActivity, type: Int) {
            val intent = Intent(activity, ReminderSetActivity::class.java)
            intent.putExtra("RemindType", type)
            activity.startActivity(intent)
        }
    }

}

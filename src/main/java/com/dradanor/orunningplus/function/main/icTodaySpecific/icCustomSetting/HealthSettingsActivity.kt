/*
 * Builds the wellness settings screen. initView colours the toolbar, back icon, row labels and
 * header background from the base activity's themeColor and backGroundColorLists, then wires each
 * row to its target screen. Two rows open their screens only while DeviceManager reports a
 * connection and show a toast otherwise. The cycle-tracking row is shown or hidden by a remote
 * config flag read in initView. The remaining lifecycle hooks are left empty.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.goal.GoalActivity
import com.dradanor.orunningplus.function.settings.HealthActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity

import kotlinx.android.synthetic.main.activity_settings_health.*

/**
 * 健康设置
 */
class HealthSettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings_health
    }

    override fun initView() {
        // Theming runs only when a global text colour is present, and the toolbar is left alone
        // when the theme is named "white" and AppConfig reports the default theme.
        if (themeColor?.globalTextColor != null) {
            val isWhiteTheme =
                (themeColor?.themeName == "white" && AppConfig.getInstance()
                    .isDefaultTheme())
            if (!isWhiteTheme) {
                // Only an exactly empty navBackColor selects the white resource. Any other value
                // goes to Color.parseColor, which throws IllegalArgumentException for a string it
                // cannot read, so "#FF0000" gives a red bar and "red1" throws.
                toolbar.setBackgroundColor(
                    if ((themeColor?.navBackColor == "" && TextUtils.isEmpty(
                            themeColor?.navBackColor
                        )
                                )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navBackColor)
                )
                toolbar_title.setTextColor(
                    if ((themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                                )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.globalTextColor)
                )
            }
            tv_name_ic_dailygoal.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_name_ic_settings_camera.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_name_ic_healthy_remainder.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_menstruation_novel_name.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            // Exactly two entries give a left-to-right gradient from the first to the second. Any
            // other count falls back to a solid fill with the first entry, unless themeName is
            // empty.
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val startColor = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                val endColor = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(startColor, endColor)
                )
                rl_dailygoal_bgk.background = gradientDrawable
            } else {
                if (themeColor?.themeName != "") {
                    rl_dailygoal_bgk.setBackgroundColor(
                        ColorUtils.ColorParser.parseColor(
                            backGroundColorLists?.get(0)
                        )
                    );
                }
            }
        }
        if (themeColor?.navImageColor != null) {
            // Unlike the toolbar check, the back icon tint does not consult the default-theme
            // setting and is skipped only when themeName is "white".
            if (themeColor?.themeName != "white") {
                iv_back.setColorFilter(
                    if (themeColor?.navImageColor == "" && TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navImageColor)
                );
            }

        }
        toolbar_title?.text =
            OSportApplciation.getContext().resources.getString(R.string.newTypeSetting_activityWellness)
        rl_ic_dailygoal.setOnClickListener { startTo(GoalActivity::class.java) }
        // Opens only with a connected device, and passes the extra "RemindType" set to 1 to
        // ReminderSetActivity.
        rl_ic_settings_hr.setOnClickListener {
            if (DeviceManager.getInstance().isConnected()) {
                val intent = Intent(this, ReminderSetActivity::class.java)
                intent.putExtra("RemindType", 1)
                startActivity(intent)
            } else showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
        }
        rl_ic_healthy_remainder.setOnClickListener {
            if (DeviceManager.getInstance().isConnected()) {
                startActivity(Intent(this, HealthActivity::class.java))
            } else showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
        }

        rl_settings_menstruation_novel.setOnClickListener {
            startTo(
                PhysiologyGoalsSettingActivity::class.java
            )
        }
        // The flag is parsed with toInt, so "1" shows the row, "0" or any other integer hides it,
        // and a non-numeric value throws NumberFormatException.
        val status = OSportApplciation.remoteConfig.getString(
            "cycle_tracking_status"
        )
        // An empty remote value counts as enabled
        val cycleStatus = if (status.isNotEmpty()) status.toInt() == 1 else true
        if (cycleStatus) {
            rl_settings_menstruation_novel.visibility = View.VISIBLE
        } else {
            rl_settings_menstruation_novel.visibility = View.GONE
        }
        iv_back.setOnClickListener { finish() }
    }

    // Clicks are handled by the lambdas set in initView, so this override and the two hooks below
    // do nothing.
    override fun onClick(v: View) {

    }

    override fun initData() {
    }

    override fun initInfo() {
    }
}

/*
 * Shows a help menu whose rows open an FAQ web page, a feedback screen and a diagnostics screen,
 * and colors itself from the current theme. initView wires all three rows. The FAQ row starts
 * WebViewActivity with a URL from ColorParser.getFaqUrl and a localized title, while the other two
 * rows go through startTo. A promise label is shown only when a configuration value turns it on.
 * Most of the theme colors pass through ColorParser.parseColor, but the toolbar and back icon use
 * Color.parseColor with a white fallback.
 */
package com.dradanor.orunningplus.function.help

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.common.core.constants.Constants
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity
import com.dradanor.orunningplus.function.help.feedback.FeedBackActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

class HelpActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_help
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.settings_help), true)
        // The URL goes under Constants.KEY_URL and the title under "activity_action_title". The
        // title string is read from the application context's resources rather than from this
        // activity.
        findViewById<RelativeLayout>(R.id.rl_faq).setOnClickListener { startActivity(Intent(this@HelpActivity, WebViewActivity::class.java).apply {
            putExtra(
                Constants.KEY_URL,
                ColorParser.getFaqUrl()
            )
            putExtra(
                "activity_action_title",
                OSportApplciation.getContext().resources.getString(R.string.faq)
            )
        }
        )
        }

        findViewById<RelativeLayout>(R.id.rl_feed).setOnClickListener { startTo(FeedBackActivity::class.java) }
        findViewById<RelativeLayout>(R.id.rl_diagnostics).setOnClickListener { startTo(DiagnosticsActivity::class.java) }
        // Only the exact value "1" makes the label visible. Any other value, including a missing
        // one, leaves the label at whatever visibility the layout gives it.
        if (ColorParser.getValue("issue_fix_promise_display") == "1") findViewById<ThemeTextView>(R.id.ttv_fix).visibility = View.VISIBLE
        // Theming runs only when the theme has a global text color. The toolbar background and
        // title are skipped for the "white" theme when AppConfig keeps a white toolbar, and an
        // empty nav background color falls back to white.
        if (getThemeColor()?.getGlobalTextColor() != null) {
            if (!(getThemeColor()?.getThemeName() == "white" && AppConfig.getInstance().keepsWhiteToolbar())) {
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(if (getThemeColor()?.getNavBackColor() == "" || TextUtils.isEmpty(getThemeColor()?.getNavBackColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getNavBackColor()))
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(getThemeColor()?.getGlobalTextColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getGlobalTextColor()))
            }
            // Both help texts and the promise label share the global text color, converted by
            // ColorParser.parseColor rather than Color.parseColor.
            findViewById<ThemeTextView>(R.id.tv_help).setTextColor(ColorParser.parseColor(getThemeColor()?.getGlobalTextColor()))
            findViewById<ThemeTextView>(R.id.tv_help2).setTextColor(ColorParser.parseColor(getThemeColor()?.getGlobalTextColor()))
            findViewById<ThemeTextView>(R.id.ttv_fix).setTextColor(ColorParser.parseColor(getThemeColor()?.getGlobalTextColor()))
            // Exactly two background entries give a left-to-right gradient. Any other count paints
            // only the first entry as a solid color.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    ColorParser.parseColor(getBackGroundColorLists()?.get(0)), ColorParser.parseColor(getBackGroundColorLists()?.get(1))))
                findViewById<RelativeLayout>(R.id.rl_help_bgk).background = gradientDrawable
            } else findViewById<RelativeLayout>(R.id.rl_help_bgk).setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.get(0)))

        }
        // The back arrow is tinted with the nav image color unless the theme is named "white". The
        // click listener below closes the screen.
        if (getThemeColor()?.getNavImageColor() != null) {
            if (getThemeColor()?.getThemeName() != "white") {
                findViewById<ImageView>(R.id.iv_back).setColorFilter(if (getThemeColor()?.getNavImageColor() == "" && TextUtils.isEmpty(getThemeColor()?.getNavImageColor())) Color.WHITE else Color.parseColor(
                    getThemeColor()?.getNavImageColor()))
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View) {
    }
}

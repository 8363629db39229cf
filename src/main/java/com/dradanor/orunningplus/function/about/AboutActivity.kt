/*
 * Builds the about screen: shows the installed version name and a date string, sets the toolbar
 * title, then colors the toolbar, texts, back arrow and background from themeColor and
 * backGroundColorLists, which this class reads but does not declare. getLayoutId supplies the
 * layout and initView does all the work, while initData, initInfo and onClick are empty. A logo
 * tap gesture is tracked in the mHits timestamp window.
 */
package com.dradanor.orunningplus.function.about

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.key.KeyCheckActivity
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

class AboutActivity : BaseActivity() {

    /**
     * Number of taps needed within duration; it also sizes the window on reset, so it must match
     * the 5 that mHits starts with.
     */
    private val counts = 5
    private val duration = 1000L
    /**
     * Uptime of the last five logo taps, oldest first; the initial zeros fail the check unless
     * uptime itself is below duration.
     */
    private var mHits = LongArray(5)

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {}

    override fun initView() {

        val tvAboutVersion = findViewById<ThemeTextView>(R.id.tv_about_version)
        // A missing package info leaves the version blank, so the label reads as the prefix
        // followed by " : ".
        val versionName = try {
            packageManager.getPackageInfo(
                packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        tvAboutVersion.text = "${getString(R.string.firmware_version)} : $versionName"
        val textView = findViewById<TextView>(R.id.tv_about_date)
        textView.text = "(${ColorUtils.ColorParser.getAboutDate(this@AboutActivity)})"



        val title = getString(R.string.settings_about)
        initToolbar(title, true)


        // quick taps on the logo open the key check screen
        val packageName =
            ColorUtils.ColorParser.getAppPackageName(OSportApplciation.getContext())
        // One package name gets no logo listener, so the gesture is absent there.
        if (packageName != "com.dradanor.silvercrestwatch") {
            findViewById<View>(R.id.rl_logo).setOnClickListener {
                // Shifts the window left by one, dropping the oldest tap, then stores the new tap
                // last.
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                // Opens when the fifth-last tap is within duration of now: taps at 0, 200, 400,
                // 600 and 800 ms give 0 >= -200; clearing the window first means a sixth quick tap
                // cannot relaunch it.
                if (mHits[0] >= SystemClock.uptimeMillis() - duration) {
                    mHits = LongArray(counts)
                    startActivity(Intent(this, KeyCheckActivity::class.java))
                }
            }
        }

        // Theme colors apply only when a global text color is set; in the light theme named white
        // the toolbar keeps its layout colors.
        if (themeColor?.globalTextColor != null) {
            if (AppConfig.getInstance().isLightTheme() && themeColor?.themeName == "white") {
            } else {
                // An empty color string falls back to the white resource; anything else goes to
                // Color.parseColor, which throws on text it cannot parse.
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    if (themeColor?.navBackColor == "" && TextUtils.isEmpty(
                            themeColor?.navBackColor
                        )
                    )
                        resources.getColor(R.color.white) else Color.parseColor(
                        themeColor?.navBackColor
                    )
                )
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    )
                        resources.getColor(R.color.white) else Color.parseColor(
                        themeColor?.globalTextColor
                    )
                )
            }
            findViewById<ThemeTextView>(R.id.tv_about).setTextColor(
                ColorUtils.ColorParser.parseColor(
                    themeColor?.grayTextColor
                )
            )
            findViewById<ThemeTextView>(R.id.tv_about_date).setTextColor(
                ColorUtils.ColorParser.parseColor(themeColor?.grayTextColor)
            )
            findViewById<ThemeTextView>(R.id.tv_about_version).setTextColor(
                ColorUtils.ColorParser.parseColor(themeColor?.grayTextColor)
            )
            // Exactly two entries give a left-to-right gradient, e.g. black to white; any other
            // count paints a solid color from the first entry.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val startColor =
                    ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))  //起始颜色
                val endColor =
                    ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))   //结束颜色
                val colors = intArrayOf(startColor, endColor)
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)//创建drawable
                findViewById<LinearLayout>(R.id.ll_about_bgk).background = gd
            } else {
                findViewById<LinearLayout>(R.id.ll_about_bgk).setBackgroundColor(
                    ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                )
            }

        }
        // The back arrow is tinted independently of the text-color check, except under the theme
        // named white.
        if (themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                findViewById<ImageView>(R.id.iv_back).setColorFilter(
                    if (themeColor?.navImageColor == "" && TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) resources.getColor(R.color.white) else Color.parseColor(themeColor?.navImageColor)
                )
            }
        }
    }

    override fun initInfo() {

    }

    /**
     * These lifecycle overrides only add a log line after the base handling.
     */
    override fun onStop() {
        super.onStop()
        AppLogger.logger.log("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logger.log("onDestroy")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.logger.log("onResume")
    }

    override fun onClick(v: View) {

    }
}

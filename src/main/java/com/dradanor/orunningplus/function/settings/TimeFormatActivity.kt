/*
 * Shows a settings screen with two separate pick-one groups: four date-format rows stored as 0 to
 * 3 under "time_format" (default 3) and three week rows stored as 0 to 2 under "time_format_week"
 * (default 2). initView first restores the visible check mark in each group from the saved value.
 * It then gives every row a click listener that shows only its own mark and saves its index. Only
 * date-format changes post a MessageEvent; week changes are only saved. Last, when the theme has a
 * global text color, the themeColor and backGroundColorLists values recolor the toolbar, headers,
 * rows, page background and back icon.
 */
package com.dradanor.orunningplus.function.settings

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import org.greenrobot.eventbus.EventBus

class TimeFormatActivity : BaseActivity() {

    /**
     * Supplies the layout that holds every view id looked up in initView.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_time_format
    }

    /**
     * Left empty because all state is read from preferences inside initView.
     */
    override fun initInfo() {
    }

    override fun initView() {
        // The safe call skips setting the title if the toolbar title view is absent. The text
        // comes from the application context's resources rather than this activity's.
        findViewById<ToolbarTextView>(R.id.toolbar_title)?.apply {
            text = OSportApplciation.getContext().resources.getString(R.string.settings_date_format)
        }
        // A missing value reads as 3. Any stored number other than 0, 1 or 2 also falls through to
        // the last branch, so the fourth row is marked. For example, a stored 7 shows iv_select_4.
        if (SharedPrefUtils.getInt("time_format", 3) == 0) {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
        } else if (SharedPrefUtils.getInt("time_format", 3) == 1) {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
        } else if (SharedPrefUtils.getInt("time_format", 3) == 2) {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.VISIBLE
        }
        // Same scheme for the week group: a missing value reads as 2. Anything other than 0 or 1
        // marks the seventh row.
        if (SharedPrefUtils.getInt("time_format_week", 2) == 0) {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.GONE
        } else if (SharedPrefUtils.getInt("time_format_week", 2) == 1) {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.VISIBLE
        }
        // Each date row hides the other three marks, so exactly one stays visible. It then saves
        // the index that the restore branches above map back to the same row: row 1 saves 0, row 2
        // saves 1, row 3 saves 2 and row 4 saves 3. The value is written before the event is
        // posted.
        findViewById<ThemeTextView>(R.id.tv_unit_time).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
            SharedPrefUtils.putInt("time_format", 0)
            EventBus.getDefault().post(MessageEvent("event_change_unit_format"))
        }
        findViewById<ThemeTextView>(R.id.tv_unit_time2).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
            SharedPrefUtils.putInt("time_format", 1)
            EventBus.getDefault().post(MessageEvent("event_change_unit_format"))
        }
        findViewById<ThemeTextView>(R.id.tv_unit_time3).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.GONE
            SharedPrefUtils.putInt("time_format", 2)
            EventBus.getDefault().post(MessageEvent("event_change_unit_format"))
        }
        findViewById<ThemeTextView>(R.id.tv_unit_time4).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_4).visibility = View.VISIBLE
            SharedPrefUtils.putInt("time_format", 3)
            EventBus.getDefault().post(MessageEvent("event_change_unit_format"))
        }

        // Week rows write to their own key and post no event, so only screens that read
        // "time_format_week" later see the change.
        findViewById<ThemeTextView>(R.id.tv_unit_time5).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.GONE
            SharedPrefUtils.putInt("time_format_week", 0)
        }
        findViewById<ThemeTextView>(R.id.tv_unit_time6).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.GONE
            SharedPrefUtils.putInt("time_format_week", 1)
        }
        findViewById<ThemeTextView>(R.id.tv_unit_time7).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select_7).visibility = View.VISIBLE
            SharedPrefUtils.putInt("time_format_week", 2)
        }
        // The back icon closes the screen. Every selection is already saved at click time, so
        // nothing else needs committing here.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The whole theming block runs only when globalTextColor is non-null. If it is null, the
        // layout keeps its own colors.
        themeColor?.globalTextColor?.let {
            val defaultTheme = AppConfig.instance.isDefaultTheme()
            // The toolbar keeps its own colors only for the white theme in the default style
            if (themeColor?.themeName != "white" || !defaultTheme) {
                // navBackColor is re-read here and may be null or empty, which the branch below
                // sends to white.
                val navBackColor = themeColor?.navBackColor
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) {
                        resources.getColor(R.color.white)
                    } else {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, such as a name it does not know.
                        Color.parseColor(navBackColor)
                    }
                )
                val globalTextColor = themeColor?.globalTextColor
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(
                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) {
                        resources.getColor(R.color.white)
                    } else {
                        Color.parseColor(globalTextColor)
                    }
                )
            }
            // Unlike the toolbar, the section headers and text below are recolored for every theme
            // name, including "white". Headers take navBackColor, and all seven row labels and
            // both section titles take globalTextColor.
            findViewById<RelativeLayout>(R.id.rl_unit_title).setBackgroundColor(ColorUtils.ColorParser.parseColor(themeColor?.navBackColor))
            findViewById<RelativeLayout>(R.id.rl_unit_title2).setBackgroundColor(ColorUtils.ColorParser.parseColor(themeColor?.navBackColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time2).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time3).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time4).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time5).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time6).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_time7).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_title).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_unit_title2).setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))

            // Exactly two entries give a left-to-right gradient, with entry 0 on the left. For
            // example, red then blue fades from red at the left edge to blue at the right. A null
            // list fails the size check and goes to the else branch.
            if (backGroundColorLists?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1)))
                )
                findViewById<LinearLayout>(R.id.ll_unit_format_bgk).background = gradientDrawable
            } else {
                // A null themeName also passes this test. For a null or empty list, getOrNull
                // yields null, which is handed to ColorUtils.ColorParser as is.
                if (themeColor?.themeName != "") {
                    findViewById<LinearLayout>(R.id.ll_unit_format_bgk).setBackgroundColor(ColorUtils.ColorParser.parseColor(backGroundColorLists?.getOrNull(0)))
                }
            }

            // The back arrow is tinted only when navImageColor is set and the theme is not
            // "white". Otherwise it keeps its drawable's own colors.
            if (themeColor?.navImageColor != null) {
                if (themeColor?.themeName != "white") {
                    findViewById<ImageView>(R.id.iv_back).setColorFilter(ColorUtils.ColorParser.parseColor(themeColor?.navImageColor))
                }
            }
        }
    }

    /**
     * Left empty: the screen loads no data beyond the preference reads in initView.
     */
    override fun initData() {

    }

    /**
     * Does nothing, because every row and the back icon have their own click listeners set in
     * initView.
     */
    override fun onClick(v: View) {
    }
}

/*
 * Lets the user choose how many days ahead a reminder comes: none, one, two or seven days before.
 * The choice is stored as an integer under the "REMINDTIMEDAY" preference key. Each tap then posts
 * MessageEvent(7) on the default EventBus and closes the screen. initView themes the page first,
 * then wires the back button and the four option rows, and finally reads the stored value to place
 * the check mark. The four iv_select views act as one single-choice group, since every path makes
 * exactly one of them visible.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import org.greenrobot.eventbus.EventBus

class MessageRemindActivity : BaseActivity() {

    override fun initInfo() {}

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_remind_cycle
    }

    override fun initView() {
        // Text colors, toolbar background and page background are changed only when the theme
        // defines a global text color; otherwise the layout's own colors stay.
        if (themeColor?.globalTextColor != null) {
            val intColor = ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor)
            findViewById<ThemeTextView>(R.id.tv_none).setTextColor(intColor)
            findViewById<ThemeTextView>(R.id.tv_day_before).setTextColor(intColor)
            findViewById<ThemeTextView>(R.id.tv_days_before).setTextColor(intColor)
            findViewById<ThemeTextView>(R.id.tv_weeks_before).setTextColor(intColor)
            findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(intColor)


            findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    ColorUtils.ColorParser.parseColor(themeColor?.navBackColor)
            )

            if (null != themeColor?.themeName) {
                // A background list of exactly two colors becomes a left-to-right gradient, so
                // ["#FF0000", "#0000FF"] runs from red on the left to blue on the right; any other
                // size gets a solid fill from the first entry.
                if (themeColor?.backGroundColorLists?.size == 2) {
                    val colors = IntArray(2)
                    colors[0] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                    colors[1] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))
                    val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    findViewById<LinearLayout>(R.id.rl_message_remind_bgk).background = gd

                } else {
                    findViewById<LinearLayout>(R.id.rl_message_remind_bgk).setBackgroundColor(
                            ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                    )
                }
            }

        }
        if (themeColor?.navImageColor != null) {
            // The back icon is tinted only for themes not named "white"; under that theme it keeps
            // its drawable's own color.
            if (!("white" == themeColor?.themeName)) {
                val navColor: String? = themeColor?.navImageColor
                findViewById<ImageView>(R.id.iv_back).setColorFilter(
                    if (navColor == "" && TextUtils.isEmpty(navColor)) {
                        Color.WHITE
                    } else {
                        Color.parseColor(navColor)
                    }
                )
            }
        }

        findViewById<ToolbarTextView>(R.id.toolbar_title).text =
            OSportApplciation.getContext().resources.getString(R.string.newTypeSetting_reminder)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // All four option rows follow the same steps: save the day count, move the check mark,
        // post the event, then finish.
        findViewById<View>(R.id.tv_none).setOnClickListener {
            PreferenceStore.putInt("REMINDTIMEDAY", 0)

            findViewById<View>(R.id.iv_select_1).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE

            // Event code 7 is the same for all four options, so the chosen value is carried only
            // by the "REMINDTIMEDAY" preference, not by the event.
            EventBus.getDefault().post(MessageEvent(7))
            // The screen closes right away, so the check mark update is barely seen; the next
            // visit rebuilds it from the stored preference.
            finish()
        }

        findViewById<View>(R.id.tv_day_before).setOnClickListener {
            PreferenceStore.putInt("REMINDTIMEDAY", 1)
            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE

            EventBus.getDefault().post(MessageEvent(7))
            finish()
        }

        findViewById<View>(R.id.tv_days_before).setOnClickListener {
            PreferenceStore.putInt("REMINDTIMEDAY", 2)

            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE

            EventBus.getDefault().post(MessageEvent(7))
            finish()
        }

        findViewById<View>(R.id.tv_weeks_before).setOnClickListener {
            // Stored as a count of days (7), on the same scale as the 0, 1 and 2 stored by the
            // other rows.
            PreferenceStore.putInt("REMINDTIMEDAY", 7)

            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.VISIBLE

            EventBus.getDefault().post(MessageEvent(7))
            finish()
        }


        // Show the check mark of the stored reminder offset (0, 1, 2 or 7 days before)
        if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 0) {
            findViewById<View>(R.id.iv_select_1).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE
        } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 1) {
            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE

        } else if (PreferenceStore.getInt("REMINDTIMEDAY", 0) == 2) {
            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_select_4).visibility = View.GONE

        } else {
            // Reached for 7 and for any other stored value, such as 3, so some check mark is
            // always shown.
            findViewById<View>(R.id.iv_select_1).visibility = View.GONE
            findViewById<View>(R.id.iv_select_2).visibility = View.GONE
            findViewById<View>(R.id.iv_select_3).visibility = View.GONE
            findViewById<View>(R.id.iv_select_4).visibility = View.VISIBLE

        }

    }


    /**
     * Clicks are handled by the lambdas set in initView, so this override has nothing to do.
     */
    override fun onClick(v: View) {}


}

/*
 * Presents four reminder choices and saves the tapped one as an int under the preference key
 * PREGNANCY_REMIND_TIME_DAY, using the values 0, 1, 2 and 7. All the work happens in initView. It
 * first tints the screen from the theme, then wires the back arrow and the four option rows, then
 * shows the check mark that matches the stored value. Each option tap writes the preference, moves
 * the check mark, posts MessageEvent(8) on the default EventBus and closes the screen, so whatever
 * reads the key next sees the new choice.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore

import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity

import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_pregnancy_remind_cycle.*

class PregnancyRemindActivity : BaseActivity() {

    // Clicks are handled by the listeners set in initView, so this override does nothing.
    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.activity_pregnancy_remind_cycle
    }

    override fun initView() {
        // Theme colours are applied only when the theme defines a global text colour; without one,
        // the layout keeps its own text, toolbar and background colours.
        if(getThemeColor()?.globalTextColor != null) {
            tv_none.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_day_before.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_days_before.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            tv_weeks_before.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            toolbar_title.setTextColor(ColorUtils.getColor(getThemeColor()?.globalTextColor))
            toolbar.setBackgroundColor(ColorUtils.getColor(getThemeColor()?.navBackColor))
            // The gray theme gets a left-to-right gradient built from the first two background
            // colours; every other theme uses the first colour alone.
            if (getThemeColor()?.themeName.equals("gray")) {
                val colors = intArrayOf(
                    ColorUtils.getColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.getColor(getBackGroundColorLists()?.get(1))
                )
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                rl_pregnancy_remind_bgk.background = gd
            } else {
                rl_pregnancy_remind_bgk.setBackgroundColor(ColorUtils.getColor(getBackGroundColorLists()?.get(0)))
            }
        }
        if(getThemeColor()?.navImageColor != null){
            // Under the white theme the back arrow keeps its default tint.
            if(!getThemeColor()?.themeName.equals("white")){
                val navImageColor = getThemeColor()?.navImageColor
                // Both checks are true only for an empty string, which falls back to white; any
                // other value goes to Color.parseColor, so it must be a colour string that method
                // accepts.
                iv_back.setColorFilter(if (navImageColor.equals("") && TextUtils.isEmpty(navImageColor)) Color.WHITE else Color.parseColor(
                    navImageColor
                )
                )
            }
        }

        toolbar_title.text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.reminders_remind)
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                finish()
            }
        })

        // Each of the four rows below follows the same steps and differs only in the stored value
        // and the check mark shown: 0 for the first row, then 1, 2 and 7 for the rest.
        tv_none.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                PreferenceStore.putInt("PREGNANCY_REMIND_TIME_DAY", 0)
                iv_select_1.visibility = View.VISIBLE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.GONE
                iv_select_4.visibility = View.GONE
                // Posted after the preference is written, so a subscriber that reads
                // PREGNANCY_REMIND_TIME_DAY gets the new value.
                EventBus.getDefault().post(MessageEvent(8))
                finish()
            }
        })

        tv_day_before.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                PreferenceStore.putInt("PREGNANCY_REMIND_TIME_DAY", 1)
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.VISIBLE
                iv_select_3.visibility = View.GONE
                iv_select_4.visibility = View.GONE
                EventBus.getDefault().post(MessageEvent(8))
                finish()
            }
        })

        tv_days_before.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                PreferenceStore.putInt("PREGNANCY_REMIND_TIME_DAY", 2)
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.VISIBLE
                iv_select_4.visibility = View.GONE
                EventBus.getDefault().post(MessageEvent(8))
                finish()
            }
        })

        tv_weeks_before.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                PreferenceStore.putInt("PREGNANCY_REMIND_TIME_DAY", 7)
                iv_select_1.visibility = View.GONE
                iv_select_2.visibility = View.GONE
                iv_select_3.visibility = View.GONE
                iv_select_4.visibility = View.VISIBLE
                EventBus.getDefault().post(MessageEvent(8))
                finish()
            }
        })

        // Restores the check mark from the stored value. A missing key reads as 0 and marks the
        // first row, while 7, or any other value besides 0, 1 or 2, lands in the last branch and
        // marks the fourth row.
        if(PreferenceStore.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 0){
            iv_select_1.visibility = View.VISIBLE
            iv_select_2.visibility = View.GONE
            iv_select_3.visibility = View.GONE
            iv_select_4.visibility = View.GONE
        }else if(PreferenceStore.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 1){
            iv_select_1.visibility = View.GONE
            iv_select_2.visibility = View.VISIBLE
            iv_select_3.visibility = View.GONE
            iv_select_4.visibility = View.GONE
        }else if(PreferenceStore.getInt("PREGNANCY_REMIND_TIME_DAY", 0) == 2){
            iv_select_1.visibility = View.GONE
            iv_select_2.visibility = View.GONE
            iv_select_3.visibility = View.VISIBLE
            iv_select_4.visibility = View.GONE
        }else{
            iv_select_1.visibility = View.GONE
            iv_select_2.visibility = View.GONE
            iv_select_3.visibility = View.GONE
            iv_select_4.visibility = View.VISIBLE
        }
    }

    // This screen loads nothing here; its only state is the preference read in initView.
    override fun initData() {
    }

    override fun initInfo() {
    }
}

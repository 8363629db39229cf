/*
 * Shows the last page of the first-run women's health setup. initView first colors the toolbar,
 * title and background from the base fragment's color getters, then wires two buttons. The back
 * arrow returns to the previous step through showWelecomPrevious and sends a tracking event. The
 * forward button marks the first setup as finished in shared preferences, posts two MessageEvents
 * on the default EventBus and opens PhysiologyGoalsSettingActivity. Every view lookup goes through
 * requireView, so initView must run only after the layout from getLayoutId has been inflated.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import app.shared.helper.common.CommonUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import data.model.ColorList

class PhysiologyGoalsFragment : BaseFragment(){


    override fun initInjector() {

    }

    override fun initView() {
        // Theme colors are applied only when a global text color is set. An empty value leaves the
        // layout's own text and background colors in place.
        if (getglobalTextColor1()!="") {
            requireView().findViewById<ToolbarTextView>(R.id.toolbar_complete_title).setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_complete).setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            requireView().findViewById<RelativeLayout>(R.id.rl_title_goals).setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))

            val globalBgkColor: List<String>? = getBackGroundColorLists()
            // Exactly two background colors give a left-to-right gradient: colors[0] fills the
            // left edge and colors[1] the right. Any other list, such as one with a single entry,
            // falls to a flat color taken from the first entry.
            if (globalBgkColor != null&&globalBgkColor.size==2) {
                val colors =  IntArray(2)
                colors[0] = ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] = ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                val bk = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                requireView().findViewById<RelativeLayout>(R.id.rl_goals_bgk).background = bk
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_goals_bgk)
                    .setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        // The back arrow is tinted only when a nav image color is set.
        if (getnavImageColor1()!=""){
            requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_complete_back).setColorFilter(
                if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1()))
                    com.just.agentweb.R.color.white
                else
                    Color.parseColor(getnavImageColor1())
            )
        }
        // Sets the toolbar title from the women's health settings string resource.
        CommonUtils.setToolbarTitle(
            OSportApplciation.Companion,
            R.string.settings_womensHealth,
            "getContext().resources.getString(id)",
            requireView().findViewById(R.id.toolbar_complete_title)
        )
        // Going back sends the tracking event, but it does not touch the preferences or post the
        // MessageEvents that the forward button posts.
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_complete_back).setOnClickListener {
            showWelecomPrevious()
            CommonUtils.trackEvent("event_first_menstrual_cycle_back", EventBus.getDefault())
        }
        // The preferences are written before the two events go out and before the settings
        // activity opens. They mark the first entry as finished: MENSTRUAL_CYCLE_SETTING is set to
        // 1 and both first-entry flags are set to true.
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_previous_complete).setOnClickListener {
            CommonUtils.trackEvent("PHYSIOLOGICAL_CYCLE_INIT", EventBus.getDefault())
            AppLogger.logger.log("输出PHYSIOLOGICAL_CYCLE_INIT")
            PreferenceStore.SharedPrefUtils.put("first_womens_health_button_open" , true)
            PreferenceStore.SharedPrefUtils.put("MENSTRUAL_CYCLE_SETTING" , 1)
            PreferenceStore.SharedPrefUtils.put("first_womens_health_button_open" , true)
            PreferenceStore.SharedPrefUtils.put("first_womens_health" , true)
            EventBus.getDefault().post(MessageEvent("event_change_menstrual_cycle"))
            EventBus.getDefault().post(
                MessageEvent(
                "event_first_menstrual_cycle"
            )
            )
            val intent = Intent(activity, PhysiologyGoalsSettingActivity::class.java)
            startActivity(intent)
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles MessageEvents on the main thread. The only key it matches, DIAL_SEND_PROGRESS, has
     * an empty branch, and every other key falls through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.presenter) {
            "DIAL_SEND_PROGRESS" -> {
            }
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.fragmnet_physiology_goals
    }
}

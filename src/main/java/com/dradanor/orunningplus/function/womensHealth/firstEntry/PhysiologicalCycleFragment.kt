/*
 * Shows the opening page of the women's health setup. It colors the toolbar, the texts and the
 * background from the theme values BaseFragment supplies, sets the toolbar title and wires two
 * image buttons. One button opens PhysiologyGoalsSettingActivity and posts an
 * event_first_menstrual_cycle_back message, and the other calls showWelecomNext. The fragment
 * keeps no state of its own, and the host activity creates it once when it builds its page list.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import org.greenrobot.eventbus.EventBus

class PhysiologicalCycleFragment() : BaseFragment(), View.OnClickListener {


    /**
     * Runs when the instance is constructed, before any view exists, and the user info it returns
     * is not kept here.
     */
    init {
        UserManager.getInstance().getUserInfo()
    }

    override fun getLayoutId(): Int =R.layout.fragment_about_physiological_cycle


    override fun initInjector() {}
    override fun lazyLoadData() {}
    override fun viewResume() {}
    override fun initView() {
        // Theme colors apply only when a global text color is set; when it is empty, the layout's
        // own colors remain.
        if (getglobalTextColor1() != "") {
            requireView().findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(
                ColorUtils.ColorParser.parse(
                    getglobalTextColor1()
                )
            )
            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle).setTextColor(
                ColorUtils.ColorParser.parse(
                    getglobalTextColor1()
                )
            )
            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_prompt).setTextColor(
                ColorUtils.ColorParser.parse(
                    getgrayTextColor1()
                )
            )
            requireView().findViewById<RelativeLayout>(R.id.rl_about_title).setBackgroundColor(
                ColorUtils.ColorParser.parse(
                    getNavBackColor1()
                )
            )
            // A list of exactly two background colors becomes a left-to-right gradient that blends
            // the first entry into the second. Any other size goes to the else branch, which
            // paints one flat color from the first entry.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.ColorParser.parse(if (backGroundColorLists != null) backGroundColorLists?.get(0) else null),
                    ColorUtils.ColorParser.parse(if (backGroundColorLists != null) backGroundColorLists?.get(
                        1
                    ) else null)
                )
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                requireView().findViewById<RelativeLayout>(R.id.rl_about_bgk).background = gd
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_about_bgk).setBackgroundColor(
                    ColorUtils.ColorParser.parse(
                        if (backGroundColorLists != null) backGroundColorLists?.get(0) else null
                    )
                )
            }
        }
        // The back icon is tinted only when a nav image color is set, and the value goes through
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if (getnavImageColor1() != "") {
            requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_back).setColorFilter(
                if ("" == getnavImageColor1() && TextUtils.isEmpty(
                        getnavImageColor1()
                    )
                ) com.dradanor.avonsmart.R.color.white else Color.parseColor(
                    getnavImageColor1()
                )
            )
        }
        AppLogger.logger.log("usernameFragment  init ")
        // The title is set after the theming and is read from the application context's resources,
        // not from the fragment's own.
        requireView().findViewById<ToolbarTextView>(R.id.toolbar_title).text =
            OSportApplciation.getContext().resources.getString(
                R.string.settings_womensHealth
            )
        // Both clicks go through onClick below, which picks the action by view id.
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_back)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_previous)?.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_menstrual_cycle_back->{
                startActivity(
                    Intent(
                        activity
                        , PhysiologyGoalsSettingActivity::class.java
                    )
                )
                // This is posted after startActivity. The host activity's onEvent reacts only to
                // PHYSIOLOGICAL_CYCLE_INIT, so this message does not close the setup pager.
                EventBus.getDefault().post(
                    MessageEvent("event_first_menstrual_cycle_back")
                )
            }
            R.id.iv_menstrual_cycle_previous->{
                showWelecomNext()
                AppLogger.logger.log("bt_skipsaveuser  next")
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

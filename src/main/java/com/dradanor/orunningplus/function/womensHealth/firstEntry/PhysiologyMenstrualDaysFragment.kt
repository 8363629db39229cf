/*
 * Lets the user pick a menstrual cycle length in days during the first-run women's health setup.
 * Minus and plus buttons step a counter that starts at 28, between 21 and 35. initView colors the
 * screen and routes every clickable view to this fragment's onClick. The confirm button copies the
 * counter into periodMenstruation of the MenstruationBean taken from UserManager and moves on with
 * showWelecomNext. The "know" link moves on without writing the counter, and the back arrow
 * returns with showWelecomPrevious.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import app.shared.helper.common.CommonUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import data.model.ColorList

class PhysiologyMenstrualDaysFragment : BaseFragment(), View.OnClickListener {
    /**
     * Taken from UserManager when the fragment is constructed. The confirm button writes the
     * chosen cycle length into this reference.
     */
    private var menstruationBean: MenstruationBean = UserManager.getInstance().menstruationBean
    /**
     * The cycle length shown and edited on this page. It always starts at 28 and is not read from
     * the bean's current value.
     */
    private var menstrualDays: Int = 28


    override fun getLayoutId(): Int {
        return R.layout.fragment_physiology_menstrual_days
    }

    override fun initInjector() {
    }

    override fun initView() {
        // The title, prompt and counter labels get the global or gray text color only when a
        // global text color is set.
        if (getglobalTextColor1()!="") {
            requireView().findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle).setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_prompt).setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            requireView().findViewById<RelativeLayout>(R.id.rl_menstrual_days).setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_day).setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_days).setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            val globalBgkColor: List<String>? = getBackGroundColorLists()
            // Two background colors give a left-to-right gradient. Any other count gives a flat
            // color from the first entry.
            if (globalBgkColor != null&&globalBgkColor.size==2) {
                val colors =  IntArray(2)
                colors[0] = ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] = ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                val bk = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                requireView().findViewById<RelativeLayout>(R.id.rl_about_days_bgk).background = bk
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_about_days_bgk)
                    .setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }

        }
        if (getnavImageColor1()!=""){
            requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_back).setColorFilter(
                if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1()))
                    com.just.agentweb.R.color.white
                else
                    Color.parseColor(getnavImageColor1())
            )
        }

        AppLogger.logger.log("usernameFragment  init ")
        CommonUtils.setToolbarTitle(
            OSportApplciation.Companion,
            R.string.settings_womensHealth,
            "getContext().resources.getString(id)",
            requireView().findViewById(R.id.toolbar_title)
        )
        
        // All five clickable views share this fragment as their listener, so onClick tells them
        // apart by view id.
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_back)?.setOnClickListener(this)
        
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_previous)?.setOnClickListener(this)
        
        requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_Know).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_menstrual_days_open).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_menstrual_days).setOnClickListener(this)
        
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_menstrual_cycle_back -> {
                showWelecomPrevious()
            }
            // Stores the value currently on screen. For example, after two plus taps from 28 the
            // bean receives 30.
            R.id.iv_menstrual_cycle_previous -> {
                showWelecomNext()
                menstruationBean.periodMenstruation =menstrualDays
                AppLogger.logger.log("bt_skipsaveuser  next")
            }
            // Moves on without storing the counter, so periodMenstruation keeps whatever value the
            // bean already held.
            R.id.tv_menstrual_cycle_Know -> {
                showWelecomNext()
                AppLogger.logger.log("iv_menstrual_cycle_Know  next")
            }
            // Each minus tap lowers the counter by one and shows it in tv_menstrual_day.
            R.id.iv_menstrual_days -> {
                menstrualDays--

                requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_day).text = menstrualDays.toString() + ""

                // At 21, which is seven minus taps from 28, the minus button is disabled so the
                // counter cannot go lower.
                if (menstrualDays==21){
                    requireView().findViewById<ImageView>(R.id.iv_menstrual_days).isEnabled = false
                }

                // Every minus tap re-enables plus, which undoes the lock set at 35.
                requireView().findViewById<ImageView>(R.id.iv_menstrual_days_open).isEnabled = true

            }
            // Plus mirrors minus: each tap raises the counter by one and shows it.
            R.id.iv_menstrual_days_open -> {
                menstrualDays++

                requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_day).text = menstrualDays.toString() + ""

                // At 35, which is seven plus taps from 28, plus is disabled. Minus is then
                // re-enabled on the next line.
                if (menstrualDays==35){
                    requireView().findViewById<ImageView>(R.id.iv_menstrual_days_open).isEnabled = false
                }

                requireView().findViewById<ImageView>(R.id.iv_menstrual_days).isEnabled = true

            }
        }
    }


    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

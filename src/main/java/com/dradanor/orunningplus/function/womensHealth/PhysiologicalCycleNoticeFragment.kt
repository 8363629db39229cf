/*
 * Shows a themed notice page with a back icon and a forward icon. initView colors the title, the
 * notice text, the prompt text, the toolbar and the background from values inherited through
 * BaseFragment. It then sets the title string and registers the fragment itself as the click
 * listener for both icons. onClick picks the step to run from the id of the tapped view.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

/**
 * Notice page. The back icon calls showWelecomPrevious and the forward icon calls
 * showWelecomNext.
 */
class PhysiologicalCycleNoticeFragment : BaseFragment(), View.OnClickListener {

    override fun initInjector() {
    }

    /**
     * Runs when the fragment is constructed, before any view exists, and the returned user info is
     * not kept.
     */
    init {
        UserManager.getInstance().getUserInfo()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_physiological_cycle_notice
    }

    override fun initView() {
        // The whole theming block depends on the global text color being non-empty; the prompt
        // text below uses the gray text color instead.
        if (getglobalTextColor1() != "") {
            requireView().findViewById<ToolbarTextView>(R.id.toolbar_notice_title).setTextColor(
                ColorUtils.ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )
            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_notice)
                .setTextColor(ColorUtils.ColorParser.parseColor(getglobalTextColor1()))

            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_prompt_notice)
                .setTextColor(ColorUtils.ColorParser.parseColor(getgrayTextColor1()))

            requireView().findViewById<RelativeLayout>(R.id.rl_toolbar_notice_title)
                .setBackgroundColor(ColorUtils.ColorParser.parseColor(getNavBackColor1()))
            // Same rule as the activity: exactly two background entries give a left-to-right
            // gradient, and any other size gives a solid fill from the first entry.
            if (backGroundColorLists?.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                colors[1] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                requireView().findViewById<RelativeLayout>(R.id.rl_about_notice_bgk).background = gd

            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_about_notice_bgk).setBackgroundColor(
                    ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                )
            }

        }
        // Unlike the activity, the back icon here is tinted whatever the theme's name is, as long
        // as the nav image color is non-empty.
        if (getnavImageColor1() != "") {
            val navColor: String? = getnavImageColor1()
            requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_notice_back).setColorFilter(
                if (navColor == "" && TextUtils.isEmpty(
                        navColor
                    )
                ) {
                    R.color.white
                } else {
                    Color.parseColor(navColor)
                }
            )
        }
        AppLogger.log("usernameFragment  init ")

        requireView().findViewById<ToolbarTextView>(R.id.toolbar_notice_title).text =
            OSportApplciation.getContext().resources.getString(R.string.settings_womensHealth)

        // view?. skips the listener when there is no view, whereas the requireView calls above
        // throw in that case.
        view?.findViewById<ImageView>(R.id.iv_menstrual_cycle_notice_back)
                ?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_menstrual_cycle_previous_notice)
                ?.setOnClickListener(this)
        // The parsed colors are not applied to any view
        if (null != (themeColor?.globalTextColor)) {
            val color1: String? = themeColor?.homeCellBackColor
            val color2: String? = themeColor?.globalTextColor
            if (color1 != "" && !TextUtils.isEmpty(color1)) {
                Color.parseColor(color1)
            }
            if (color2 != "" || !TextUtils.isEmpty(color2)) {
                Color.parseColor(color2)
            }
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            ContextCompat.getColor(requireContext(), R.color.white_date_text_color)
        }


    }

    override fun lazyLoadData() {
        //数据懒加载
    }

    override fun onClick(view: View?) {
        // A null view, or any id other than the two icons, matches no branch and is ignored.
        when(view?.id){
            R.id.iv_menstrual_cycle_notice_back->{
                showWelecomPrevious()
            }
            R.id.iv_menstrual_cycle_previous_notice->{
                showWelecomNext()
                AppLogger.log("bt_skipsaveuser  next")
            }
        }
    }


    /**
     * Only delegates to the superclass and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun viewResume() {

    }


}

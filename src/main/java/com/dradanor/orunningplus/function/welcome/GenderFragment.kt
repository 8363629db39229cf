/*
 * Shows the gender step of the welcome flow and saves the choice into the stored user record. The
 * two image buttons only change the gender field and swap their images. Next re-reads the record,
 * writes the gender into it, saves it and moves forward, while Previous moves back without saving.
 * initView also highlights this step in the progress header and colors the title bar from the
 * theme values.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import kotlinx.android.synthetic.main.fragment_gender.*

class GenderFragment : BaseFragment(),View.OnClickListener {
    // Holds 1 after the male button and 0 after the female button; it starts at 0, so pressing
    // Next without tapping either saves 0.
    var gender:Int=0
    // Read again on Next before the gender is set: every page saves the whole record, so an older
    // copy would undo what the pages before saved.
    var userInfo:UserInfo = UserManager.getInstance().getUserInfo()
    override fun onClick(view: View?) {

    }

    // Read once when the fragment is created, so initView uses the theme flag as it was at that
    // moment.
    val isDefaultTheme = AppConfig.getInstance().isDefaultTheme()
    override fun getLayoutId(): Int {
        return  R.layout.fragment_gender
    }

    override fun initInjector() {

    }





    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    override fun initView() {
        // Each button sets its own value and swaps both images, so only the last tapped one looks
        // selected.
        iv_mail.setOnClickListener {
            gender=1
            iv_female.setImageResource(R.mipmap.female_unselected)
            iv_mail.setImageResource(R.mipmap.welcome_male_selected)
        }
        iv_female.setOnClickListener {
            gender=0
            iv_female.setImageResource(R.mipmap.welcome_female_selected)
            iv_mail.setImageResource(R.mipmap.welcome_male_unselected)
        }

        iv_previous.setOnClickListener {
            showWelecomPrevious()
        }
        iv_next.setOnClickListener {
            // Logs the record before and after saving, so the two entries show whether the gender
            // was written.
            AppLogger.log("保存之前   "+userInfo)
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.gender = gender
            UserManager.getInstance().saveUserInfo(userInfo,false)
            AppLogger.log("保存之后   "+UserManager.getInstance().getUserInfo())
            // Moves on only after the save call returns.
            showWelecomNext()
        }
        // Marks the personal step: its label gets the text color and the goal and device labels
        // stay gray.
        iv_progress.setImageResource(R.mipmap.progress_1_select)
        tv_welcome_goals.setTextColor(getBGGrayColor())
        tv_welcome_personal.setTextColor(getTextColor())
        tv_welcome_device.setTextColor(getBGGrayColor())
        // Theme colors apply only when the nav back color is non-empty. Non-default themes paint
        // the bar with the first background color, or white if that entry is empty or null, and
        // make every label white.
        if(""!=getNavBackColor1()){
            if(!isDefaultTheme){
                val firstColor = getBackGroundColorLists()?.get(0)
                fl_welcome_usergender_title.setBackgroundColor(if (firstColor == "" || TextUtils.isEmpty(firstColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(firstColor))
                tv_welcome_usergender_title.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_personal.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_goals.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_device.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
            }
            // A non-empty global text color replaces those label colors and resets the bar
            // background. For a list such as ["#112233","#445566"] the bar becomes a left-to-right
            // gradient; any other size uses entry 0 alone.
            if(""!=getglobalTextColor1()){
                tv_welcome_usergender_title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_personal.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_goals.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_device.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

                if(getBackGroundColorLists()?.size == 2) {
                    val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1))))
                    fl_welcome_usergender_title.background = drawable
                }else{
                    fl_welcome_usergender_title.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}

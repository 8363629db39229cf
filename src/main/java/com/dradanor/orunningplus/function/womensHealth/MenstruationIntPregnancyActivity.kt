/*
 * Shows a static pregnancy-settings help screen: initView themes the title bar, the background and
 * the text rows, then fills the title and the four "title:content" rows from string resources.
 * Theme values come from the inherited themeColor and backGroundColorLists, neither declared here.
 * When themeColor or its globalTextColor is null, the text and background keep their layout
 * defaults. The back arrow closes the activity. Data loading, info setup and the shared click
 * handler are left empty.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_menstruation_int_pregnancy.*

class MenstruationIntPregnancyActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_menstruation_int_pregnancy
    }

    override fun initData() {

    }

    // The back-arrow tint is applied even when the earlier themed block is skipped, because it
    // only checks navImageColor and themeName.
    override fun initView() {

        if(themeColor?.globalTextColor!=null) {

            // Inside apply, this is the parsed nav color int, so only the bar background uses it;
            // the title text parses globalTextColor separately.
            ColorUtils.cparse(themeColor?.navBackColor).apply {
                rl_title_pregnancy.setBackgroundColor(this)
                toolbar_setting_pregnancy_title.setTextColor(ColorUtils.cparse(themeColor?.globalTextColor))

            }
            tv_time_setting_pregnancy.setTextColor(ColorUtils.cparse(themeColor?.globalTextColor))
            // The heading row takes the main text color and the four detail rows take the gray
            // one.
            tv_time_setting_pregnancy2.setTextColor(ColorUtils.cparse(themeColor?.grayTextColor))
            tv_time_setting_pregnancy3.setTextColor(ColorUtils.cparse(themeColor?.grayTextColor))
            tv_time_setting_pregnancy4.setTextColor(ColorUtils.cparse(themeColor?.grayTextColor))
            tv_time_setting_pregnancy5.setTextColor(ColorUtils.cparse(themeColor?.grayTextColor))

            // Two background colors give a horizontal gradient, otherwise the first color is used
            if(backGroundColorLists?.size==2) {
                (GradientDrawable.Orientation.LEFT_RIGHT.let {
                    GradientDrawable(
                        it,
                        intArrayOf(
                            ColorUtils.cparse(backGroundColorLists?.get(0)),
                            ColorUtils.cparse(backGroundColorLists?.get(1))
                        )
                    )
                }).apply {
                    rl_setting_pregnancy_bgk.background = this
                }
            }else{
                // Any list size other than two falls here, so a three-entry list uses only its
                // first color.
                rl_setting_pregnancy_bgk.setBackgroundColor(ColorUtils.cparse(backGroundColorLists?.get(0)
                ))
            }
        }

        // A theme named "white" leaves the arrow untinted even when navImageColor is set.
        if(themeColor?.navImageColor!=null&&themeColor?.themeName!="white"){
            iv_menstrual_cycle_setting_pregnancy_back.setColorFilter(
                    if (themeColor?.navImageColor == "" && TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) resources.getColor(com.just.agentweb.R.color.white) else Color.parseColor(
                            themeColor?.navImageColor))
        }


        toolbar_setting_pregnancy_title.text = DialDesignColors.getString(id = R.string.womensHealth_setting_pregnancySettings)

        iv_menstrual_cycle_setting_pregnancy_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing the activity is the only action this screen offers.
                finish()
            }
        })

        // Each row joins title and content with a bare colon, so title "A" and content "B" show as
        // "A:B" with no space.
        tv_time_setting_pregnancy2.text = DialDesignColors.getString(R.string.womensHealth_setting_pregnancyTimeTitle)+":"+ DialDesignColors.getString(R.string.womensHealth_setting_pregnancyTimeContent)

        tv_time_setting_pregnancy3.text = DialDesignColors.getString(R.string.womensHealth_setting_firstTrimesterTitle)+":"+ DialDesignColors.getString(R.string.womensHealth_setting_firstTrimesterContent)

        tv_time_setting_pregnancy4.text = DialDesignColors.getString(R.string.womensHealth_setting_secondTrimesterTitle)+":"+ DialDesignColors.getString(R.string.womensHealth_setting_secondTrimesterContent)

        tv_time_setting_pregnancy5.text = DialDesignColors.getString(R.string.womensHealth_setting_thirdTrimesterTitle)+":"+ DialDesignColors.getString(R.string.womensHealth_setting_thirdTrimesterContent)
    }

    // Left empty because the back arrow has its own listener and no view routes clicks here.
    override fun onClick(v: View) {

    }

    override fun initInfo() {

    }
}

/*
 * Shows a static menstruation-settings introduction screen: initView themes the title bar, two
 * text views and the background, then sets the title and the back action. Theme values come from
 * the inherited themeColor and backGroundColorLists. Theming is skipped when globalTextColor is
 * null. The background is set only when the theme also has a name.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_menstruation_introduced.*

class MenstruationIntroducedActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_menstruation_introduced
    }

    override fun initData() {

    }

    override fun initView() {

        // Without globalTextColor, the bar, the text and the background all keep their layout
        // colors.
        if(themeColor?.globalTextColor!=null) {
            rl_title_introduced.setBackgroundColor(ColorUtils.cparse(themeColor?.navBackColor))
            toolbar_setting_introduced_title.setTextColor(ColorUtils.cparse(themeColor?.globalTextColor))
            tv_time_setting_introduced.setTextColor(ColorUtils.cparse(themeColor?.globalTextColor))
            tv_time_setting_introduced2.setTextColor(ColorUtils.cparse(themeColor?.grayTextColor))

            themeColor?.apply {
                // With a null themeName no background is set at all, unlike the pregnancy screen.
                if (this?.themeName != null) {
                    // The theme's list decides the gradient, the colors come from the activity's list
                    this?.backGroundColorLists.let {
                        // The size check reads the theme's list, but both gradient colors read the
                        // activity's own list, so the two lists must agree for get(1) to exist.
                        if (it?.size == 2) {
                            (GradientDrawable.Orientation.LEFT_RIGHT.let { it1 ->
                                GradientDrawable(
                                    it1,
                                    intArrayOf(
                                        ColorUtils.cparse(this@MenstruationIntroducedActivity.backGroundColorLists?.get(0)),
                                        ColorUtils.cparse(this@MenstruationIntroducedActivity.backGroundColorLists?.get(1))
                                    )
                                )
                            }).apply {
                                rl_setting_introduced_bgk.background = this
                            }
                        } else {
                            // Reached when the theme's list is null or has a size other than two,
                            // and it still reads the first color from the activity's list.
                            rl_setting_introduced_bgk.setBackgroundColor(
                                ColorUtils.cparse(
                                    this@MenstruationIntroducedActivity.backGroundColorLists?.get(0)
                                )
                            )
                        }
                    }

                }
            }
        }

        // Same tint rule as the pregnancy screen: an empty navImageColor gives white and any other
        // value is parsed as a color string.
        if(themeColor?.navImageColor!=null&&themeColor?.themeName!="white"){
            iv_menstrual_cycle_setting_introduced_back.setColorFilter(
                    if (themeColor?.navImageColor == "" && TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) resources.getColor(com.just.agentweb.R.color.white) else Color.parseColor(
                            themeColor?.navImageColor))
        }


        // The title string is read through the application context instead of this activity's
        // resources.
        toolbar_setting_introduced_title.text = OSportApplciation.getContext().resources.getString(R.string.physiological_menstruation_setting)

        iv_menstrual_cycle_setting_introduced_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // Empty because the back arrow handles its own click.
    override fun onClick(v: View) {

    }

    override fun initInfo() {

    }
}

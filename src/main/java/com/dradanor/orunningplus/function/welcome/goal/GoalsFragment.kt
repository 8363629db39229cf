/*
 * The welcome-flow page that opens the goals step, offering only navigation plus the same colour
 * theming as the distance page. The skip button sets the host activity's position to 13 and moves
 * the pager there, while the next button calls showWelecomNext. initView also marks the goals step
 * as the current one in the header. When navBackColor1 is set, it applies white text and a
 * background under a non-default theme. A global text colour then takes precedence over that
 * white, and a gradient is used when exactly two background colours exist.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.welcome.InitUserInfoActivity
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.NoScrollViewPager
import kotlinx.android.synthetic.main.fragment_goals.*

//设置：我的目标
class GoalsFragment : BaseFragment() {
    // Read once at construction, so this instance does not see later changes to the setting.
    private val isDefaultTheme = AppConfig.getInstance().isDefaultModel//是否原生主题
    override fun getLayoutId(): Int {
        return R.layout.fragment_goals
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {}

    override fun initView() {
        btn_skin_goal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Assumes the host is InitUserInfoActivity; any other host makes this cast throw
                // ClassCastException.
                var activity = activity as InitUserInfoActivity
                // Jumps straight to page index 13 rather than stepping one page. The counter is
                // set before the pager so both hold the same position.
                activity.currentPosition = 13
                activity.findViewById<NoScrollViewPager>(R.id.vp_welcome).currentItem = activity.currentPosition
            }
        })
        iv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The next button only hands control to showWelecomNext; this page writes nothing
                // itself.
                showWelecomNext()
            }
        })

        // Same progress marker as the distance page. The goals label is highlighted with textColor
        // and the other steps are greyed with BGGrayColor.
        iv_progress.setImageResource(R.mipmap.progress_2_select)
        tv_welcome_goals.setTextColor(textColor)
        tv_welcome_personal.setTextColor(BGGrayColor)
        tv_welcome_device.setTextColor(BGGrayColor)

        // An empty navBackColor1 skips all theming, leaving the layout colours and those set just
        // above.
        if (navBackColor1 != "") {
            if (!isDefaultTheme) {
                // A null list gives a null colour, which counts as empty and falls back to white.
                // Other values go to Color.parseColor, which throws on a string it cannot parse.
                val backgroundColor = backGroundColorLists?.get(0)
                fl_welcome_setmygoals_default.setBackgroundColor(
                    if (backgroundColor == "" || TextUtils.isEmpty(backgroundColor)
                    ) {
                        ContextCompat.getColor(
                            OSportApplciation.getContext(),
                            R.color.white
                        )
                    } else {
                        Color.parseColor(backgroundColor)
                    }
                )

                // Under a non-default theme, the title, the default text and the three step labels
                // all turn white.
                tv_welcome_setmygoals_title.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )

                tv_welcome_setmygoals_default.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
                tv_welcome_personal.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
                tv_welcome_goals.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )

                tv_welcome_device.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
            }

            // Applied after the white step, so a global text colour wins on all five labels, and
            // it also applies under the default theme.
            if (getglobalTextColor1() != "") {
                tv_welcome_setmygoals_title.setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_setmygoals_default.setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )

                tv_welcome_personal.setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_goals.setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_device.setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )

                // Two background entries give a left-to-right gradient. Any other count paints
                // only the first entry as a solid colour.
                if (backGroundColorLists?.size == 2) {
                    val colors = intArrayOf(
                        ColorUtils.parse(
                            backGroundColorLists?.get(0)
                        ),
                        ColorUtils.parse(
                            backGroundColorLists?.get(1)
                        )
                    )

                    val mDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    fl_welcome_setmygoals_default.background = mDrawable
                } else {
                    fl_welcome_setmygoals_default.setBackgroundColor(
                        ColorUtils.parse(
                            backGroundColorLists?.get(0)
                        )
                    )
                }
            }
        }

    }

    override fun viewResume() {}
}

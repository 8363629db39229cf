/*
 * Shows the page reached after a device connects; tapping the success image starts MainActivity
 * through startToNewTask. initView only themes the title bar. On a custom skin it sets the bar's
 * background to the first background color and its text to white. Then a non-empty global text
 * color redoes the background as either a two-color gradient or a single color. The order matters
 * because the later block replaces the background the first one set.
 */
package com.dradanor.orunningplus.function.welcome.connect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.utils.AppConfig

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.them.ThemeTextView

class ConnectSuccessFragment : BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_connect_success
    }
    override fun initInjector() {
    }
    override fun viewResume() {

    }
    /**
     * Fixed when the fragment object is created and consulted only for the white title block.
     */
    private  val useDefaultSkin = AppConfig.get().isDefaultSkin
    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_connect_success).setOnClickListener {
            startToNewTask(MainActivity::class.java)
        }
        // An empty nav color means no theming at all, and the layout's colors stay.
        if(getNavBackColor1() != "") {
            if (!useDefaultSkin) {
                // Uses entry 0 of backGroundColorLists, or white when it is null or empty. Other
                // values go through Color.parseColor, which throws on strings it cannot read.
                requireView().findViewById<FrameLayout>(R.id.fl_welcome_connectsuccess_title)
                    .setBackgroundColor(
                        if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        ) ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        ) else Color.parseColor(backGroundColorLists?.get(0))
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_connectsuccess_title)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )

            }
            // The global text color's value is not used in this block. It only decides whether the
            // background is redone, and the title text keeps the color set above.
            if(getglobalTextColor1() != "") {

                // Two entries make a left-to-right gradient, and each end falls back to white only
                // when its entry equals the empty string. For example, ["#000000", "#FFFFFF"] runs
                // from black on the left to white on the right.
                if (backGroundColorLists?.size == 2) {
                    val drawable =
                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                                if (backGroundColorLists?.get(
                                        0
                                    ) == "" && TextUtils.isEmpty(backGroundColorLists?.get(0))
                                ) ContextCompat.getColor(
                                    OSportApplciation.context,
                                    R.color.white
                                ) else Color.parseColor(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                ),
                                if (backGroundColorLists?.get(
                                        1
                                    ) == "" && TextUtils.isEmpty(backGroundColorLists?.get(1))
                                ) ContextCompat.getColor(
                                    OSportApplciation.context,
                                    R.color.white
                                ) else Color.parseColor(
                                    backGroundColorLists?.get(
                                        1
                                    )
                                )
                            )
                        )
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_connectsuccess_title).background =
                        drawable
                } else {
                    // Any other count, including one, sets entry 0 as a solid color with the same
                    // null-or-empty white fallback as the custom-skin branch.
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_connectsuccess_title)
                        .setBackgroundColor(
                            if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                )
                            ) ContextCompat.getColor(
                                OSportApplciation.context,
                                R.color.white
                            ) else Color.parseColor(backGroundColorLists?.get(0))
                        )
                }
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

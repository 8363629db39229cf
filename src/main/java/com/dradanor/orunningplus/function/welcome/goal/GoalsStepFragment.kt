/*
 * A welcome-flow page where the user picks a daily step goal from one wheel of thousands, 3000 to
 * 50000. The selection listener keeps the chosen value in stepGoal. Next rereads the shared user
 * record, sets stepGoal, saves it through saveUserInfo and moves to the next page. The page's
 * label and background colouring follows the same rules as the sleep-goal page.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import kotlinx.android.synthetic.main.fragment_goals_step.*

class GoalsStepFragment : BaseFragment() {

    // 7000 matches wv_one's starting index 4: entry k is (k + 3) * 1000, so index 4 → 7 * 1000;
    // Next saves this value if the wheel is never moved.
    private var stepGoal: Int = 7000

    private val themeEnabled = AppConfig.getInstance().isThemeEnabled()

    // Replaced on Next by a fresh read, so the value read at construction is never the one that
    // gets saved.
    private var userInfo: UserInfo = UserManager.getInstance().getUserInfo()

    override fun getLayoutId(): Int {
        return R.layout.fragment_goals_step
    }

    override fun initInjector() {

    }

    override fun initView() {
        iv_previous.setOnClickListener {
            showWelecomPrevious()
        }
        iv_next.setOnClickListener {
            // Rereading keeps whatever earlier pages already saved in the record; only stepGoal is
            // changed before it is written back.
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.stepGoal = stepGoal
            UserManager.getInstance().saveUserInfo(userInfo)
            showWelecomNext()
        }
        iv_progress.setImageResource(R.mipmap.progress_2_select)
        tv_welcome_goals.setTextColor(getTextColor())
        tv_welcome_personal.setTextColor(getBGGrayColor())
        tv_welcome_device.setTextColor(getBGGrayColor())
        // i runs from 3 to 50, giving 48 entries from "3000" to "50000" in steps of 1000.
        val list: ArrayList<String> = ArrayList<String>()
        for (i in 3..50) {
            list.add("${(i * 1000)}")
        }

        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2.0f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor())
        wv_one.setCurrentItem(4)
        wv_one.setLabel("${getString(R.string.welcome_setmysetp_title)}")
        wv_one.setAdapter(ArrayWheelAdapter(list))

        // The labels are digit strings built above, so toInt always succeeds; the listener only
        // fires when the wheel is moved.
        wv_one.setOnItemSelectedListener { index ->
            if (list[index].isNotEmpty()) {
                stepGoal = list[index].toInt()
            }
        }

        // Theme colours apply only when a navigation back colour is set; with the theme off, the
        // background becomes the first configured colour, or white when that is null or empty.
        if (getNavBackColor1() != "") {
            if (!themeEnabled) {
                val backgroundColor = getBackGroundColorLists()?.get(0)
                fl_welcome_setmysetp_title.setBackgroundColor(
                    if (backgroundColor == "" || TextUtils.isEmpty(backgroundColor)) resources.getColor(R.color.white)
                    else Color.parseColor(backgroundColor)
                )
                tv_welcome_setmysetp_title.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_personal.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_goals.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_device.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
            }
            // Replaces both the white text and the background set in the block above, whether or
            // not the theme is enabled.
            if (getglobalTextColor1() != "") {
                tv_welcome_setmysetp_title.setTextColor(
                    ColorUtils.ColorParser.parseColor(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_personal.setTextColor(
                    ColorUtils.ColorParser.parseColor(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_goals.setTextColor(
                    ColorUtils.ColorParser.parseColor(
                        getglobalTextColor1()
                    )
                )
                tv_welcome_device.setTextColor(
                    ColorUtils.ColorParser.parseColor(
                        getglobalTextColor1()
                    )
                )
                // Two background colors are drawn as a horizontal gradient
                if (getBackGroundColorLists()?.size == 2) {
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.ColorParser.parseColor(
                                getBackGroundColorLists()?.get(0)
                            ),
                            ColorUtils.ColorParser.parseColor(
                                getBackGroundColorLists()?.get(1)
                            )
                        )
                    )
                    fl_welcome_setmysetp_title.background = gradientDrawable
                } else {
                    // With any other count of colours, only the first entry is used, as a solid
                    // background.
                    fl_welcome_setmysetp_title.setBackgroundColor(
                        ColorUtils.ColorParser.parseColor(
                            getBackGroundColorLists()?.get(0)
                        )
                    )
                }
            }
        }
    }

    override fun lazyLoadData() {}

    override fun viewResume() {}

    // Inflates the same layout that getLayoutId names, with attachToRoot false, because the
    // fragment system attaches the returned view itself.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goals_step, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

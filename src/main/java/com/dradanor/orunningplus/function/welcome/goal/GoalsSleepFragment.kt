/*
 * A welcome-flow page where the user picks a nightly sleep goal as hours and minutes on two
 * wheels, and the page stores it in the user record as a single count of minutes. The wheel
 * listeners keep the chosen labels as strings in sleepHours and sleepMinutes. Next parses those
 * strings, rereads the user record, writes sleepGoal and hands the record to UserManager before
 * moving forward. initView also colours the step labels and, when a navigation back colour is
 * configured, applies theme text and background colours.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import kotlinx.android.synthetic.main.fragment_goals_sleep.*

class GoalsSleepFragment : BaseFragment() {

    // Label of the minutes wheel, parsed with toInt on Next; "0" matches wv_two's starting index
    // 0, so Next works even if that wheel is never scrolled.
    var sleepMinutes = "0"

    // "8" matches wv_one's starting index 7, because the hours list begins at "1" (index 0 → "1",
    // index 7 → "8").
    var sleepHours = "8"

    // 480 = 8 * 60 + 0, the same goal as the default wheel labels; recomputed on every Next tap.
    private var sleepGoalMinutes = 480

    // Read again on Next, then the sleep goal is set on it and it is passed back to UserManager:
    // every page saves the whole record, so an older copy would undo what the pages before saved.
    private var userInfo: UserInfo = UserManager.getInstance().getUserInfo()

    override fun getLayoutId(): Int {
        return R.layout.fragment_goals_sleep
    }

    override fun initInjector() {

    }

    // Read once when the fragment is constructed; when false, the themed block below paints a
    // plain background and white text.
    val themeEnabled = AppConfig.getInstance().isThemeEnabled()

    override fun initView() {
        iv_previous.setOnClickListener {
            showWelecomPrevious()
        }
        iv_next.setOnClickListener {
            // Example: wheels at "7" and "30" give 7 * 60 + 30 = 450 minutes; both strings come
            // from the digit lists below, so toInt succeeds.
            sleepGoalMinutes = (sleepHours.toInt() * 60) + sleepMinutes.toInt()
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.sleepGoal = sleepGoalMinutes
            // The step page saves through saveUserInfo instead; this page passes the record to
            // updateUserInfo with false as the second argument.
            UserManager.getInstance().updateUserInfo(userInfo, false)
            showWelecomNext()
        }
        iv_progress.setImageResource(R.mipmap.progress_2_select)
        tv_welcome_goals.setTextColor(getTextColor())
        tv_welcome_personal.setTextColor(getBGGrayColor())
        tv_welcome_device.setTextColor(getBGGrayColor())

        // Wheel labels are kept as strings and parsed only on Next; hours run 1..12, so index i
        // shows i + 1.
        val hours: ArrayList<String> = ArrayList()
        val minutes: ArrayList<String>  = ArrayList()
        for (i in 1..12) {
            hours.add(i.toString())
        }
        for (i in 0..60) {
            minutes.add(i.toString())
        }
        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2.0f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor())
        wv_one.setCurrentItem(7)
        wv_one.setLabel("h")
        wv_one.setAdapter(ArrayWheelAdapter(hours))

        // Only fires when the wheel is moved, which is why the field defaults above must match the
        // starting items.
        wv_one.setOnItemSelectedListener { index ->
            if (hours[index].isNotEmpty()) {
                sleepHours = hours[index]
            }
        }
        wv_two.setTextXOffset(10)
        wv_two.setLineSpacingMultiplier(2.0f)
        wv_two.setDividerType(WheelView.DividerType.FILL)
        wv_two.setTextColorCenter(getIconColor())
        wv_two.setLabel("min")
        wv_two.setCurrentItem(0)
        wv_two.setAdapter(ArrayWheelAdapter(minutes))
        wv_two.setOnItemSelectedListener { index ->
            if (minutes[index].isNotEmpty()) {
                sleepMinutes = minutes[index]
            }
        }

        // Theme colours apply only when a navigation back colour is set; otherwise the label
        // colours set above stay.
        if (getNavBackColor1() != "") {
            if (!themeEnabled) {
                // Null when the colour list is null; TextUtils.isEmpty treats that as empty and
                // falls back to white, while Color.parseColor throws IllegalArgumentException on
                // text it cannot parse.
                val backgroundColor = getBackGroundColorLists()?.get(0)
                fl_manage_sleep.setBackgroundColor(
                    if (backgroundColor == "" || TextUtils.isEmpty(backgroundColor)) resources.getColor(R.color.white)
                    else Color.parseColor(backgroundColor)
                )
                tv_manage_sleep.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_personal.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_goals.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                tv_welcome_device.setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
            }
            // Runs whether or not the theme is enabled, and replaces both the white text and the
            // background set just above.
            if (getglobalTextColor1() != "") {
                tv_manage_sleep.setTextColor(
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
                    fl_manage_sleep.background = gradientDrawable
                } else {
                    // With any other count of colours, only the first entry is used, as a solid
                    // background.
                    fl_manage_sleep.setBackgroundColor(
                        ColorUtils.ColorParser.parseColor(
                            getBackGroundColorLists()?.get(0)
                        )
                    )
                }
            }
        }
    }

    // Nothing to load here: the wheels are filled in initView and the user record is read when
    // Next is tapped.
    override fun lazyLoadData() {}

    override fun viewResume() {}


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

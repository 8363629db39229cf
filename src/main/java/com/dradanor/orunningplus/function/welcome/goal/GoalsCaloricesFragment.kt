/*
 * Shows the second welcome step, where the user picks a daily calorie goal on a wheel of 300
 * values from 100 to 30000 in steps of 100. The wheel's selection listener keeps caloriesGoal
 * current. Only the next button writes it: it reads the stored user record fresh, sets
 * caloriesGoal on it, saves it through UserManager and calls showWelecomNext. The previous button
 * calls showWelecomPrevious without saving anything. After wiring the wheel, initView applies skin
 * colors in layered order, with later blocks overwriting earlier ones.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.dradanor.orunningplus.view.them.ThemeTextView

import java.util.ArrayList

class GoalsCaloricesFragment : BaseFragment()  {
    override fun getLayoutId(): Int {
        return R.layout.fragment_calorices
    }
    override fun initInjector() {

    }

    override fun viewResume() {

    }
    /**
     * Read once at construction, so skin changes made afterwards are not seen here.
     */
    private  val useDefaultSkin = AppConfig.get().isDefaultSkin

    /**
     * Read again on next, then changed and passed to saveUserInfo: every page saves the whole
     * record, so an older copy would undo what the pages before saved.
     */
    var userInfo = UserManager.getInstance().getUserInfo()

    override fun initView() {
        // Goes back without saving, because the wheel choice is written only by the next button.
        requireView().findViewById<ImageView>(R.id.iv_previous).setOnClickListener {
            showWelecomPrevious()
        }
        requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // Order matters here: read, set, save, then move on, so the save has finished before
            // showWelecomNext runs.
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.caloriesGoal =caloriesGoal
            UserManager.getInstance().saveUserInfo(userInfo)
            showWelecomNext()
        }
        // Marks step two of three: the goals label gets textColor, and the personal and device
        // labels get the gray color.
        requireView().findViewById<ImageView>(R.id.iv_progress).setImageResource(R.mipmap.progress_2_select)
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(textColor)
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(getBGGrayColor())
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(getBGGrayColor())

        // Index i holds (i + 1) * 100 as text, so index 0 is "100", index 9 is "1000" and index
        // 299 is "30000".
        var wheelOne = ArrayList<String>()
        for (index in 1..300) {
            wheelOne.add((index*100).toString())
        }
        // 设置文字X轴偏移
        requireView().findViewById<WheelView>(R.id.wv_one).setTextXOffset(10)
        //设置行间距
        requireView().findViewById<WheelView>(R.id.wv_one).setLineSpacingMultiplier(2f)
        //设置分界线
        requireView().findViewById<WheelView>(R.id.wv_one).setDividerType(WheelView.DividerType.FILL)
        //设置选中 文字颜色
        requireView().findViewById<WheelView>(R.id.wv_one).setTextColorCenter(iconColor)
        //设置默认选中项
        requireView().findViewById<WheelView>(R.id.wv_one).setCurrentItem(35)
        //单位
        requireView().findViewById<WheelView>(R.id.wv_one).setLabel(getString(R.string.caloriesunit))
        //设置数据源
        requireView().findViewById<WheelView>(R.id.wv_one).adapter = ArrayWheelAdapter(wheelOne)

        //滑动监听
        requireView().findViewById<WheelView>(R.id.wv_one).setOnItemSelectedListener {
            // it is the chosen index, and its label is parsed back to a number. For example, index
            // 49 gives "5000" and caloriesGoal becomes 5000f. A user who never scrolls leaves the
            // field at its initial value.
            caloriesGoal= wheelOne.get(it)!!.toFloat()
        }
        // Theming is skipped entirely when the nav color is empty.
        if(getNavBackColor1() != "") {
            if (!useDefaultSkin) {
                // On a custom skin, the calories header background comes from entry 0, or white
                // when that entry is null or empty. The header and the three step labels turn
                // white, which hides the textColor and gray difference set above.
                requireView().findViewById<FrameLayout>(R.id.fl_sport_detail_calories)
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
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_detail_calories)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )

                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device)
                    .setTextColor(
                        ContextCompat.getColor(
                            OSportApplciation.context,
                            R.color.white
                        )
                    )

            }
            // Runs after the custom-skin block and also on the default skin, so the global color
            // replaces white on the header and the step labels.
            if(getglobalTextColor1() != "") {

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_detail_calories)
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device)
                    ?.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

                // Two entries give a left-to-right gradient with entry 0 on the left; otherwise
                // entry 0 is used as a solid color. ColorUtils.parseColor does the parsing in both
                // cases, so no white fallback applies in this block.
                if (backGroundColorLists?.size == 2) {
                    val drawable =
                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                                ColorUtils.parseColor(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                ),
                                ColorUtils.parseColor(
                                    backGroundColorLists?.get(
                                        1
                                    )
                                )
                            )
                        )
                    requireView().findViewById<FrameLayout>(R.id.fl_sport_detail_calories).background =
                        drawable
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_sport_detail_calories)
                        .setBackgroundColor(
                            ColorUtils.parseColor(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        )
                }
            }
        }
    }

    /**
     * The wheel opens on position 35 ("3600"), so tapping next without scrolling saves the value
     * shown.
     */
    var caloriesGoal = 3600f


    override fun lazyLoadData() {
    }


}

/*
 * A welcome-flow page where the user picks a distance goal and saves it into the stored user info.
 * Two wheels are built in initView: one holds values from 1.0 to 30.0 in 0.5 steps, the other
 * holds two unit labels. Their listeners keep defaultDistance in step with the number wheel. The
 * next button writes that value through UserManager and then calls showWelecomNext. The previous
 * button moves the host activity's pager back one page. The rest of initView recolours the header
 * labels and the background when a themed colour set is present.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.function.welcome.InitUserInfoActivity
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.NoScrollViewPager
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import kotlinx.android.synthetic.main.fragment_distance.*

//设置：我的目标/目标距离
class GoalsDistanceFragment : BaseFragment() {
    // Value written as distanceGoal on next. Its start of 5.0 matches wheel index 8 (10 + 8×5 = 50
    // tenths = 5.0), so saving without scrolling stores 5.0.
    private var defaultDistance: Float = 5f
    // Read once when the fragment is constructed, so this instance does not see later changes to
    // the setting.
    private val isDefaultTheme = AppConfig.getInstance().isDefaultModel//是否原生主题
    // Snapshot taken at construction. The next handler fetches it again before writing, so an
    // older copy is not what gets saved.
    private var userInfo: UserInfo? = UserManager.getInstance().getUserInfo()

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {}

    override fun initView() {
        // Shows the second progress image. The goals label takes textColor and the other two step
        // labels take BGGrayColor; the theming block below may override these colours.
        iv_progress.setImageResource(R.mipmap.progress_2_select)
        tv_welcome_goals.setTextColor(textColor)
        tv_welcome_personal.setTextColor(BGGrayColor)
        tv_welcome_device.setTextColor(BGGrayColor)
        AppLogger.log("-------------------------   distance")

        //上一步
        iv_previous.setOnClickListener {
            // Assumes the host activity is InitUserInfoActivity; any other host makes this cast
            // throw ClassCastException.
            val initActivity = activity as InitUserInfoActivity
            // The activity's counter is changed first and the pager is then set from it, so the
            // counter and the visible page stay equal.
            initActivity.currentPosition--
            initActivity.findViewById<NoScrollViewPager>(R.id.vp_welcome).currentItem = initActivity.currentPosition
        }
        //下一步
        iv_next.setOnClickListener {
            // Fetches the current user info so the goal is applied to the latest stored object.
            userInfo = UserManager.getInstance().getUserInfo()
            // If there is no user info, nothing is saved, but the flow still moves on to the next
            // page.
            userInfo?.let { it.distanceGoal = defaultDistance; UserManager.getInstance().saveUserInfo(it) }
            showWelecomNext()
        }
        //1.0 到 30.0，间隔 0.5
        val list = ArrayList<String>()
        // Counts in integer tenths from 10 to 300 in steps of 5, giving 59 labels with no float
        // drift. For example, i = 15 gives "1.5" and i = 300 gives "30.0".
        var i = 10
        while (i <= 300) {
            list.add((i / 10f).toString())
            i += 5
        }
        val unitList = listOf(
            OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit),
            OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
        )
        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2.0f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(iconColor)
        // Index 8 is the label "5.0", the same as the starting defaultDistance.
        wv_one.currentItem = 8
        wv_one.adapter = ArrayWheelAdapter(list)
        // Turns the chosen label back into a float; index 0 gives 1.0 and index 58 gives 30.0.
        wv_one.setOnItemSelectedListener { index -> defaultDistance = list[index].toFloat() }

        wv_two.setTextXOffset(10)
        wv_two.setLineSpacingMultiplier(2.0f)
        wv_two.setDividerType(WheelView.DividerType.FILL)
        wv_two.setTextColorCenter(iconColor)
        wv_two.setCyclic(false)
        wv_two.adapter = ArrayWheelAdapter(unitList)
        // Changing the unit only re-reads the number wheel's current label, so defaultDistance is
        // the same whichever unit is picked.
        wv_two.setOnItemSelectedListener { defaultDistance = list[wv_one.currentItem].toFloat() }

        // When navBackColor1 is empty, all theming is skipped and the views keep their layout
        // colours and the ones set above.
        if (navBackColor1 != "") {
            if (!isDefaultTheme) {
                // A null list gives a null colour, which TextUtils.isEmpty treats as empty, so
                // white is used. Any non-empty value goes to Color.parseColor, which throws
                // IllegalArgumentException on a string it cannot parse.
                val backgroundColor = backGroundColorLists?.get(0)
                fl_manage_distance.setBackgroundColor(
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
                // Under a non-default theme, the title and the three step labels are all set to
                // white.
                tv_manage_distance.setTextColor(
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

            // Runs after the white step, so a global text colour replaces white on the same four
            // labels; it also applies when the default theme is active.
            if (getglobalTextColor1() != "") {
                tv_manage_distance.setTextColor(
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

                // Exactly two entries give a left-to-right gradient. A list of any other size uses
                // only its first entry as a solid colour.
                if (backGroundColorLists?.size == 2) {
                    val colors = intArrayOf(
                        ColorUtils.parse(backGroundColorLists?.get(0)),
                        ColorUtils.parse(backGroundColorLists?.get(1))
                    )

                    val mDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    fl_manage_distance.background = mDrawable
                } else {
                    fl_manage_distance.setBackgroundColor(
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

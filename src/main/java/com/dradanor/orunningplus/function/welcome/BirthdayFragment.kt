/*
 * Collects the user's birth date on a welcome step through three wheels for day, month and year.
 * Each wheel's selection listener writes into the fragment's day, month and year fields. Those
 * fields start at 1, 1 and 1996, and initView places each wheel on the matching item so that an
 * unscrolled screen agrees with what gets saved. Pressing next turns the fields into a date,
 * clamps the day to the length of the month, stores the date as the birthday through UserManager
 * and moves to the next welcome step. When a navigation background color is set, initView also
 * recolors the labels and the header background from the theme colors.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import java.util.Calendar
import java.util.GregorianCalendar

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.ResourceProvider
import com.dradanor.orunningplus.utils.DateUtil

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.dradanor.orunningplus.view.them.ThemeTextView

class BirthdayFragment : BaseFragment() {
    /**
     * Captured once when the fragment is created; the next handler reads it again before saving.
     */
    private var userInfo: UserInfo = UserManager.getInstance().getUserInfo()
    private val isDefaultTheme = AppConfig.getInstance().isDefaultTheme
    /**
     * Month is 1-based here (1 = January), unlike Calendar's 0-based months; day and year also
     * hold the plain values shown on the wheels.
     */
    var month = 1
    var year = 1996
    var day = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_birthday
    }

    override fun initInjector() {
    }

    override fun initView() {

        view!!.findViewById<View>(R.id.iv_previous).setOnClickListener { showWelecomPrevious() }
        view!!.findViewById<View>(R.id.iv_next).setOnClickListener {
            // Calendar months are 0-based, hence month - 1; for example, year 2001 and month 2
            // give a maximum of 28. The day wheel offers 1 to 31 for every month, so the clamp on
            // the next line is what stops a choice like February 31 from reaching the date string.
            val maxDay = GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            // The parts are not zero-padded, so year 2001, month 2 and day 31 become "2001-2-28"
            // after clamping.
            val dateString = year.toString() + "-" + month + "-" + minOf(day, maxDay)
            val date = DateUtil.parse(dateString, "yyyy-MM-dd")
            // Read again from the manager so that the save starts from its current user info
            // rather than from the copy taken at construction.
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.birthday = date
            UserManager.getInstance().saveUserInfo(userInfo, false)
            showWelecomNext()
        }
        view!!.findViewById<ImageView>(R.id.iv_progress).setImageResource(R.mipmap.progress_1_select)
        // The personal label gets textColor while the goals and device labels get the gray color,
        // which marks the welcome section this step belongs to.
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(getBGGrayColor())
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(textColor)
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(getBGGrayColor())

        //选项
        val dayList = ArrayList<String>()
        val monthList = listOf<String>(
            ResourceProvider.getString(R.string.longjanuary),
            ResourceProvider.getString(R.string.longfebruary),
            ResourceProvider.getString(R.string.longmarch),
            ResourceProvider.getString(R.string.longapril),
            ResourceProvider.getString(R.string.longmay),
            ResourceProvider.getString(R.string.longjune),
            ResourceProvider.getString(R.string.longjuly),
            ResourceProvider.getString(R.string.longaugust),
            ResourceProvider.getString(R.string.longseptember),
            ResourceProvider.getString(R.string.longoctober),
            ResourceProvider.getString(R.string.longnovember),
            ResourceProvider.getString(R.string.longdecember)
        )
        val yearList = ArrayList<String>()

        // Every month gets the same 31 entries; shorter months are handled by the clamp in the
        // next handler.
        for (i in 1..31) {
            dayList.add(i.toString())
        }

        // 89 years: 1930 at index 0 through 2018 at index 88.
        for (i in 1930..2018) {
            yearList.add(i.toString())
        }

        view!!.findViewById<WheelView>(R.id.wv_one).setTextXOffset(10)

        view!!.findViewById<WheelView>(R.id.wv_one).setLineSpacingMultiplier(2.0f)
        view!!.findViewById<WheelView>(R.id.wv_one).setDividerType(WheelView.DividerType.FILL)
        view!!.findViewById<WheelView>(R.id.wv_one).setTextColorCenter(iconColor)
        // Index day - 1 is 0 for the default day, so the wheel starts on day 1.
        view!!.findViewById<WheelView>(R.id.wv_one).setCurrentItem(day - 1)
        view!!.findViewById<WheelView>(R.id.wv_one).adapter = ArrayWheelAdapter(dayList)
        view!!.findViewById<WheelView>(R.id.wv_one)
            .setOnItemSelectedListener(DayWheelListener())

        view!!.findViewById<WheelView>(R.id.wv_two).setTextXOffset(10)
        view!!.findViewById<WheelView>(R.id.wv_two).setLineSpacingMultiplier(2.0f)
        view!!.findViewById<WheelView>(R.id.wv_two).setDividerType(WheelView.DividerType.FILL)
        view!!.findViewById<WheelView>(R.id.wv_two).setTextColorCenter(iconColor)
        view!!.findViewById<WheelView>(R.id.wv_two).setCurrentItem(month - 1)
        view!!.findViewById<WheelView>(R.id.wv_two).adapter = ArrayWheelAdapter(monthList)
        view!!.findViewById<WheelView>(R.id.wv_two)
            .setOnItemSelectedListener(MonthWheelListener(this, dayList))

        view!!.findViewById<WheelView>(R.id.wv_three).setTextXOffset(10)
        view!!.findViewById<WheelView>(R.id.wv_three).setLineSpacingMultiplier(2.0f)
        view!!.findViewById<WheelView>(R.id.wv_three).setCyclic(false)
        // Index 66 is 1930 + 66 = 1996, the default year field; changing only one of the two makes
        // the wheel show a different year than next would save.
        view!!.findViewById<WheelView>(R.id.wv_three).setCurrentItem(66)
        view!!.findViewById<WheelView>(R.id.wv_three).setDividerType(WheelView.DividerType.FILL)
        view!!.findViewById<WheelView>(R.id.wv_three).setTextColorCenter(iconColor)
        view!!.findViewById<WheelView>(R.id.wv_three).adapter = ArrayWheelAdapter(yearList)
        view!!.findViewById<WheelView>(R.id.wv_three)
            .setOnItemSelectedListener(YearWheelListener(this, yearList))

        //Themes
        if (navBackColor1 != "") {
            if (!isDefaultTheme) {
                // Null when no background color list exists or it is empty.
                val firstBackgroundColor = backGroundColorLists?.getOrNull(0)
                // TextUtils.isEmpty is true for null as well as for an empty string, so a missing
                // list, a missing entry or a blank entry all fall back to white.
                view!!.findViewById<ThemeTextView>(R.id.tv_profile_birthday).setBackgroundColor(
                    if (firstBackgroundColor == "" || TextUtils.isEmpty(firstBackgroundColor))
                        resources.getColor(R.color.white)
                    else
                        Color.parseColor(firstBackgroundColor))
                // Non-default themes set white text on the four labels; the global text color
                // block below runs afterwards and overrides these colors when it is set.
                view!!.findViewById<ThemeTextView>(R.id.tv_profile_birthday)
                    .setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_personal)
                    .setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_goals)
                    .setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_device)
                    .setTextColor(OSportApplciation.getContext().resources.getColor(R.color.white))
            }


            // A global text color is applied last, so it replaces every label color assigned
            // above.
            if (getglobalTextColor1() != "") {
                view!!.findViewById<ThemeTextView>(R.id.tv_profile_birthday).setTextColor(
                    ColorParser.parse(
                        getglobalTextColor1()
                    )
                )

                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(
                    ColorParser.parse(
                        getglobalTextColor1()
                    )
                )

                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(
                    ColorParser.parse(
                        getglobalTextColor1()
                    )
                )
                view!!.findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(
                    ColorParser.parse(
                        getglobalTextColor1()
                    )
                )

                // Exactly two background colors produce a left-to-right gradient; any other count,
                // such as one or three, falls through to a solid fill from the first entry.
                if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {

                    val colors = IntArray(2)
                    colors[0] = ColorParser.parse(backGroundColorLists?.get(0))
                    colors[1] = ColorParser.parse(backGroundColorLists?.get(1))


                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colors
                    )
                    view!!.findViewById<FrameLayout>(R.id.fl_profile_birthday).background =
                        gradientDrawable

                } else {
                    view!!.findViewById<FrameLayout>(R.id.fl_profile_birthday).setBackgroundColor(
                        ColorParser.parse(
                            backGroundColorLists?.getOrNull(
                                0
                            )
                        )
                    )
                }
            }
        }

    }

    override fun viewResume() {
    }

    override fun lazyLoadData() {
    }


    /**
     * An inner class, so it can write the fragment's day field directly; wheel index 0 is day 1.
     */
    inner class DayWheelListener : OnItemSelectedListener {

        override fun onItemSelected(index: Int) {
            day = index + 1
        }
    }


    /**
     * Converts the selected year string back to an Int, so index 66 sets year to 1996.
     */
    class YearWheelListener(birthdayFragment: BirthdayFragment, var yearList: ArrayList<String>) :
        OnItemSelectedListener {

        var mBirthdayFragment: BirthdayFragment = birthdayFragment

        override fun onItemSelected(index: Int) {
            mBirthdayFragment.year = yearList[index].toInt()
        }
    }

    /**
     * Stores the 1-based month; for example, index 1 sets month to 2, and February's shorter
     * length is applied only when next is pressed.
     */
    class MonthWheelListener(birthdayFragment: BirthdayFragment, var dayList: ArrayList<String>) :
        OnItemSelectedListener {

        var mBirthdayFragment: BirthdayFragment = birthdayFragment

        override fun onItemSelected(index: Int) {
            mBirthdayFragment.month = index + 1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

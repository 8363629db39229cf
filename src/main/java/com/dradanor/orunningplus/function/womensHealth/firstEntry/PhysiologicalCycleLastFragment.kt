/*
 * Collects the start date of the last period on the fourth setup page, using three wheels for day,
 * month and year. initView sets selectedYear, selectedMonth and selectedDay to today and applies
 * the same theme coloring as the first setup page. It fills the day list with 1 to 31, the month
 * list with twelve localized names and the year list with last year and this year, then attaches
 * listeners that are given this fragment. On the forward button, onClick clamps the day to the
 * length of the month and parses the date. Only when that date lies before now does it store the
 * date in menstruationBean, save it through UserManager and call showWelecomNext; otherwise it
 * shows a toast.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dradanor.orunningplus.widget.picker.listener.DaySelectedListener
import com.dradanor.orunningplus.widget.picker.listener.MonthSelectedListener
import com.dradanor.orunningplus.widget.picker.listener.YearSelectedListener
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.ResourceProvider

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class PhysiologicalCycleLastFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int= R.layout.fragment_about_physiological_cycle_last


    /**
     * initView replaces these defaults with today's date. onClick reads the month as 1-based, so
     * selectedMonth 6 means June.
     */
    var selectedYear = 2022
    var selectedMonth = 6
    var selectedDay = 1
    /**
     * Read once when the fragment is constructed and reused for each save, since onClick changes
     * this same object before passing it to UserManager.
     */
    var menstruationBean = UserManager.getInstance().menstruationBean


    override fun initInjector() {}
    override fun lazyLoadData() {}
    override fun viewResume() {}
    override fun initView() {

        // Today's date is the starting value for the selected fields and for each wheel's first
        // position.
        val currentYear = DateFormatUtil.year(Date())
        val currentMonth = DateFormatUtil.month(Date())
        val currentDay = DateFormatUtil.day(Date())
        selectedYear = currentYear
        selectedMonth = currentMonth
        selectedDay = currentDay
        if (getglobalTextColor1() != "") {
            requireView().findViewById<ToolbarTextView>(R.id.toolbar_last_title).setTextColor(
                ColorUtils.ColorParser.parse(
                    getglobalTextColor1()
                )
            )
            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_last).setTextColor(
                ColorUtils.ColorParser.parse(
                    getglobalTextColor1()
                )
            )
            requireView().findViewById<ThemeTextView>(R.id.tv_menstrual_cycle_prompt_last).setTextColor(
                ColorUtils.ColorParser.parse(
                    getgrayTextColor1()
                )
            )
            requireView().findViewById<RelativeLayout>(R.id.rl_cycle_last).setBackgroundColor(
                ColorUtils.ColorParser.parse(
                    getNavBackColor1()
                )
            )
            // The rule is the same as on the first setup page: two colors give a left-to-right
            // gradient, and any other list paints the first entry as a flat color.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.ColorParser.parse(if (backGroundColorLists != null) backGroundColorLists?.get(0) else null),
                    ColorUtils.ColorParser.parse(if (backGroundColorLists != null) backGroundColorLists?.get(
                        1
                    ) else null)
                )
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                requireView().findViewById<RelativeLayout>(R.id.rl_about_last_bgk).background = gd
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_about_last_bgk).setBackgroundColor(
                    ColorUtils.ColorParser.parse(
                        if (backGroundColorLists != null) backGroundColorLists?.get(0) else null
                    )
                )
            }
        }
        if (getnavImageColor1() != "") {
            requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_last_back).setColorFilter(
                if ("" == getnavImageColor1() && TextUtils.isEmpty(
                        getnavImageColor1()
                    )
                ) com.dradanor.avonsmart.R.color.white else Color.parseColor(
                    getnavImageColor1()
                )
            )
        }
        val dayList = ArrayList<String>()
        val yearList = ArrayList<String>()
        // The names come from string resources, so the wheel shows localized text while a wheel
        // index still equals the month number minus one.
        val monthList = listOf(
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
        // Because any day can be picked with any month, a value such as 31 with February reaches
        // onClick. It takes the month's last day instead, so 31-2-2023 saves 28 February 2023.
        for (i in 1..31) {
            dayList.add("$i")
        }
        // For example, currentYear 2024 gives the entries "2023" and "2024".
        for (i in currentYear - 1..currentYear) {
            yearList.add("$i")
        }
        requireView().findViewById<WheelView>(R.id.wv_one).setTextXOffset(10)
        requireView().findViewById<WheelView>(R.id.wv_one).setLineSpacingMultiplier(2.0f)
        requireView().findViewById<WheelView>(R.id.wv_one).setDividerType(WheelView.DividerType.FILL)
        requireView().findViewById<WheelView>(R.id.wv_one).setTextColorCenter(iconColor)
        // Wheel positions start at 0, so day 15 sits at index 14 and month 3 (March) sits at index
        // 2 on the month wheel.
        requireView().findViewById<WheelView>(R.id.wv_one).setCurrentItem(currentDay - 1)
        requireView().findViewById<WheelView>(R.id.wv_one).setAdapter(ArrayWheelAdapter(dayList))
        // Each listener is given this fragment and a list to index; MonthSelectedListener is given
        // dayList as well.
        requireView().findViewById<WheelView>(R.id.wv_one).setOnItemSelectedListener(DaySelectedListener(this,dayList))
        requireView().findViewById<WheelView>(R.id.wv_two).setTextXOffset(10)
        requireView().findViewById<WheelView>(R.id.wv_two).setLineSpacingMultiplier(2.0f)
        requireView().findViewById<WheelView>(R.id.wv_two).setDividerType(WheelView.DividerType.FILL)
        requireView().findViewById<WheelView>(R.id.wv_two).setTextColorCenter(iconColor)
        requireView().findViewById<WheelView>(R.id.wv_two).setCurrentItem(currentMonth - 1)
        requireView().findViewById<WheelView>(R.id.wv_two).setAdapter(ArrayWheelAdapter(monthList))
        requireView().findViewById<WheelView>(R.id.wv_two).setOnItemSelectedListener(MonthSelectedListener(this,dayList))
        requireView().findViewById<WheelView>(R.id.wv_three).setTextXOffset(10)
        requireView().findViewById<WheelView>(R.id.wv_three).setLineSpacingMultiplier(2.0f)
        // The year wheel does not wrap around. It starts on the last entry, which is the current
        // year, because yearList holds only the previous year and this one.
        requireView().findViewById<WheelView>(R.id.wv_three).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wv_three).setCurrentItem(yearList.size - 1)
        requireView().findViewById<WheelView>(R.id.wv_three).setDividerType(WheelView.DividerType.FILL)
        requireView().findViewById<WheelView>(R.id.wv_three).setTextColorCenter(iconColor)
        requireView().findViewById<WheelView>(R.id.wv_three).setAdapter(ArrayWheelAdapter(yearList))
        requireView().findViewById<WheelView>(R.id.wv_three).setOnItemSelectedListener(YearSelectedListener(this,yearList))
        AppLogger.logger.log("usernameFragment  init ")
        requireView().findViewById<ToolbarTextView>(R.id.toolbar_last_title).text =
            OSportApplciation.getContext().resources.getString(
                R.string.settings_womensHealth
            )
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_last_back)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_menstrual_cycle_previous_last)?.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_menstrual_cycle_last_back->{
                // On this page the back icon only calls showWelecomPrevious and starts no
                // activity.
                showWelecomPrevious()
            }
            R.id.iv_menstrual_cycle_previous_last->{
                // GregorianCalendar counts months from 0, hence selectedMonth - 1. For example,
                // year 2024 and month 2 build 1 February 2024, whose largest day is 29, so a
                // picked 30 becomes 29.
                val maxDay = GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
                // The fields are not zero-padded, so the result can look like "5-3-2024". The
                // dd-MM-yyyy pattern still reads a single-digit day or month, because each number
                // ends at the dash.
                val mDateTime = "${minOf(selectedDay, maxDay)}-$selectedMonth-$selectedYear"
                val sf = SimpleDateFormat("dd-MM-yyyy")
                val dateS = sf.parse(mDateTime)
                // dateS is midnight at the start of the chosen day, so today passes because now is
                // later than that midnight. A future day such as tomorrow makes compareTo negative
                // and leads to the toast.
                if (Date().compareTo(dateS) > 0) {
                    // Only lastTimeMenstruation is changed, and the whole bean is handed back to
                    // UserManager to be saved.
                    menstruationBean.lastTimeMenstruation = dateS
                    UserManager.getInstance().saveMenstruationBean(menstruationBean)
                    showWelecomNext()
                } else {
                    showToast(
                        OSportApplciation.getContext().resources.getString(R.string.select_future_date)
                    )
                }
                // The message is logged on both paths, after the save or after the toast.
                AppLogger.logger.log("bt_skipsaveuser  next$dateS")
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the user's daily goals for steps, distance, calories and sleep, and lets each goal be
 * changed from a wheel picker. Units, labels and the calories switch are read once at
 * construction. initView then fills the four rows from the stored UserInfo, attaches a picker to
 * each row and applies theme colours. Each row click builds a fixed list of allowed values and
 * passes it with a type code to showOptionsPicker. Its confirm callback writes the picked value
 * into the row and into the user's goals and saves them through UserManager. Distance is kept in
 * kilometres and converted to miles only for display, by formatDistance.
 */
package com.dradanor.orunningplus.function.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder

import kotlinx.android.synthetic.main.activity_goal.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class GoalActivity : BaseActivity() {
    /**
     * The unit preference is read once at construction; 0 selects the kilometre label and any
     * other value selects the imperial label.
     */
    private val currentUnit: Int
    /**
     * These are type codes for the picker, with steps using the literal 0. showOptionsPicker
     * compares its unitType against them to choose the label, the icon and which goal field the
     * selection updates.
     */
    private var distanceIndex: Int = 1
    private var caloriesIndex: Int = 2
    private var sleepIndex: Int = 3
    private val stepsUnit: String
    private val distanceUnit: String
    private val caloriesUnit: String
    private val hourUnit: String
    /**
     * This starts as a resource ID, not a colour. The end of initView replaces it with a resolved
     * colour int, which the picker then uses for its title bar and background.
     */
    private var primaryColor: Int = R.color.colorPrimary
    private val caloriesGoalEnabled: Boolean
    /**
     * Like primaryColor, this holds a resource ID until initView resolves it; the picker uses it
     * as its title colour.
     */
    private var titleTextColor: Int = R.color.white_date_text_color

    /**
     * Read from UserManager at construction, and read again in the picker callback before each
     * change is saved.
     */
    private var userInfo : UserInfo

    /**
     * Runs during construction, before any view exists, so it only reads preferences, strings,
     * config and the current user.
     */
    init {

        currentUnit = PreferenceStore.getInt("CURR_UNIT", 0)

        stepsUnit = DialDesignColors.getString(R.string.steps_unit)
        distanceUnit = if (currentUnit == 0)
            DialDesignColors.getString(R.string.kmdistanceunit)
        else
            DialDesignColors.getString(R.string.imdistanceunit)
        caloriesUnit = if (currentUnit == 0)
            DialDesignColors.getString(R.string.caloriesunit) else DialDesignColors.getString(
            R.string.caloriesunit)
        hourUnit = DialDesignColors.getString(R.string.str_main_hour)

        caloriesGoalEnabled = AppConfig.getConfig()
            .isCaloriesGoalEnabled()
        userInfo = UserManager.getInstance().getUserInfo()
    }

    override fun initData() {
    }

    override fun initInfo() {
    }
    override fun initView() {
        tv_goal_set_steps_value?.let {
            it.text = "${userInfo.stepGoal} $stepsUnit"
        }

        tv_goal_set_distance_value?.let {
            it.text = "${formatDistance(userInfo.distanceGoal.toFloat())} $distanceUnit"
        }


        tv_goal_set_calories_value?.let {

            it.text = "${userInfo.caloriesGoal} $caloriesUnit"
        }

        tv_goal_set_sleep_value?.let {
            // sleepGoal is stored in minutes, and integer division drops the remainder, e.g. 450
            // minutes shows as 7.
            val hours = userInfo.sleepGoal / 60
            it.text = "$hours $hourUnit"
        }

        val title = OSportApplciation.getContext().resources.getString(R.string.dailygoal)
        initToolbar(title, true)

        if (!caloriesGoalEnabled) {
            rl_goal_set_calories.visibility = View.GONE
        }

        ll_goal_set_steps.setOnClickListener {
            val stepsList = mutableListOf<String>()
            // Steps choices run from 2000 to 20000 in steps of 2000 (10 values), then from 30000
            // to 100000 in steps of 10000 (8 values), 18 in all.
            for (i in 1 .. 10) {
                val data = i * 2000
                stepsList.add(data.toString())
            }

            for (i in 3 .. 10) {
                val data = i * 10000
                stepsList.add(data.toString())
            }

            // The stored goal is preselected by its position, e.g. 8000 is index 3; indexOf gives
            // -1 for a goal that is not in the list.
            showOptionsPicker(
                this,
                stepsUnit,
                0,
                stepsList,
                null,
                null,
                stepsList.indexOf(userInfo.stepGoal.toString())
            )
        }

        ll_goal_set_distance.setOnClickListener {
            val distList = mutableListOf<String>()

            // There are 60 choices from 0.5 to 30.0 km in steps of 0.5. Double.toString gives
            // strings like "5.0", which match Float.toString of a stored goal of 5, so indexOf can
            // find it.
            for (i in 1 .. 60) {
                val data = i * 0.5
                distList.add(data.toString())
            }

            showOptionsPicker(
                this,
                OSportApplciation.getContext().resources.getString(R.string.manage_distance),
                distanceIndex,
                distList,
                null,
                null,
                distList.indexOf(userInfo.distanceGoal.toString())
            )
        }

        ll_goal_set_calories.setOnClickListener {
            val calList = mutableListOf<String>()
            // There are 100 choices from 50 to 5000 in steps of 50. The stored Float goal is cut
            // to an Int before lookup, so 300.0 becomes "300" at index 5.
            for (i in 1 .. 100) {
                val data = i * 50
                calList.add(data.toString())
            }
            showOptionsPicker(
                this,
                OSportApplciation.getContext().resources.getString(R.string.sport_detail_calories),
                caloriesIndex,
                calList,
                null,
                null,
                calList.indexOf(userInfo.caloriesGoal.toInt().toString())
            )
        }

        ll_goal_set_sleep.setOnClickListener {
            val sleepList = mutableListOf<String>()
            // Choices are hours 1 to 12. The current goal in minutes is divided by 60 to find its
            // entry, e.g. 480 gives "8" at index 7.
            for (i in 1 .. 12) {
                sleepList.add(i.toString())
            }
            showOptionsPicker(
                this,
                OSportApplciation.getContext().resources.getString(R.string.manage_sleep),
                sleepIndex,
                sleepList,
                null,
                null,
                sleepList.indexOf((userInfo.sleepGoal / 60).toString())
            )
        }
        // Theme colours are applied only when the theme defines a global text colour; otherwise
        // the layout's own colours stay.
        if (getThemeColor()?.globalTextColor != null) {
            val isLightTheme = AppConfig.getConfig()
                .isLightTheme
            // The toolbar is recoloured unless the theme is named white and the light theme is on;
            // an empty nav colour falls back to white.
            if (getThemeColor()?.themeName != "white" || !isLightTheme) {
                val navBackColor = getThemeColor()?.navBackColor
                toolbar.setBackgroundColor(
                    if (TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, com.just.agentweb.R.color.white)
                    else Color.parseColor(navBackColor)
                )
                val globalTextColor = getThemeColor()?.globalTextColor
                toolbar_title.setTextColor(
                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(this, com.just.agentweb.R.color.white)
                    else Color.parseColor(globalTextColor)
                )
            }
            val textColor = ColorUtils.parseColor(getThemeColor()?.globalTextColor)
            tv_goal.setTextColor(textColor)
            tv_goal2.setTextColor(textColor)
            tv_goal3.setTextColor(textColor)
            tv_goal4.setTextColor(textColor)
            val grayColor = ColorUtils.parseColor(getThemeColor()?.grayTextColor)
            tv_goal_set_steps_value.setTextColor(grayColor)
            tv_goal_set_distance_value.setTextColor(grayColor)
            tv_goal_set_calories_value.setTextColor(grayColor)
            tv_goal_set_sleep_value.setTextColor(grayColor)
            val backGroundColorLists = getBackGroundColorLists()
            // Two theme background colours give a left-to-right gradient; any other count uses a
            // single colour from the first entry.
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] = ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_goal_bgk.background = gradientDrawable
            } else {
                ll_goal_bgk.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.getOrNull(0)))
            }
        }
        if (getThemeColor()?.navImageColor != null) {
            // The back icon is tinted for every theme except the one named white.
            if (getThemeColor()?.themeName != "white") {
                val navImageColor = getThemeColor()?.navImageColor
                iv_back.setColorFilter(
                    if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) ContextCompat.getColor(this, com.just.agentweb.R.color.white)
                    else Color.parseColor(navImageColor)
                )
            }
        }
        // Resolves the colours the picker uses later. The cell background colour is used for its
        // title bar and body, and the global text colour for its title. The app's defaults apply
        // when the theme has no text colour.
        if (getThemeColor()?.globalTextColor != null) {
            val homeCellBackColor = getThemeColor()?.homeCellBackColor
            primaryColor = if (TextUtils.isEmpty(homeCellBackColor)) ContextCompat.getColor(this, com.just.agentweb.R.color.white)
            else Color.parseColor(homeCellBackColor)
            val globalTextColor = getThemeColor()?.globalTextColor
            titleTextColor = if (globalTextColor != "" || !TextUtils.isEmpty(globalTextColor)) Color.parseColor(globalTextColor)
            else ContextCompat.getColor(this, com.just.agentweb.R.color.white)
        } else {
            primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
            titleTextColor = ContextCompat.getColor(this, R.color.white_date_text_color)
        }
    }

    override fun onResume() {
        super.onResume()
    }



    override fun onClick(v: View) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_goal
    }

    /**
     * Opens a one-level wheel picker for one goal. unitType selects the unit label, the icon and
     * the displayed items. For distance the items are formatted labels of list, but the callback
     * still reads list, so the raw kilometre value is what gets stored.
     */
    private fun showOptionsPicker(activity: GoalActivity, title: String, unitType: Int, list: MutableList<String>, lis1: MutableList<String>?, lis2: MutableList<String>?, indexOf: Int) {
        var unit = ""
        var icon = 0
        var pickerItems : MutableList<String>? = null

        if (unitType == 0) {
            unit = stepsUnit
            icon = R.mipmap.information_goal_steps_selected
            pickerItems = list
        } else if (unitType == distanceIndex) {
            unit = distanceUnit
            icon = R.mipmap.information_goal_distance_selected
            val distanceLabels = arrayListOf<String>()
            // In imperial mode "5.0" is shown as "3.1" but is still stored as 5.0 km.
            for (item in list) {
                distanceLabels.add(activity.formatDistance(item.toFloat()))
            }
            pickerItems = distanceLabels

        } else {
            if (unitType == caloriesIndex) {
                icon = R.mipmap.information_goal_calories_selected
                unit = caloriesUnit
            } else if (unitType == sleepIndex) {
                icon = R.mipmap.information_goal_sleep_selected
                unit = hourUnit
            } else {
                icon = R.mipmap.information_goal_steps_selected
            }
            pickerItems = list
        }

        // Shows the picked value in the row of the chosen goal and stores it in the current user
        val pop = OptionsPickerBuilder(activity, { options1, _, _, _ ->
            val selected = list[options1]
            // The user is fetched again so the edit goes onto the object UserManager returns now,
            // rather than the one read at construction.
            userInfo = UserManager.getInstance().getUserInfo()
            when (unitType) {
                0 -> { activity.tv_goal_set_steps_value?.text = "$selected $unit"; userInfo.stepGoal = selected.toInt() }
                activity.distanceIndex -> { activity.tv_goal_set_distance_value?.text =
                    "${activity.formatDistance(selected.toFloat())} $unit"; userInfo.distanceGoal = selected.toFloat() }
                activity.caloriesIndex -> { activity.tv_goal_set_calories_value?.text = "$selected $unit"; userInfo.caloriesGoal = selected.toFloat() }
                // Sleep hours are stored back as minutes, e.g. picking 8 saves 480.
                activity.sleepIndex -> { activity.tv_goal_set_sleep_value?.text = "$selected $unit"; userInfo.sleepGoal = selected.toInt() * 60 }
            }
            // Saves after every confirm, even when the picked value equals the old goal.
            UserManager.getInstance().saveUserInfo(userInfo)
        })
                .setTitleColor(activity.titleTextColor)
                .setSubmitColor(activity.getIconColor())
                .setCancelColor(activity.getIconColor())
                .setTitleText(title)
                .setSelectOptions(indexOf)
                .setDecorView(activity.window.decorView.findViewById(android.R.id.content) as ViewGroup?)
                .setLabels(unit.toLowerCase(Locale.ROOT), null, null)
                .setIcon(icon)
                .isCenterLabel(true)
                .setSubmitText(activity.getString(R.string.ok))
                .setCancelText(activity.getString(R.string.button_cancel))
                .setTitleBgColor(activity.primaryColor)
                .setBgColor(activity.primaryColor)
                .build<String>()
        // Shows pickerItems, the display labels, while the callback maps the chosen position back
        // into list; both have the same length and order.
        pop.setPicker(pickerItems, null, null)
        pop.show()

    }


    /**
     * Returns the distance text for the unit setting, which is read again from preferences on each
     * call. Metric gives Float.toString, e.g. 5.0 becomes "5.0". Otherwise the value is converted
     * to miles and rounded to one decimal, e.g. 5.0 * 0.6213712 = 3.106856 becomes "3.1".
     */
    private fun formatDistance(f: Float): String {
        val currentUnit = PreferenceStore.getInt("CURR_UNIT", 0)
        if (currentUnit == 0) {
            return f.toString()
        } else {
            val df = DecimalFormat("0.0")
            // kilometres to miles
            val number = f * 0.6213712f
            val symbols = DecimalFormatSymbols()
            // Forces a dot separator so imperial output matches the metric Float.toString style
            // whatever the default locale's symbols are.
            symbols.decimalSeparator = '.'
            df.decimalFormatSymbols = symbols
            return df.format(number)
        }
    }

}

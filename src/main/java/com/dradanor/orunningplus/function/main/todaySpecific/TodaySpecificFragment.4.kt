package com.dradanor.orunningplus.function.main.todaySpecific

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import base.app.core.ViewIds
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.manager.UserManager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R as AgentWebR
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.main.todaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.HomePageBPVIew
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * Screen fragment for the today view. It applies theme colours to its own view tree, so the
 * theming method needs the fragment's view to exist.
 */
class TodaySpecificFragment : BaseFragment(), TodayView {
    val tempEntries = ArrayList<Entry>()

    /**
     * These capability and style flags are fixed vals set to false in this class. Every branch
     * keyed on them below therefore takes its false path.
     */
    val isHeartSupported = false
    val isBpSupported = false
    val isBound = false
    val isSimpleStyle = false
    val isLightTheme = false

    // Applies the theme colours to the battery icon, toolbar, home cards, texts and the date selector.
    // An empty colour string falls back to the white colour resource id.
    fun applyThemeColors() {
        // When no battery level is known, the battery text, icon and tint are left as they were.
        val battery = UserManager.getInstance().getDeviceInfo().battery
        battery?.let {
            // The level is shown with a space before the percent sign, so 45 becomes "45 %".
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.text = "$it %"
            // The level is bucketed by the first bound it falls under. 4 and any negative value
            // give battery_0, 19 gives battery_20, 20 gives battery_40, and 80 or more, including
            // values above 100, gives battery_100.
            val lowpower: Drawable = when {
                // getDrawable returns a nullable drawable, so a missing mipmap makes the !! throw
                // instead of leaving the icon blank.
                it < 5 -> ContextCompat.getDrawable(
                    OSportApplciation.getContext(),
                    R.mipmap.battery_0
                )!!
                it < 20 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_20)!!
                it < 40 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_40)!!
                it < 60 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_60)!!
                it < 80 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_80)!!
                else ->
                    ContextCompat.getDrawable(
                        OSportApplciation.getContext(),
                        R.mipmap.battery_100
                    )!!
            }
            // The default toolbar tint is applied before the drawable is attached, so the icon
            // never shows untinted.
            lowpower.setTint(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))
            // The icon goes on the right of the battery text, at the drawable's own intrinsic
            // size.
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                lowpower,
                null
            )
            // This retints the same drawable object that is already attached to the battery text,
            // so the nav image colour replaces the toolbar tint without setting the icon again.
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A non-empty string
            // it cannot read throws IllegalArgumentException.
            if (getnavImageColor1() != "") {
                // isLightTheme is always false here, so this check depends only on the theme name
                // not being "white".
                if (themeColor?.themeName != "white" && !isLightTheme) {
                    lowpower.setTint(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
                }
            }
        }

        // isSimpleStyle is always false, so the calories circle is always hidden whenever theming
        // runs.
        if (!isSimpleStyle) {
            view?.findViewById<ProgressCircle>(ViewIds.pc_calories)?.visibility = View.GONE
        }
        // Everything up to the end of the scroll background handling runs only when the nav
        // background colour is set. That includes the nav text colours, the black-theme dimming
        // and the gradient.
        if (navBackColor1 != "") {
            // With isLightTheme fixed false, the right side of this OR is always true. The toolbar
            // is therefore painted whenever the nav background colour is set, whatever the theme
            // name.
            if (themeColor?.themeName != "white" || !isLightTheme) {
                view?.findViewById<RelativeLayout>(ViewIds.rv_toolbar)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) AgentWebR.color.white else Color.parseColor(navBackColor1) )
            }
            // Both flags are fixed false here, so the card and label colouring in this block runs
            // only if either of them becomes true.
            if (isHeartSupported || isBound) {
                // The cards and their charts take the home cell colour. The refresh header and the
                // refresh layout take the nav background colour instead.
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_hr)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<HomePageBPVIew>(ViewIds.av_specific_bp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LinearLayout>(ViewIds.ll_specific_runnings)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_manager)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<BarChart>(ViewIds.bc_specific_pressure)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LineChart>(ViewIds.lc_specific_weight)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_heart)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                // The pull-to-refresh header uses the nav colour so it blends with the toolbar
                // rather than with the cards.
                view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) AgentWebR.color.white else Color.parseColor(navBackColor1) )
                // The line labels take the global text colour so they read against the cell
                // colour.
                view?.findViewById<ThemeTextView>(ViewIds.tv_manager_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_pressure)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_weight)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LinearLayout>(ViewIds.ll_female_cycle)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) AgentWebR.color.white else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) AgentWebR.color.white else Color.parseColor(navBackColor1) )

                // Values and line labels use the global text colour. Most timestamps and unit
                // labels use the gray text colour. The pressure and weight timestamps take the
                // global text colour instead.
                view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_heart_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time2)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_min)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_h)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_pressure_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_pressure_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_weight_time2)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_weight_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_weight_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_weight_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_po_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_unit_bp)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bp_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bp_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bp_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_distance)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_hr)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_kcal)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_pace)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_title_sport_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_distance_unit)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_mins)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bpms)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_kacls)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.ttv_pace_unit)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) AgentWebR.color.white else Color.parseColor(getgrayTextColor1()) )
            }

            // Connection and battery text use the nav text colour regardless of the feature flags,
            // but only inside the nav background check.
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.setTextColor(if (getnavTextColor1() == "" && TextUtils.isEmpty(getnavTextColor1())) AgentWebR.color.white else Color.parseColor(getnavTextColor1()) )
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.setTextColor(if (getnavTextColor1() == "" && TextUtils.isEmpty(getnavTextColor1())) AgentWebR.color.white else Color.parseColor(getnavTextColor1()) )
            // The weekly strip uses its own light background colour, not the cell or nav colour.
            view?.findViewById<RelativeLayout>(ViewIds.rl_weeklys)?.setBackgroundColor(if (lightWhiteBackColor1 == "" && TextUtils.isEmpty(lightWhiteBackColor1)) AgentWebR.color.white else Color.parseColor(lightWhiteBackColor1) )
            // These lookups go through the date selector, so only that selector's children with
            // these ids are matched.
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_day)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) AgentWebR.color.white else Color.parseColor(getglobalTextColor1()) )

            // In the black theme the cards and charts are dimmed to 70% opacity. Unlike the rest
            // of this method, these lookups are not null-safe. Calling this with no view, or with
            // a layout missing any of these ids, throws.
            if (themeColor?.themeName == "black") {
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_hr).alpha= 0.7F
                // The heart rate chart is touched only here, for dimming. It is not recoloured
                // above.
                view!!.findViewById<LineChart>(ViewIds.lc_specific_hr).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep).alpha= 0.7F
                view!!.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_temp).alpha= 0.7F
                view!!.findViewById<LineChart>(ViewIds.lc_specific_temp).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_bo).alpha= 0.7F
                view!!.findViewById<BarChart>(ViewIds.bc_specific_bo).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_bp).alpha= 0.7F
                view!!.findViewById<HomePageBPVIew>(ViewIds.av_specific_bp).alpha= 0.7F
                view!!.findViewById<LinearLayout>(ViewIds.ll_specific_runnings).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_manager).alpha= 0.7F
                view!!.findViewById<LinearLayout>(ViewIds.ll_female_cycle).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_pressure).alpha= 0.7F
                view!!.findViewById<BarChart>(ViewIds.bc_specific_pressure).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_weight).alpha= 0.7F
                view!!.findViewById<LineChart>(ViewIds.lc_specific_weight).alpha= 0.7F
            }

            // Exactly two entries produce a left-to-right gradient from the first colour to the
            // second, for example "#000000" on the left fading to "#FFFFFF" on the right. Any
            // other size, including a null list, falls to the single-colour path.
            if(backGroundColorLists?.size == 2) {
                val gradientDrawable =
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                )
                            ) AgentWebR.color.white else Color.parseColor(
                                backGroundColorLists?.get(0)
                            ),
                            if (backGroundColorLists?.get(1) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(
                                        1
                                    )
                                )
                            ) AgentWebR.color.white else Color.parseColor(
                                backGroundColorLists?.get(1)
                            )
                        )
                    )
                // Assigning the drawable replaces whatever background the scroll view had,
                // including a colour set earlier.
                view?.findViewById<ScrollView>(ViewIds.sv_bg)?.background = gradientDrawable
            } else {
                // isHeartSupported is fixed false, so the scroll view falls back to the nav
                // background colour below. When the list path is taken, it reads only the first
                // entry. An empty list would make get(0) throw, and a null list would pass null to
                // parseColor.
                if (isHeartSupported && !isBound) {
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(0)
                            )
                        ) AgentWebR.color.white else Color.parseColor(
                            backGroundColorLists?.get(0)
                        )
                        )
                    // The refresh header is kept the same colour as the scroll background so the
                    // pull area shows no seam.
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)
                        ?.setBackgroundColor(if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(0)
                            )
                        ) AgentWebR.color.white else Color.parseColor(
                            backGroundColorLists?.get(0)
                        )
                        )

                } else {
                    // The nav colour is known to be non-empty here because of the enclosing check,
                    // so this branch never falls back to white.
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) AgentWebR.color.white else Color.parseColor(navBackColor1) )
                }
                // This runs after the branch above, so when it applies it overwrites the scroll
                // background chosen there with the first list colour. isBpSupported is fixed
                // false, so this does not happen in this class.
                if (isBpSupported) {
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(0)
                                )
                            )
                                AgentWebR.color.white
                            else Color.parseColor(backGroundColorLists?.get(0))
                        )
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)
                        ?.setBackgroundColor(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(0)
                                )
                            )
                                AgentWebR.color.white
                            else Color.parseColor(backGroundColorLists?.get(0))
                        )
                }
            }
        }
        // Icon tinting sits outside the nav background check, so it also runs when only the nav
        // image colour is set. Unlike the battery icon, it has no light-theme condition, only the
        // theme name.
        if (getnavImageColor1() != "") {
            if (themeColor?.themeName != "white" ) {
                // setColorFilter with an int colour uses SRC_ATOP. The icon is filled with the nav
                // image colour while its transparent areas stay transparent.
                view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<ImageView>(ViewIds.iv_share)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
                // The date arrows and calendar icon are looked up inside the date selector, so
                // only that selector's icons are tinted.
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_previous)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_next)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ImageView>(ViewIds.iv_candler)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) AgentWebR.color.white else Color.parseColor(getnavImageColor1()) )
            }
        }
    }
}

/*
 * Refreshes the sleep section of the fragment from a total and optional deep and light durations,
 * all in minutes. run writes the total as hours and minutes, then reloads the sleep chart and
 * redraws it with the screen width. Next it either shows the empty state or applies the theme text
 * color. Last, it hands the deep and light values to SleepTextUpdater, which reaches the fragment
 * through this object's fragment field. The fragment.view check at the top of run stops all of
 * this once the fragment's view is gone.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.content.ContextCompat

import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppLogger

import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.function.main.icTodaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.view.them.ThemeTextView

/**
 * total is split with integer division and remainder, so 450 shows as "7" hours and "30" minutes.
 * A null deep or light skips that part of the update.
 */
class SleepDataUpdater(val total: Int,val fragment: IcTodaySpecificFragment,val deep:Int?,val light:Int?) :Runnable {
    /**
     * Views here are cast to non-null types, so each one must be present in the fragment's layout
     * once the view check passes.
     */
    override fun run() {
        // Skips the update if the fragment's view is gone, like the other updaters.
        if (fragment.view == null) return
        (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep) as ThemeTextView).text =
            (total / 60).toString()
        (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min) as ThemeTextView).text =
            (total % 60).toString()
        // This call runs before fragment.sleepChartData is handed to the chart, so the chart gets
        // whatever the fragment holds after it.
        fragment.loadHeartOrSleep(fragment.selectedDate)
        (fragment.`_$_findCachedViewById`(ViewIds.lc_specific_sleep) as HomeLinChartLayout)
            .setChartData(
                fragment.sleepChartData,
                OSportApplciation.getContext().getSystemService(
                    Context.WINDOW_SERVICE
                ).let {
                    // The screen width in pixels comes from the default display of the window
                    // service. It is passed to setChartData along with 0.
                    val dm = DisplayMetrics()
                    (it as WindowManager).defaultDisplay.getMetrics(dm)
                    dm.widthPixels
                },0
            )
        (fragment.`_$_findCachedViewById`(ViewIds.lc_specific_sleep) as HomeLinChartLayout).addChartViews()
        AppLogger.log("输出chartList" + fragment.sleepChartData.size + '+' + total)
        // A total of 0 shows the iv_specific_sleep image, hides the last sleep time and grays the
        // text through setSleepTextGray. Any other total does the reverse and may also recolor the
        // text.
        if (total == 0) {
            (fragment.`_$_findCachedViewById`(ViewIds.iv_specific_sleep) as ImageView).visibility =
                View.VISIBLE
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_sleep_time) as ThemeTextView).visibility =
                View.GONE
            fragment.setSleepTextGray()
        } else {
            (fragment.`_$_findCachedViewById`(ViewIds.iv_specific_sleep) as ImageView).visibility =
                View.GONE
            (fragment.`_$_findCachedViewById`(ViewIds.tv_last_sleep_time) as ThemeTextView).visibility =
                View.VISIBLE
            // The theme color is applied only when navBackColor1 is not empty. The block then
            // recolors ten text views: the totals, the deep and light values, and tv_sleep_rate.
            if (fragment.navBackColor1 != "") {
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        // An empty color string falls back to the white color resource. Any other
                        // string goes to Color.parseColor, which throws IllegalArgumentException
                        // if the string cannot be parsed.
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min) as ThemeTextView?)
                    ?.run {
                    val color = fragment.getglobalTextColor1()
                    setTextColor(
                        if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                            this.context,
                            R.color.white
                        ) else Color.parseColor(color)
                    )
                }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_deep) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min_deep) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_light) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min_light) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_total) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_total_deep) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_total_light) as ThemeTextView?)
                    ?.run {
                        val color = fragment.getglobalTextColor1()
                        setTextColor(
                            if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                                this.context,
                                R.color.white
                            ) else Color.parseColor(color)
                        )
                    }
                (fragment.`_$_findCachedViewById`(ViewIds.tv_sleep_rate) as ThemeTextView?)?.run {
                    // This is the last recolored view. Each view reads getglobalTextColor1 again
                    // instead of sharing one value.
                    val color = fragment.getglobalTextColor1()
                    setTextColor(
                        if (color == "" && TextUtils.isEmpty(color)) ContextCompat.getColor(
                            this.context,
                            R.color.white
                        ) else Color.parseColor(color)
                    )
                }

            }
        }
        // runOnUiThread runs the updater at once when called on the UI thread and posts it
        // otherwise. With no activity attached, the deep value is not shown.
        deep?.let {
            fragment.activity?.runOnUiThread(SleepTextUpdater(0,it,this))
        }
        // Type 1 marks the light value, and the same activity rule applies.
        light?.let {
            fragment.activity?.runOnUiThread(SleepTextUpdater(1,it,this))
        }
    }
}

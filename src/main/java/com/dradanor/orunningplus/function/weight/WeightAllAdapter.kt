/*
 * Binds each WeightBean into a list row. On every bind it reads the theme and time-format
 * preferences, colors the three text views and the row background from the theme's DataColorBean,
 * shows or hides the delete icon according to deleteMode, formats the entry's date, and shows its
 * weight in the unit held by weightUnit. That unit is read once in init, while theme and date
 * format are re-read on each convert call, so only the unit needs the adapter rebuilt, or
 * weightUnit set and the list refreshed, to change. Weight values are floored, not rounded, to one
 * decimal.
 */
package com.dradanor.orunningplus.function.weight

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.common.core.adapter.listener.DeleteClickListener
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import app.common.tools.date.DateTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.view.them.ThemeTextView
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class WeightAllAdapter(layoutResId: Int, items: MutableList<WeightBean>) :
    BaseQuickAdapter<WeightBean, BaseViewHolder>(layoutResId, items) {
    /**
     * Checked on each bind to toggle the delete icon, so the list must be refreshed after changing
     * it for visible rows to update.
     */
    var deleteMode : Boolean = false

    /**
     * Overwritten on every convert call with the current theme's colors, so it holds the colors of
     * the last bound theme.
     */
    var dataColor : DataColorBean?=null
    /**
     * Replaced on every bind whose item has a date, with a pattern chosen from the time_format
     * preference.
     */
    var dateFormat = "YYYY-MM-DD,HH:mm"

    /**
     * Selects the branch at the end of convert: 0, 2, or any other value. It is read from
     * preferences only in init, so later preference changes don't reach an existing adapter unless
     * this field is set.
     */
    var weightUnit : Int = 0;

    var deleteListener:OnDeleteListener?=null


    var marker: WeightAdapterMarker? = null

    init {

        weightUnit = PreferenceStore.instance.getInt("CURR_UNIT_WEIGHT", 0);
    }



    interface OnDeleteListener {
        fun onDelete(bean: WeightBean)
    }

    interface WeightAdapterMarker {
    }
    public override fun convert(helper: BaseViewHolder?, item: WeightBean?) {
        if (item != null) {
            var ivList_reminder_dele = helper?.getView<ImageView>(R.id.img_list_reminder_dele)
            var rl_alarm_clock = helper?.getView<RelativeLayout>(R.id.rl_alarm_clock)
            var tv_list_reminder_time = helper?.getView<ThemeTextView>(R.id.tv_list_reminder_time)
            var tv_list_reminder_repeat = helper?.getView<ThemeTextView>(R.id.tv_list_reminder_repeat)
            var tv_time_date_start = helper?.getView<ThemeTextView>(R.id.tv_time_date_start)
            // Read per bind with default 2, so a theme change shows up on the next refresh without
            // recreating the adapter.
            val currTheme = PreferenceStore.instance.getInt("THEME", 2)
            dataColor = ThemeColorProvider.getThemeColor(currTheme)
            dataColor?.run{
                if (this.globalTextColor != null){
                    val defaultColor = android.graphics.Color.WHITE

                    tv_list_reminder_time?.setTextColor(if (this.globalTextColor == "" && TextUtils.isEmpty(this.globalTextColor))
                        defaultColor else  android.graphics.Color.parseColor(this.globalTextColor))
                    // An empty or null gray color falls back to white instead of being passed to
                    // parseColor.
                    tv_list_reminder_repeat?.setTextColor(if (this.grayTextColor == "" || TextUtils.isEmpty(this.grayTextColor))
                        defaultColor else  android.graphics.Color.parseColor(this.grayTextColor))
                    tv_time_date_start?.setTextColor(if (this.grayTextColor == "" || TextUtils.isEmpty(this.grayTextColor))
                        defaultColor else  android.graphics.Color.parseColor(this.grayTextColor))
                    // Exactly two entries give a left-to-right gradient; any other size, including
                    // a null list, takes the plain-color branch.
                    if (this.backGroundColorLists?.size == 2) {
                        var color0 = this.backGroundColorLists?.get(0)
                        var color1 = this.backGroundColorLists?.get(1)
                        val colors = intArrayOf(
                            (if (color0 == "" && TextUtils.isEmpty(color0)) defaultColor
                            else  android.graphics.Color.parseColor(color0)),

                            (if (color1 == "" && TextUtils.isEmpty(color1)) defaultColor
                            else  android.graphics.Color.parseColor(color1)))

                        val shape = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            colors)
                        rl_alarm_clock?.setBackground(shape)

                    } else {
                        // Without a two-color gradient the first color is used as a plain background
                        rl_alarm_clock?.let {
                            // getOrNull keeps an empty or null list from throwing; a missing entry
                            // is treated like an empty one and gives white.
                            val color0 = this.backGroundColorLists?.getOrNull(0)
                            it.setBackgroundColor((if (color0 == "" || TextUtils.isEmpty(color0)) defaultColor
                            else  android.graphics.Color.parseColor(color0)))
                        }

                    }
                }
            }

            
            var itemView = helper?.getView<ImageView>(R.id.img_item_reminder_switch)

            // Rows are recycled, so visibility must be set in both states rather than only when
            // deleteMode is on.
            if (deleteMode) ivList_reminder_dele?.visibility =View.VISIBLE
            else ivList_reminder_dele?.visibility =View.GONE
            // A new listener is built on each bind with the current holder and item, replacing the
            // one a recycled row carried.
            ivList_reminder_dele?.setOnClickListener(DeleteClickListener(this, helper, item))

            if (tv_time_date_start != null) {
                // Stays null when the item has no date, which clears any text left over from a
                // recycled row.
                var dateText: String? = null
                item.date?.let {
                    // time_format 0, 1 and 2 pick year-month-day, year-day-month and
                    // month-day-year patterns; 3, the default, or any other value gives
                    // day-month-year.
                    if (PreferenceStore.instance.getInt("time_format", 3) == 0) {
                        dateFormat = "yyyy-MM-dd,HH:mm"
                    } else if (PreferenceStore.instance.getInt("time_format", 3) == 1) {
                        dateFormat = "yyyy-dd-MM,HH:mm"
                    } else if (PreferenceStore.instance.getInt("time_format", 3) == 2) {
                        dateFormat = "MM-dd-yyyy,HH:mm"
                    } else {
                        dateFormat = "dd-MM-yyyy,HH:mm"
                    }
                    dateText = DateTools.date2Str(it, dateFormat)
                }
                tv_time_date_start?.text = dateText
            }



            // 0: kg, 2: stone, otherwise lb; values are floored to one decimal place
            if(weightUnit == 0){
                if (tv_list_reminder_time != null) {
                    var weightall = item.weightValue
                    // Used only by the retry in the catch block.
                    val dotFloorFormat = DecimalFormat("0.0")
                    try {
                        val floorFormat = DecimalFormat("0.0")
                        floorFormat.roundingMode = RoundingMode.FLOOR
                        // For example 72.38 formats to "72.3" and parses back to 72.3. In a locale
                        // whose decimal separator is a comma the text is "72,3", toFloat throws,
                        // and control moves to the catch.
                        weightall = floorFormat.format(weightall).toFloat()
                    } catch (e: Exception) {
                        // This retry forces '.' so the parse succeeds, and also floors. If the
                        // retry also fails, the unformatted value is shown.
                        val symbols = DecimalFormatSymbols()
                        symbols.decimalSeparator = '.'
                        dotFloorFormat.decimalFormatSymbols = symbols
                        dotFloorFormat.roundingMode = RoundingMode.FLOOR
                        try {
                            weightall = dotFloorFormat.format(weightall).toFloat()
                        } catch (e1: Exception) {
                            // Only the retry's exception is logged; the first one is dropped.
                            AppLogger.instance.error("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e1.message)
                        }
                    }
                    // Concatenation goes through Float.toString, so the shown text uses '.'
                    // whatever the locale.
                    tv_list_reminder_time?.text = "" + weightall
                }
            } else if (weightUnit == 2){
                if (tv_list_reminder_time != null) {
                    // For example 70 multiplied by this factor gives about 11.02, which floors to
                    // 11.0.
                    var weightall = 0.15747312f * item.weightValue
                    var dotFloorFormat = DecimalFormat("0.0")
                    try {
                        val floorFormat = DecimalFormat("0.0")
                        floorFormat.roundingMode = RoundingMode.FLOOR
                        weightall = floorFormat.format(weightall).toFloat()
                    } catch (e: Exception) {
                        val symbols = DecimalFormatSymbols()
                        symbols.decimalSeparator = '.'
                        dotFloorFormat.decimalFormatSymbols = symbols
                        dotFloorFormat.roundingMode = RoundingMode.FLOOR
                        try {
                            weightall = dotFloorFormat.format(weightall).toFloat()
                        } catch (e1: Exception) {
                            AppLogger.instance.error("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e1.message)
                        }
                    }
                    tv_list_reminder_time?.text = "" + weightall
                }
            } else {
                if (tv_list_reminder_time != null) {
                    // For example 70 divided by 0.45359236 gives about 154.32, which floors to
                    // 154.3.
                    var weightall = item.weightValue/0.45359236f
                    val dotFloorFormat = DecimalFormat("0.0")
                    try {
                        val floorFormat = DecimalFormat("0.0")
                        floorFormat.roundingMode = RoundingMode.FLOOR
                        weightall = floorFormat.format(weightall).toFloat()
                    } catch (e: Exception) {
                        val symbols = DecimalFormatSymbols()
                        symbols.decimalSeparator = '.'
                        dotFloorFormat.decimalFormatSymbols = symbols
                        dotFloorFormat.roundingMode = RoundingMode.FLOOR
                        try {
                            weightall = dotFloorFormat.format(weightall).toFloat()
                        } catch (e1: Exception) {
                            AppLogger.instance.error("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e1.message)
                        }
                    }
                    // If both format attempts fail, the converted value is shown with all its
                    // float digits.
                    tv_list_reminder_time?.text = "" + weightall
                }
            }

        }
    }


}

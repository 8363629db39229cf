/*
 * Binds temperature readings to list rows, one row per item. Each row shows the reading's time as
 * HH:mm and its value with a unit, switched to Fahrenheit when the stored temperature-unit
 * preference is 1 and floored to one decimal. Both texts are then coloured from the current theme,
 * which is looked up again for every row.
 */
package com.dradanor.orunningplus.function.details.tempDeatails

import android.graphics.Color
import android.text.TextUtils
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.TempBean
import java.math.RoundingMode
import java.text.DecimalFormat

class TempAdapter(layoutResId: Int, data: MutableList<Any?>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten on every bind, so it holds the theme colours of the row bound last.
     */
    var themeColors: DataColorBean? =null
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A null item skips the whole bind, and a non-null item of any other type throws here.
        val tempBean=item as TempBean?
        tempBean?.let {
        helper?.run { setText(R.id.tv_bp_time,DateFormatUtil.formatDate(it.date,"HH:mm"))}
            var tempStr = tempBean.temp
            var unit = OSportApplciation.getContext().resources.getString(R.string.temp_unit)

            //转换为华氏
            if (PreferenceStore.getInt("CURR_UNIT_TEMP",0) ==1) {
                // For example, 37 °C becomes about 98.6 °F before the flooring below.
                tempStr = 1.8f * tempBean.temp + 32
                unit = OSportApplciation.getContext().resources.getString(R.string.temp_fahrenheit_unit)
            }

            helper?.setText(R.id.tv_bp_data,  buildString {
                // Fallback formatter with '.' forced as separator, flooring like the first try.
                val df = DecimalFormat("0.0")
                // Round down to one decimal; fall back to a '.' separator if that fails
                try {
                    val format = DecimalFormat("0.0")
                    format.roundingMode = RoundingMode.FLOOR
                    // FLOOR keeps one decimal of the value as written, e.g. 97.88 becomes "97.8"
                    // and 36.6 stays "36.6". Locales with a comma separator make toFloat throw,
                    // which sends the value to the fallback.
                    tempStr = format.format(tempStr.toString().toBigDecimal()).toFloat()
                } catch (e: Exception) {
                    df.decimalFormatSymbols = df.decimalFormatSymbols.apply { decimalSeparator = '.' }
                    df.roundingMode = RoundingMode.FLOOR
                    try {
                        // The failing value is retried with a forced '.' separator. If that fails
                        // too, it is only logged and the unformatted float is shown.
                        tempStr = df.format(tempStr.toString().toBigDecimal()).toFloat()
                    } catch (e1: Exception) {
                        AppLogger.log("数字格式化异常 ${e1.message}")
                    }
                }
                // Appending the float uses Kotlin's own float-to-string conversion, so a dot
                // appears whatever the locale.
                append(tempStr)
                append(' ').append(unit)
            })
            // The theme id defaults to 2 when none has been stored.
            val mThemeId = PreferenceStore.getInt("THEME", 2)
            themeColors = ThemeColorProvider.getThemeColor(mThemeId)
            // Colours are applied only when the theme has a main text colour. Otherwise the
            // layout's own colours stay.
            if (themeColors?.globalTextColor != null) {
                val whiteColor = OSportApplciation.getContext().resources.getColor(R.color.white)
                // An empty theme colour string falls back to white. Any other value is parsed as a
                // colour string.
                helper?.setTextColor(
                    R.id.tv_bp_time, if ((themeColors?.globalTextColor) == "" && TextUtils.isEmpty(
                            themeColors?.globalTextColor
                        )
                    ) whiteColor
                    else Color.parseColor(themeColors?.globalTextColor)
                )

                // The value text takes the theme's grey colour, using the same empty-string
                // fallback to white.
                helper?.setTextColor(
                    R.id.tv_bp_data, if ((themeColors?.grayTextColor) == "" && TextUtils.isEmpty(
                            themeColors?.grayTextColor
                        )
                    ) whiteColor
                    else Color.parseColor(themeColors?.grayTextColor)
                )
            }
        }
    }
}

/*
 * Binds one SportMonthBean per row of a month picker. The bean's date becomes a month number,
 * shown as a short localized month name. The row's underline and text color show whether that
 * month is the selected one. Theme colors are looked up again on every bind from the stored THEME
 * preference, which defaults to 2.
 */
package com.dradanor.orunningplus.function.main.sport

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SportMonthBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class DateSelectAdapter(layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    var themeColorBean: DataColorBean? = null
    override fun convert(helper: BaseViewHolder?, item: Any) {
        val sportMonthBean = item as SportMonthBean
        // The theme is read here for each row, so a theme change shows up on the next rebind
        // without recreating the adapter.
        themeColorBean = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))
        helper?.setIsRecyclable(false)
        val month = DateFormatUtil.getMonth(sportMonthBean.date)

        val monthArray = arrayOf(
                DialDesignColors.getString(R.string.shortjanuary),
                DialDesignColors.getString(R.string.shortfebruary),
                DialDesignColors.getString(R.string.shortmarch),
                DialDesignColors.getString(R.string.shortapril),
                DialDesignColors.getString(R.string.longmay),
                DialDesignColors.getString(R.string.shortjune),
                DialDesignColors.getString(R.string.shortjuly),
                DialDesignColors.getString(R.string.shortaugust),
                DialDesignColors.getString(R.string.shortseptember),
                DialDesignColors.getString(R.string.shortoctober),
                DialDesignColors.getString(R.string.shortnovember),
                DialDesignColors.getString(R.string.shortdecember))
        // The month must be 1 to 12: March (3) reads index 2, and any other value throws
        // ArrayIndexOutOfBoundsException.
        val monthStr = monthArray[month - 1]
        if (helper != null) {
            helper.setText(R.id.tv_select_date, monthStr)
            val viewLine = helper.getView<View>(R.id.view_line)
            val tvSelectDate = helper.getView<ThemeTextView>(R.id.tv_select_date)
            // Selected rows show the underline in the fixed green color. Other rows hide it and,
            // only when the theme has a globalTextColor, take its grayTextColor, or white when
            // that string is empty. With no globalTextColor the text color is left as it was.
            if (sportMonthBean.isSelect) {
                viewLine.visibility = View.VISIBLE
                tvSelectDate.setTextColor(DialDesignColors.getColor(R.color.icon_green_color))
            } else {
                viewLine.visibility = View.GONE
                if (themeColorBean?.globalTextColor != null) {
                    tvSelectDate.setTextColor(if (TextUtils.isEmpty(themeColorBean?.grayTextColor))
                        DialDesignColors.getColor(com.just.agentweb.R.color.white) else Color.parseColor(themeColorBean?.grayTextColor))
                }
            }
        }
    }
}

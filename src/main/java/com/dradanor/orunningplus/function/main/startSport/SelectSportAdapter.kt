/*
 * Binds a sport type bean to a selectable tab that shows the sport's name. A selected row gets an
 * underline and a highlight colour. An unselected row takes the current theme's global text
 * colour, or falls back to the layout's original text colours, which are kept in the view's tag on
 * its first bind. Only types 1, 2, 4, 5 and 6 get a label.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SportTypeBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class SelectSportAdapter(layoutResId: Int, data: MutableList<SportTypeBean>) :
    BaseQuickAdapter<SportTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SportTypeBean) {
        val line = helper.getView<View>(R.id.view_line)
        val tvType = helper.getView<ThemeTextView>(R.id.tv_select_type)
        var themeColor: DataColorBean? = null
        // The layout's own text colours, kept before the first bind colours the row.
        if (tvType.tag == null) tvType.tag = tvType.textColors
        // The theme preference, with a default code of 2, is read only when this is called, which
        // happens for unselected rows only.
        val loadThemeColor = {
            themeColor = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))
        }
        // Selected rows show the divider line and use toolbarTabSelected, while unselected rows
        // hide the line with GONE so it takes no space.
        if (item.isSelect) {
            line.visibility = View.VISIBLE
            tvType.setTextColor(
                OSportApplciation.instance.resources.getColor(R.color.toolbarTabSelected)
            )
        } else {
            line.visibility = View.GONE
            loadThemeColor()
            val textColorByNavBar = themeColor?.globalTextColor
            // If the theme has no globalTextColor, the text colour goes back to the layout's.
            if (textColorByNavBar != null) {
                tvType.setTextColor(
                    if (textColorByNavBar != "" || !TextUtils.isEmpty(
                            textColorByNavBar
                        )
                    ) Color.parseColor(textColorByNavBar) else OSportApplciation.instance.resources.getColor(R.color.white)
                )
            } else {
                // Restoring the colours saved in the tag clears any theme or highlight colour left
                // on a recycled view.
                tvType.setTextColor(tvType.tag as ColorStateList)
            }
        }
        // Any other type value leaves the label as the recycled view last showed it.
        when (item.type) {
            1 -> helper.setText(
                R.id.tv_select_type,
                R.string.sport_type_walk
            )
            2 -> helper.setText(
                R.id.tv_select_type,
                R.string.sport_type_run
            )
            5 -> helper.setText(
                R.id.tv_select_type,
                R.string.sport_type_cross_run
            )
            4 -> helper.setText(
                R.id.tv_select_type,
                R.string.sport_type_hiking
            )
            6 -> helper.setText(
                R.id.tv_select_type,
                R.string.sport_type_cycing
            )
        }
    }
}

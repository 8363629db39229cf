/*
 * Binds the elements a user can place on a custom dial (steps, heart rate, distance, calories,
 * date, weather, battery) to list cells. Each cell gets an icon from the element type and its
 * selected flag, a name label that is hidden when the name is empty, and a theme text colour. The
 * theme is read once from the THEME preference, default 2, when the adapter is built.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import app.base.core.bean.dial.DialElementItem
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.view.DialCustomView

class DialElementAdapter(
    layoutID: Int,
    data: List<DialElementItem>
) : BaseQuickAdapter<DialElementItem, BaseViewHolder>(layoutID, data) {
    var themeColor: DataColorBean? = null

    init {
        this.themeColor =
            ThemeColorProvider.getThemeColor(SharedPrefUtils.getInt("THEME", 2))
    }

    override fun convert(bd: BaseViewHolder?, item: DialElementItem?) {
        if (bd == null) return
        // A null item, name or selected flag falls back to an empty name and unselected.
        var content = ""
        var isSelected = false
        item?.let {
            it.name?.let { name ->
                content = name
            }
            it.selected?.let { select ->
                isSelected = select
            }
        }
        // Each known element picks its _select icon when selected, e.g. HEART_RATE with selected
        // true gives dial_design_hr_select. A null item or any other element gets the plain steps
        // icon, whatever the flag.
        val resId = when (item?.element) {
            DialCustomView.Element.STEP -> {
                if (isSelected) {
                    R.mipmap.dial_design_steps_select
                } else {
                    R.mipmap.dial_design_steps
                }
            }
            DialCustomView.Element.HEART_RATE -> {
                if (isSelected) {
                    R.mipmap.dial_design_hr_select
                } else {
                    R.mipmap.dial_design_hr
                }
            }
            DialCustomView.Element.DISTANCE -> {
                if (isSelected) {
                    R.mipmap.dial_design_distance_select
                } else {
                    R.mipmap.dial_design_distance
                }
            }
            DialCustomView.Element.CALORIES -> {
                if (isSelected) {
                    R.mipmap.dial_design_calorie_select
                } else {
                    R.mipmap.dial_design_calorie
                }
            }
            DialCustomView.Element.DATE -> {
                if (isSelected) {
                    R.mipmap.dial_design_date_select
                } else {
                    R.mipmap.dial_design_date
                }
            }
            DialCustomView.Element.WEATHER -> {
                if (isSelected) {
                    R.mipmap.dial_design_weather_select
                } else {
                    R.mipmap.dial_design_weather
                }
            }
            DialCustomView.Element.ELECTRICITY -> {
                if (isSelected) {
                    R.mipmap.dial_design_battery_select
                } else {
                    R.mipmap.dial_design_battery
                }
            }
            else -> {
                R.mipmap.dial_design_steps
            }
        }
        bd.setImageResource(R.id.img_dial_design_element_icon, resId)
        val imageView: ImageView = bd.getView(R.id.img_dial_design_element_icon)
        // setGone here takes a visible flag: false makes the label GONE, and true makes it visible
        // before its text is set.
        if (content.isEmpty()) {
            bd.setGone(R.id.tv_dial_design_element_name, false)
        } else {
            bd.setGone(R.id.tv_dial_design_element_name, true)
            bd.setText(R.id.tv_dial_design_element_name, content)
        }

        // The text colour is applied unless the theme is named white and dark mode is on. For
        // example, a white theme in dark mode skips this step, and the label keeps the colour it
        // already has. Any other theme, or light mode, sets globalTextColor, or white when that
        // string is empty.
        val globalTextColor = themeColor?.globalTextColor
        if (globalTextColor != null) {
            val isDarkmode = AppConfig.getInstance().isDarkMode()
            var themeName = themeColor?.themeName
            if (themeName != "white" || !isDarkmode) {
                val mytvcolor = themeColor?.globalTextColor
                bd.setTextColor(
                    R.id.tv_dial_design_element_name,
                    if (mytvcolor == "" || TextUtils.isEmpty(mytvcolor)) Color.WHITE else Color.parseColor(
                        mytvcolor
                    )
                )
            }
        }
    }

}

/*
 * Binds an Int model id to a list row. The sign picks the delete icon (positive) or the add icon
 * (negative). The absolute value picks the metric's icon and label for ids 1 to 5. On every bind,
 * the row's cell background and label colour are applied from the theme selected by the THEME
 * preference, which defaults to 2.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.graphics.Color
import android.text.TextUtils

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean

import kotlin.math.absoluteValue

class ManagerSpecificAdapter(layoutResId: Int, data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    /**
     * Replaced on every bind with the current theme, so a theme change is picked up the next time
     * a row is bound.
     */
    var themeColor: DataColorBean? = null

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Every item must be an Int, because the cast throws for any other type.
        val model = item as Int
        // Positive values are enabled models, negative ones can be added
        if (model > 0) {
            helper.setImageResource(R.id.iv_del, R.mipmap.management_delete)
        } else {
            helper.setImageResource(R.id.iv_del, R.mipmap.management_add)
        }
        // Both signs map to the same metric; for example, 2 and -2 both show sleep.
        val abs = item.absoluteValue
        when (abs) {
            1 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.today_hr_title1)
                helper.setText(R.id.tv_specific_type, R.string.manage_hr)
            }
            2 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.information_goal_sleep)
                helper.setText(R.id.tv_specific_type, R.string.manage_sleep)

            }
            3 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.today_temp_title)
                helper.setText(R.id.tv_specific_type, R.string.str_main_temp)

            }
            4 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.today_spo2)
                helper.setText(R.id.tv_specific_type, R.string.str_main_sp02)
            }
            5 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.bp_circles)
                helper.setText(R.id.tv_specific_type, R.string.str_main_bp)
            }
            else -> {
                // Ids outside 1 to 5 are only logged, and no icon or label is set for them.
                AppLogger.logger.log("未知运动")
            }
        }
        themeColor = ThemeColorProvider.defaultModel
            .getThemeColor(PreferenceStore.SharedPrefUtils.getInt("THEME", 2))
        // Row colours are changed only when the theme defines a global text colour, and a blank
        // cell colour falls back to white.
        if (themeColor?.globalTextColor != null) {
            helper.setBackgroundColor(R.id.ll_manager_bgk, if (themeColor?.homeCellBackColor == "" || TextUtils.isEmpty(
                    themeColor?.homeCellBackColor)
            ) Color.WHITE else Color.parseColor(themeColor?.homeCellBackColor))
            helper.setTextColor(R.id.tv_specific_type, if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                    themeColor?.globalTextColor)
            ) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
        }
    }
}

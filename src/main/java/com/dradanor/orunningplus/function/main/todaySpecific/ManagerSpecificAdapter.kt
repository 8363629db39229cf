/*
 * Binds one card row for both lists of the card manager. The sign of each Int picks the delete or
 * add icon, and its absolute value picks the card's icon and label, so 3 and -3 draw the same
 * card. Each row is then coloured from the theme whose index is stored under THEME, which is
 * looked up again on every bind.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.graphics.Color
import android.text.TextUtils

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean

import kotlin.math.abs

class ManagerSpecificAdapter(layoutResId: Int, data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten on every convert call, so it always holds the theme of the most recently bound
     * row.
     */
    var themeColor: DataColorBean? = null

    override fun convert(helper: BaseViewHolder, item: Int) {

        // positive items are shown and can be removed, negative ones can be added
        if(item > 0){
            helper.setImageResource(R.id.iv_del,R.mipmap.management_delete)
        }else{
            helper.setImageResource(R.id.iv_del,R.mipmap.management_add)

        }

        // Numbers outside 1 to 8 are only logged and get no icon or label here, so a recycled row
        // keeps whatever it showed before.
        when (abs(item)) {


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
            6 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.female_cycle)
                helper.setText(R.id.tv_specific_type, R.string.settings_womensHealth)
            }
            7 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.stress)
                helper.setText(R.id.tv_specific_type, R.string.home_stress)
            }
            8 -> {
                helper.setImageResource(R.id.iv_specific_icon, R.mipmap.my_profile_weight)
                helper.setText(R.id.tv_specific_type, R.string.profile_weight)
            }
           else -> AppLogger.logger.log("未知运动")
        }
        // Defaults to theme 2 when no theme index is stored.
        val currentTheme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(currentTheme)

        // Rows are recoloured only when the theme has a global text colour. An empty cell
        // background falls back to white, and Color.parseColor throws on a string it cannot parse.
        if (themeColor?.globalTextColor != null) {
            helper.setBackgroundColor(
                R.id.ll_manager_bgk,
                if (TextUtils.isEmpty(themeColor?.homeCellBackColor)) Color.WHITE else
                    Color.parseColor(themeColor?.homeCellBackColor)
            )
            helper.setTextColor(
                R.id.tv_specific_type,
                if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else
                    Color.parseColor(themeColor?.globalTextColor)
            )
        }
    }
}

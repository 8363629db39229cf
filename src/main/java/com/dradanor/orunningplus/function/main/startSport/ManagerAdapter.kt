/*
 * Binds an integer sport code to a grid cell that shows an icon, a label and an add or delete
 * badge. The sign of the code picks the badge and its absolute value picks the sport. This lets
 * one adapter serve both lists that ManagerSportActivity keeps: enabled sports as positive codes
 * and optional sports as negated codes. Codes 1 to 16 are mapped and any other code is only
 * logged. Each bind also looks up the theme colour bean for the stored theme code.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean

/**
 * Each list element is a bare sport code whose sign carries its state, so moving a sport between
 * lists means flipping the sign of the element rather than changing any row data.
 */
class ManagerAdapter(layoutResId: Int, data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the theme colour bean, which is replaced on every bind.
     */
    private var themeColor: DataColorBean? = null

    /**
     * Sets the badge from the sign, then the icon and label from the absolute value. A code of 0
     * gets the add badge, because only values above zero get delete, and it falls into the unknown
     * branch.
     */
    override fun convert(helper: BaseViewHolder, item: Int) {
        // positive items are enabled (delete icon), negative items are optional (add icon)
        if (item > 0) {
            helper.setImageResource(R.id.iv_del, R.mipmap.management_delete)
        } else {
            helper.setImageResource(R.id.iv_del, R.mipmap.management_add)
        }
        // Taking the absolute value lets -6 and 6 both resolve to cycling. An unmatched code
        // leaves the icon and label views untouched, so a recycled cell keeps whatever it showed
        // before.
        when (Math.abs(item)) {
            1 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_walking)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_walk)
            }
            2 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_running)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_run)
            }
            3 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_runindoor)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_runindoor)
            }
            4 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_hiking)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_hiking)
            }
            5 -> {
                // Code 5 reuses the running icon of code 2 and differs only in its label.
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_running)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_cross_run)
            }
            6 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_cycling)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_cycing)
            }
            7 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_swimming)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_swim)
            }
            8 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_badminton)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_badminton)
            }
            9 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_baseball)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_baseball)
            }
            10 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_basketball)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_basketball)
            }
            11 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_football)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_football)
            }
            12 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_skipping)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_skipping)
            }
            13 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_tabletennis)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_tabletennis)
            }
            14 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_volleyball)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_volleyball)
            }
            15 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_yoga)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_yoga)
            }
            16 -> {
                helper.setImageResource(R.id.iv_sport_icon, R.mipmap.management_tennis)
                helper.setText(R.id.tv_sport_type, R.string.sport_type_tennis)
            }
            else -> AppLogger.log("未知运动")
        }
        // The theme code falls back to 2 when no THEME preference is stored.
        val themeCode = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(themeCode)
        if (themeColor?.globalTextColor != null) {
        }
    }


}

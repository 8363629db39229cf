/*
 * Binds each SportBean to one row through BaseQuickAdapter's convert, filling four text views in
 * one chained setText call.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.SportUnitUtil

/** The Today page's sport sessions: start time, length, distance in the user's unit and calories. */
class icSportAdapter(layoutResId: Int, data: MutableList<SportBean>) :
    BaseQuickAdapter<SportBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SportBean) {
        // Duration and calories are cut to whole numbers by toInt() before formatting. The
        // distance and its unit label come from two separate SportUnitUtil calls joined by a
        // space, both made when the row is bound.
        helper.setText(R.id.tv_ic_sport_time, DateFormatUtil.formatTime(item.date))
            .setText(R.id.tv_ic_sport_duration, DateFormatUtil.formatDuration(item.sportTime.toInt()))
            .setText(R.id.tv_ic_sport_distance, "${SportUnitUtil.formatDistance(item.distance)} ${SportUnitUtil.getDistanceUnit()}")
            .setText(R.id.tv_ic_sport_calories, helper.itemView.context.getString(R.string.ic_today_kcal, item.calories.toInt()))
    }
}

/*
 * List adapter that turns each Date into one calendar cell: the day of the month as a number, plus
 * short weekday and month names taken from string resources through DialDesignColors.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import java.util.Date

class CandlerAdapter protected constructor() :
    BaseQuickAdapter<Date, BaseViewHolder>(0) {

    /**
     * Rebuilds both name arrays on every bind; if helper is null, all three setText calls are
     * skipped.
     */
    override fun convert(helper: BaseViewHolder?, item: Date) {

        // The order must start at Sunday, because index = getDayOfWeek - 1; a value of 1 maps to
        // the Sunday string.
        val week = arrayOf<String?>(
            DialDesignColors.getString(R.string.reminders_repeat_sun),
            DialDesignColors.getString(R.string.reminders_repeat_mon),
            DialDesignColors.getString(R.string.reminders_repeat_tue),
            DialDesignColors.getString(R.string.reminders_repeat_wed),
            DialDesignColors.getString(R.string.reminders_repeat_thu),
            DialDesignColors.getString(R.string.reminders_repeat_fri),
            DialDesignColors.getString(R.string.reminders_repeat_sat)
        )
        val month = arrayOf(
            DialDesignColors.getString(R.string.shortjanuary),
            DialDesignColors.getString(R.string.shortfebruary),
            DialDesignColors.getString(R.string.shortmarch),
            DialDesignColors.getString(R.string.shortapril),
            DialDesignColors.getString(R.string.shortmay),
            DialDesignColors.getString(R.string.shortjune),
            DialDesignColors.getString(R.string.shortjuly),
            DialDesignColors.getString(R.string.shortaugust),
            DialDesignColors.getString(R.string.shortseptember),
            DialDesignColors.getString(R.string.shortoctober),
            DialDesignColors.getString(R.string.shortnovember),
            DialDesignColors.getString(R.string.shortdecember)
        )
        helper?.setText(R.id.tv_day, DateFormatUtil.getDayOfMonth(item).toString())
        // Any day-of-week value outside 1..7 would throw ArrayIndexOutOfBoundsException here.
        helper?.setText(R.id.tv_week, week[DateFormatUtil.getDayOfWeek(item) - 1])
        // Months are taken as 1..12, so a value of 3 gives index 2, the short March string.
        helper?.setText(R.id.tv_month, month[DateFormatUtil.getMonth(item) - 1])
    }

}

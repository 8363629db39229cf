/*
 * Adds the same filters as DateRecordQuery: the device address through CommonUtils.equalDeviceMac,
 * and the date's year, month and day through DateFormatUtil. It then sorts by date descending, so
 * the first result is the day's latest record.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.dradanor.orunningplus.utils.DateFormatUtil
import app.shared.helper.common.CommonUtils

import io.realm.RealmQuery

import java.util.Date

import io.realm.Sort

class SortedDateRecordQuery(private val date: Date) : (RealmQuery<*>) -> Unit {
    override fun invoke(query: RealmQuery<*>) {
        CommonUtils.equalDeviceMac(query, "macAddress")
        CommonUtils.equalYearOf(DateFormatUtil, date, query, "year")
        CommonUtils.equalMonthOf(DateFormatUtil, date, query, "month")
        CommonUtils.equalDayOf(DateFormatUtil, date, query, "day")
        query.sort("date", Sort.DESCENDING)
    }
}

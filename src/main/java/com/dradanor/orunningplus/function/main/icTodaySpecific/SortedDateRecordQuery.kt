package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.dradanor.orunningplus.utils.DateFormatUtil
import app.shared.helper.common.CommonUtils

import io.realm.RealmQuery

import java.util.Date

import io.realm.Sort

/**
 * Uses the same day filters as DateRecordQuery plus an ordering on the date field. Keep both in
 * step so they select the same day.
 */
class SortedDateRecordQuery(private val date: Date) : (RealmQuery<*>) -> Unit {
    override fun invoke(sleepRecordRealmQuery: RealmQuery<*>) {
        CommonUtils.equalDeviceMac(sleepRecordRealmQuery, "macAddress")
        CommonUtils.equalYearOf(DateFormatUtil, date, sleepRecordRealmQuery, "year")
        CommonUtils.equalMonthOf(DateFormatUtil, date, sleepRecordRealmQuery, "month")
        CommonUtils.equalDayOf(DateFormatUtil, date, sleepRecordRealmQuery, "day")
        sleepRecordRealmQuery.sort("date", Sort.DESCENDING)
    }
}

/*
 * Adds filters to a Realm query for records of one calendar day. The macAddress field is
 * restricted by CommonUtils.equalDeviceMac, and year, month and day are each matched to the given
 * date through DateFormatUtil.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.dradanor.orunningplus.utils.DateFormatUtil
import app.shared.helper.common.CommonUtils

import io.realm.RealmQuery

import java.util.Date

class DateRecordQuery(private val date: Date):(RealmQuery<*>)->Unit{
    override fun invoke(recordRealmQuery: RealmQuery<*>) {
        CommonUtils.equalDeviceMac(recordRealmQuery, "macAddress")
        CommonUtils.equalYearOf(DateFormatUtil, date, recordRealmQuery, "year")
        CommonUtils.equalMonthOf(DateFormatUtil, date, recordRealmQuery, "month")
        CommonUtils.equalDayOf(DateFormatUtil, date, recordRealmQuery, "day")
    }
}

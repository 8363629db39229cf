/*
 * Adds filters to a Realm query for sleep records in the month of the given date. It writes two
 * condition sets joined by or(): one for the given device address and one for records whose
 * macAddress is empty.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import base.app.tools.date.CalendarUtils
import app.shared.helper.common.CommonUtils

import io.realm.RealmQuery

import java.util.Date

class SleepRecordTypeQuery(private val type:Int,private val date: Date,private val address:String):(RealmQuery<*>)->Unit{
    override fun invoke(query: RealmQuery<*>) {
        // A type of 0 adds no model condition, so records of every model match. Any other value
        // must equal the model field.
        if (type != 0) {
            query.equalTo("model", type)
        }
        CommonUtils.equalYear(date, query, "year")
        CommonUtils.equalMonth(date, query, "month")
        query.equalTo("macAddress", address)
        // or: the same month's records saved without a device address
        query.or()

        if (type != 0) {
            query.equalTo("model", type)
        }
        CommonUtils.equalYear(date, query, "year")
        query.equalTo("month", CalendarUtils.getMonth(date))
        query.equalTo("macAddress", "")
    }
}

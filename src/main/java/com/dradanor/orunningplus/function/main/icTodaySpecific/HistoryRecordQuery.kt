/*
 * Adds filters to a Realm query for history records of one device and day. macAddress must equal
 * the given address, year, month and day must match the date, and isHistory must be true.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import app.shared.helper.common.CommonUtils

import io.realm.RealmQuery

import java.util.Date

class HistoryRecordQuery(private val macAddress:String,private val date: Date) :(RealmQuery<*>)->Unit{

    override fun invoke(realmQuery: RealmQuery<*>) {
        realmQuery.equalTo("macAddress", macAddress)
        CommonUtils.equalYear(date, realmQuery, "year")
        CommonUtils.equalMonth(date, realmQuery, "month")
        CommonUtils.equalDay(date, realmQuery, "day")
        realmQuery.equalTo("isHistory", true)

    }
}

/*
 * Restricts a Realm query to history records of one device on one calendar day, splitting the date
 * into year, month and day through CalendarUtils.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import base.app.tools.date.CalendarUtils
import io.realm.RealmQuery
import java.util.Date

class HistoryMacAndDateQuery(private val macAddress: String, private val date: Date): ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        // All five conditions are chained on the same query, so every one must hold.
        query.equalTo("macAddress", macAddress)
                .equalTo("year", CalendarUtils.queryYearForInt(date))
                .equalTo("month", CalendarUtils.queryMonthForInt(date))
                .equalTo("day", CalendarUtils.queryDayForInt(date))
                .equalTo("isHistory", true)
    }
}

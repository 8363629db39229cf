/*
 * Limits a Realm query to the current user's device and one calendar day from DateFormatUtil, then
 * sorts by date descending so the newest record comes first.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Date

class SortedMacAndDateQuery(private val date: Date): ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                .equalTo("year", DateFormatUtil.queryYearForInt(date))
                .equalTo("month", DateFormatUtil.queryMonthForInt(date))
                .equalTo("day", DateFormatUtil.queryDayForInt(date))
                .sort("date" , Sort.DESCENDING)
    }
}

/*
 * Restricts a Realm query to history records of the current user's device on the given day. The
 * date is matched by its year, month and day from DateFormatUtil, and no order is set.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import io.realm.RealmQuery
import java.util.Date

class HistoryMacAndDateSortedQuery(private val date: Date): ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        // The address is read from UserManager on each invoke, not at construction.
        query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                .equalTo("isHistory", true)
                .equalTo("year", DateFormatUtil.queryYearForInt(date))
                .equalTo("month", DateFormatUtil.queryMonthForInt(date))
                .equalTo("day", DateFormatUtil.queryDayForInt(date))
    }
}

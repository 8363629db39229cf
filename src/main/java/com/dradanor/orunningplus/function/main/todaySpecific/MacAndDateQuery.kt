/*
 * Limits a Realm query to the current user's device and one calendar day. It has no isHistory
 * condition, so history and non-history records both match.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import io.realm.RealmQuery
import java.util.Date

class MacAndDateQuery(private val date: Date): ((RealmQuery<*>) -> Unit) {

    override fun invoke(query: RealmQuery<*>) {
        // Each call reads the device address anew.
        query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                .equalTo("year", DateFormatUtil.queryYearForInt(date))
                .equalTo("month", DateFormatUtil.queryMonthForInt(date))
                .equalTo("day", DateFormatUtil.queryDayForInt(date))
    }
}

/*
 * Narrows a Realm query to records whose date field equals the given Date, time included.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import io.realm.RealmQuery
import java.util.Date

class DateEqualsQuery(private val date: Date): ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("date", date)
    }
}

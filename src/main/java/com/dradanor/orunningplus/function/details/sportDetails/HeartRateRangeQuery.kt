package com.dradanor.orunningplus.function.details.sportDetails

import io.realm.RealmQuery
import java.util.Date

/** The heart rate readings (HeartRateBean) taken from start to end, both included. */
class HeartRateRangeQuery(private val start: Date, private val end: Date) : (RealmQuery<*>) -> Unit {
    override fun invoke(query: RealmQuery<*>) {
        query.between("date", start, end)
    }
}

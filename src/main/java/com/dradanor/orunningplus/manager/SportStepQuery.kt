package com.dradanor.orunningplus.manager

import io.realm.RealmQuery
import io.realm.Sort

/** The step records (SportStepBean) of one sport record, in time order: index holds the record's id. */
class SportStepQuery(private val sportId: Long) : ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("index", sportId.toInt())
        query.sort("startTime", Sort.ASCENDING)
    }
}

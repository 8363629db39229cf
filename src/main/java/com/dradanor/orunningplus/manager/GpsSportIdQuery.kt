package com.dradanor.orunningplus.manager

import io.realm.RealmQuery

/** The track points (GpsBean) of one sport record: gpsIndex holds the record's id. */
class GpsSportIdQuery(private val sportId: Long) : ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("gpsIndex", sportId.toInt())
    }
}

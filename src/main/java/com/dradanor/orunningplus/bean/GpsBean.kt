package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * One GPS point of a sport session.
 */
open class GpsBean : RealmObject() {
    var gpsIndex: Int = 0
    var date: Date? = null
    var lon: Double? = 0.0
    var lat: Double? = 0.0
    var height: Int = 0
    var distance: Int = 0
    var pace: Int? = 0
    /** The SportBean.id of the session the point belongs to. */
    var sportId: Long = 0
}

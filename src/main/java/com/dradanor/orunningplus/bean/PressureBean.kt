/*
 * Realm stores each reading with its watch's macAddress and its time; id is no primary key.
 */
package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * A stress (pressure) reading.
 */
open class PressureBean : RealmObject() {
    var id: Int = 0
    var macAddress: String? = ""
    var pressureValue: Int = 0
    var date: Date? = null
}

/*
 * Realm stores each reading as one record, with the watch's macAddress and its time kept both as a
 * Date and as split calendar fields.
 */
package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * A heart rate reading in beats per minute.
 */
open class HeartRateBean : RealmObject() {
    var macAddress: String? = ""
    var heartrate: Int = 0
    var isHistory: Boolean = false
    var date: Date? = null
    var year: Int = 0
    var month: Int = 0
    var week: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var second: Int = 0
}

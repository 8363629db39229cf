package com.dradanor.orunningplus.bean

import io.realm.annotations.PrimaryKey
import io.realm.RealmObject
import java.util.Date

/**
 * A stress (pressure) reading. id is the primary key, so saving again replaces the stored record.
 */
open class FreshPressureBean : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var macAddress: String? = ""
    var pressureValue: Int = 0
    var date: Date? = null
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var week: Int = 0
}

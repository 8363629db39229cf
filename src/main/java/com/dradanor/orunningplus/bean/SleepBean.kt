package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * A sleep record. A segment has sleepMode and its length subTime in minutes; a day summary has
 * the light, deep and awake (sober) minutes.
 */
open class SleepBean : RealmObject() {
    var macAddress: String? = ""
    var date: Date? = null
    var subsection: Int = 0
    var year: Int = 0
    var month: Int = 0
    var week: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var sleepMode: Int = 0
    var light: Int = 0
    var deep: Int = 0
    var sober: Int = 0
    var subTime: Int = 0
}

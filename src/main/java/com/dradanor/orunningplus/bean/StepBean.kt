package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * Steps, distance and calories, either an hour of history (isHistory) or the day's running total.
 */
open class StepBean : RealmObject() {
    var macAddress: String? = ""
    var step: Int = 0
    var distance: Float = 0f
    var calorie: Float = 0f
    var isHistory: Boolean = false
    var date: Date? = null
    var week: Int = 0
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
}

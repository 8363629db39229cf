package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * One kilometre split of a sport session.
 */
open class SportKilometerBean : RealmObject() {
    var index: Int = 0
    var time: Int = 0
    var lon: Double = 0.0
    var lat: Double = 0.0
    var kmOfSteps: Int = 0
}

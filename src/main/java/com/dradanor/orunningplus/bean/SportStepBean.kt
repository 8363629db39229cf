package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * One step sample of a sport session: steps and distance over consumeTime seconds.
 */
open class SportStepBean : RealmObject() {
    var index: Int = 0
    var startTime: Long = 0
    var consumeTime: Int = 0
    var step: Int = 0
    var distance: Int = 0
}

package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * One heart rate sample of a sport session: value in bpm over consumeTime seconds.
 */
open class SportHrBean : RealmObject() {
    var index: Int = 0
    var startTime: Long = 0
    var consumeTime: Int = 0
    var value: Int = 0
}

/*
 * Realm stores a swim's stroke counts, one Int for each stroke style, beside an index and a time.
 */
package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * Stroke counts of a swim session.
 */
open class SportSwimBean : RealmObject() {
    var index: Int = 0
    var time: Int = 0
    var backstrokeCount: Int = 0
    var breaststrokeCount: Int = 0
    var butterflyCount: Int = 0
    var freestyleCount: Int = 0
    var medleyCount: Int = 0
}

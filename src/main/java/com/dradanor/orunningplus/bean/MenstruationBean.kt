package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * Women's health settings: the menstrual cycle (periodMenstruation days, of which period days of
 * menstruation, starting lastTimeMenstruation) with its reminder, and the same for pregnancy.
 * The cycle defaults are those the first-entry screens start from: 28 and 5 days.
 */
open class MenstruationBean : RealmObject() {
    var name: String? = ""
    var watchRemind: Boolean = false
    var isOpen: Boolean = false
    var period: Int = 5
    var lastTimeMenstruation: Date? = null
    var startreminder: Int = 0
    var periodMenstruation: Int = 28
    var endTime: String? = ""
    var endHour: Int = 0
    var endMinute: Int = 0
    var pregnancyLastTimeMenstruation: Date? = null
    var pregnancyWatchRemind: Boolean = false
    var pregnancyIsOpen: Boolean = false
    var pregnancyDueDate: Date? = null
    var pregnancyDueDateReminder: Int = 0
    var pregnancyReminder: Int = 0
    var pregnancyEndTime: String? = ""
    var pregnancyEndHour: Int = 0
    var pregnancyEndMinute: Int = 0
}

/*
 * Holds one Realm-stored cycle status for a date, linked to a device and a user; each constructor
 * parameter has a default, which gives the no-argument constructor Realm needs.
 */
package com.dradanor.orunningplus.function.womensHealth.history

import io.realm.RealmObject

import java.util.Date

/**
 * 女性健康历史记录表
 */
open class MenstruationHistoryBean(
    var id: String? = "",          // 数据ID
    var blueId: String? = "",           // 设备的唯一ID
    var macString: String? = "",
    var userId: String? = "",      // 当前APP的UID
    var date: Date? = null,               // 日期
    var menstrualType: String? = ""     // 周期状态
) : RealmObject() {

    /**
     * Lists every stored field, for logging.
     */
    override fun toString(): String {
        return "MenstruationHistoryBean(id=$id, blueId=$blueId, macString=$macString, userId=$userId, date=$date, menstrualType=$menstrualType)"
    }
}

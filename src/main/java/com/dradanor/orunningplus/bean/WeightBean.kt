/*
 * Holds one weight reading for a device as a Realm record, its time kept both as a Date and as
 * split year-to-minute and week fields, and supplies the next free id.
 */
package com.dradanor.orunningplus.bean

import com.vicpin.krealmextensions.querySorted
import io.realm.RealmObject
import io.realm.Sort
import java.util.Date

open class WeightBean(
    open var id: Int = 0,
    open var macAddress: String? = "",//设备
    open var weightValue: Float = 60.0f,//值
    open var date: Date? = null,//日期
    open var year: Int = 0,
    open var month: Int = 0,
    open var day: Int = 0,
    open var hour: Int = 0,
    open var minute: Int = 0,
    open var week: Int =0
) : RealmObject() {
    /**
     * Reads every stored record sorted by id, highest first, and returns that id plus one, or 1
     * when none exist; with ids 3 and 7 stored it returns 8.
     */
    fun IncrementaID(): Int {
        val nextId: Int
        val storedById: List<WeightBean> = WeightBean().querySorted("id", Sort.DESCENDING)
        nextId = if (storedById.isEmpty()) {
            1
        } else {
            val myId = storedById.first().id
            myId + 1
        }
        return nextId
    }

    override fun toString(): String {
        return "WeightBean(id=$id, macAddress=$macAddress, weightValue=$weightValue, date=$date, year=$year, month=$month, day=$day, hour=$hour, minute=$minute, week=$week)"
    }
}

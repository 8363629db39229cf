/*
 * Realm record of one device's dial setup: total, customizable and prefab dial counts with their
 * nullable id lists, the current dial id, screen type and dial width and height; toString prints
 * every field except id.
 */
package com.dradanor.orunningplus.bean

import com.vicpin.krealmextensions.querySorted
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort

open class ZdDialInfo(
    var id: Long=0, var macAddress: String?="", var dialCount: Int=0,
    var dialCustomizeCount: Int=0, var dialPrefabCount: Int=0, var dialCustomizeList: RealmList<Long>?=null,
    var dialPrefabList: RealmList<Long>?=null, var dialId: Long = 0L, var screenType: Int = 0,
    var dialWidth: Int = 0, var dialHeight: Int = 0
) : RealmObject() {
    fun incrementaID(): Long {
        // id for a new entry, 1 when none is stored yet
        val list = ZdDialInfo().querySorted("id", Sort.DESCENDING)
        // All stored rows are read and sorted by id descending just to take the first one, so with
        // ids 2 and 5 stored the result is 6.
        return if (list.isEmpty()) 1 else list.first().id.plus(1)
    }

    override fun toString(): String {
        return "ZdDialInfo(" +
                "macAddress='$macAddress', " +
                "dialCount=$dialCount, " +
                "dialCustomizeCount=$dialCustomizeCount, " +
                "dialPrefabCount=$dialPrefabCount, " +
                "dialCustomizeList=$dialCustomizeList, " +
                "dialPrefabList=$dialPrefabList, " +
                "dialId=$dialId, " +
                "screenType=$screenType, " +
                "dialWidth=$dialWidth, " +
                "dialHeight=$dialHeight)"
    }
}

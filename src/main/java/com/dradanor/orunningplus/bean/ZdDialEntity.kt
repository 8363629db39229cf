/*
 * Realm record linking a dial id, preview image and dial type to a device MAC address and user,
 * with a helper that derives the next id.
 */
package com.dradanor.orunningplus.bean

import com.vicpin.krealmextensions.querySorted
import io.realm.RealmObject
import io.realm.Sort

open class ZdDialEntity(
    var id: Long = 0, var macAddress: String?="", var userId: String?="", var dialId: Long=0,
    var dialPreViewImg: String?="", var dialType: Int=0
) : RealmObject() {
    fun incrementaID(): Long {
        // id for a new entry, 1 when none is stored yet
        val list = ZdDialEntity().querySorted("id", Sort.DESCENDING)
        // The descending sort puts the largest id first, so stored ids 3 and 7 give 8.
        return if (list.isEmpty()) 1 else list.first().id.plus(1)
    }

    override fun toString(): String {
        return "ZdDialEntity(id=$id, " +
                "macAddress='$macAddress', " +
                "userId='$userId', " +
                "dialId=$dialId, " +
                "dialPreViewImg='$dialPreViewImg', " +
                "dialType='$dialType')"
    }
}

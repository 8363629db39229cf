/*
 * Limits a Realm query to the current user's device, reading its address from UserManager on each
 * call.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.manager.UserManager
import io.realm.RealmQuery

object MacAddressQuery: ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
    }
}

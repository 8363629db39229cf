// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.CRPBleConnection (not served by any
// registry): the connection to one watch; here the contacts calls, on the client's watch.
package com.crrepa.ble.conn

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.bean.CRPContactInfo

class CRPBleConnection internal constructor(private val client: CRPBleClient) {
    /** Empties the watch's contacts list. */
    fun clearContact() {
        client.clearContacts()
    }

    /** Adds one contact after those the watch has (its id is its place in the app's list). */
    fun sendContact(contact: CRPContactInfo) {
        client.addContacts(listOf(contact.name.orEmpty() to contact.number.orEmpty()))
    }
}

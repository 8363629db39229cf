// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.CRPBleConnection (not served by any
// registry): the connection to one watch; here the contacts and watch-face calls, on the client's
// watch.
package com.crrepa.ble.conn

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.bean.CRPContactInfo
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo
import com.crrepa.ble.conn.listener.CRPWatchFaceTransListener

class CRPBleConnection internal constructor(private val client: CRPBleClient) {
    /** Empties the watch's contacts list. */
    fun clearContact() {
        client.clearContacts()
    }

    /** Adds one contact after those the watch has (its id is its place in the app's list). */
    fun sendContact(contact: CRPContactInfo) {
        client.addContacts(listOf(contact.name.orEmpty() to contact.number.orEmpty()))
    }

    /** Asks the watch-face store's page [page] (from 1, [pageSize] a page) for the connected watch. */
    fun queryWatchFaceStore(page: Int, pageSize: Int, callback: (CRPWatchFaceInfo) -> Unit) {
        val all = client.offeredDials
        val pages = maxOf(1, (all.size + pageSize - 1) / pageSize)
        val list = all.drop((page - 1) * pageSize).take(pageSize).map { CRPWatchFaceInfo.WatchFaceBean(it.id, it.preview, it.file) }
        callback(CRPWatchFaceInfo(page, pages, list))
    }

    /** Sends the watch face in [info] to the watch; [listener] hears how it goes (error 1: no watch, 2: file unreadable). */
    fun sendWatchFace(info: CRPCustomizeWatchFaceInfo, listener: CRPWatchFaceTransListener, timeoutSeconds: Int) {
        val data = try {
            info.file.readBytes()
        } catch (e: java.io.IOException) {
            listener.onError(2)
            return
        }
        listener.onTransProgressStarting()
        client.sendDialFile(data, { listener.onTransProgressChanged(it) }) { ok ->
            if (ok) listener.onTransCompleted() else listener.onError(1)
        }
    }
}

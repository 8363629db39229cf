// Stand-in for the CRP watch SDK's com.crrepa.ble.CRPBleClient (not served by any registry): the
// client through which, via WatchSdk, the app scans for, connects to and commands the stand-in
// watches that speak CRP.
package com.crrepa.ble

import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPContactConfigInfo
import standin.watch.StandInWatch
import standin.watch.WatchSdk

class CRPBleClient private constructor() : WatchSdk(StandInWatch.Vendor.CRP) {

    /** What the connected watch takes as contacts; null while none is connected. */
    val contactConfigInfo: CRPContactConfigInfo?
        get() = if (isConnected) CRPContactConfigInfo(contactCapacity > 0, 0, 0, contactCapacity) else null

    /** The connection to the connected watch, through which contacts are sent; null while none is. */
    val connection: CRPBleConnection?
        get() = if (isConnected) CRPBleConnection(this) else null

    fun queryHistory(from: Long, to: Long, listener: CRPHistoryListener) = history(from, to, listener)

    companion object {
        private val instance = CRPBleClient()

        @JvmStatic
        fun getInstance(): CRPBleClient = instance
    }
}

/** The CRP SDK's receiver of history records. */
interface CRPHistoryListener : WatchSdk.HistoryListener

// Stand-in for the CRP watch SDK's com.crrepa.ble.CRPBleClient (not served by any registry): the
// client through which, via WatchSdk, the app scans for, connects to and commands the stand-in
// watches that speak CRP.
package com.crrepa.ble

import standin.watch.StandInWatch
import standin.watch.WatchSdk

class CRPBleClient private constructor() : WatchSdk(StandInWatch.Vendor.CRP) {

    fun queryHistory(from: Long, to: Long, listener: CRPHistoryListener) = history(from, to, listener)

    companion object {
        private val instance = CRPBleClient()

        @JvmStatic
        fun getInstance(): CRPBleClient = instance
    }
}

/** The CRP SDK's receiver of history records. */
interface CRPHistoryListener : WatchSdk.HistoryListener

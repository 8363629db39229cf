// Stand-in for the KCT Bluetooth SDK's com.kct.bluetooth.KCTBluetoothManager (not served by any
// registry): init, the connection state the app reads (3 = connected) and, through WatchSdk,
// scanning for, connecting to and commanding the stand-in watches that speak KCT.
package com.kct.bluetooth

import android.content.Context
import standin.watch.StandInWatch
import standin.watch.WatchSdk

class KCTBluetoothManager private constructor() : WatchSdk(StandInWatch.Vendor.KCT) {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** 3 connected, 2 connecting, 0 neither. */
    val connectState: Int
        get() = when {
            isConnected -> STATE_CONNECTED
            isConnecting -> STATE_CONNECTING
            else -> STATE_NONE
        }

    fun queryHistory(from: Long, to: Long, listener: KCTHistoryListener) = history(from, to, listener)

    companion object {
        const val STATE_NONE = 0
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3

        private val instance = KCTBluetoothManager()

        @JvmStatic
        fun getInstance(): KCTBluetoothManager = instance
    }
}

/** The KCT SDK's receiver of history records. */
interface KCTHistoryListener : WatchSdk.HistoryListener

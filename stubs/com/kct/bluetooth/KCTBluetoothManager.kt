// Stand-in for the KCT Bluetooth SDK's com.kct.bluetooth.KCTBluetoothManager (not served by any
// registry): init, the connection state the app reads (3 = connected) and, through WatchSdk,
// scanning for, connecting to and commanding the stand-in watches that speak KCT.
package com.kct.bluetooth

import android.content.Context
import com.kct.bluetooth.bean.FavoriteContact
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

    /** 1 while a watch is connected (the SDK's type of watches, which keep favourite contacts), 0 otherwise. */
    val deviceType: Int
        get() = if (isConnected) 1 else 0

    /**
     * Puts the watch's favourite contacts to [contacts]. [onResult] is told (0, the count the watch
     * now keeps, null) once they are stored, or (1, 0, null) when no watch is connected; [onProgress]
     * (the count sent, null) before that.
     */
    fun favoriteContactsPush(
        onProgress: (Int, ByteArray?) -> Unit,
        onResult: (Int, Int, ByteArray?) -> Unit,
        vararg contacts: FavoriteContact
    ) {
        onProgress(contacts.size, null)
        val stored = setContacts(contacts.map { it.name.orEmpty() to it.number.orEmpty() })
        if (stored) onResult(0, minOf(contacts.size, contactCapacity), null) else onResult(1, 0, null)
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

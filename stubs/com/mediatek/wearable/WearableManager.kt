// Stand-in for MediaTek's wearable SDK class com.mediatek.wearable.WearableManager (not served by
// any registry): whether a watch is connected (isAvailable), the connected watch as a
// BluetoothDevice, listeners told of connection changes, and through WatchSdk scanning for,
// connecting to and commanding the stand-in watches that speak MTK.
package com.mediatek.wearable

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import standin.watch.StandInWatch
import standin.watch.WatchSdk
import java.util.concurrent.CopyOnWriteArrayList

class WearableManager private constructor() : WatchSdk(StandInWatch.Vendor.MTK) {
    private val listeners = CopyOnWriteArrayList<WearableListener>()
    private var state = STATE_NONE

    fun isAvailable(): Boolean = isConnected

    /** The connected watch, or null. */
    fun getRemoteDevice(): BluetoothDevice? =
        connectedAddress?.let { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(it) }

    fun registerWearableListener(listener: WearableListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregisterWearableListener(listener: WearableListener) {
        listeners.remove(listener)
    }

    override fun connectionChanged(connected: Boolean, lost: Boolean) {
        val old = state
        state = if (connected) STATE_CONNECTED else STATE_DISCONNECTED
        listeners.forEach { it.onConnectChange(old, state) }
    }

    fun queryHistory(from: Long, to: Long, listener: WearableHistoryListener) = history(from, to, listener)

    /** The connected watch's function word: a bit per feature it has (FUNCTION_BITS); 0 while none is connected. */
    val deviceFunction: Int get() = FUNCTION_BITS.entries.sumOf { (feature, bit) -> if (supports(feature)) bit else 0 }

    companion object {
        const val STATE_NONE = 0
        const val STATE_CONNECTED = 3
        /** After a connection ended, lost or closed. */
        const val STATE_DISCONNECTED = 4

        /** The function word's bits: 2 SpO2, 3 workouts, 5 heart rate, 7 dials, 10 calls. */
        private val FUNCTION_BITS = mapOf(
            StandInWatch.Feature.SPO2 to 0x04, StandInWatch.Feature.SPORT to 0x08, StandInWatch.Feature.HEART_RATE to 0x20,
            StandInWatch.Feature.DIALS to 0x80, StandInWatch.Feature.CALLS to 0x400
        )

        private val instance = WearableManager()

        @JvmStatic
        fun getInstance(): WearableManager = instance
    }
}

/** The MTK SDK's receiver of history records. */
interface WearableHistoryListener : WatchSdk.HistoryListener

// Stand-in for MediaTek's wearable SDK interface com.mediatek.wearable.WearableListener (not served
// by any registry): what WearableManager tells its registered listeners.
package com.mediatek.wearable

import android.bluetooth.BluetoothDevice

interface WearableListener {
    fun onConnectChange(oldState: Int, newState: Int)
    fun onDeviceChange(device: BluetoothDevice)
    fun onModeSwitch(mode: Int)
    fun onDeviceScan(device: BluetoothDevice)
}

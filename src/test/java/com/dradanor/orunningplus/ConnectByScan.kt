package com.dradanor.orunningplus

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.manager.DeviceManager
import org.robolectric.Shadows.shadowOf
import standin.watch.StandInWatch

/** Puts [watch] in reach, finds it with the app's own scan and connects it, as the connect screen does (the app binds it). */
fun connectByScan(watch: StandInWatch): StandInWatch {
    val devices = DeviceManager.getInstance()
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    StandInWatch.place(watch)
    var found: BluetoothDeviceInfo? = null
    devices.startScan { found = it }
    shadowOf(Looper.getMainLooper()).idle()
    devices.connect(found!!)
    shadowOf(Looper.getMainLooper()).idle()
    return watch
}

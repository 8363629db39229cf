package com.dradanor.orunningplus

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.manager.DeviceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

/** As when the app's process ends: the [started] screens close, BleService stops (leaving the event bus), the watch goes. */
fun endOfProcess(started: List<ActivityController<*>> = emptyList()) {
    started.forEach { it.pause().stop().destroy() }
    (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    DeviceManager.getInstance().disconnect()
    StandInWatch.removeAll()
    shadowOf(Looper.getMainLooper()).idle()
}

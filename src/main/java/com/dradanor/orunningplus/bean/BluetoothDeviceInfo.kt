package com.dradanor.orunningplus.bean

/** A watch found by a scan: its device type (DEVICE_CRP ...), name, address and signal strength. */
data class BluetoothDeviceInfo(
    val deviceType: String,
    val deviceName: String?,
    val deviceAddress: String,
    val rssi: Int
)

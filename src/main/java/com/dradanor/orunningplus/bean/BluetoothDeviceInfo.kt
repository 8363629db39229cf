package com.dradanor.orunningplus.bean

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import com.polidea.rxandroidble2.scan.IsConnectable
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanResult

/**
 * A watch found by a scan: its device type (DEVICE_CRP ...), name, address and signal strength.
 * rssi is 0 for a watch that no scan reported (the bound watch, made from the stored DeviceInfo).
 */
data class BluetoothDeviceInfo(
    val deviceType: String,
    val deviceName: String?,
    val deviceAddress: String,
    val rssi: Int,
    /** The classic-Bluetooth device of a "DEVICE_UNKNOWN" entry; the vendor scans report none. */
    val bluetoothDevice: BluetoothDevice? = null
) {
    /**
     * What the scan reported, in RxAndroidBle's form: the signal strength and when it was made.
     * Its bleDevice is null, as the vendor SDKs scan here, not RxAndroidBle.
     */
    val scanResult: ScanResult = ScanResult(
        null, rssi, SystemClock.elapsedRealtimeNanos(),
        ScanCallbackType.CALLBACK_TYPE_UNSPECIFIED, null, IsConnectable.LEGACY_UNKNOWN
    )

    /**
     * The phone's Bluetooth device at deviceAddress; null on a phone without Bluetooth or for an
     * address not in Android's form ("AA:BB:CC:DD:EE:01").
     */
    val bluetoothLeDevice: BluetoothDevice? by lazy {
        BluetoothAdapter.getDefaultAdapter()
            ?.takeIf { BluetoothAdapter.checkBluetoothAddress(deviceAddress) }
            ?.getRemoteDevice(deviceAddress)
    }
}

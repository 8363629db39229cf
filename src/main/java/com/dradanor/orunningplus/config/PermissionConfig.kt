package com.dradanor.orunningplus.config

import android.Manifest

/** The runtime permissions the app asks for (the dangerous ones its manifest declares). */
object PermissionConfig {
    /**
     * Location for Bluetooth scans; phone state, call log, contacts and SMS for call and message
     * alerts (BleService listens for calls once the call log is allowed); storage for the
     * downloads (firmware, dials, AGPS), which Aria starts only with WRITE_EXTERNAL_STORAGE.
     */
    val PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val permissionList: List<String> get() = PERMISSIONS.asList()
}

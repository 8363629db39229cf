package com.dradanor.orunningplus.config

import android.Manifest

/** The runtime permissions the app asks for (and the Today page checks) to talk to the watch. */
object PermissionConfig {
    val PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.RECEIVE_SMS
    )
}

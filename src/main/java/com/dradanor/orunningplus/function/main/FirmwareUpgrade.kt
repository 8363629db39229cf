package com.dradanor.orunningplus.function.main

import android.app.Activity
import android.content.Intent
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/** Starting a firmware update that a check found. */
object FirmwareUpgrade {
    /**
     * Opens the firmware screen with [firmVersion]: it reads the new version from the sticky
     * FIRMWARE_NEW_VERSION_AVAILABLE_DATA event and offers to install it.
     */
    fun updateFirmWareVersion(activity: Activity, firmVersion: FirmVersionBean) {
        EventBus.getDefault().postSticky(MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE_DATA", firmVersion))
        activity.startActivity(
            Intent().setClassName(activity, "com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity")
        )
    }
}

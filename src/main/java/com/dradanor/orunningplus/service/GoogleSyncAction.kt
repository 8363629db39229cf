package com.dradanor.orunningplus.service

import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.GoogleDirveSynBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import com.vicpin.krealmextensions.queryFirst
import org.greenrobot.eventbus.EventBus

/**
 * The automatic Google Drive backup's timer task, which BleService schedules every sync interval.
 * When the account is still signed in and automatic backup is still on, it posts
 * GOOGLE_DRIVE_SYNC: the backup is due. Otherwise (signed out or turned off since the service
 * started) it does nothing.
 */
object GoogleSyncAction : ConnectStatusHelper.Task {
    override fun run() {
        val signedIn = GoogleDriveManager.getInstance().isSignedIn(OSportApplciation.getContext())
        val enabled = GoogleDirveSynBean().queryFirst()?.sync_enable == true
        AppLogger.warn("googleDriveSync: signedIn = $signedIn enabled = $enabled")
        if (signedIn && enabled) {
            EventBus.getDefault().post(MessageEvent("GOOGLE_DRIVE_SYNC"))
        }
    }
}

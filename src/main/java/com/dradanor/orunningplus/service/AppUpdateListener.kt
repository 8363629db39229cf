package com.dradanor.orunningplus.service

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The store's answer to the app-update check. The day of the check is stored
 * ("check_app_version_date", yyyy-MM-dd), so MainActivity asks at most once a day; found_app_update
 * is posted when the store has a newer version.
 */
object AppUpdateListener : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        AppLogger.info("check app version: availability = ${info.updateAvailability()}")
        PreferenceStore.put("check_app_version_date", DateFormatUtil.format(Date(), "yyyy-MM-dd"))
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            EventBus.getDefault().post(MessageEvent("found_app_update"))
        }
    }
}

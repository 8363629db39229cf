package com.dradanor.orunningplus.service

import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * The firmware-check answer. It stores the time of the check ("FIRM_CHECK_TIME", which the next
 * automatic or manual check waits on) and whether a newer firmware exists
 * ("firm_check_new_version"), then posts FIRMWARE_NEW_VERSION_AVAILABLE with the answer, or
 * FIRMWARE_NO_NEW_VERSION when the answer names no firmware with a version and a file.
 */
object FirmwareCheckCallback : Consumer<FirmVersionBean> {
    override fun accept(answer: FirmVersionBean) {
        AppLogger.info("checkFirmwareVersion: 返回 $answer")
        SharedPrefUtils.put("FIRM_CHECK_TIME", System.currentTimeMillis())
        val firmware = answer.data
        val isNewVersion = firmware != null && !firmware.version.isNullOrEmpty() && !firmware.filePath.isNullOrEmpty()
        SharedPrefUtils.putBoolean("firm_check_new_version", isNewVersion)
        if (isNewVersion) {
            EventBus.getDefault().post(MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE", answer))
        } else {
            EventBus.getDefault().post(MessageEvent("FIRMWARE_NO_NEW_VERSION"))
        }
    }
}

/**
 * A failed firmware check posts FIRMWARE_UPDATE_END with false, as a failed time request does, so
 * the screens stop waiting and isDFU is cleared. Stored check state is left as it was.
 */
object FirmwareCheckErrorAction : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.error("checkFirmwareVersion: 请求失败 $error")
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
    }
}

/** The end of the firmware check; the answer has already been handled, so it only logs. */
object FirmwareCheckEmptyAction : Action {
    override fun run() {
        AppLogger.info("checkFirmwareVersion: 请求结束")
    }
}

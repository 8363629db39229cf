package app.sport.core.function.firmware

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import org.greenrobot.eventbus.EventBus

/**
 * The firmware check of [activity] got no answer in time: posts firmware_request_timed_out, which
 * the activity handles on the main thread (network error shown, check button enabled again).
 */
class CheckTimeoutCallback(private val activity: FirmwareUpdateActivity) : ConnectStatusHelper.TimerCallback {
    override fun run() {
        AppLogger.error("固件检查超时 ${activity.localClassName}")
        EventBus.getDefault().post(MessageEvent("firmware_request_timed_out"))
    }
}

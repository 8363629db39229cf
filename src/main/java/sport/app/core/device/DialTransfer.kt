package sport.app.core.device

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppLogger
import org.greenrobot.eventbus.EventBus
import standin.watch.WatchSdk
import java.io.File
import java.io.IOException

/**
 * Sends a dial file to the watch through its SDK and tells the app how it goes: DIAL_SEND_START,
 * DIAL_SEND_PROGRESS (percent), then DIAL_SEND_END (true once the watch has it, false otherwise).
 */
object DialTransfer {
    fun send(sdk: WatchSdk, path: String) {
        val data = try {
            File(path).readBytes()
        } catch (e: IOException) {
            AppLogger.warn("dial file unreadable: $path $e")
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            return
        }
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_START"))
        sdk.sendDialFile(data, { EventBus.getDefault().post(MessageEvent("DIAL_SEND_PROGRESS", it)) }) { ok ->
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", ok))
        }
    }
}

package shared.app.core.device

import app.sport.core.ble.DeviceCommandSender
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * The sender of an OPLAYER watch that supports AGPS: everything StandardCommandSender does, plus
 * the AGPS file.
 */
class AgpsCommandSender(private val standard: StandardCommandSender) : DeviceCommandSender by standard {

    /**
     * Sends the AGPS file data to the watch from offset on; offset 0 sends it whole. The end is
     * posted as DIAL_SEND_END (the file-send event of the AGPS and watch-face screens), with
     * whether the watch took it.
     */
    fun sendFileData(data: ByteArray, offset: Int) {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", standard.sendAgpsData(data, offset)))
    }
}

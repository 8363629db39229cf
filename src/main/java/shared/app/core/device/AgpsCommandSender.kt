package shared.app.core.device

import app.sport.core.ble.DeviceCommandSender

/**
 * The sender of an OPLAYER watch that supports AGPS: everything StandardCommandSender does, plus
 * the AGPS file.
 */
class AgpsCommandSender(private val standard: StandardCommandSender) : DeviceCommandSender by standard {

    /** Sends the AGPS file data to the watch from offset on; offset 0 sends it whole. */
    fun sendFileData(data: ByteArray, offset: Int) = standard.sendAgpsData(data, offset)
}

package app.shared.core.device

import android.graphics.Rect
import com.crrepa.ble.conn.CRPBleConnection

// The custom-dial side of a watch (CustomClockFaceActivity: a picture of the user's as the dial).
// DeviceManager.device hands out the dial side of the bound watch, which implements the one of
// these its watch takes. Each reports DIAL_SEND_START / _PROGRESS / _END events.

/** A watch (OPLAYER) that takes a picture as its dial, with the time drawn at a position of its own. */
interface ImageDialDevice {
    /** Sends the picture at path; timePosition is where the watch draws the time (CustomClockFaceActivity.sendMode). */
    fun sendDial(path: String, timePosition: Int)
}

/** The dial screen of a watch that takes a dial as a built dial file (DialBinaryBuilder). */
class DialBinInfo(val shape: Rect)

/** A watch (Fundo) that takes a custom dial as a built dial file (sendBinDial). */
interface BinDialDevice {
    /** Its dial screen; null while no watch is connected. */
    val dialBinInfo: DialBinInfo?

    fun sendDialFile(path: String)
}

/** A watch (FitCloud) that takes the picture file itself as its dial. */
interface FileDialDevice {
    fun sendFile(path: String)
}

/** A watch (CRP) that is asked its watch-face layout first (WatchFaceLayoutCallback sends the picture then). */
interface BleDialDevice {
    fun isConnected(): Boolean

    /** The connection to the watch; null while none is connected. */
    val connection: CRPBleConnection?
}

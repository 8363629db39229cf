package app.shared.core.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo
import com.crrepa.ble.conn.listener.CRPWatchFaceLayoutListener
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import sport.app.core.device.CrpWatchFaceListener
import java.io.File

/**
 * Told a CRP watch's watch-face layout: sends the picture at path, scaled to the watch's screen,
 * as its watch-face background (kind 1); DIAL_SEND_END false when the picture cannot be read or no
 * watch is connected.
 */
class WatchFaceLayoutCallback(private val device: BleDialDevice, private val path: String) : CRPWatchFaceLayoutListener {
    override fun onWatchFaceLayoutChange(info: CRPWatchFaceLayoutInfo) {
        val picture = BitmapFactory.decodeFile(path)
        val connection = device.connection
        if (picture == null || connection == null) {
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            return
        }
        val file = File(File(path).parentFile, "watch_face_${info.width}x${info.height}.png")
        file.outputStream().use {
            Bitmap.createScaledBitmap(picture, info.width, info.height, true).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        connection.sendWatchFace(CRPCustomizeWatchFaceInfo(1, file), CrpWatchFaceListener(), 30)
    }
}

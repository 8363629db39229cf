package app.shared.core.device

import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.crrepa.ble.conn.listener.CRPWatchFaceLayoutListener
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo
import sport.app.core.device.CrpWatchFaceListener
import java.io.File

/** Once a CRP watch has told its watch-face layout, sends the picture at [imagePath] as its custom watch face. */
class WatchFaceLayoutCallback(private val device: BleDialDevice, private val imagePath: String) : CRPWatchFaceLayoutListener {
    override fun onWatchFaceLayoutChange(layout: CRPWatchFaceLayoutInfo) {
        device.connection?.sendWatchFace(CRPCustomizeWatchFaceInfo(1, File(imagePath)), CrpWatchFaceListener(), 30)
    }
}

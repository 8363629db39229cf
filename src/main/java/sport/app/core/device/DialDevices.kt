package sport.app.core.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import app.shared.core.device.BinDialDevice
import app.shared.core.device.BleDialDevice
import app.shared.core.device.DialBinInfo
import app.shared.core.device.FileDialDevice
import app.shared.core.device.ImageDialDevice
import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import org.greenrobot.eventbus.EventBus
import standin.watch.WatchSdk
import java.io.ByteArrayOutputStream
import java.io.File

// The dial side of each vendor's watch; DeviceManager.device hands out the one of the bound watch.

/** OPLAYER watches (MTK SDK). */
class OplayerDialDevice(private val sdk: WatchSdk) : UpgradableDevice, ImageDialDevice {
    override var isUpgrading = false
    override var isUpgradeDone = false

    override fun sendDial(isDial: Boolean, path: String) =
        if (isDial) DialTransfer.send(sdk, path) else DeviceManager.getInstance().startFirmwareUpdate(path)

    /**
     * A picture dial's file: one byte, where the watch draws the time, then the picture as PNG at
     * the watch's dial size (written beside the picture, then sent).
     */
    override fun sendDial(path: String, timePosition: Int) {
        val screen = sdk.dialInfo
        val picture = BitmapFactory.decodeFile(path)
        if (screen == null || picture == null) {
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            return
        }
        val bytes = ByteArrayOutputStream()
        bytes.write(timePosition)
        Bitmap.createScaledBitmap(picture, screen.width, screen.height, true).compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val file = File(File(path).parentFile, "picture_dial.bin")
        file.writeBytes(bytes.toByteArray())
        DialTransfer.send(sdk, file.absolutePath)
    }
}

/** KCT and Fundo watches. */
class FileDialDeviceOf(private val sdk: WatchSdk) : DialFileDevice, BinDialDevice {
    override var dialFlag = false

    override val dialBinInfo: DialBinInfo?
        get() = sdk.dialInfo?.let { DialBinInfo(Rect(0, 0, it.width, it.height)) }

    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)
}

/** CRP watches. */
class CrpDialDevice(private val client: CRPBleClient) : CrpDevice, BleDialDevice {
    override val bleConnection: CRPBleConnection? get() = client.connection

    override fun isConnected() = client.isConnected

    override val connection: CRPBleConnection? get() = client.connection
}

/** FitCloud bands. */
class FitCloudDialDevice(private val sdk: WatchSdk) : BraceletDevice, FileDialDevice {
    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)

    override fun sendFile(path: String) = DialTransfer.send(sdk, path)
}

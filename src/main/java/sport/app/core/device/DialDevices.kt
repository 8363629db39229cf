package sport.app.core.device

import android.graphics.Rect
import app.shared.core.device.BinDialDevice
import app.shared.core.device.BleDialDevice
import app.shared.core.device.DialBinInfo
import app.shared.core.device.FileDialDevice
import app.shared.core.device.ImageDialDevice
import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import standin.watch.WatchSdk

// The dial side of each vendor's watch; DeviceManager.device hands out the one of the bound watch.
// Downloaded dial files and custom dial pictures both go to the watch as dial files.

/** OPLAYER watches (MTK SDK). */
class OplayerDialDevice(private val sdk: WatchSdk) : UpgradableDevice, ImageDialDevice {
    override var isUpgrading = false
    override var isUpgradeDone = false

    override fun sendDial(isDial: Boolean, path: String) = DialTransfer.send(sdk, path)

    override fun sendDial(imagePath: String, timePosition: Int) = DialTransfer.send(sdk, imagePath)
}

/** KCT and Fundo watches. */
class FileDialDeviceOf(private val sdk: WatchSdk) : DialFileDevice, FileDialDevice {
    override var dialFlag = false

    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)

    override fun sendFile(path: String) = DialTransfer.send(sdk, path)
}

/** CRP watches. */
class CrpDialDevice(private val client: CRPBleClient) : CrpDevice, BleDialDevice {
    override val bleConnection: CRPBleConnection? get() = client.connection

    override val connection: CRPBleConnection? get() = client.connection

    override fun isConnected(): Boolean = client.isConnected
}

/** FitCloud bands. */
class FitCloudDialDevice(private val sdk: WatchSdk) : BraceletDevice, BinDialDevice {
    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)

    override val dialBinInfo: DialBinInfo?
        get() = if (sdk.isConnected) DialBinInfo(Rect(0, 0, sdk.screenWidth, sdk.screenHeight)) else null

    override fun sendBin(data: ByteArray) = DialTransfer.sendBytes(sdk, data)
}

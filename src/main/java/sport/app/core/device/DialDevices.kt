package sport.app.core.device

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import standin.watch.WatchSdk

// The dial side of each vendor's watch; DeviceManager.device hands out the one of the bound watch.

/** OPLAYER watches (MTK SDK). */
class OplayerDialDevice(private val sdk: WatchSdk) : UpgradableDevice {
    override var isUpgrading = false
    override var isUpgradeDone = false

    override fun sendDial(isDial: Boolean, path: String) = DialTransfer.send(sdk, path)
}

/** KCT and Fundo watches. */
class FileDialDeviceOf(private val sdk: WatchSdk) : DialFileDevice {
    override var dialFlag = false

    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)
}

/** CRP watches. */
class CrpDialDevice(private val client: CRPBleClient) : CrpDevice {
    override val bleConnection: CRPBleConnection? get() = client.connection
}

/** FitCloud bands. */
class FitCloudDialDevice(private val sdk: WatchSdk) : BraceletDevice {
    override fun sendDialFile(path: String) = DialTransfer.send(sdk, path)
}

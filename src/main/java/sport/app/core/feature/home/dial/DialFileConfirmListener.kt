/*
 * Dismisses the dialog, then routes the picked file by the bound device's type. The first matching
 * interface in the when order wins, so a device implementing several takes the earliest branch.
 * Cancel only dismisses.
 */
package sport.app.core.feature.home.dial

import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.CommonDialog
import sport.app.core.device.BraceletDevice
import sport.app.core.device.CrpDevice
import sport.app.core.device.CrpWatchFaceListener
import sport.app.core.device.DialFileDevice
import sport.app.core.device.UpgradableDevice
import java.io.File

/** Confirms sending a dial file the user picked ([path], .zip or .bin) to the bound watch. */
class DialFileConfirmListener(private val dialog: CommonDialog, private val path: String) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        // A device of none of these types gets nothing, and the dialog is already gone.
        when (val device = DeviceManager.getInstance().device) {
            is UpgradableDevice -> if (!device.isUpgrading) {
                // Set before sending so a second confirm skips the send; isUpgradeDone is reset to
                // mark the new transfer as not ended.
                device.isUpgrading = true
                device.isUpgradeDone = false
                device.sendDial(true, path)
            }
            is DialFileDevice -> {
                // Cleared before the file goes out, as DialFileDevice requires.
                device.dialFlag = false
                device.sendDialFile(path)
            }
            is CrpDevice -> device.bleConnection?.sendWatchFace(CRPCustomizeWatchFaceInfo(0, File(path)), CrpWatchFaceListener(), 30)
            is BraceletDevice -> device.sendDialFile(path)
        }
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

package app.sport.core.function.firmware

import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

/**
 * The buttons of FirmwareUpdateActivity's "Bluetooth is off" tip (a single-button dialog held in
 * [dialog]): either one closes it.
 */
class TipDialogListener(
    private val activity: FirmwareUpdateActivity,
    private val dialog: Ref.ObjectRef<CommonDialog>
) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.element?.dismiss()
    }

    override fun onCancelClick() {
        dialog.element?.dismiss()
    }
}

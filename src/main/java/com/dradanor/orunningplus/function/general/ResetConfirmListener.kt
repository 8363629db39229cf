/*
 * Handles the two buttons of the reset confirmation dialog. Cancel just closes the dialog. OK
 * posts a DEVICE_RESET send request on the default EventBus and then closes it.
 */
package com.dradanor.orunningplus.function.general

import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.event.MessageEvent

import com.dradanor.orunningplus.view.CommonDialog

import org.greenrobot.eventbus.EventBus

class ResetConfirmListener(val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        EventBus.getDefault().post(
            MessageEvent(
                EventConstants.EVENT_SEND_BLE_DATA,
                "DEVICE_RESET"
            )
        )
        dialog.dismiss()
    }
}

package app.sport.core.function.drive

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.view.CommonDialog
import org.greenrobot.eventbus.EventBus

/** The delete dialog: OK posts GOOGLE_DRIVE_DELETE, asking for the backup on Drive to be deleted. */
class DeleteListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        EventBus.getDefault().post(MessageEvent("GOOGLE_DRIVE_DELETE"))
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

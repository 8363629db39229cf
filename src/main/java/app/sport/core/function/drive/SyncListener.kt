package app.sport.core.function.drive

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.view.CommonDialog
import org.greenrobot.eventbus.EventBus

/**
 * The back-up-now dialog: OK posts GOOGLE_DRIVE_SYNC, the event the automatic backup's timer
 * (GoogleSyncAction) posts when a backup is due.
 */
class SyncListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        EventBus.getDefault().post(MessageEvent("GOOGLE_DRIVE_SYNC"))
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

package app.sport.core.function.drive

import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.view.CommonDialog

/** The sign-out dialog: OK signs the account out of Google and the screen shows the authorize button again. */
class LogoutListener(private val activity: GoogleDirveActivity, private val dialog: CommonDialog) :
    CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        activity.createSignInClient().signOut()
        activity.presenter?.onSignedOut()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

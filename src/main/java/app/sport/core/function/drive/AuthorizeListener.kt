package app.sport.core.function.drive

import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.view.CommonDialog

/** The sign-in dialog: OK asks Google for an account with the Drive file scope; the answer comes to onActivityResult. */
class AuthorizeListener(private val activity: GoogleDirveActivity, private val dialog: CommonDialog) :
    CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        activity.startActivityForResult(activity.createSignInClient().signInIntent, GoogleDirveActivity.REQUEST_SIGN_IN)
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

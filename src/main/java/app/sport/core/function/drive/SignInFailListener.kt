/*
 * Logs the failure with its exception before resetting the screen, so the cause is kept while the
 * user sees only the toast and the authorize button.
 */
package app.sport.core.function.drive

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.utils.AppLogger
import com.google.android.gms.tasks.OnFailureListener

/** The sign-in failed: the authorize button shows again with a message. */
class SignInFailListener(private val activity: GoogleDirveActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        AppLogger.logError("Google Drive: sign-in failed", e)
        activity.showAuthorizeButton()
        activity.showToast(R.string.drive_sign_in_failed)
    }
}

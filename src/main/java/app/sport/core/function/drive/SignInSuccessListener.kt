/*
 * Logs the success, then switches the activity to its signed-in panel; this listener neither
 * stores nor shows the account it receives.
 */
package app.sport.core.function.drive

import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.utils.AppLogger
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnSuccessListener

/** The sign-in succeeded: the screen shows the signed-in account's panel. */
class SignInSuccessListener(private val activity: GoogleDirveActivity) : OnSuccessListener<GoogleSignInAccount> {
    override fun onSuccess(account: GoogleSignInAccount) {
        AppLogger.log("Google Drive: signed in")
        activity.showLoggedIn()
    }
}

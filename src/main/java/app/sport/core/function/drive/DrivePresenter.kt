package app.sport.core.function.drive

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** Keeps the Google Drive backup settings and the signed-in account for a DriveView. */
interface DrivePresenter {
    /** Shows the stored settings and whether an account is signed in. */
    fun start()

    /** [account] signed in with the Drive file scope. */
    fun onSignedIn(account: GoogleSignInAccount)

    /** The account signed out. */
    fun onSignedOut()

    /** Turns the automatic backup on or off. */
    fun setEverySync(enabled: Boolean)

    /** The automatic backup's interval: 0 every 3, 1 every 7, 2 every 30 (the picker's order). */
    fun setSyncDayType(type: Int)

    fun detachView()
}

package app.sport.core.function.drive

/** The Google Drive backup screen (GoogleDirveActivity), as its presenter drives it. */
interface DriveView {
    /** Signed out: only the authorize button shows. */
    fun showAuthorizeButton()

    /** Signed in: the account, backup settings and actions show instead of the authorize button. */
    fun showLoggedIn()

    fun setGmailText(gmail: String)

    fun setLastTimeText(time: String)

    fun setEverySyncChecked(isCheck: Boolean)

    fun setEveryDayText(time: String)

    fun setPresenter(p: DrivePresenter)
}

/*
 * Turns the Drive screen's actions into changes to the stored backup settings and to
 * GoogleDriveManager's account, then redraws the view from them. The constructor registers with
 * the view and start fills the view in. After detachView every view call is skipped, but settings
 * still save.
 */
package app.sport.core.function.drive

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.GoogleDirveSynBean
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.ResourceProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

/**
 * The backup settings are the one GoogleDirveSynBean record (BleService schedules the automatic
 * backup from it); the signed-in account is GoogleDriveManager's.
 */
class DrivePresenterImpl(view: DriveView) : DrivePresenter {
    private var view: DriveView? = view

    init {
        view.setPresenter(this)
    }

    override fun start() {
        val settings = settings()
        view?.setEverySyncChecked(settings.sync_enable)
        view?.setEveryDayText(dayText(settings.sync_day_type))
        view?.setLastTimeText(settings.date?.let { DateUtil.formatDateTime(it) } ?: ResourceProvider.getString(R.string.drive_never_backed_up))
        val account = GoogleDriveManager.getInstance().account
        if (account != null) {
            view?.setGmailText(account)
            view?.showLoggedIn()
        } else {
            view?.showAuthorizeButton()
        }
    }

    override fun onSignedIn(account: GoogleSignInAccount) {
        // An account without an email is kept as an empty string, not null, so start still shows
        // it as signed in.
        GoogleDriveManager.getInstance().account = account.email ?: ""
        view?.setGmailText(account.email ?: "")
        view?.showLoggedIn()
    }

    override fun onSignedOut() {
        GoogleDriveManager.getInstance().account = null
        view?.showAuthorizeButton()
    }

    override fun setEverySync(enabled: Boolean) {
        save(settings().apply { sync_enable = enabled })
    }

    override fun setSyncDayType(type: Int) {
        save(settings().apply { sync_day_type = type })
        view?.setEveryDayText(dayText(type))
    }

    override fun detachView() {
        view = null
    }

    /**
     * When no record is stored, a fresh one with the bean's defaults stands in; it is written only
     * once a setting changes.
     */
    private fun settings(): GoogleDirveSynBean = GoogleDirveSynBean().queryFirst() ?: GoogleDirveSynBean()

    /**
     * Deleting every record first leaves a single settings record, the one settings() then reads.
     */
    private fun save(settings: GoogleDirveSynBean) {
        GoogleDirveSynBean().deleteAll()
        settings.save()
    }

    /**
     * For example, type 2 shows every 30 days; any type other than 1 or 2 shows every 3 days.
     */
    private fun dayText(type: Int): String = ResourceProvider.getString(
        when (type) {
            1 -> R.string.drice_every_7_days
            2 -> R.string.drice_every_30_days
            else -> R.string.drice_every_3_days
        }
    )
}

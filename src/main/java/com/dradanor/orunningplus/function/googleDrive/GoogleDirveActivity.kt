/*
 * An Android screen lets the user link a Google account that has Drive file access, and then back
 * up, delete, sign out and choose an automatic backup interval. It acts as the DriveView for a
 * DrivePresenterImpl. initView creates the presenter and gives each button a confirmation dialog
 * whose listener does the work. If the device already has a signed-in account, initView also
 * passes it to the presenter, and initData calls start. The overridden DriveView methods only set
 * text, switch state and visibility, so the presenter decides what the screen shows. Sign-in
 * results arrive in onActivityResult, a bus message at the end of a backup makes the presenter
 * reload, and onDestroy unregisters from the bus and drops the presenter.
 */
package com.dradanor.orunningplus.function.googleDrive

import android.accounts.Account
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.sport.core.function.drive.AuthorizeListener
import app.sport.core.function.drive.DeleteListener
import app.sport.core.function.drive.DrivePresenter
import app.sport.core.function.drive.DriveView
import app.sport.core.function.drive.DrivePresenterImpl
import app.sport.core.function.drive.FolderPickerListener
import app.sport.core.function.drive.LogoutListener
import app.sport.core.function.drive.SignInFailListener
import app.sport.core.function.drive.SignInSuccessListener
import app.sport.core.function.drive.SyncListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder
import java.util.Arrays
import java.util.Objects
import kotlinx.android.synthetic.main.activity_google_dirve.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoogleDirveActivity : BaseActivity(), DriveView {

    companion object {
        /**
         * onActivityResult treats only results with this request code as sign-in results.
         */
        const val REQUEST_SIGN_IN: Int = 0
    }

    /**
     * This starts as a resource id, but initView replaces it with a resolved color int in both
     * theme branches, so the picker always gets a color value.
     */
    var primaryColor=R.color.colorPrimary
    var textColor=R.color.white_date_text_color

    override fun initInfo() {
    }

    /**
     * Renaming the property setter on the JVM keeps it from clashing with the setPresenter
     * override below, which has the same JVM signature.
     */
    @set:JvmName("assignPresenter")
    var presenter: DrivePresenter?=null

    override fun initView() {
        // The presenter is created before any listener or sign-in check uses it; every call goes
        // through presenter?., so a null presenter would silently do nothing.
        presenter = DrivePresenterImpl(this)
        // This registration is paired with unregisterEventBus in onDestroy, so onGetEvent only
        // receives events while the screen exists.
        registerEventBus(this)

        var title= getString(R.string.settings_google_drive)
        initToolbar(title,true)

        // The three strings are joined with no separator, so any spacing must come from the string
        // resources.
        var description = OSportApplciation.getContext().resources.getString(R.string.google_drive_description1)+
                OSportApplciation.getContext().resources.getString(R.string.google_drive_description2)+
                OSportApplciation.getContext().resources.getString(R.string.google_drive_description3)
        tv_google_drive_tip.text=description

        // Authorization only starts after the user confirms in the dialog; AuthorizeListener gets
        // both the activity and the dialog.
        bt_google_dirve_authorize.setOnClickListener {
            var reminder = OSportApplciation.getContext().resources.getString(R.string.reminder)
            var message = OSportApplciation.getContext().resources.getString(R.string.drive_login_reminder)
            var dialog: CommonDialog = getDialog(this, reminder, message)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(AuthorizeListener(this, dialog))
            dialog.show()
        }

        // setSelectOptions(0) below preselects the first of the three entries, the 3-day interval,
        // and FolderPickerListener receives the choice.
        ll_google_dirve_every_day.setOnClickListener {
            var pickerTitle= OSportApplciation.getContext().resources.getString(R.string.drive_automatic_title)
            val data =
                    mutableListOf(
                            OSportApplciation.getContext().resources.getString(R.string.drice_every_3_days),
                            OSportApplciation.getContext().resources.getString(R.string.drice_every_7_days),
                            OSportApplciation.getContext().resources.getString(R.string.drice_every_30_days)
                    )
            // The colors are read when the picker is clicked, so the theme values that initView
            // resolved later in the method still apply.
            val pickerView = OptionsPickerBuilder(this, FolderPickerListener(this))
                    .setTitleColor(textColor)
                    .setSubmitColor(iconColor)
                    .setCancelColor(iconColor)
                    .setTitleText(pickerTitle)
                    .setDecorView(window.decorView.findViewById(android.R.id.content))
                    .setSelectOptions(0)
                    .setCyclic(false, false, false)
                    .setSubmitText(getString(R.string.ok))
                    .setCancelText(getString(R.string.button_cancel))
                    .setLabels(null, null, null)
                    .setTitleBgColor(primaryColor)
                    .setBgColor(primaryColor)
                    .build<String>()
            // Only the first picker column has data; the second and third are null.
            pickerView.setPicker(data, null, null)
            pickerView.show()
        }

        // The sync and delete dialogs pass only the dialog to their listeners, while logout also
        // passes the activity.
        bt_google_dirve_start_syn.setOnClickListener {
            var reminder = OSportApplciation.getContext().resources.getString(R.string.reminder)
            var message = OSportApplciation.getContext().resources.getString(R.string.drive_syning_loading)
            var dialog: CommonDialog = getDialog(this, reminder, message)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(SyncListener(dialog))
            dialog.show()
        }
        bt_google_dirve_delete.setOnClickListener {
            var reminder = OSportApplciation.getContext().resources.getString(R.string.reminder)
            var message = OSportApplciation.getContext().resources.getString(R.string.drive_delete_reminder)
            var dialog: CommonDialog = getDialog(this, reminder, message)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(DeleteListener(dialog))
            dialog.show()
        }
        bt_google_dirve_sign_out.setOnClickListener {
            var reminder = OSportApplciation.getContext().resources.getString(R.string.reminder)
            var message = OSportApplciation.getContext().resources.getString(R.string.drive_logout_reminder)
            var dialog: CommonDialog = getDialog(this, reminder, message)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(LogoutListener(this, dialog))
            dialog.show()
        }

        // Every change of the switch goes straight to the presenter as the new every-sync setting.
        sb_google_dirve_every_syn.setOnCheckedChangeListener { view, isChecked -> presenter?.setEverySync(isChecked) }

        // An account that already granted the Drive file scope counts as signed in
        var scopes = HashSet<Scope>(1)
        scopes.add(Scope("https://www.googleapis.com/auth/drive.file"))
        var account = GoogleSignIn.getLastSignedInAccount(this);
        // containsAll on a one-element set passes only when the Drive file scope was granted; with
        // no account, or without that scope, the presenter is not told, and start in initData
        // still runs.
        if (account != null && account.requestedScopes.containsAll(scopes)) {
            AppLogger.log("isSignIn: 已登录")
            presenter?.onSignedIn(account)
        }

        // If the theme has a global text color, colors come from the theme; otherwise the else
        // branch resolves the default resources.
        if (getThemeColor()?.globalTextColor!=null){
            var isWhite= AppConfig.getInstance().isWhiteTheme()
            // The toolbar is recolored unless the theme is named "white" and the app config also
            // says white.
            if (themeColor?.getThemeName() != "white" || !isWhite) {
                // An empty navigation color falls back to the white resource.
                toolbar.setBackgroundColor(if(getThemeColor()?.getNavBackColor()=="" || TextUtils.isEmpty(getThemeColor()?.getNavBackColor())) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getNavBackColor()))
                toolbar_title.setTextColor(if(getThemeColor()?.getGlobalTextColor()=="" && TextUtils.isEmpty(getThemeColor()?.getGlobalTextColor())) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.getGlobalTextColor()))
            }
            tv_google_drive_tip.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_drive_tip1.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_dirve_gmail.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_dirve_last_time.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_drive_tip2.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_dirve_every_day.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
            tv_google_drive_tip3.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))

            // primaryColor now holds a parsed color int taken from the cell background color,
            // which the picker uses for its title and body.
            primaryColor= ColorUtils.parseColor(getThemeColor()?.getHomeCellBackColor())
            textColor= ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor())
            // Exactly two background colors give a left-to-right gradient; any other list uses its
            // first entry as a solid color.
            if(getBackGroundColorLists()!=null  && getBackGroundColorLists()?.size==2){
                val drawableColos = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                )
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, drawableColos)
                ll_google_bgk.background =gradientDrawable
            }else{
                ll_google_bgk.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }else{
            // Resolving the resource ids here means primaryColor and textColor hold color ints in
            // the no-theme case too.
            primaryColor=ContextCompat.getColor(this,R.color.colorPrimary)
            textColor=ContextCompat.getColor(this,R.color.white_date_text_color)
        }

        if(getThemeColor()?.navImageColor!=null) {
            // The back arrow is tinted unless the theme is named "white"; an empty color tints it
            // with the white resource.
            if (getThemeColor()?.getThemeName() != "white") {
                iv_back.setColorFilter(if(getThemeColor()?.navImageColor=="" || TextUtils.isEmpty(getThemeColor()?.navImageColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.navImageColor))
            }
        }

    }

    override fun initData() {
        // start is what fills the screen, and onGetEvent calls it again after a backup.
        presenter?.start()
    }

    override fun showAuthorizeButton() {
        ll_google_dirve_logged.visibility = View.GONE
        bt_google_dirve_authorize.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result intent is turned back into a GoogleSignInResult from two extras,
        // "googleSignInStatus" and "googleSignInAccount".
        if (requestCode == REQUEST_SIGN_IN) {
            // Reads the sign-in result carried by the returned intent
            var signInResult: GoogleSignInResult = if (data == null) {
                // With no intent at all, the result is an internal error with no account.
                GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
            } else {
                val status = data.getParcelableExtra<Status>("googleSignInStatus")
                val signInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                if (signInAccount == null) {
                    // With no account, the status extra is used if present; otherwise the result
                    // becomes an internal error.
                    GoogleSignInResult(null, status ?: Status.RESULT_INTERNAL_ERROR)
                } else {
                    // An account in the extras always counts as a success, whatever the status
                    // extra says.
                    GoogleSignInResult(signInAccount, Status.RESULT_SUCCESS)
                }
            }
            val signedInAccount = signInResult.signInAccount
            // The account branch is taken only when the status is a success and an account exists. Every other
            // case builds the task from the status instead.
            var task: Task<GoogleSignInAccount> = if (signInResult.status.isSuccess && signedInAccount != null) {
                Tasks.forResult(signedInAccount)
            } else {
                // The failing status becomes an ApiException, for example an internal error when
                // the intent was null.
                Tasks.forException(ApiExceptionUtil.fromStatus(signInResult.status))
            }
            // If getResult throws, onSignedIn and the success listener are skipped and the failure listener reports it.
            try {
                // Tasks made by forResult and forException are already complete, so getResult does
                // not block; it returns the account or throws the stored ApiException.
                var account=task.getResult(ApiException::class.java)
                // The presenter gets the account before any listener is attached.
                presenter?.onSignedIn(account)
                task.addOnSuccessListener(SignInSuccessListener(this@GoogleDirveActivity))
                task.addOnFailureListener(SignInFailListener(this@GoogleDirveActivity))
            }catch (e:Exception){
                // After a failure, only the failure listener is attached, so it can report the
                // error.
                task.addOnFailureListener(SignInFailListener(this@GoogleDirveActivity))

            }
        }
    }

    override fun setGmailText(gmail: String) {
        tv_google_dirve_gmail.text = gmail
    }

    /** The backup ended: the stored settings, with the new last-backup time, show again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Events of any other type are ignored.
        if (event.type == "GOOGLE_DRIVE_SYNC_END") presenter?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from holding on to the destroyed activity.
        unregisterEventBus(this)
        presenter?.detachView()
        // Clearing the field turns any later presenter?. calls into no-ops.
        presenter = null
    }

    override fun showLoggedIn() {
        ll_google_dirve_logged.visibility = View.VISIBLE
        bt_google_dirve_authorize.visibility = View.GONE
    }

    /**
     * Button clicks are handled by the lambdas set in initView, so this override is empty.
     */
    override fun onClick(v: View) {
    }
    fun createSignInClient(): GoogleSignInClient {
        // Copies the default sign-in options and adds the Drive file scope
        var options = GoogleSignInOptions.DEFAULT_SIGN_IN
        // If the default options were null, this throws a NullPointerException with the message
        // "null reference".
        Objects.requireNonNull(options, "null reference")
        var scope = Scope("https://www.googleapis.com/auth/drive.file")
        // The Builder copies the options, adds the e-mail and Drive file scopes, keeps only the
        // games scope when both games scopes are asked, and adds openid when an ID token is.
        val signInOptions = GoogleSignInOptions.Builder(options).requestEmail().requestScopes(scope).build()

        return GoogleSignInClient(this, signInOptions)
    }

    override fun setLastTimeText(time: String) {
        tv_google_dirve_last_time.text = time
    }

    override fun setEverySyncChecked(isCheck: Boolean) {
        sb_google_dirve_every_syn.isChecked = isCheck
    }

    override fun setEveryDayText(time: String) {
        tv_google_dirve_every_day.text = time
    }


    /**
     * This sets the same field that initView assigns; whichever assignment runs last wins.
     */
    override fun setPresenter(p: DrivePresenter) {
        this.presenter=p
    }

    /**
     * The synthetic view properties used in this class come from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_google_dirve
}

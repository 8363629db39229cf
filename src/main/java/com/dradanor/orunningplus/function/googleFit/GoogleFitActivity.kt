/*
 * Lets the user grant the app write access to Google Fit step, calorie, distance and heart-rate
 * data, and records whether that worked. The authorize button set up in initView first asks
 * GoogleFitHelper whether access is already granted. If the last signed-in Google account lacks
 * the permissions, the button builds a sign-in request from the fitness options' implied scopes
 * and starts it with request code 1. onActivityResult handles that same code: it stores the
 * outcome under the "GOOGLE_FIT_IS_OPEN" preference, posts an EventBus message, and closes the
 * screen on success. initView also tints the toolbar, text and background from the current theme.
 */
package com.dradanor.orunningplus.function.googleFit

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dradanor.orunningplus.event.MessageEvent
import app.common.core.feature.googlefit.GoogleFitHelper
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.data.DataType
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.google.android.gms.common.internal.Preconditions
import java.util.Arrays
import java.util.Objects

class GoogleFitActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_google_fit
    }

    override fun initData() {

    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.settings_googlefit), true)
        // The click does nothing when GoogleFitHelper already reports the app as authorized, so
        // tapping again after a grant starts no new sign-in.
        findViewById<Button>(R.id.bt_google_fit_authorize).setOnClickListener {
            if (!GoogleFitHelper.getInstance().isAuthorized(this)) {
                val helper = GoogleFitHelper.getInstance()
                val activity: Activity = this
                // Google Fit data types the app asks access to
                val builder = FitnessOptions.builder()
                // Every data type is requested with ACCESS_WRITE only. Adding or changing entries
                // here also changes the implied scopes sent to sign-in below and the permission
                // check that follows.
                builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.AGGREGATE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                builder.addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                val fitnessOptions = builder.build()
                // The check runs against the last signed-in account taken from the application
                // context. If that account already covers every requested scope, no sign-in screen
                // is shown and the else branch runs.
                if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(OSportApplciation.getContext()), fitnessOptions)) {
                    AppLogger.logWithTag(helper.tag, "hasPermissions ${activity.packageName} code  1")
                    // Build the sign-in request for the missing scopes and let the user grant them
                    val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(OSportApplciation.getContext())
                    Preconditions.checkNotNull(activity, "Please provide a non-null Activity")
                    Preconditions.checkNotNull(fitnessOptions, "Please provide a non-null GoogleSignInOptionsExtension")
                    // impliedScopes turns the requested data types into OAuth scopes, and these
                    // become the only scopes of the sign-in request.
                    val scopes = fitnessOptions.impliedScopes.toTypedArray()
                    Preconditions.checkNotNull(activity, "Please provide a non-null Activity")
                    Preconditions.checkNotNull(scopes, "Please provide at least one scope")
                    val scopeSet = HashSet<Scope>()
                    val extensions = HashMap<Int, GoogleSignInOptionsExtensionParcelable>()
                    // The first scope is added and then all scopes are added again. Because
                    // scopeSet is a HashSet, the repeat has no effect and each distinct scope
                    // appears once.
                    if (scopes.size > 0) {
                        scopeSet.add(scopes[0])
                        scopeSet.addAll(Arrays.asList(*scopes))
                    }
                    var signInAccount: Account? = null
                    // When the previous account has a non-empty email, it is pinned as the account
                    // name with the standard "com.google" account type. If there is no prior
                    // account or its email is blank, signInAccount stays null and no account name
                    // is set.
                    if (account != null && !TextUtils.isEmpty(account.email)) {
                        val email = account.email
                        Objects.requireNonNull(email, "null reference")
                        Preconditions.checkNotEmpty(email)
                        signInAccount = Account(email, "com.google")
                    }
                    // When scopeSet holds GoogleSignInOptions.zae, GoogleSignInOptions.zad is
                    // removed from it before the request is built.
                    if (scopeSet.contains(GoogleSignInOptions.zae)) {
                        val scope = GoogleSignInOptions.zad
                        if (scopeSet.contains(scope)) {
                            scopeSet.remove(scope)
                        }
                    }
                    val scopeList = ArrayList(scopeSet)
                    // Each remaining scope is requested one by one on the builder. setAccountName
                    // runs only when an account was found above.
                    val options = GoogleSignInOptions.Builder().apply { scopeList.forEach { requestScopes(it) }
                        signInAccount?.let { setAccountName(it.name) } }.build()
                    // The request code 1 must match the check in onActivityResult. If the two
                    // differ, the sign-in result is never stored or announced.
                    activity.startActivityForResult(GoogleSignInClient(activity, options).signInIntent, 1)
                } else {
                    // In this branch the permissions are already held, so the preference is set to
                    // true directly. No EventBus message is posted here, and the screen stays
                    // open.
                    AppLogger.logWithTag(helper.tag, "\u5df2\u7ecf\u83b7\u53d6\u6388\u6743")
                    SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", true)
                }
            }
        }
        // Theming applies only when the theme supplies a global text color. The toolbar is left
        // untouched for the "white" theme when AppConfig keeps a white toolbar. Color strings must
        // be in a form Color.parseColor accepts, such as "#RRGGBB". An empty nav background color
        // falls back to white.
        if (getThemeColor()?.getGlobalTextColor() != null) {
            if (!(getThemeColor()?.getThemeName() == "white" && AppConfig.getInstance().keepsWhiteToolbar())) {
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(getThemeColor()?.getGlobalTextColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getGlobalTextColor()))
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(if (getThemeColor()?.getNavBackColor() == "" || TextUtils.isEmpty(getThemeColor()?.getNavBackColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getNavBackColor()))
            }

            findViewById<ThemeTextView>(R.id.tv_google_fit).setTextColor(if (getThemeColor()?.getGrayTextColor() == "" && TextUtils.isEmpty(getThemeColor()?.getGrayTextColor())) Color.WHITE else Color.parseColor(getThemeColor()?.getGrayTextColor()))
            // Exactly two background entries give a left-to-right gradient from the first color to
            // the second. Any other count paints only the first entry as a solid color.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0)), if (getBackGroundColorLists()?.get(1) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(1))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(1))))
                findViewById<LinearLayout>(R.id.ll_google).background = gradientDrawable
            } else {
                findViewById<LinearLayout>(R.id.ll_google).setBackgroundColor(if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0))) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // The back icon is tinted with the nav image color for every theme except the one named
        // "white".
        if (getThemeColor()?.getNavImageColor() != null) {
            if (getThemeColor()?.getThemeName() != "white") {
                findViewById<ImageView>(R.id.iv_back).setColorFilter(if (getThemeColor()?.getNavImageColor() == "" && TextUtils.isEmpty(getThemeColor()?.getNavImageColor())) Color.WHITE else Color.parseColor(
                    getThemeColor()?.getNavImageColor()))
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sign-in started above uses code 1. RESULT_OK stores true, posts
        // GOOGLEFIT_AUTHORIZE_SUCCESS and finishes the screen. Any other result, such as the user
        // cancelling, stores false, posts GOOGLEFIT_AUTHORIZE_FAILED and shows a toast, leaving
        // the screen open so the user can try again.
        if (requestCode == 1) {
            AppLogger.log("google fit requestCode $requestCode  resultCode $resultCode")
            val isSuccess = resultCode == RESULT_OK
            SharedPrefUtils.put("GOOGLE_FIT_IS_OPEN", isSuccess)
            if (isSuccess) {
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_SUCCESS"))
                AppLogger.log("google fit open success ")
                finish()
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                showToast(getString(R.string.google_fit_failed))
            }
        }

    }

}

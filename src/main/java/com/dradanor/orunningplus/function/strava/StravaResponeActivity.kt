/*
 * Finishes the Strava authorization when the page is opened by a VIEW intent. initData takes the
 * code from the callback URI query and exchanges it for an access token through Retrofit and
 * RxJava, with the client id and secret read from remote config. StravaAuthObserver gets the
 * response on the main thread. initView links the check button back to MainActivity and applies
 * themeColor values, and showResult sets the message, image and button for either outcome.
 */
package com.dradanor.orunningplus.function.strava

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.common.helper.config.RemoteConfigHelper
import com.dradanor.orunningplus.function.strava.StravaApi
import app.sport.core.feature.strava.StravaAuthObserver
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.bumptech.glide.Glide
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_strava_respone.*

/**
 * 描述：授权结果页面
 */
class StravaResponeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_strava_respone


    override fun initData() {
        this.intent.apply {
            val clientId = RemoteConfigHelper.getRemoteString(OSportApplciation.instance, "strava_client_id", "firebaseRemoteConfig.getString(key)")
            // An empty remote value falls back to the built-in number; a non-numeric value makes
            // parseInt throw NumberFormatException.
            val stravaClientId: Int = if (clientId.isNotEmpty()) Integer.parseInt(clientId) else 50404

            var stravaClientSecret = RemoteConfigHelper.getRemoteString(OSportApplciation.instance, "strava_client_secret", "firebaseRemoteConfig.getString(key)")
            // An empty secret is replaced by a single space, so the request never sends an empty
            // string here.
            if (stravaClientSecret.isEmpty()) {
                stravaClientSecret = " "
            }

            // Only VIEW intents are handled; any other action leaves the page without a result.
            if (Intent.ACTION_VIEW == action) {
                AppLogger.logger("授权返回   ${data?.host}")
                // A missing URI shows failure, while a URI with no query shows nothing and sends
                // no request.
                data?.let {
                    val queryStr = it.query
                    if (queryStr != null) {
                        if (queryStr.contains("code")) {
                            // Splits on & and keeps the last part containing code= with that text
                            // removed, so state=x&code=abc gives abc; if no part matches, code
                            // stays empty.
                            val queryStrings = queryStr.split("[&]".toRegex()).toTypedArray()
                            var code = ""
                            for (queryString in queryStrings) {
                                if (queryString.contains("code=")) {
                                    code = queryString.replace("code=", "")
                                }
                            }
                            // Logs only whether a code was found, which keeps the code value out
                            // of the log.
                            AppLogger.logger("onCreate: code received  ${code.isNotEmpty()}")

                            // Sends the code with grant type authorization_code to the Strava
                            // host. The call runs on the io scheduler, and the observer receives
                            // its result on the main thread.
                            RetrofitFactory.instance.url("https://www.strava.com").create(StravaApi::class.java)
                                .getAccessToken(stravaClientId.toString(), stravaClientSecret, code, "authorization_code")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(StravaAuthObserver(this@StravaResponeActivity))
                        } else {
                            showResult(false)
                        }
                    }
                } ?: run {
                    showResult(false)
                }
            }
        }
    }

    override fun initInfo() {

    }

    override fun initView() {
        initToolbar(getString(R.string.strava_title), false)
        // Finishing after starting MainActivity removes this page, so Back does not return to it.
        btn_check.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        //初始化颜色
        if (themeColor?.getGlobalTextColor() != null) {
            val lightTheme = AppConfig.getInstance().isLightTheme()
            if (themeColor?.getThemeName() != "white" || !lightTheme) {
                val titleTextColor = themeColor?.getGlobalTextColor()
                toolbar_title.setTextColor(
                    if (titleTextColor == "" && TextUtils.isEmpty(titleTextColor)) ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(titleTextColor)
                )
                val toolbarBackColor = themeColor?.getNavBackColor()
                toolbar.setBackgroundColor(
                    if (toolbarBackColor == "" && TextUtils.isEmpty(toolbarBackColor)) ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(toolbarBackColor)
                )
            }
            val navBackColor = themeColor?.getNavBackColor()
            ll_strava_respone_bgk.setBackgroundColor(
                if (navBackColor == "" && TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, R.color.white)
                else Color.parseColor(navBackColor)
            )
            val messageTextColor = themeColor?.getGlobalTextColor()
            tv_Respone_message.setTextColor(
                if (messageTextColor == "" && TextUtils.isEmpty(messageTextColor)) ContextCompat.getColor(this, R.color.white)
                else Color.parseColor(messageTextColor)
            )

            val buttonTextColor = themeColor?.getGlobalTextColor()
            btn_check.setTextColor(
                if (buttonTextColor == "" && TextUtils.isEmpty(buttonTextColor)) ContextCompat.getColor(this, R.color.white)
                else Color.parseColor(buttonTextColor)
            )
        }

        // The back icon is tinted only when a nav image color exists and the theme is not named
        // white.
        if (themeColor?.getNavImageColor() != null) {
            if (themeColor?.getThemeName() != "white") {
                val navImageColor = themeColor?.getNavImageColor()
                iv_back.setColorFilter(
                    if (navImageColor != "" || !TextUtils.isEmpty(navImageColor)) Color.parseColor(navImageColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
        }

    }

    override fun onClick(v: View) {

    }

    // runOnUiThread lets this be called from any thread. Both outcomes enable the check button,
    // and only failure loads the failed image.
    fun showResult(success: Boolean) {

        runOnUiThread {
            if (success) {
                tv_Respone_message.animateText(getString(R.string.strava_success))
                btn_check.isEnabled = true
            } else {
                Glide.with(this).load(R.mipmap.strava_failed).into(iv_respone)
                tv_Respone_message.animateText(getString(R.string.strava_file))
                btn_check.isEnabled = true
            }
        }

    }
}

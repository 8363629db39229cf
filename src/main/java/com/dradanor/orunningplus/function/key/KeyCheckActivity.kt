/*
 * Checks a test key typed by the user by first fetching the server time from a firmware service
 * whose base URL comes from Firebase Remote Config. initView wires the check button to
 * getServiceTime and the reset button to a listener that clears the stored key. It also pre-fills
 * the field from the same preference and applies the theme colors. getServiceTime validates the
 * URL, builds a Retrofit FirmwareService and runs the request on the IO scheduler. Results come
 * back on the main thread to KeyCheckResultConsumer, KeyCheckErrorConsumer and
 * KeyCheckCompleteAction, and only the completion action receives the typed key.
 */
package com.dradanor.orunningplus.function.key

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.function.network.api.firmware.FirmwareService
import app.core.common.feature.key.KeyCheckCompleteAction
import app.core.common.feature.key.KeyCheckErrorConsumer
import app.core.common.feature.key.KeyCheckResultConsumer
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_key_check.*

class KeyCheckActivity : BaseActivity() {
    override fun onClick(v: View) {
    }

    private var createTime = DateFormatUtil.getCurrentTimeMillis()

    override fun initView() {
        val toolbarTitle = getString(R.string.key_test_check)

        initToolbar(toolbarTitle, true)

        btn_check.setOnClickListener {
            val str_key = et_key.text
            // et_key.text is a nullable Editable, so isNullOrEmpty catches both null and zero
            // length; whitespace-only keys still pass.
            if (str_key.isNullOrEmpty()) {
                showToast(R.string.cant_null)
            } else {
                getServiceTime(this, str_key.toString())
            }
        }
        // Reset clears only the stored preference; the text currently shown in the field stays
        // until the screen is rebuilt.
        btn_reset.setOnClickListener(ResetKeyListener.instance)
        // A key saved under TEST_KEY_VALUE is shown again whenever the view is initialised.
        val sharedPrefString = PreferenceStore.SharedPrefUtils.getString("TEST_KEY_VALUE", "")
        if (sharedPrefString.isNotEmpty()) {
            et_key.setText(sharedPrefString)
        }

        // Styling runs only when a global text color exists. For a light theme named "white", the
        // toolbar keeps its layout colors; any other theme gets the nav background and text
        // colors, with white used when the string is empty.
        if (getThemeColor()?.globalTextColor != null) {
            if (AppConfig.getInstance().isLightTheme() && getThemeColor()?.themeName == "white") {

            } else {
                toolbar.setBackgroundColor(if (getThemeColor()?.navBackColor == "" && TextUtils.isEmpty(getThemeColor()?.navBackColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.navBackColor))
                toolbar_title.setTextColor(if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor))
            }
            btn_check.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            btn_reset.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            et_key.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            et_key.setLinkTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            et_key.setHintTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))

            // Exactly two entries give a left-to-right gradient. Any other count fills with the
            // first entry, and getOrNull yields null for an empty list.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val colors = intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                //绘制渐变色
                val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_key_check_bgk.background = gd
            } else {
                ll_key_check_bgk.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.getOrNull(0)))
            }
        }
        if (getThemeColor()?.navImageColor != null) {
            // The back icon is tinted only for themes not named "white", again falling back to
            // white for an empty color string.
            if (getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(if (getThemeColor()?.navImageColor == "" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.navImageColor))
            }
        }
    }

    private fun getServiceTime(mcontext: KeyCheckActivity, str_key: String) {
        AppLogger.log(" getServiceTime ")
        val remoteConfig = OSportApplciation.firebaseRemoteConfig
        // Firebase's activate is called to apply the most recently fetched config values before
        // otav2_url is read.
        remoteConfig.activate()
        val appService: String = remoteConfig.getString("otav2_url")
        // A blank URL, or one not starting with http, ends the check silently, with no toast and
        // no request.
        if (appService.isBlank()) {
            return
        }

        if (!appService.startsWith("http") && !appService.startsWith("https")) return

        // Package name and version code are sent as strings, for example version code 12 becomes
        // "12". subscribeOn keeps the network call off the main thread, and observeOn lets the
        // three callbacks touch the UI.
        RetrofitFactory.instance.getRetrofit(appService).create(FirmwareService::class.java).getServiceTime(ColorUtils.getPackageName(mcontext), ColorUtils.getVersionCode(mcontext).toString()).subscribeOn(
                Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(KeyCheckResultConsumer(mcontext), KeyCheckErrorConsumer.INSTANCE, KeyCheckCompleteAction(mcontext, str_key))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_key_check
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    // Keeps no state, so the single instance in its companion is shared by every reset button.
    private class ResetKeyListener : View.OnClickListener {
        override fun onClick(v: View?) {
            PreferenceStore.SharedPrefUtils.putString("TEST_KEY_VALUE", "")
        }

        companion object {
            val instance = ResetKeyListener()
        }
    }

    companion object {
        /**
         * JvmField exposes defaultValue to Java as a plain static field with no getter.
         */
        @JvmField
        val defaultValue = 0
    }
}

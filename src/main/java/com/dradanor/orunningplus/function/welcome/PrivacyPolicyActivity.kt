/*
 * Shows the privacy policy text with a tappable policy link, makes the user tick a checkbox before
 * the agree button works, and on agreement stores a policy version number in preferences and moves
 * to InitUserInfoActivity. initView does all the work. It starts a location permission request,
 * wires the disagree, checkbox and agree listeners, builds the spanned policy text, then applies
 * theme colors. Colors come from the inherited themeColor and backGroundColorLists. The theme
 * block runs after the default-background block, so its text and background colors take
 * precedence.
 */
package com.dradanor.orunningplus.function.welcome

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat

import app.base.core.helper.AppRestarter
import app.core.common.ui.span.PrivacyPolicyLinkSpan
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_privacy_policy.*

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PrivacyPolicyActivity : BaseActivity() {
    /**
     * Read once when the activity is constructed; when true, initView skips the white text and the
     * flat background colors.
     */
    private val useDefaultBackground: Boolean = AppConfig.getInstance().isDefaultBackground()


    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_policy
    }

    override fun initInfo() {

    }

    override fun initData() {

    }

    override fun initView() {
        val rxPermission = RxPermissions(this)
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Requests coarse and fine location together; requestEach emits one Permission per entry,
        // but the observer ignores each result and only logs a failure.
        rxPermission.requestEach(*permissions).subscribe(PermissionObserver())

        // Declining exits the whole app through AppRestarter instead of just closing this screen.
        bt_disagree?.setOnClickListener { AppRestarter.getInstance().exitApp() }
        // Checking the box enables the agree button with its active image. Unchecking disables it,
        // swaps to the inactive image and clears its text, so agreement cannot go on until the box
        // is ticked.
        cb_privacy_agree.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bt_disagree.setBackgroundResource(R.drawable.bg_bt_privacy_quit)

                bt_agree.setBackgroundResource(R.mipmap.next_big)
                bt_agree.isEnabled = true
            } else {
                bt_agree.setBackgroundResource(R.mipmap.next_big_cannot)
                bt_agree.text = ""
                bt_agree.isEnabled = false
            }
        }
        bt_agree?.setOnClickListener {
            val appPackage = ColorUtils.getPackageName(OSportApplciation.getContext())
            // For these two package names the stored version is a fixed value in code; every other
            // package takes it from the remote config key privacypolicy_version.
            if(appPackage == "com.dradanor.silvercrestwatch"||appPackage == "com.dradanor.gojiactive"){
                val PP_VERSION = "20220716".toFloat()
                PreferenceStore.putFloat("PP_VERSION", PP_VERSION)
            }else{
                val remoteConfig = OSportApplciation.remoteConfig
                remoteConfig.activate()

                // The remote string is parsed with toFloat and saved under the same PP_VERSION key
                // as the fixed branch.
                val PP_VERSION = remoteConfig.getString("privacypolicy_version").toFloat()
                PreferenceStore.putFloat("PP_VERSION", PP_VERSION)
            }

            startTo(InitUserInfoActivity::class.java)
        }
        val tag =
            OSportApplciation.getContext().resources.getString(R.string.settings_privacy_policy)
        // The first paragraph has its %s placeholder replaced by the policy title, then the second
        // and third paragraphs are appended, each after a blank line.
        var privacyText = OSportApplciation.getContext().resources.getString(R.string.privacy_policy_txt).replace("%s", tag)
        val secondParagraph = OSportApplciation.getContext().resources.getString(R.string.privacy_policy_txt2)
        val thirdParagraph = OSportApplciation.getContext().resources.getString(R.string.privacy_policy_txt1)
        privacyText = "$privacyText\n\n" + "$secondParagraph\n\n$thirdParagraph"

        tv_pp.movementMethod = LinkMovementMethod.getInstance()
        // The search for the title starts at half the text length, so the link covers an
        // occurrence in the later part rather than one near the start; with a 400-character text
        // the search begins at index 200.
        val start = privacyText.indexOf(tag, privacyText.length / 2)
        val end = start + tag.length
        val spannableText = SpannableString(privacyText)
        // Three spans share one range: the link span handles taps, which the LinkMovementMethod
        // set above makes clickable, and the underline and blue color mark it visually.
        spannableText.setSpan(PrivacyPolicyLinkSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_pp.text = spannableText

        AppLogger.log("输出themeColor${themeColor?.globalTextColor}")
        // A null globalTextColor also passes this check, since only an empty string is excluded.
        if (themeColor?.globalTextColor != "") {
            if (!useDefaultBackground) {
                //设置背景颜色，未设置时为白色
                fl_privacy_policy_txt.setBackgroundColor(
                    if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) {
                        ContextCompat.getColor(OSportApplciation.getContext(),R.color.white)
                    }else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    })
                ll_privacy_policy_txt.setBackgroundColor(
                    if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) {
                        ContextCompat.getColor(OSportApplciation.getContext(),R.color.white)
                    }else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    })
                ll_privacy_policy_text.setBackgroundColor(
                    if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) {
                        ContextCompat.getColor(OSportApplciation.getContext(),R.color.white)
                    }else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    })
                tv_pp.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
                cb_privacy_agree.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
                tv_settings_privacy_policy.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))

            }
            // Runs after the block above, so the theme text color replaces the white set there and
            // fl_privacy_policy_txt gets a new background.
            if (themeColor?.themeName != "") {
                tv_settings_privacy_policy.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                tv_pp.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                cb_privacy_agree.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                //设置背景颜色
                if (backGroundColorLists != null &&backGroundColorLists?.size == 2) {
                    val shape = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(backGroundColorLists?.get(0)),
                            ColorUtils.parseColor(backGroundColorLists?.get(1)),
                        )
                    )
                    fl_privacy_policy_txt.background = shape
                } else {
                    fl_privacy_policy_txt.setBackgroundColor(
                       ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * Only onError does anything; granted or denied results pass through onNext with no effect.
     */
    class PermissionObserver : Observer<Permission> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Permission) {}

        override fun onError(e: Throwable) {
            AppLogger.logError("请求权限失败 $e ")
        }

        override fun onComplete() {}

    }
}

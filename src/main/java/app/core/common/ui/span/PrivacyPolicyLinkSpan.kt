package app.core.common.ui.span

import android.app.Activity
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.utils.AppConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale

/**
 * The "privacy policy" link in the welcome text: opens the policy page (remote config
 * "privacypolicy_url", its "-xx.html" placeholder swapped for the device language) in the app's
 * web view screen, titled with the policy's name.
 */
class PrivacyPolicyLinkSpan(private val activity: Activity) : ClickableSpan() {

    override fun onClick(widget: View) {
        val url = FirebaseRemoteConfig.getInstance().getString("privacypolicy_url")
        val languageUrl = "-" + Locale.getDefault().language + ".html"
        val intent = Intent().setClassName(activity, WEB_VIEW_ACTIVITY)
        intent.putExtra(AppConfig.EXTRA_URL, if (url.contains("-xx.html")) url.replace("-xx.html", languageUrl) else url)
        intent.putExtra("activity_action_title", activity.getString(R.string.settings_privacy_policy))
        activity.startActivity(intent)
    }

    companion object {
        /** Named, not linked: the web view screen is built with the rest of the app. */
        private const val WEB_VIEW_ACTIVITY = "com.dradanor.orunningplus.function.web.WebViewActivity"
    }
}

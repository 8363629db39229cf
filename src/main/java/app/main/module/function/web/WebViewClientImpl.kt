package app.main.module.function.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradanor.orunningplus.utils.AppLogger

/**
 * The web view client of [activity]'s page: links open in the same web view, except the app's own
 * address (xs://<package>/..., e.g. Strava's authorization redirect), which goes to the system so
 * that the activity the manifest gives it opens.
 */
class WebViewClientImpl(private val activity: Activity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLogger.log("${activity.localClassName} 加载 $url")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        if (url.scheme != "xs" || url.host != activity.packageName) return false
        activity.startActivity(Intent(Intent.ACTION_VIEW, url))
        return true
    }
}

package app.main.module.function.web

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradanor.orunningplus.utils.AppLogger

/** The web view client of [activity]'s page: links open in the same web view. */
class WebViewClientImpl(private val activity: Activity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLogger.log("${activity.localClassName} 加载 $url")
    }
}

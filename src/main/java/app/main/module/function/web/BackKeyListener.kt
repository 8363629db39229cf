package app.main.module.function.web

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

/**
 * The back key on the web view of [activity]: steps back through the page history while there is
 * one; otherwise the key is left to the activity, which closes.
 */
class BackKeyListener(private val activity: Activity) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val webView = v as? WebView ?: return false
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack() || activity.isFinishing) return false
        if (event?.action == KeyEvent.ACTION_UP) webView.goBack()
        return true
    }
}

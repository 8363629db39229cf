/*
 * Shows a web page in an AgentWeb view, with the URL read from the AppConfig.EXTRA_URL intent
 * extra and the toolbar title from the "activity_action_title" extra. initData builds the web view
 * and, for one package, swaps the privacy policy URL for a bundled HTML page in the app language.
 * initView sets the title and theme colours. Leaving the page runs a shared check that opens
 * FeedBackActivity when the title is the FAQ string, through the toolbar back icon, the home menu
 * item and the system back key. Pause, resume and destroy are forwarded to AgentWeb's lifecycle.
 */
package com.dradanor.orunningplus.function.web

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import com.dradanor.orunningplus.utils.AppConfig
import app.main.module.function.web.BackKeyListener
import app.main.module.function.web.WebViewClientImpl
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.language.LanguageUtils
import com.just.agentweb.AgentWeb
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.help.feedback.FeedBackActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {
    // Created in initData only when the intent carries a URL; onDestroy checks for null before
    // forwarding.
    private var agentWeb: AgentWeb? = null

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int { return R.layout.activity_web_view }

    override fun initInfo() {

    }

    override fun initData() {
        AppLogger.log("initData $intent")
        intent?.let {
            // Declared var because the privacy policy branch below may replace it.
            var url = intent.getStringExtra(AppConfig.EXTRA_URL)
            url?.let {
                val webViewClientImpl = WebViewClientImpl(this)
                // for this package the privacy policy comes from the bundled html in the app language, English if missing
                intent?.getStringExtra("activity_action_title")?.let {title->
                    if (title == OSportApplciation.getContext().resources.getString(R.string.settings_privacy_policy)) {
                        if(ColorUtils.getAppPackageName(OSportApplciation.getContext()) == "com.dradanor.silvercrestwatch"){
                            val locale = LanguageUtils.getAppLocale(this)
                            val language = locale.language
                            var h5Path = "file:///android_asset/html/%s/privacy_policy.htm"
                            h5Path = String.format(h5Path, language)

                            var sourceList:MutableList<String> = arrayListOf()
                            // The entries under assets/html are the language folders compared
                            // against the language code below.
                            val listFiles = OSportApplciation.getContext().assets.list("html")
                            if(listFiles != null){
                                listFiles?.forEach {
                                    sourceList.add(it)
                                }
                            }
                            sourceList?.let {

                                // A language with no matching folder, or a null asset listing that
                                // leaves sourceList empty, falls back to English.
                                if(!(it?.contains(language) ?: false)){
                                    h5Path = "file:///android_asset/html/en/privacy_policy.htm"
                                }
                            }
                            url = h5Path
                        }
                    }

                }

                // The web view fills fl_main.
                // Main-frame load errors show layout_webview_error instead of the page.
                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(fl_main, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .setWebViewClient(webViewClientImpl)
                        .setMainFrameErrorView(R.layout.layout_webview_error,-1)
                        .createAgentWeb()
                        .ready().go(url)
                AppLogger.log("访问  $url")
                // The settings are applied to the web view AgentWeb created, after go(url) has
                // been called.
                val webSettings = agentWeb?.webCreator?.webView?.settings
                webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
                webSettings?.useWideViewPort = true
                webSettings?.displayZoomControls = false // 隐藏缩放按钮
                webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                webSettings?.loadsImagesAutomatically = true //支持自动加载图片
                webSettings?.setNeedInitialFocus(true)
                webSettings?.useWideViewPort = true
                // Scripts and DOM storage are turned on for loaded pages.
                webSettings?.javaScriptEnabled = true
                webSettings?.loadWithOverviewMode = true
                webSettings?.domStorageEnabled = true
                webSettings?.builtInZoomControls = true
                webSettings?.setSupportZoom(true)
                webSettings?.allowFileAccess = true
                webSettings?.allowFileAccessFromFileURLs = false
                webSettings?.allowUniversalAccessFromFileURLs = false
                agentWeb?.let {
                    // Key events on the web view go to BackKeyListener, which gets this activity.
                    agentWeb?.webCreator?.webView?.setOnKeyListener(
                            BackKeyListener(this)
                    )
                }
            }

        }

    }

    override fun initToolbar(title: String, backPressed: Boolean) {
        super.initToolbar(title, backPressed)
        // Replaces the back click set by super.initToolbar: it steps back through web history
        // first, and only when there is none left runs the FAQ check and closes.
        iv_back.setOnClickListener {
            if (agentWeb!!.webCreator.webView.canGoBack()) {
                agentWeb?.webCreator!!.webView.goBack()
            } else {
                openFeedbackIfFaq()
                finish()
            }
        }
    }

    override fun initView() {
        // A missing title extra gives an empty toolbar title.
        var pageTitle = intent?.getStringExtra("activity_action_title") ?: ""
        initToolbar(pageTitle, true)
        // an empty colour string falls back to R.color.white
        if(getThemeColor()?.globalTextColor != null){
            // Same theme rule as elsewhere: a light theme named "white" keeps the default toolbar
            // colours.
            if (AppConfig.getInstance().isLightTheme() && getThemeColor()?.themeName =="white"){
                // keep the default toolbar colours
            }else{
                toolbar_title.setTextColor(getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) resources.getColor(R.color.white) else Color.parseColor(it) })
                toolbar.setBackgroundColor(getThemeColor()?.navBackColor.let { if (it == "" || TextUtils.isEmpty(it)) resources.getColor(R.color.white) else Color.parseColor(it) })
            }
        }


        if(getThemeColor()?.navImageColor != null){
            // The back icon is tinted only for themes not named "white".
            if (getThemeColor()?.themeName != "white"){
                iv_back.setColorFilter(getThemeColor()?.navImageColor.let { if (it == "" && TextUtils.isEmpty(it)) resources.getColor(R.color.white) else Color.parseColor(it) })
            }
        }

    }


    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home item runs the FAQ check and closes the activity, and the call still goes on to
        // super.
        if (menuItem.itemId == android.R.id.home) {
            openFeedbackIfFaq()
            finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onBackPressed() {
        // The feedback screen is started before super finishes this activity.
        openFeedbackIfFaq()
        super.onBackPressed()
    }

    private fun openFeedbackIfFaq() {
        if (intent != null && intent.getStringExtra("activity_action_title") != null){
            val title = intent?.getStringExtra("activity_action_title")
            // The title is compared with the localized R.string.faq text, so the caller must pass
            // that same string as the title.
            if (title == OSportApplciation.getContext().resources.getString(R.string.faq)){
                startTo(FeedBackActivity::class.java)
            }
        }
    }

    override fun onPause() {
        agentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    // Forwarded only when the web view was created, since it stays null without a URL.
    override fun onDestroy() {
        if (agentWeb != null) {
            agentWeb!!.webLifeCycle.onDestroy()
        }
        super.onDestroy()
    }
}

/*
 * Shows a shield warning screen. Its message names a company taken from the launching intent,
 * styles that name as a link, and lets a tap open the company URL in WebViewActivity. initView
 * does all the work: it builds the spanned message only when both extras are present, wires the OK
 * button to close the screen, and then recolors the toolbar, text, back icon and background from
 * the current theme. The other lifecycle overrides are left empty.
 */
package com.dradanor.orunningplus.function.shield

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import app.core.lib.constant.IntentKeys
import app.core.lib.ui.span.CompanyNameSpan
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.web.WebViewActivity

import kotlinx.android.synthetic.main.activity_shield.*

class ShieldActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_shield

    override fun initView() {
        initToolbar(getString(R.string.shield_warning),false)
        // The name extra arrives reversed and is turned back here before it is inserted into the
        // message and searched for.
        var companyName= (intent.getStringExtra("CompanyName"))?.reversed()
        var companyUrl= (intent.getStringExtra("CompanyUrl"))
        AppLogger.logger.log("initView  CompanyName $companyName  CompanyUrl  $companyUrl")
        // With either extra null or empty, the message view keeps its layout text and gets no
        // click handler.
        if(!companyName.isNullOrEmpty()&& !companyUrl.isNullOrEmpty()){
            //原始语句
            var  tip =getString(R.string.shield_tip)
            //加入中文后语句
            var message=String.format(tip,companyName)
            //替换链接所在位置
            var start =message.indexOf(companyName!!,0,false)
            var end=start+companyName!!.length
            AppLogger.logger.log("tip $message   url  $companyName  start $start  end  $end")
            var spannable=SpannableString(message)
            var clickableSpan = CompanyNameSpan(this,companyName!!)
                // All three spans cover the same start..end range with exclusive bounds, so text
                // typed at either edge would not take on the styling.
                spannable.setSpan(clickableSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //设置颜色
            spannable.setSpan( UnderlineSpan(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.BLUE),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_message.text = spannable

            // The listener sits on the whole text view, so a tap anywhere in the message opens the
            // URL, not only a tap on the name.
            tv_message.setOnClickListener {
                AppLogger.logger.log("点击事件")
                val intent = Intent(OSportApplciation.context, WebViewActivity::class.java)

                intent.putExtra(IntentKeys.urlKey,companyUrl)

                startActivity(intent)
            }
        }

        // The OK button only closes this activity.
        btn_ok.setOnClickListener {
            finish()
        }

//设置主页背景色
        getThemeColor()?.let {
            // Toolbar, text and background colors are applied only when the theme defines a global
            // text color.
            if (it?.globalTextColor != null) {
                val defaultToolbar = AppConfig.userInfo().isDefaultToolbar()
                // The toolbar is left alone only for the "white" theme with the default toolbar.
                // A null or empty color string falls back to white.
                if (getThemeColor()?.themeName != "white"||!defaultToolbar) { toolbar.setBackgroundColor(if(TextUtils.isEmpty(getThemeColor()?.navBackColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.navBackColor))
                    toolbar_title.setTextColor(if(getThemeColor()?.globalTextColor=="" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor))
                }
                tv_message.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
                btn_ok.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
                // Exactly two background colors give a left-to-right gradient; any other count, or
                // no list at all, falls back to the first entry as a plain color.
                if(getBackGroundColorLists()!=null&& getBackGroundColorLists()?.size ==2){
                    val gd = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                            ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                        )
                    )
                    ll_shield_bgk.background =gd
                }else{
                    ll_shield_bgk.setBackgroundColor(ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0)))

                }

            }

            // The back icon tint is checked apart from the global text color check above, and it
            // is skipped for the "white" theme.
            if (getThemeColor()?.navImageColor != null&&getThemeColor()?.themeName != "white") iv_back.setColorFilter(if(getThemeColor()?.navImageColor=="" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.navImageColor))

        }

    }

    // No setup is done here; initView covers it.
    override fun initInfo() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }

}

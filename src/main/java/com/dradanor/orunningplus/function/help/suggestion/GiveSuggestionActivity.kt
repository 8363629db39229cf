/*
 * Collects a free-text suggestion and hands it to an email app. The submit button reads the
 * message field and shows a toast if it is empty; otherwise it calls sendMail. sendMail builds a
 * SENDTO intent addressed to the feedback address from Firebase Remote Config, with the app
 * version in the subject, and opens a chooser.
 */
package com.dradanor.orunningplus.function.help.suggestion

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_give_suggestion.*

class GiveSuggestionActivity : BaseActivity() {
    override fun onClick(v: View) {
    }

    override fun initView() {
        initToolbar(getString(R.string.give_suggestion), true)

        cd_submit.setOnClickListener {
            val content = et_message.text.toString()
            // Only a zero-length string is rejected, so whitespace-only text still goes to
            // sendMail.
            if (content.isEmpty()) {
                showToast(R.string.tip_describe)
            } else {
                sendMail(this,content)
            }
        }
    }

    private fun sendMail(mContext: Activity,content: String) {
        val mail = Intent(android.content.Intent.ACTION_SENDTO)
        // The address is read from remote config each time a mail is sent; it is not cached.
        val email = OSportApplciation.firebaseRemoteConfig.getString("support_email_feedback")
        AppLogger.log("sendMail $email")
        // An address-less mailto URI limits SENDTO to mail handlers; the recipient goes in
        // EXTRA_EMAIL as a one-element array.
        mail.data = android.net.Uri.parse("mailto:")
        //设置邮件地址
        mail.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        //设置邮件内容
        mail.putExtra(Intent.EXTRA_TEXT, content)
        //设置邮件主题
        mail.putExtra(Intent.EXTRA_SUBJECT, " Android " + ColorUtils.getVersionName(mContext))
        //设置选择器
        mContext.startActivity(Intent.createChooser(mail, getString(R.string.choose_email)))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_give_suggestion
    }

    override fun initData() {
    }

    override fun initInfo() {
    }


}

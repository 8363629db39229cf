package com.dradanor.orunningplus.function.notification

import android.content.Context
import android.content.Intent
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.config.NotificationEvents
import com.suke.widget.SwitchButton
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

/**
 * The notification setting of one row of NotifiManagerActivity: whether that app's notifications
 * go to the watch. The row index (0 calls ... 15 other apps) picks the app in
 * NotificationEvents.userInfo, which lists them in the same order. A missing switch shows as on,
 * as in the list.
 */
class NotifiSetActivity : BaseActivity() {

    companion object {
        private const val EXTRA_INDEX = "index"

        fun start(context: Context, index: Int) {
            context.startActivity(Intent(context, NotifiSetActivity::class.java).putExtra(EXTRA_INDEX, index))
        }

        /** Stores whether the notifications of [pkg] go to the watch. */
        fun store(pkg: String, open: Boolean) {
            NotificationBean().delete { equalTo("pkg", pkg) }
            NotificationBean(pkg, open).save()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_notifi_set

    override fun initView() {
        initToolbar(getString(R.string.settings_notifi), true)
        val pkg = NotificationEvents.userInfo.getOrNull(intent.getIntExtra(EXTRA_INDEX, -1)) ?: return finish()
        val switch = findViewById<SwitchButton>(R.id.sb_notifi_set)
        switch.isChecked = NotificationBean().queryFirst { equalTo("pkg", pkg) }?.isOpen ?: true
        switch.setOnCheckedChangeListener { _, isChecked -> store(pkg, isChecked) }
    }

    override fun initData() {}

    override fun initInfo() {}

    override fun onClick(v: View) {}
}

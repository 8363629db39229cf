/*
 * Shows sixteen notification rows (calls, SMS, fourteen named apps and "other") and lets the user
 * switch each one on or off, or switch all of them at once. Stored NotificationBean records are
 * loaded into `notifications` by initInfo. findBean and isPackageOpen read that list, so each
 * row's starting state depends on what initInfo last loaded, and a package with no record counts
 * as on. initView must run before initData because it creates the adapter that initData fills. A
 * row switch stores its choice through NotifiSetActivity and then reloads the list. setPackageOpen
 * replaces one package's record and refreshes the select-all label.
 */
package com.dradanor.orunningplus.function.notification

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.core.common.ui.notification.ItemClickListener
import app.core.common.ui.notification.SelectAllTask
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DialDesignColors

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.function.main.settings.SettingsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save

import kotlinx.android.synthetic.main.activity_notifi_manager.*

class NotifiManagerActivity : BaseActivity(){
    // Created in initView. initData and setPackageOpen both use it, so calling either before
    // initView throws UninitializedPropertyAccessException.
    lateinit var settingsAdapter: SettingsAdapter
    // Holds only the most recent select-all thread. Each click replaces the reference without
    // waiting for or stopping the previous thread.
    var workerThread: Thread? = null
    // An in-memory copy of the stored records. initInfo replaces the whole list, and
    // setPackageOpen swaps single entries in place.
    var notifications: MutableList<NotificationBean> = ArrayList<NotificationBean>()
    override fun getLayoutId(): Int{
        return R.layout.activity_notifi_manager
    }

    // Linear scan that returns the first bean whose pkg equals pck. It returns null when the list
    // is empty or no bean matches.
    fun findBean(pck:String) : NotificationBean?{
        for (bean in notifications) {
            if (bean.pkg.equals(pck)){
                return bean
            }
        }
        return null
    }
    // Row order is fixed. The row at index i opens NotifiSetActivity with i, and its switch stores
    // under NotificationEvents.userInfo[i], so inserting or reordering a row must keep both in
    // step.
    override fun initData() {
        settingsAdapter.setNewData(listOf(
                SettingItem(R.mipmap.notifi_ble_calls, DialDesignColors.getStringByLable(R.string.notification_call), true, isPackageOpen(NotificationEvents.PHONE_PACKAGE)){
                    NotifiSetActivity.start(this,0)
                },
                SettingItem(R.mipmap.notifi_ble_sms, DialDesignColors.getStringByLable(R.string.notification_sms), true, isPackageOpen(NotificationEvents.SMS_PACKAGE)){
                    NotifiSetActivity.start(this,1)
                },
                SettingItem(R.mipmap.notifi_ble_qq, DialDesignColors.getStringByLable(R.string.notification_qq), true, isPackageOpen("com.tencent.mobileqq")){
                    NotifiSetActivity.start(this,2)
                },
                SettingItem(R.mipmap.notifi_ble_wechat, DialDesignColors.getStringByLable(R.string.notification_wechat), true, isPackageOpen("com.tencent.mm")){
                    NotifiSetActivity.start(this,3)
                },
                SettingItem(R.mipmap.notifi_ble_facebook, DialDesignColors.getStringByLable(R.string.notification_facebook), true, isPackageOpen("com.facebook.katana")){
                    NotifiSetActivity.start(this,4)
                },
                SettingItem(R.mipmap.notifi_ble_messenger, DialDesignColors.getStringByLable(R.string.notification_messenger), true, isPackageOpen("com.facebook.orca")){
                    NotifiSetActivity.start(this,5)
                },
                SettingItem(R.mipmap.notifi_ble_twitter, DialDesignColors.getStringByLable(R.string.notification_twitter), true,isPackageOpen("com.twitter.android")){
                    NotifiSetActivity.start(this,6)
                },
                SettingItem(R.mipmap.notifi_ble_whatsapp, DialDesignColors.getStringByLable(R.string.notification_whatsapp), true, isPackageOpen("com.whatsapp")){
                    NotifiSetActivity.start(this,7)
                },
                SettingItem(R.mipmap.notifi_ble_instagram, DialDesignColors.getStringByLable(R.string.notification_instagram), true, isPackageOpen("com.instagram.android")){
                    NotifiSetActivity.start(this,8)
                },
                SettingItem(R.mipmap.notifi_ble_linkedin, DialDesignColors.getStringByLable(R.string.notification_linked),true,isPackageOpen("com.linkedin.android")){
                    NotifiSetActivity.start(this,9)
                },
                SettingItem(R.mipmap.notifi_ble_line, DialDesignColors.getStringByLable(R.string.notification_line), true, isPackageOpen("jp.naver.line.android")){
                    NotifiSetActivity.start(this,10)
                },
                SettingItem(R.mipmap.notifi_ble_viber, DialDesignColors.getStringByLable(R.string.notification_viber), true, isPackageOpen("com.viber.voip")){
                    NotifiSetActivity.start(this,11)
                },
                SettingItem(R.mipmap.notifi_ble_skype, DialDesignColors.getStringByLable(R.string.notification_skype), true, isPackageOpen("com.skype.raider")){
                    NotifiSetActivity.start(this,12)
                },
                SettingItem(R.mipmap.notifi_ble_outlook, DialDesignColors.getStringByLable(R.string.notification_outlook), true,isPackageOpen("com.microsoft.office.outlook")){
                    NotifiSetActivity.start(this,13)
                },
                SettingItem(R.mipmap.notifi_telegram, DialDesignColors.getStringByLable(R.string.notification_telegram), true, isPackageOpen("org.telegram.messenger.web")){
                    NotifiSetActivity.start(this,14)
                },
                SettingItem(R.mipmap.notifi_ble_other, DialDesignColors.getStringByLable(R.string.notification_other), true, isPackageOpen("APP_PACKAGE_OTHEER")){
                    NotifiSetActivity.start(this,15)
                }
        // A row's switch stores the switch of its app as that row's NotifiSetActivity does.
        ).onEachIndexed { index, item -> item.onSwitch = { open -> NotifiSetActivity.store(NotificationEvents.userInfo[index], open); initInfo() } })
        // The label offers the opposite of the current state. If every row is enabled, the button
        // shows the all-off text; if even one is disabled, it shows the all-on text.
        val list = settingsAdapter.getData()
        val allEnabled = list.all {
            (it as SettingItem).isEnable
        }
        if (allEnabled){
            ttv_selectAll.text = getString(R.string.notification_all_off)
        }else{
            ttv_selectAll.text = getString(R.string.notification_all_on)
        }
    }

    // The empty query block applies no filter, so every stored NotificationBean is read. Beans
    // taken from the previous list are no longer part of `notifications`.
    override fun initInfo() {
        notifications = NotificationBean().query { }.toMutableList()
    }

    override fun initView() {
        initToolbar(getString(R.string.settings_notifi),true)
        settingsAdapter = SettingsAdapter(R.layout.item_settings, ArrayList<Any>())
        settingsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_notifi.layoutManager = LinearLayoutManager(this)
        settingsAdapter.onItemClickListener = ItemClickListener
        rv_notifi.adapter = settingsAdapter
        // The direction is read from the label itself: the all-on text means switch everything on.
        // The UI flips the label and every row right away and does not wait for SelectAllTask to
        // finish on its thread. setNewData is handed the same list so the rows redraw.
        ttv_selectAll.setOnClickListener {
            val on = ttv_selectAll.text == getString(R.string.notification_all_on)
            workerThread = Thread(SelectAllTask(this, on)).apply { start() }
            if (on) ttv_selectAll.text = getString(R.string.notification_all_off)
            else ttv_selectAll.text = getString(R.string.notification_all_on)
            settingsAdapter.getData().forEach {
                (it as SettingItem).isEnable = on
            }
            settingsAdapter.setNewData(settingsAdapter.getData())
        }
        // Theme colours are applied only when globalTextColor is set. With the default theme named
        // "white", the toolbar keeps the colours from its layout.
        if (getThemeColor()?.globalTextColor != null){
            val colorLists = backGroundColorLists
            if (AppConfig.inited().isDefaultTheme() && getThemeColor()?.themeName == "white"){
            }else{
                // A null or empty string falls back to white. Any other value must be a colour
                // Color.parseColor accepts, or it throws IllegalArgumentException.
                toolbar.setBackgroundColor(if (themeColor?.navBackColor =="" ||TextUtils.isEmpty(themeColor?.navBackColor)) Color.WHITE else Color.parseColor(themeColor?.navBackColor))
                toolbar_title.setTextColor(if (themeColor?.globalTextColor =="" &&TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
            }
            // The select-all text follows globalTextColor, which the enclosing check has already
            // found to be non-null.
            ttv_selectAll.setTextColor(if (themeColor?.globalTextColor =="" &&TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
            // Exactly two entries give a left-to-right gradient. For example, ["#FF0000",
            // "#0000FF"] runs from red on the left to blue on the right. Any other size uses the
            // first entry as a solid colour, and a null list, an empty list or an empty first
            // entry gives white.
            if (colorLists != null && colorLists.size == 2){
                var colors = intArrayOf(if (backGroundColorLists?.get(0) =="" &&TextUtils.isEmpty(backGroundColorLists?.get(0))) Color.WHITE else Color.parseColor(backGroundColorLists?.get(0)), if (backGroundColorLists?.get(1) =="" &&TextUtils.isEmpty(backGroundColorLists?.get(1))) Color.WHITE else Color.parseColor(backGroundColorLists?.get(1)))
                var gradientDrawable: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_notigi_bgk.background =gradientDrawable
            }else{
                ll_notigi_bgk.setBackgroundColor(if (colorLists?.getOrNull(0) =="" ||TextUtils.isEmpty(colorLists?.getOrNull(0))) Color.WHITE else Color.parseColor(colorLists?.getOrNull(0)))
            }
        }
        // The back icon is tinted only when navImageColor is set and the theme is not named
        // "white".
        if (themeColor?.navImageColor != null){
            if (themeColor?.themeName != "white") {
                iv_back.setColorFilter(if (themeColor?.navImageColor =="" &&TextUtils.isEmpty(themeColor?.navImageColor)) Color.WHITE else Color.parseColor(themeColor?.navImageColor))
            }
        }
        iv_back.setOnClickListener{
            finish()
        }
    }

    // Left empty because every click in this screen is handled by a listener set in initView.
    override fun onClick(v: View) {
    }

    // Defaults to true when there is no record. For example, a package that was never stored shows
    // as on.
    fun isPackageOpen(pck:String):Boolean{
        return findBean(pck)?.isOpen ?: true
    }

    // Does nothing when pck has no record, so this only updates packages that are already tracked.
    // The stored record is deleted and a new bean is saved. The new bean takes the old one's index
    // so the list order is kept.
    fun setPackageOpen(open:Boolean,pck: String){
        val bean = findBean(pck) ?: return
        bean.delete { equalTo("pkg", pck) }

        AppLogger.log("通知开关改变  $open  $pck    ")
        val i = notifications.indexOf(bean)
        val newBean = NotificationBean(pck, open)
        notifications[i] = newBean
        newBean.save()

        val origins = settingsAdapter.getData()
        // The label is refreshed only when there is one record per row. For example, with 16
        // records of which one is closed, it shows the all-on text; with fewer records it is left
        // unchanged.
        if (notifications.isNotEmpty() && notifications.size == origins.size) {
            if (notifications.none { it.isOpen == false }) {
                ttv_selectAll.text = getString(R.string.notification_all_off)
            } else {
                ttv_selectAll.text = getString(R.string.notification_all_on)
            }
        }
    }
}

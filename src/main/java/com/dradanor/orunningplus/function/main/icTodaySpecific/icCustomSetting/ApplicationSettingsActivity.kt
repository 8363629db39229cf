/*
 * Builds the application settings screen, deciding which rows appear from the device type,
 * Firebase Remote Config and flags stored through SharedPrefUtils, then colouring the toolbar,
 * labels and background from the current theme. initView does all setup in one pass: visibility
 * first, then switch states and listeners, then theme colours, then navigation to other settings
 * screens. The 12-hour switch writes its flag and posts an EventBus message only while a device is
 * connected. Later, onEvent re-reads the AGPS flag and shows or hides that row again, so the flag
 * stored under "device_support_agps" is shared by initView and onEvent.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.function.language.LanguageSetActivity
import com.dradanor.orunningplus.function.unit.UnitSetActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.ThemeHelper

import kotlinx.android.synthetic.main.activity_settings_application.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApplicationSettingsActivity : BaseActivity() {
    /**
     * Reads the "device_support_contact" flag, which is false when it was never stored, so the
     * contact row stays hidden until support has been recorded.
     */
    private fun addContactVisibility() {
        //添加联系人显示或隐藏
        if (SharedPrefUtils.getBoolean("device_support_contact", false)) {
            ll_contact_linkman.visibility = View.VISIBLE
        } else {
            ll_contact_linkman.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        initToolbar(getString(R.string.newTypeSetting_app), true)
        ColorUtils.getAppPackageName(OSportApplciation.getContext())
        val deviceInfo = UserManager.getInstance().getDeviceInfo()
        if (deviceInfo.bleAddress == "") {
        } else {
        }

        // A "fiam_status" of "1" turns the in-app message row on, and any other integer or an
        // empty string turns it off; a non-numeric value makes toInt throw a NumberFormatException
        // here.
        val fiamStatus = OSportApplciation.firebaseRemoteConfig.getString("fiam_status")
        val isUseInstorage = if (fiamStatus.isNotEmpty()) {
            fiamStatus.toInt() == 1
        } else {
            false
        }
        val appPackageName = ColorUtils.getAppPackageName(OSportApplciation.getContext())
        // When enabled, the row is only forced visible for packages other than
        // "com.dradanor.silvercrestwatch". For that package it keeps its current visibility.
        if (isUseInstorage) {
            if (appPackageName != "com.dradanor.silvercrestwatch") {
                ll_in_message.visibility = View.VISIBLE
            }
        } else {
            ll_in_message.visibility = View.GONE
        }


        // Device types not listed here leave the contact, AGPS and FitCloud rows as the layout
        // defines them; the KCT types show the contact row as the others do.
        when (deviceInfo.deviceType) {
            "DEVICE_OPLAYER" -> {
                // Only DEVICE_OPLAYER looks at the AGPS flag during setup; for other device types
                // the AGPS row changes only when onEvent runs.
                addContactVisibility()
                //如果支持agps
                if (SharedPrefUtils.getBoolean("device_support_agps", false)) {
                    ll_agps.visibility = View.VISIBLE
                } else {
                    ll_agps.visibility = View.GONE
                }
            }
            "DEVICE_2502" -> {
                addContactVisibility()
            }
            "DEVICE_ZH" -> {
                addContactVisibility()
            }
            "DEVICE_CRP" -> {
                addContactVisibility()
            }
            "DEVICE_FUNDO" -> {
                addContactVisibility()
            }
            "DEVICE_FITCLOUD" -> {
                // DEVICE_FITCLOUD is the only case that makes the FitCloud health row visible.
                ll_health_fitcloud.visibility = View.VISIBLE
                addContactVisibility()
            }
            "DEVICE_2503" -> {
                addContactVisibility()
            }
        }
        // The stored state is applied before the listener is attached, so restoring the switch on
        // load does not fire MessageSwitchListener. The default is true when nothing has been
        // saved.
        sb_message.isChecked =
            SharedPrefUtils.getBoolean("is_open_in_app_message", true)
        sb_message.setOnCheckedChangeListener(MessageSwitchListener())
        ll_health_fitcloud.setOnClickListener(FitcloudClickListener(this))
        ll_contact_linkman.setOnClickListener(ContactClickListener(this))
        ll_agps.setOnClickListener(AgpsClickListener(this))


        //设置背景色
        if (getThemeColor()?.globalTextColor != null) {
            val isNightMode = ThemeHelper.instance.isNightMode()
            // With the "white" theme in night mode the toolbar keeps its default colours. Every
            // other combination gets the theme's navigation background and text colour.
            if (!(getThemeColor()?.themeName == "white" && isNightMode)) {
                val navBackColor = getThemeColor()?.navBackColor
                // A null or empty navBackColor gives a white toolbar; any other value goes to
                // Color.parseColor, which throws IllegalArgumentException on a string it cannot
                // parse.
                toolbar.setBackgroundColor(
                    if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) Color.WHITE
                    else Color.parseColor(navBackColor)
                )
                val globalTextColor = getThemeColor()?.globalTextColor
                toolbar_title.setTextColor(
                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) Color.WHITE
                    else Color.parseColor(globalTextColor)
                )
            }

            tv_display11.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_display12.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_display13.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_display14.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display2.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display3.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display_Time_format.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display4.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_settings_special_permission.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_display8.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            tv_ic_settings_google_drive.setTextColor(ColorUtils.parseColor(getThemeColor()?.globalTextColor))
            // Exactly two entries give a left-to-right gradient from the first colour to the
            // second. Any other count uses only the first entry as a solid colour, and is skipped
            // when the theme name is an empty string.
            val lists = backGroundColorLists
            if (lists != null && lists.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_ic_system_bgk.background = gradientDrawable
            } else {
                if (getThemeColor()?.themeName != "") {
                    ll_ic_system_bgk.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.getOrNull(0)))
                }
            }




        }

        // The back icon is tinted with navImageColor for every theme except "white", which keeps
        // the icon's own colour.
        if (getThemeColor()?.navImageColor != null) {
            if (getThemeColor()?.themeName != "white") {
                val navImageColor = getThemeColor()?.navImageColor
                iv_back.setColorFilter(
                    if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) Color.WHITE
                    else Color.parseColor(navImageColor)
                )
            }

        }


        // This replaces the title given to initToolbar above, so the toolbar ends up showing
        // settings_advanced.
        toolbar_title?.text =
            OSportApplciation.getContext().resources.getString(R.string.settings_advanced)
        // When "customization_ic" is true the display row is hidden, though its click listener
        // below is still attached.
        if (SharedPrefUtils.getBoolean("customization_ic", false)) {
            ll_ic_display.visibility = View.GONE
        }
        ll_ic_display.setOnClickListener { startTo(DisplaySetActivity::class.java) }
        ll_ic_language.setOnClickListener { startTo(LanguageSetActivity::class.java) }
        ll_ic_display_unit.setOnClickListener { startTo(UnitSetActivity::class.java) }
        // A view holds one click listener, so this connection-checked handler takes the place of
        // the ContactClickListener set above.
        ll_contact_linkman.setOnClickListener {
            if (DeviceManager.getInstance().isConnected()) {
                startTo(ContactActivity::class.java)
            } else {
                showToast(R.string.device_state_not_conn)
            }
        }
        // The 12-hour flag defaults to true. It is read before the listener is attached, so
        // loading the saved state posts no event.
        sb_ic_hour.isChecked = SharedPrefUtils.getBoolean("IS_12HOURFORMAT", true)
        sb_ic_hour.setOnCheckedChangeListener { view, isChecked ->
            if (DeviceManager.getInstance().isConnected()) {
                SharedPrefUtils.putBoolean(
                    "IS_12HOURFORMAT",
                    isChecked
                )
                // The flag is written before the event is posted, so any subscriber that reads
                // "IS_12HOURFORMAT" while handling FW_SWITCH_H gets the new value.
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            EventConstants.FW_SWITCH_H,
                            "SWITCH_HOUR_TYPE"
                        )
                    )
            } else {
                showToast(R.string.device_state_not_conn)
            }
        }

        // Opens the stability page in WebViewActivity. A base URL B from "appstability_url"
        // becomes "B?apppkg=P", where P is the app's package name. An empty remote value is passed
        // unchanged as the URL.
        rl_ic_settings_special_permission.setOnClickListener{
            val intent = Intent(this@ApplicationSettingsActivity, WebViewActivity::class.java)
            val stabilityUrl =
                OSportApplciation.firebaseRemoteConfig.getString("appstability_url")
            if (stabilityUrl.isNotEmpty()) {
                val stringBuilderAppendix = StringBuilder(stabilityUrl)
                stringBuilderAppendix.append("?apppkg=")
                stringBuilderAppendix.append(ColorUtils.getAppPackageName(OSportApplciation.getContext()))
                intent.putExtra(
                    AppConfig.URL,
                    stringBuilderAppendix.toString()
                )
            } else {
                intent.putExtra(AppConfig.URL, stabilityUrl)
            }
            intent.putExtra(
                "activity_action_title",
                OSportApplciation.getContext().resources.getString(R.string.settings_stability)
            )
            this@ApplicationSettingsActivity.startActivity(intent)
        }
        ll_ic_about.setOnClickListener { startTo(AboutActivity::class.java) }
        rl_ic_settings_google_drive.setOnClickListener {
            this.startActivity(Intent(this, GoogleDirveActivity::class.java))
        }
        iv_back.setOnClickListener { finish() }
    }


    /**
     * Runs on the main thread, as the view visibility calls need. Only the "agps_device_support"
     * key is handled, and it applies the stored AGPS flag whatever the device type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.key == "agps_device_support") {
            if (SharedPrefUtils.getBoolean("device_support_agps", false)) {
                ll_agps.visibility = View.VISIBLE
            } else {
                ll_agps.visibility = View.GONE
            }
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        // The synthetic view references used above, such as ll_agps and sb_ic_hour, resolve
        // against this layout.
        return R.layout.activity_settings_application
    }

    override fun initInfo() {
    }

    companion object {
        const val NO_VALUE = 0
    }
}

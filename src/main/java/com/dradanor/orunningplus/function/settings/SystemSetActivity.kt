/*
 * Builds the advanced settings screen for the paired watch. initView first sets each switch from
 * stored preferences and only then attaches its listener. It wires each row to a sub-screen, and
 * shows or hides rows using stored capability flags, Realm records for the device's MAC address, a
 * remote config value and the device type. Last, it applies theme colors. Switch changes are
 * written to SharedPrefUtils, and when a device is connected they are also pushed through
 * DeviceManager. onEvent re-applies the AGPS row rule when an "agps_device_support" message
 * arrives, and startReminder opens the reminder screen only while connected.
 */
package com.dradanor.orunningplus.function.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.advanced.GestureActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.agps.AGPSActivity
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.language.LanguageSetActivity
import com.dradanor.orunningplus.function.unit.UnitSetActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.suke.widget.SwitchButton
import com.vicpin.krealmextensions.query

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemSetActivity : BaseActivity(){
    override fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_system_set
    }

    /**
     * Each switch gets setChecked before its listener is attached, so setting the starting state
     * does not write preferences or send anything to the watch.
     */
    override fun initView() {
        val title = getString(R.string.settings_advanced)
        initToolbar(title,true)
        val unitSwitch = findViewById<SwitchButton>(R.id.sb_unit)
        // Checked means metric: CURR_UNIT 0 is metric and 1 is imperial, and a missing key reads
        // as 0, so the first run shows metric.
        unitSwitch.setChecked(SharedPrefUtils.getInt("CURR_UNIT", 0) == 0)
        // Writing the value back normalizes it: a missing key becomes a stored 0, and any non-zero
        // value is stored as 1 (for example, a stored 2 takes the else branch and becomes 1).
        if (SharedPrefUtils.getInt("CURR_UNIT", 0) == 0) {
            SharedPrefUtils.putInt("CURR_UNIT", 0)
            findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_metr)
        } else {
            SharedPrefUtils.putInt("CURR_UNIT", 1)
            findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_imperial)
        }

        val context = OSportApplciation.context
        // The app package name selects per-variant behavior here and again in the in-app message
        // check below.
        val deviceName = ColorUtils.ColorParser.getAppPackageName(context)
        //这些应用版本不显示时间格式设置
        if (deviceName == "com.dradanor.silvercrestwatch" || deviceName == "com.dradanor.gojiactive") {
            val ll_Time_format = findViewById<RelativeLayout>(R.id.rl_Time_format)
            ll_Time_format.setVisibility(View.GONE)
        }
        findViewById<RelativeLayout>(R.id.ll_language).setOnClickListener{
            startTo(LanguageSetActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.ll_display).setOnClickListener{
            startTo(DisplaySetActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.ll_display_unit).setOnClickListener{
            startTo(UnitSetActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.ll_womens_health).setOnClickListener{
            startTo(PhysiologyGoalsSettingActivity::class.java)
        }

        // When connected, the watch is told the new unit before the preference and label change.
        // Offline, only the preference and label change, so the watch is not updated from this
        // listener.
        findViewById<SwitchButton>(R.id.sb_unit).setOnCheckedChangeListener { view, isChecked ->
            if (DeviceManager.getInstance().isConnected()) {
                if (isChecked) {
                    //手表是0 代表公制 英制是1
                    DeviceManager.getInstance().setMetric(true)
                    SharedPrefUtils.putInt("CURR_UNIT", 0)
                    findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_metr)

                } else {
                    DeviceManager.getInstance().setMetric(false)
                    SharedPrefUtils.putInt("CURR_UNIT", 1)
                    findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_imperial)

                }
            } else {
                if (isChecked) {
                    //手表是0 代表公制 英制是1
                    SharedPrefUtils.putInt("CURR_UNIT", 0)
                    findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_metr)

                } else {
                    SharedPrefUtils.putInt("CURR_UNIT", 1)
                    findViewById<ThemeTextView>(R.id.tv_unit).setText(R.string.display_imperial)
                }
            }
        }


        val hourSwitch = findViewById<SwitchButton>(R.id.sb_hour)
        // A missing key reads as true, so the switch starts on when nothing is stored. The
        // listener saves the flag first and then, if connected, sends the current time through
        // syncTime.
        hourSwitch.setChecked(SharedPrefUtils.getBoolean("IS_12HOURFORMAT", true))
        findViewById<SwitchButton>(R.id.sb_hour).setOnCheckedChangeListener { view, isChecked ->
            SharedPrefUtils.putBoolean("IS_12HOURFORMAT", isChecked)
            if (DeviceManager.getInstance().isConnected()) {
                val time = System.currentTimeMillis()
                DeviceManager.getInstance().syncTime(time)
            }
        }
        val messageSwitch = findViewById<SwitchButton>(R.id.sb_message)
        messageSwitch.setChecked(SharedPrefUtils.getBoolean("is_open_in_app_message", true))
        findViewById<SwitchButton>(R.id.sb_message).setOnCheckedChangeListener { view, isChecked ->
            SharedPrefUtils.putBoolean("is_open_in_app_message", isChecked)
        }
        // These rows go through startReminder with an int passed as the RemindType extra, so
        // unlike the startTo rows they open only when a device is connected.
        findViewById<RelativeLayout>(R.id.ll_health_fitcloud).setOnClickListener{
            startReminder(this, 8)
        }
        findViewById<RelativeLayout>(R.id.ll_heart).setOnClickListener{
            startReminder(this, 1)
        }

        findViewById<RelativeLayout>(R.id.ll_temp).setOnClickListener{
            startReminder(this, 6)
        }

        findViewById<RelativeLayout>(R.id.ll_wake).setOnClickListener{
            startTo(GestureActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.rl_Time_format).setOnClickListener{
            startTo(TimeFormatActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.ll_notDis).setOnClickListener{
            startReminder(this, 3)
        }

        findViewById<RelativeLayout>(R.id.ll_contact).setOnClickListener{
            startTo(ContactActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.ll_health).setOnClickListener{
            startTo(HealthActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.ll_agps).setOnClickListener{
            startTo(AGPSActivity::class.java)
        }
        findViewById<RelativeLayout>(R.id.ll_about).setOnClickListener{
            startTo(AboutActivity::class.java)
        }

        // The screen requires stored device info; if getDeviceInfo returns null, the !! throws and
        // initView aborts.
        val current = UserManager.getInstance().getDeviceInfo()!!
        val deviceAddress = current.bleAddress

        // The temperature row is made visible only when Realm holds at least one TempBean for this
        // MAC address; this branch never hides it.
        val tempBeans = TempBean().query { equalTo("macAddress", deviceAddress) }
        if (!tempBeans.isEmpty()) {
            findViewById<RelativeLayout>(R.id.ll_temp).setVisibility(View.VISIBLE)
        }
        // Heart rate row visibility depends only on the stored capability flag.
        val supportHeartRate: Boolean = SharedPrefUtils.getBoolean("device_support_hr", false)
        val heartBeans = HeartRateBean().query { equalTo("macAddress", deviceAddress) }
        if (supportHeartRate ) {
            findViewById<RelativeLayout>(R.id.ll_heart).setVisibility(View.VISIBLE)
        }
        //fiam——status =1 表明允许推送应用内消息
        val mFirebaseRemoteConfig: FirebaseRemoteConfig = OSportApplciation.remoteConfig
        // activate applies the most recently fetched remote values before fiam_status is read. A
        // value of "1" enables the row and "0" disables it. An empty string gives false without
        // parsing, and a non-numeric value would make toInt throw NumberFormatException.
        mFirebaseRemoteConfig.activate()
        val fiamStatus: String = mFirebaseRemoteConfig.getString("fiam_status")
        var fiamEnabled: Boolean = if(fiamStatus.length > 0){
            (fiamStatus.toInt() == 1)
        }else{
            false
        }
        // When enabled, the row is shown for every package except the silvercrestwatch one. When
        // disabled, it is hidden for all packages.
        if (fiamEnabled) {
            val deviceNames = ColorUtils.ColorParser.getAppPackageName(context)
            //该应用版本隐藏应用内消息
            if (deviceNames != "com.dradanor.silvercrestwatch") {
                findViewById<RelativeLayout>(R.id.ll_in_message).setVisibility(View.VISIBLE)
            }
        }else {
            findViewById<RelativeLayout>(R.id.ll_in_message).setVisibility(View.GONE)
        }





        // This runs after the checks above, so its settings override them. For DEVICE_FITCLOUD,
        // heart and temperature rows are hidden even if the flag or Realm records showed them.
        // DEVICE_ZH and any unlisted type keep the earlier state.
        when(current.deviceType){
            "DEVICE_OPLAYER"->{
                updateContactVisibility()
                 // The same flag rule is re-applied later by onEvent when the message arrives.
                 val supportAgps = SharedPrefUtils.getBoolean("device_support_agps", false)
                if(supportAgps){
                    findViewById<RelativeLayout>(R.id.ll_agps).setVisibility(View.VISIBLE)
                }else{
                    findViewById<RelativeLayout>(R.id.ll_agps).setVisibility(View.GONE)
                }
            }
            "DEVICE_FITCLOUD"->{
                findViewById<RelativeLayout>(R.id.ll_health_fitcloud).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.ll_heart).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_temp).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_notDis).setVisibility(View.GONE)
                // Do-not-disturb is hidden first and re-shown only when EXT_NOT_DISTURB is stored
                // as true.
                val extNotDisturb = SharedPrefUtils.getBoolean("EXT_NOT_DISTURB", false)
                if(extNotDisturb){
                    findViewById<RelativeLayout>(R.id.ll_notDis).setVisibility(View.VISIBLE)
                }
                updateContactVisibility()
            }
            "DEVICE_CRP"->{
                updateContactVisibility()
            }
            "DEVICE_FUNDO"->{

                updateContactVisibility()
            }
            "DEVICE_ZH"->{
            }
            "DEVICE_2502","DEVICE_2503"->{
                findViewById<RelativeLayout>(R.id.ll_heart).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_wake).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_notDis).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_hour_formart).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_display_unit).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.ll_health).setVisibility(View.GONE)
            }
        }


        // Theme colors are applied only when a theme exists and it has a global text color.
        // Otherwise the layout keeps its own colors.
        val themeColor = getThemeColor()

        if (themeColor != null&&themeColor!!.globalTextColor!= null) {
            val isWhiteTheme = AppConfig.getInstance().isWhiteTheme()
            // The toolbar is recolored unless the theme is named "white" and the app's white-theme
            // flag is also on.
            if(themeColor.themeName!="white"|| !isWhiteTheme) {
                var navColor = themeColor.navBackColor
                findViewById<RelativeLayout>(R.id.toolbar)
                    .setBackgroundColor(TextUtils.isEmpty(navColor).let {
                        // An empty string falls back to the white color resource; anything else is
                        // parsed by Color.parseColor, for example "#FF0000".
                        if (navColor == "" && it) return@let resources.getColor(R.color.white) else return@let Color.parseColor(
                            navColor
                        )
                    })
                navColor = themeColor.globalTextColor
                findViewById<ToolbarTextView>(R.id.toolbar_title)
                    .setTextColor(TextUtils.isEmpty(navColor).let {
                        if (navColor == "" && it) return@let resources.getColor(R.color.white) else return@let Color.parseColor(
                            navColor
                        )
                    })
            }

            // Every label on the screen takes the theme's global text color through ColorParser.
            findViewById<ThemeTextView>(R.id.tv_display_Time_format).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display2).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display3).setTextColor(ColorParser.parseColor(themeColor.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display4).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display5).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display6).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display7).setTextColor(ColorParser.parseColor(themeColor.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display8).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display9).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display10).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display11).setTextColor(ColorParser.parseColor(themeColor.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display12).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display13).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_display14).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_womens_health).setTextColor(ColorParser.parseColor(themeColor!!.globalTextColor))
            // Exactly two background colors give a left-to-right gradient across the whole screen.
            // Any other count uses only the first entry, and only when the theme name is not
            // empty.
            if (getBackGroundColorLists()?.size==2){
                val navBackColors = IntArray(2)
                navBackColors.set(0,ColorParser.parseColor(getBackGroundColorLists()?.get(0)))
                navBackColors.set(1,ColorParser.parseColor(getBackGroundColorLists()?.get(1)))
                findViewById<LinearLayout>(R.id.ll_system_bgk).background =  GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, navBackColors)
            }else{
                if(themeColor!!.themeName!=""){
                    findViewById<LinearLayout>(R.id.ll_system_bgk).setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.get(0)))
                }

            }
        }
        // The back arrow is tinted from navImageColor unless the theme is named "white". This
        // condition is the same rule as the toolbar: a non-empty string is parsed, and an empty
        // one gives white.
        if (themeColor!= null&&themeColor!!.getNavImageColor()!= null) {
            if(themeColor.themeName!="white") {
                val navColor = themeColor.navImageColor
                findViewById<ImageView>(R.id.iv_back).setColorFilter(
                    TextUtils.isEmpty(navColor).let {
                        if (navColor != "" || !it) return@let Color.parseColor(
                            navColor
                        ) else return@let resources.getColor(R.color.white)
                    }
                )
            }
        }


    }

    override fun initInfo() {

    }

    /**
     * All clicks are handled by the lambdas set in initView, so this override does nothing.
     */
    override fun onClick(v: View) {

    }
    /**
     * EventBus delivers this on the main thread, so it can change views directly. Any presenter
     * other than "agps_device_support" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.presenter) {
            "agps_device_support" ->
                if(SharedPrefUtils.getBoolean("device_support_agps", false)){
                    findViewById<RelativeLayout>(R.id.ll_agps).setVisibility(View.VISIBLE)
                }else{
                    findViewById<RelativeLayout>(R.id.ll_agps).setVisibility(View.GONE)
                }

        }
    }
    /**
     * Sets the contact row explicitly to visible or gone from the stored capability flag. It is
     * called from the OPLAYER, FITCLOUD, CRP and FUNDO branches.
     */
    fun updateContactVisibility() {
        val supportContact = SharedPrefUtils.getBoolean("device_support_contact", false)
        if(supportContact){
            findViewById<RelativeLayout>(R.id.ll_contact).setVisibility(View.VISIBLE)
        }else{
            findViewById<RelativeLayout>(R.id.ll_contact).setVisibility(View.GONE)
        }
    }
    companion object{
        /**
         * If no device is connected, only a toast is shown and no screen opens. The type int
         * reaches ReminderSetActivity as the RemindType extra.
         */
        fun startReminder(activity: SystemSetActivity, type: Int) {
            if ( DeviceManager.getInstance().isConnected()) {
                val intent = Intent(activity, ReminderSetActivity::class.java)
                intent.putExtra("RemindType", type)
                activity.startActivity(intent)
            } else {
                activity.showToast(R.string.device_state_not_conn)
            }
        }
    }
}

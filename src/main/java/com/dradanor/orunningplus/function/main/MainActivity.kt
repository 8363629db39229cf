/*
 * Hosts the main tab screen: a pager of fragments chosen from the bound device type, the app
 * package, stored preferences and remote config, with a bottom navigation menu whose items jump to
 * pages by fragment class name. initView builds the page list and menu, applies theme colors and
 * shows a privacy-policy consent dialog when the stored accepted version is older than the current
 * one. initInfo and the lifecycle callbacks drive start-up prompts (battery optimization,
 * notifications, permissions), location capture, firmware and app update checks and a one-time
 * contacts tip. EventBus messages, handled on the main thread, rebuild the first page, swap menus
 * and show firmware, reconnect and update dialogs. Back presses need a second tap within two
 * seconds to send the app home.
 */
package com.dradanor.orunningplus.function.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.config.PermissionConfig
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.main.clockface.DialContainerFragment
import com.dradanor.orunningplus.function.main.health.HealthFragment
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.function.main.remind.RemindFragment
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.function.main.sport.SportFragment
import com.dradanor.orunningplus.function.main.startSport.StartSportFragment
import com.dradanor.orunningplus.function.main.today.TodayFragment
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity
import com.dradanor.orunningplus.listener.OnSyncProgressListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.OplayerManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.sync.SyncManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.NoScrollViewPager
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    /**
     * True only on the very first run: initView reads the stored flag, which defaults to true, and
     * immediately stores false. Later it decides whether the stability settings dialog follows the
     * battery optimization request.
     */
    private var isFirstLaunch = false
    /**
     * Kept so that a new firmware event can check whether the previous firmware dialog is still
     * showing, and skip creating a second one.
     */
    private var firmwareDialog: CommonDialog? = null
    /**
     * Set once the DFU retry dialog has been shown and never cleared, so onResume shows that
     * dialog at most once per activity instance.
     */
    private var isDfuDialogShown = false
    /**
     * Set only after the generic contacts tip dialog is shown; onCreate skips its call-state query
     * when it is true.
     */
    private var isContactTipShown = false
    /**
     * Becomes true in onPause and false again only in onRestart. A pause followed directly by
     * onResume, with no stop in between, leaves it true. initInfo uses it to hold back the
     * notification dialog.
     */
    private var isPaused = false
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is zero until the
     * first press, so the first press always falls outside the two-second window.
     */
    private var lastBackPressTime: Long = 0
    /**
     * True between onStart and onStop; firmware dialogs and the contacts tip are shown only while
     * it holds.
     */
    private var isForeground = false
    private var locationManager: LocationManager? = null

    companion object {

        /**
         * Position of the today page in fragments. initView adds that page first when TODAY_TYPE
         * is 0 to 4, and the refresh events address it by this index.
         */
        const val defaultTabIndex = 0

        @JvmStatic
        fun findFragmentIndex(activity: MainActivity, fragment: String): Int {
            var fIndex = 0
            for (obj in activity.fragments) {
                if (obj.javaClass.simpleName == fragment) fIndex = activity.fragments.indexOf(obj)
            }
            return fIndex
        }
    }

    /**
     * Ordered pages of the pager. initView rebuilds it from scratch and the adapter reads it live,
     * so its order is the tab order that findFragmentIndex resolves against.
     */
    private var fragments = mutableListOf<Fragment>()
    /**
     * Each page is created once per activity instance, and initView reuses these same objects when
     * it rebuilds the list. MAIN_REFRESH_VIEW instead puts new today instances at index 0.
     */
    private val todayFragment = TodayFragment()
    private val todayCircleFragment = TodayCircleFragment()
    private val sportFragment = SportFragment()
    private val todaySpecificFragment = TodaySpecificFragment()
    private val startSportFragment = StartSportFragment()
    /**
     * Declared as a plain Fragment var; its class name DialContainerFragment is what the dial menu
     * items look up.
     */
    private var dialFragment: Fragment = DialContainerFragment()
    private val icTodaySpecificFragment = IcTodaySpecificFragment()
    private val remindFragment = RemindFragment()
    private val settingsFragment = SettingsFragment()
    private val healthFragment = HealthFragment()

    override fun getLayoutId() = R.layout.activity_main

    override fun initData() {
    }

    override fun initView() {
        // Reading before writing is what makes isFirstLaunch true only on the very first start.
        isFirstLaunch = PreferenceStore.getBoolean("IS_FIRST", true)
        PreferenceStore.put("IS_FIRST", false)
        // Registered here and unregistered in onDestroy, so onGetEvent receives events for the
        // whole life of this activity instance.
        registerEventBus(this)
        val bandType = UserManager.getInstance().getDeviceInfo().deviceType
        // Clearing first lets initView run again without duplicating pages.
        if (fragments.isNotEmpty()) fragments.clear()
        // TODAY_TYPE picks the first page, defaulting to 3 for TodaySpecificFragment. Values 0 and
        // 2 both map to TodayFragment, and any other value adds no today page, which shifts every
        // later page down by one.
        val todayType = PreferenceStore.getInt("TODAY_TYPE", 3)
        when (todayType) {
            0 -> fragments.add(todayFragment)
            1 -> fragments.add(todayCircleFragment)
            2 -> fragments.add(todayFragment)
            3 -> fragments.add(todaySpecificFragment)
            4 -> fragments.add(icTodaySpecificFragment)
        }
        // With no device type stored, the page set depends only on the package test and the
        // connection state. The first branch calls no setBottomMenu, so the menu already on the
        // navigation view stays.
        if (bandType == null || bandType.isEmpty()) {
            // This customization-plus-package test splits both halves: when it holds, the
            // device-specific menus are used; otherwise the ic menus are used.
            if (!PreferenceStore.getBoolean("customization_ic", false) && packageName == "com.dradanor.silvercrestwatch") {
                fragments.add(sportFragment)
                fragments.add(remindFragment)
            } else {
                if (DeviceManager.getInstance().isConnected()) {
                    fragments.add(sportFragment)
                    fragments.add(startSportFragment)
                    setBottomMenu(R.menu.menu_main_ic_exit)
                } else {
                    fragments.add(sportFragment)
                    setBottomMenu(R.menu.menu_main_ic_exit_port)
                }
            }
        } else {
            if (!PreferenceStore.getBoolean("customization_ic", false) && packageName == "com.dradanor.silvercrestwatch") {
                when (bandType) {
                    "DEVICE_FUNDO" -> {
                        fragments.add(sportFragment)
                        fragments.add(remindFragment)
                        setBottomMenu(R.menu.menu_main_fundo)
                    }
                    "DEVICE_OPLAYER" -> {
                        // This compares the package reported by ColorUtils for the application
                        // context, not the activity's packageName used in the outer test.
                        if (ColorUtils.getAppPackageName(OSportApplciation.getContext()) == "com.dradanor.silvercrestwatch") {
                            fragments.add(sportFragment)
                            fragments.add(remindFragment)
                            setBottomMenu(R.menu.menu_main_fundo)
                        } else {
                            // Resulting order here: today, start sport, sport, remind, then
                            // settings, which is added after the switch.
                            fragments.add(startSportFragment)
                            fragments.add(sportFragment)
                            if (fragments.contains(dialFragment)) {
                                fragments.remove(dialFragment)
                            }
                            fragments.add(remindFragment)
                            setBottomMenu(R.menu.menu_main_oplayer)
                        }
                    }
                    "DEVICE_FITCLOUD" -> {
                        fragments.add(sportFragment)
                        fragments.add(dialFragment)
                        fragments.add(remindFragment)
                        setBottomMenu(R.menu.menu_main_fitcloud)
                    }
                    "DEVICE_CRP" -> {
                        fragments.add(sportFragment)
                        fragments.add(dialFragment)
                        fragments.add(remindFragment)
                        setBottomMenu(R.menu.menu_main_crp)
                    }
                    "DEVICE_UET" -> {
                        fragments.add(remindFragment)
                        setBottomMenu(R.menu.menu_main_ute)
                    }
                }
            } else {
                AppLogger.logger.debug("输出type$bandType")
                when (bandType) {
                    "DEVICE_FUNDO" -> {
                        fragments.add(sportFragment)
                        setBottomMenu(R.menu.menu_main_ic_exit_port)
                    }
                    "DEVICE_OPLAYER" -> {
                        if (ColorUtils.getAppPackageName(OSportApplciation.getContext()) == "com.dradanor.silvercrestwatch") {
                            fragments.add(sportFragment)
                            setBottomMenu(R.menu.menu_main_ic_exit_port)
                        } else {
                            fragments.add(startSportFragment)
                            fragments.add(sportFragment)
                            // Worked case: functions 0x85 gives 0x85 and 0x80 = 0x80, so
                            // hasWallPaper becomes true whatever device_support_dial says.
                            // Functions 0x05 gives 0, and the stored flag decides alone.
                            val functions = PreferenceStore.getInt("oplayer_device_function", 0)
                            var hasWallPaper = PreferenceStore.getBoolean(
                                "device_support_dial",
                                false
                            )
                            // bit 7 of the device function flags marks dial support
                            val dialEnabled = functions and 0x80
                            if (dialEnabled != 0) hasWallPaper = true
                            // With dial support the pages become today, start sport, sport, dial,
                            // settings, and menu_main_ic is shown. Without it the dial page is
                            // kept out and the exit menu is used.
                            if (!fragments.contains(dialFragment) && hasWallPaper) {
                                fragments.add(dialFragment)
                                setBottomMenu(R.menu.menu_main_ic)
                            } else {
                                if (fragments.contains(dialFragment)) {
                                    fragments.remove(dialFragment)
                                }
                                setBottomMenu(R.menu.menu_main_ic_exit)
                            }
                            AppLogger.logger.debug("输出DEVICE_OPLAYER" + hasWallPaper + "+" + PreferenceStore.getBoolean(
                                "customization_ic",
                                false
                            ))
                        }
                    }
                    "DEVICE_FITCLOUD" -> {
                        fragments.add(sportFragment)
                        fragments.add(dialFragment)
                        setBottomMenu(R.menu.menu_main_ic_exit_sport)
                    }
                    "DEVICE_CRP" -> {
                        fragments.add(sportFragment)
                        fragments.add(dialFragment)
                        setBottomMenu(R.menu.menu_main_ic_exit_sport)
                    }
                    "DEVICE_UET" -> {
                        fragments.add(sportFragment)
                        setBottomMenu(R.menu.menu_main_ic_exit_port)
                    }
                }
            }
        }
        // Settings is appended after every device branch, so it is always the final page.
        fragments.add(settingsFragment)
        // The adapter is set only once the list is complete. An offscreenPageLimit equal to the
        // page count keeps every page created, instead of letting the pager destroy distant ones.
        findViewById<NoScrollViewPager>(R.id.nsv_main).adapter =
            ViewPagerAdapter(supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.nsv_main).offscreenPageLimit = fragments.size
        // Each item id resolves its target page by class name through findFragmentIndex, so menus
        // and page lists can be swapped independently. Several ids point to the same page, and
        // returning true makes the tapped item show as selected.
        findViewById<BottomNavigationView>(R.id.bnv_main).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.main_menu_today -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, TodayFragment::class.java.simpleName)
                R.id.main_menu_today_lin -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, TodayFragment::class.java.simpleName)
                R.id.main_menu_today_circle -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, TodayCircleFragment::class.java.simpleName)
                R.id.main_menu_today_specific -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, TodaySpecificFragment::class.java.simpleName)
                R.id.main_menu_startsport -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, StartSportFragment::class.java.simpleName)
                R.id.main_menu_sport -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, SportFragment::class.java.simpleName)
                R.id.main_menu_remind -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, RemindFragment::class.java.simpleName)
                R.id.main_menu_sport_ic -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, SportFragment::class.java.simpleName)
                R.id.main_menu_ic_dial -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, DialContainerFragment::class.java.simpleName)
                R.id.main_menu_settings -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, SettingsFragment::class.java.simpleName)
                R.id.action_main_ic_sport -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, SportFragment::class.java.simpleName)
                R.id.action_main_ic_health -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, HealthFragment::class.java.simpleName)
                R.id.action_main_ic_remind -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, RemindFragment::class.java.simpleName)
                R.id.action_main_ic_dial -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, DialContainerFragment::class.java.simpleName)
                R.id.action_main_ic_device -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, SettingsFragment::class.java.simpleName)
                R.id.action_main_ic_startsport -> findViewById<NoScrollViewPager>(R.id.nsv_main).currentItem =
                    findFragmentIndex(this@MainActivity, StartSportFragment::class.java.simpleName)
            }
            return@setOnNavigationItemSelectedListener true
        }
        // activate applies the most recently fetched remote values before they are read. When
        // fbrc_def is "0" the status key is consulted, and a status of "0" calls
        // ColorUtils.onRemoteStatusOff.
        val remoteConfig = OSportApplciation.remoteConfig
        remoteConfig.activate()
        val defApi = remoteConfig.getString("fbrc_def")
        if (defApi.isNotEmpty() && defApi == "0") {
            val status = remoteConfig.getString("fbrc_status")
            if (status == "0") {
                AppLogger.logger.debug("firebase fbrc_status ==0")
                ColorUtils.onRemoteStatusOff()
            } else {
                AppLogger.logger.debug("firebase fbrc_status !=0")
            }
        } else {
            AppLogger.logger.debug("未获取到服务器数据 ")
            // Otherwise the status file URL is built from appstatus_url, the app package name and
            // ".xml". It is requested on GlobalScope, off the main thread and not tied to this
            // activity's lifetime.
            val configUrl =
                OSportApplciation.remoteConfig.getString("appstatus_url") +
                    ColorUtils.getAppPackageName(OSportApplciation.getContext()) + ".xml"
            GlobalScope.launch {
                FileUtil.requestGetUrl(configUrl)
            }
        }
        // The two listed packages compare against a fixed value. Every other package takes
        // privacypolicy_version from remote config, parsed as a float so that versions order
        // numerically.
        val packageName = ColorUtils.getAppPackageName(OSportApplciation.getContext())
        val currentVersion: Float
        if (packageName == "com.dradanor.silvercrestwatch" || packageName == "com.dradanor.gojiactive") {
            currentVersion = java.lang.Float.parseFloat("20220716")
        } else {
            val ppConfig = OSportApplciation.remoteConfig
            ppConfig.activate()
            val ppVersion = ppConfig.getString("privacypolicy_version")
            currentVersion = java.lang.Float.parseFloat(ppVersion)
        }
        // The stored accepted version defaults to 0, so on a first run any positive current
        // version shows the dialog. It keeps appearing on later starts until consent stores a
        // value at least equal to the current one.
        val privacyPolicy = PreferenceStore.getFloat("PP_VERSION", 0F)
        if (privacyPolicy < currentVersion) {
            val dialog = CommonDialog(this, false, true)
                .setTitle(DialDesignColors.getString(R.string.settings_privacy_policy))
                .setMessage(DialDesignColors.getString(R.string.pp_update))
                .setNegtiveText(DialDesignColors.getString(R.string.details))
                .setPositiveText(DialDesignColors.getString(R.string.ok))
            dialog.setCheckBoxText(DialDesignColors.getString(R.string.welcome_privacy_policy_agree))
            setDiologColor(dialog)
            // A one-element array gives the checkbox lambda and the button listener a shared
            // mutable flag, since both capture it.
            val checkBoxIsChecked = booleanArrayOf(false)
            // The positive label's color follows the checkbox: theme color when checked, gray when
            // not, matching the gray that is set right after show.
            dialog.setOnonCheckBoxListener { isChecked ->
                checkBoxIsChecked[0] = isChecked
                if (isChecked) {
                    dialog.setPositiveTextColor(DialDesignColors.getColor(R.color.theme_color))
                } else {
                    dialog.setPositiveTextColor(DialDesignColors.getColor(R.color.gray_date_text_color))
                }
            }
            dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                    // Opens the policy page without dismissing, so the dialog is still there when
                    // the user returns.
                    val intent = Intent(this@MainActivity, PrivacyPolicyActivity::class.java)
                    this@MainActivity.startActivity(intent)
                }

                override fun onOkClick() {
                    // Unchecked consent only shows a toast and keeps the dialog open. Checked
                    // consent dismisses it and stores currentVersion, which stops it reappearing
                    // until the version rises.
                    if (checkBoxIsChecked[0] == false) {
                        showToast(R.string.welcome_privacy_policy_is_not_agree)
                        return
                    } else {
                        dialog.dismiss()
                        PreferenceStore.put("PP_VERSION", currentVersion)
                    }
                }
            })
            dialog.show()
            dialog.setPositiveTextColor(DialDesignColors.getColor(R.color.gray_date_text_color))
        }
        AppLogger.logger.debug("获取语言代码  " + ColorUtils.getLanguageCode())
        // Theme colors are applied only when the theme defines a global text color. The navigation
        // background and tab text colors come from the theme's nav and tabbar values.
        if (getThemeColor()?.globalTextColor != null) {
            findViewById<FrameLayout>(R.id.bnv_main)
                .setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.navBackColor))
            // A state list uses the first entry that matches. Putting the unchecked entry first
            // and the checked entry second gives unselected and selected tabs their own colors.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    ColorUtils.parseColor(getThemeColor()?.tabbarUnselectColor),
                    ColorUtils.parseColor(getThemeColor()?.tabbarSelectColor)
                )
            )
            findViewById<BottomNavigationView>(R.id.bnv_main).itemTextColor = colorStateList
            // A null icon tint keeps each menu icon's own colors. It is used when mainTabCustom is
            // "1" or for the two listed packages; otherwise icons share the text colors.
            if (AppConfig.getInstance().properties.getProperty("mainTabCustom", "0") == "1") {
                findViewById<BottomNavigationView>(R.id.bnv_main).itemIconTintList = null
            } else {
                if (getPackageName() == "com.dradanor.gojiactive" || getPackageName() == "com.dradanor.silvercrestwatch") {
                    //图标原色
                    findViewById<BottomNavigationView>(R.id.bnv_main).itemIconTintList = null
                } else {
                    findViewById<BottomNavigationView>(R.id.bnv_main).itemIconTintList =
                        colorStateList
                }
            }
        }
    }

    /**
     * An inner class, so it reads the activity's current fragments list on every call.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-add every page, which
         * MAIN_REFRESH_VIEW relies on after replacing index 0.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * FragmentPagerAdapter tags and reuses fragments by this id. Deriving it from the
         * instance's hashCode normally gives a newly created today page a new id, so getItem is
         * called for it instead of re-attaching the old page.
         */
        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }
    }

    override fun onClick(v: View) {

    }

    override fun checkPermission(permissions: Array<String>) {
        // requestEach emits one result per requested permission, and the second lambda logs a
        // failed request. Each result is only logged, except a granted READ_CALL_LOG, which
        // registers the phone listeners on the application's BLE service.
        RxPermissions(this).requestEach(*permissions)
            .subscribe(
                { permission ->
                    if (permission?.granted!!) { // 用户已经同意该权限
                        if (android.Manifest.permission.READ_CALL_LOG == permission.name) {
                            (application as OSportApplciation).bleService?.registerPhoneListeners()
                        }
                        AppLogger.logger.debug("用户已经同意该权限  " + permission.name)
                    } else if (permission.shouldShowRequestPermissionRationale) {  // 用户拒绝了该权限，没有选中『不再询问』
                        AppLogger.logger.debug("用户拒绝了该权限，没有选中『不再询问』  " + permission.name)
                    } else { // 用户拒绝了该权限，并且选中『不再询问』
                        AppLogger.logger.debug("用户拒绝了该权限，并且选中『不再询问』" + permission.name)
                    }
                    // Comparing with the last requested name marks the end of the batch in the
                    // log.
                    if (permissions[permissions.size - 1] == permission.name) {
                        AppLogger.logger.debug("申请权限结束")
                    }
                },
                {
                    AppLogger.logger.debug("首页请求权限失败")
                }
            )
    }

    /**
     * Start-up prompts run in this order: Bluetooth state check, battery optimization dialog when
     * the app is not exempt, notification dialog when notifications are off, then the runtime
     * permission request.
     */
    override fun initInfo() {
        checkBTState()
        if (!isIgnoringBatteryOptimizations()) {
            val dialog = getDialog(
                this,
                OSportApplciation.getContext().resources.getString(R.string.stability_battery_title),
                OSportApplciation.getContext().resources.getString(R.string.stability_battery_message)
            ).setSingle(true)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                }

                override fun onOkClick() {
                    dialog.dismiss()
                    // The request returns through onActivityResult with
                    // REQUEST_IGNORE_BATTERY_CODE, where a first launch adds the stability dialog.
                    requestIgnoreBatteryOptimizations()
                }
            })
            dialog.show()
        }
        val notificationEnabled = isNotificationEnabled()
        AppLogger.logger.debug("checkNotification $notificationEnabled  $isPaused ")
        // Skipped while paused or finishing, so the dialog is not attached to an activity that is
        // leaving the screen.
        if (!notificationEnabled && !isPaused && !isFinishing) showNotificationDialog()
        val permissionList = mutableListOf<String>()
        permissionList.addAll(PermissionConfig.PERMISSIONS)
        // FOREGROUND_SERVICE is added only from API 28 and ANSWER_PHONE_CALLS only from API 26,
        // the levels where those permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionList.add(android.Manifest.permission.FOREGROUND_SERVICE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionList.add(android.Manifest.permission.ANSWER_PHONE_CALLS)
        }
        checkPermission(permissionList.toTypedArray())
    }

    /**
     * Shared by the OPLAYER and FITCLOUD paths of showContactsTip; its start button opens
     * ContactActivity.
     */
    private fun showContactSupportDialog(){
        val dialog = getDialog(
            this,
            OSportApplciation.getContext().resources.getString(R.string.reminder),
            OSportApplciation.getContext().resources.getString(R.string.contacts_support_syn_tip)
        ).setPositiveText(OSportApplciation.getContext().resources.getString(R.string.start))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick() {
                dialog.dismiss()
                startActivity(Intent(OSportApplciation.getContext(), ContactActivity::class.java))
            }
        })
        dialog.show()
    }

    /**
     * Only logs progress. onResume hands the single instance to SyncManager and onPause clears it,
     * so progress is reported only while this screen is resumed.
     */
    class SyncProgressListener : OnSyncProgressListener {
        override fun onChange(position: Int, length: Int) {
            AppLogger.logger.debug("onChange: position = $position, length = $length")
        }
    }
    val synchProgressListener = SyncProgressListener()
    private var locationProvider = ""
    override fun onResume() {
        super.onResume()
        SyncManager.getInstance().synchProgressListener = synchProgressListener
        this.locationManager = (this.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager)
        // Only the network provider is ever chosen, and only when it is among the enabled
        // providers. The field keeps its last value across resumes.
        val list: List<String> = locationManager!!.getProviders(true)
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER
        }
        if (locationProvider.isEmpty()) {
            AppLogger.logger.info("gps locationProvider==null")
        } else {
            // getLastKnownLocation is called only when both location permissions are granted. A
            // null result leaves the stored coordinates unchanged.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val location =
                    locationManager?.getLastKnownLocation(locationProvider) // 得到最新的位置信息
                if (location != null) {
                    AppLogger.logger.debug("监视地理位置变化  $location")
                    val latitude = location.latitude
                    val longitude = location.longitude
                    // The latitude and longitude are written into the user info and saved through
                    // UserManager.
                    val userInfo = UserManager.getInstance().getUserInfo()
                    userInfo.latitude = latitude
                    userInfo.longitude = longitude
                    UserManager.getInstance().updateUserInfo(userInfo, false)
                }
            }
        }
        // Firmware handling runs only with Bluetooth on and a bound device.
        val deviceInfo = UserManager.getInstance().getDeviceInfo()
        if (isBTEnabled() && deviceInfo.isBind) {
            val kctDeviceDFU = PreferenceStore.getBoolean("kct_device_dfu_state", false)
            val kctDeviceDFUAddress =
                PreferenceStore.getString("kct_device_dfu_address", "")
            val currDFUAddress = deviceInfo.dfuBleAddress
            AppLogger.logger.debug("getFirmwareUpdate: isDFU " + deviceInfo.isDFU)
            AppLogger.logger.debug("getFirmwareUpdate: kctDeviceDFU $kctDeviceDFU")
            AppLogger.logger.debug("getFirmwareUpdate: kctDeviceDFUAddress $kctDeviceDFUAddress")
            AppLogger.logger.debug("getFirmwareUpdate: currDFUAddress $currDFUAddress")
            // An unfinished DFU counts only when the stored DFU address equals the device's
            // current DFU address. The DFU can be flagged on the device info or in preferences.
            // When it counts, a retry dialog offers to start the firmware check again.
            if ((deviceInfo.isDFU || kctDeviceDFU) && kctDeviceDFUAddress == currDFUAddress) {
                // 弹出升级失败提示弹框
                if (!isDfuDialogShown) {
                    isDfuDialogShown = true
                    val positiveText = OSportApplciation.getContext().resources.getString(R.string.start)
                    var msgString =
                        OSportApplciation.getContext().resources.getString(R.string.dfu_tryagain_reminder)
                    // The start button label replaces %s, so the message names the button the user
                    // must press.
                    msgString =
                        msgString.replace("%s", positiveText)

                    val dialog = getDialog(
                        this,
                        getString(R.string.settings_firmware),
                        msgString
                    )
                        .setPositiveText(positiveText)
                    setDiologColor(dialog)
                    dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                        override fun onCancelClick() {
                            dialog.dismiss()
                        }

                        override fun onOkClick() {
                            dialog.dismiss()
                            DeviceManager.getInstance().checkFirmwareVersion()
                        }
                    })
                    dialog.show()
                }
            } else {
                // With no pending DFU, a connected device gets an automatic check through the
                // FIRMWARE_CHECK_VERSION_AUTO event, while a disconnected one calls
                // checkFirmwareVersion directly.
                if (DeviceManager.getInstance().isConnected()) {
                    EventBus.getDefault()
                        .post(MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"))
                } else {
                    DeviceManager.getInstance().checkFirmwareVersion()
                }
            }
        }

        // This class never writes check_app_version_date, so check_app_update is posted on every
        // resume while the stored date differs from today's yyyy-MM-dd string.
        val appUpdateDate = PreferenceStore.getString("check_app_version_date", "")
        val currentDate: String = DateFormatUtil.format(Date(), "yyyy-MM-dd")

        if (appUpdateDate != currentDate) {
            EventBus.getDefault().post(MessageEvent("check_app_update"))
        }
        // The contacts tip check and the authorize_complete event follow on each resume.
        showContactsTip()
        EventBus.getDefault().post(MessageEvent("authorize_complete"))
        AppLogger.logger.info("onResume()")
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener keeps SyncManager from reporting into a paused screen.
        isPaused = true
        SyncManager.getInstance().synchProgressListener = null
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onRestart() {
        super.onRestart()
        isPaused = false
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, only while connected and before the contacts tip has been
        // shown. A command sender that is not an OplayerManager only logs that the query is
        // unsupported.
        if (DeviceManager.getInstance().isConnected() && !isContactTipShown) {
            val commandSender = DeviceManager.getInstance().commandSender
            if (commandSender is OplayerManager) {
                val functions = PreferenceStore.getInt("oplayer_device_function", 0)
                // bit 10 of the device function flags enables the call Bluetooth state query
                val contacts = functions and 0x0400
                if (contacts != 0) {
                    val getBTState = OplayerManager.commandBuilder.createCommand(2, 0x42)
                    commandSender.sendCommand(getBTState)
                }
            } else {
                AppLogger.logger.debug("queryCallBTState:  不支持查询通话蓝牙状态 ")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initView.
        unregisterEventBus(this)
    }

    /**
     * update view on the main thread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Each event is matched by its type string; types not listed here are ignored.
        var showDialog = false
        var isExist = false
        if ("FIRMWARE_NEW_VERSION_AVAILABLE" == event.type) {
            val firmwareVersionBean = event.data as FirmVersionBean
            if (firmwareDialog != null) isExist = firmwareDialog!!.isShowing
            // The firmware dialog is created only when the activity is not finishing, no earlier
            // firmware dialog is showing and the screen is between onStart and onStop. Otherwise
            // the event is dropped, not queued.
            showDialog = !isFinishing && !isExist && isForeground
            if (showDialog) {
                firmwareDialog = getDialog(
                    this,
                    getString(R.string.settings_firmware),
                    getString(R.string.firmware_find_new_version)
                )
                    .setPositiveText(getString(R.string.start))
                setDiologColor(firmwareDialog!!)
                firmwareDialog?.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onCancelClick() {
                        firmwareDialog?.dismiss()
                    }

                    // OK passes the event's FirmVersionBean to FirmwareUpgrade without dismissing
                    // the dialog here.
                    override fun onOkClick() {
                        FirmwareUpgrade.updateFirmWareVersion(
                            this@MainActivity,
                            firmwareVersionBean
                        )
                    }
                })
                firmwareDialog?.show()
            }
        } else if ("MAIN_CARD_CHAGE" == event.type) {
            AppLogger.logger.debug("首页布局切换 刷新首页布局")
            // Calling onResume directly makes the first page reload its layout without any
            // lifecycle change.
            fragments[defaultTabIndex].onResume()
        } else if ("MAIN_REFRESH_VIEW" == event.type) {
            AppLogger.logger.debug("线性圆形改变")
            // The first page is replaced by a new instance of the type now in TODAY_TYPE, using
            // the same mapping as initView. Together with POSITION_NONE and the hashCode item ids,
            // notifyDataSetChanged then shows the new page.
            fragments.removeAt(defaultTabIndex)
            val todayType = PreferenceStore.getInt("TODAY_TYPE", 3)
            when (todayType) {
                0 -> fragments.add(defaultTabIndex, TodayFragment())
                1 -> fragments.add(defaultTabIndex, TodayCircleFragment())
                2 -> fragments.add(defaultTabIndex, TodayFragment())
                3 -> fragments.add(defaultTabIndex, TodaySpecificFragment())
                4 -> fragments.add(defaultTabIndex, IcTodaySpecificFragment())
            }
            findViewById<NoScrollViewPager>(R.id.nsv_main).adapter?.notifyDataSetChanged()
        } else if ("BLUETOOTH_MESSAGE" == event.type) {
            event.data?.let {
                val message = it as String
                AppLogger.logger.debug("首页 $message")
                // After a successful connection only the menu is swapped, not the page list.
                // Comparing the item count with the expected menu size (5, 4 or 3) skips
                // re-inflating a menu that is already in place. Items whose page is missing select
                // the first page through findFragmentIndex.
                if ("CONNECTION_SUCCESS" == message) {
                    when (UserManager.getInstance().getDeviceInfo().deviceType) {
                        "DEVICE_OPLAYER" -> {
                            val appPackageName = ColorUtils.getAppPackageName(OSportApplciation.getContext())
                            if (appPackageName != "com.dradanor.silvercrestwatch" && appPackageName != "com.dradanor.gojiactive") {
                                if (findViewById<BottomNavigationView>(R.id.bnv_main).menu.size() !=
                                    5
                                ) {
                                    setBottomMenu(R.menu.menu_main_oplayer)
                                }
                            } else {
                                if (findViewById<BottomNavigationView>(R.id.bnv_main).menu.size() !=
                                    4
                                ) {
                                    setBottomMenu(R.menu.menu_main_fundo)
                                }
                            }
                        }
                        "DEVICE_2503" -> if (findViewById<BottomNavigationView>(R.id.bnv_main).menu.size() !=
                            3
                        ) {
                            setBottomMenu(R.menu.menu_main_mtk)
                        }
                    }
                } else if ("CONNECTION_FAILED_RESET" == message) {
                    // A reset failure shows a single-button warning whose buttons only dismiss it.
                    val dialog = getDialog(
                        this,
                        getString(R.string.shield_warning),
                        getString(R.string.rebind_error)
                    )
                        .setSingle(true)
                    setDiologColor(dialog)
                    dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                        override fun onCancelClick() {
                            dialog.dismiss()
                        }

                        override fun onOkClick() {
                            dialog.dismiss()
                        }
                    })
                        .show()
                }
            }
        } else if ("found_app_update" == event.type) {
            // Both buttons of the app update dialog only dismiss it.
            val dialog = getDialog(
                this,
                OSportApplciation.getContext().resources.getString(R.string.app_newversion_title),
                OSportApplciation.getContext().resources.getString(R.string.app_newversion_message)
            )
                .setNegtive(OSportApplciation.getContext().resources.getString(R.string.remind_later))
                .setPositive(OSportApplciation.getContext().resources.getString(R.string.start))
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                    dialog.dismiss()
                }

                override fun onOkClick() {
                    dialog.dismiss()
                }
            })
                .show()
        } else if ("UPDATE_ECG_MAIN_VIEW" == event.type) {
            if (findViewById<BottomNavigationView>(R.id.bnv_main).menu.size() != 3) {
                setBottomMenu(R.menu.menu_main_zh_nomal)
            }
        } else if ("contacts_device_support" == event.type) {
            // Setting the allow flag before calling showContactsTip lets the tip appear now, if it
            // has not been completed and the screen is in the foreground.
            PreferenceStore.put("contact_allow_show_tip", true)
            showContactsTip()
        }
    }

    private fun setBottomMenu(menu: Int) {
        // Clearing before inflating replaces the items instead of appending them; a missing
        // navigation view is skipped.
        val navigationView = findViewById<BottomNavigationView>(R.id.bnv_main)
        if (navigationView != null) {
            navigationView.menu.clear()
            navigationView.inflateMenu(menu)
        }
    }

    private fun showContactsTip() {
        // The tip is shown at most once ever. Both preference flags are written before any dialog
        // is built, so even the OPLAYER and FITCLOUD paths, which return early into the support
        // dialog, count as done.
        val isAllowShowContactsTip =
            PreferenceStore.getBoolean("contact_allow_show_tip", false)
        val isShowCompleteContactsTip =
            PreferenceStore.getBoolean("contact_shown_complete_tip", false)
        AppLogger.logger.debug("showConnectsTip: isAllowShowContactsTip, $isAllowShowContactsTip")
        AppLogger.logger.debug("showConnectsTip: isShowCompleteContactsTip, $isShowCompleteContactsTip")
        AppLogger.logger.debug("showConnectsTip: isForeground, $isForeground")
        if (isAllowShowContactsTip && !isShowCompleteContactsTip && isForeground) {
            PreferenceStore.put("contact_allow_show_tip", false)
            PreferenceStore.put("contact_shown_complete_tip", true)
            val deviceInfo = UserManager.getInstance().getDeviceInfo()
            var content = OSportApplciation.getContext().resources.getString(R.string.contacts_support_connect_tip)
            AppLogger.logger.debug("showDialogCallBT ${deviceInfo.deviceType}")
            // FUNDO appends a second text after a space and a line break. CRP fills the tip's
            // format placeholder with the BLE name plus "_PHONE", so a device named X1 gives
            // X1_PHONE. Other types use the text unchanged.
            if (deviceInfo.deviceType == "DEVICE_FUNDO") {
                content = content + " \n"
                content += OSportApplciation.getContext().resources.getString(R.string.contacts_support_connect_tip_fundo)
            } else if (deviceInfo.deviceType == "DEVICE_OPLAYER") {
                showContactSupportDialog()
                return
            } else if (deviceInfo.deviceType == "DEVICE_CRP") {
                var newName = deviceInfo.bleName
                newName = "${newName}_PHONE"
                AppLogger.logger.debug("showDialogCallBT $newName")
                content = String.format(content, newName)
                AppLogger.logger.debug("showDialogCallBT $content")
            } else if (deviceInfo.deviceType == "DEVICE_FITCLOUD") {
                showContactSupportDialog()
                return
            }
            val dialog = getDialog(
                this,
                OSportApplciation.getContext().resources.getString(R.string.reminder),
                content
            ).setPositiveText(OSportApplciation.getContext().resources.getString(R.string.start))
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                    dialog.dismiss()
                }

                override fun onOkClick() {
                    dialog.dismiss()
                    startActivity(Intent(OSportApplciation.getContext(), ContactActivity::class.java))
                }
            })
            dialog.show()
            // Set only on this generic path, after the dialog is shown.
            isContactTipShown = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is handled as the Google Fit authorization result. The outcome is stored
        // under GOOGLE_FIT_IS_OPEN and broadcast as a success or failure event, with a toast on
        // failure.
        if (requestCode == 1) {
            AppLogger.logger.debug("google fit requestCode $requestCode  resultCode $resultCode")
            val isOpen = (resultCode == Activity.RESULT_OK)
            PreferenceStore.put("GOOGLE_FIT_IS_OPEN", isOpen)
            if (isOpen) {
                EventBus.getDefault()
                    .post(MessageEvent("GOOGLEFIT_AUTHORIZE_SUCCESS"))
                AppLogger.logger.debug("google fit open success ")
            } else {
                EventBus.getDefault()
                    .post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                val msgString = getString(R.string.google_fit_failed)
                showToast(msgString)
            }
        } else if (requestCode == REQUEST_IGNORE_BATTERY_CODE) {
            // The battery result is only logged; on the very first launch the stability settings
            // dialog follows either way.
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.logger.debug("开启省电模式成功")
            } else {
                AppLogger.logger.debug("请用户开启忽略电池优化~")
            }
            if (isFirstLaunch) {
                val dialog = getDialog(
                    this,
                    OSportApplciation.getContext().resources.getString(R.string.settings_stability),
                    OSportApplciation.getContext().resources.getString(R.string.stability_settings_message)
                )
                setDiologColor(dialog)
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onCancelClick() {
                        dialog.dismiss()
                    }

                    override fun onOkClick() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A detail page opened over the tabs (BaseFragment.switchFragment) is closed by back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && supportFragmentManager.backStackEntryCount == 0) {
            // Worked case: a press at 10000 ms shows the toast and stores 10000. A press at 11500
            // is 1500 ms later and sends the home intent, while one at 12500 shows the toast again
            // and restarts the window.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastBackPressTime > 2000) {
                showToast(R.string.quit_app)
                lastBackPressTime = currentTimeMillis
            } else {
                // The home intent moves the task to the background instead of finishing the
                // activity. Returning true consumes the back key in both cases.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}

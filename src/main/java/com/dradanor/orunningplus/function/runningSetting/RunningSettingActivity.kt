/*
 * Shows a screen that helps the user keep the app running in the background. It reports whether
 * the app is exempt from battery optimization and offers a button that asks for that exemption. It
 * also picks a vendor settings page from the device brand, adds brand-specific tips to the
 * instructions text, and opens that page from a second button. Then it applies theme colors to the
 * toolbar, cards and texts. initView builds settingIntent before its button can fire. onResume
 * rewrites the whitelist label each time the screen returns, and that label's text is what the
 * whitelist click handler checks.
 */
package com.dradanor.orunningplus.function.runningSetting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_running_setting.*

class RunningSettingActivity : BaseActivity() {

    /**
     * Intent that opens the vendor's background / battery settings page
     */
    var settingIntent: Intent? = null

    /**
     * Vendor settings component to launch, if one is known for the brand
     */
    var settingComponent: ComponentName? = null

    /**
     * 华为手机
     */
    val huaweiBrand = "Huawei"

    /**
     * 华为nova手机
     */
    val novaBrand = "nova"

    /**
     * 小米手机
     */
    val xiaomiBrand = "xiaomi"

    // Matched ignoring case like the other brand names, so any capitalization that Build.BRAND
    // reports selects the Samsung branch.
    val samsungBrand = "samsung"

    /**
     * 一加手机
     */
    val onePlusBrand = "OnePlus"

    /**
     * 联想手机
     */
    val lenovoBrand = "lenovo"

    // Asus has no vendor component here; its branch opens the standard app details page for this
    // package.
    val asusBrand = "asus"

    /**
     * OPPO手机
     */
    val oppoBrand = "oppo"

    /**
     * vivo手机
     */
    val vivoBrand = "vivo"

    // Nokia, like Asus, Lenovo and OnePlus, opens the app details page and shows the six oneplus
    // tips.
    val nokiaBrand = "nokia"

    /**
     * 荣耀手机
     */
    val honorBrand = "HONOR"

    /**
     * Meizu手机
     */
    val meizuBrand = "Meizu"

    // Not compared with Build.BRAND; it is matched exactly and case-sensitively against the value
    // returned by the reflected getOsBrand call in the Huawei branch.
    val harmonyOsBrand = "harmony"

    // Layout whose views are reached through the kotlinx synthetic properties used below, such as
    // ttv_set_whitelist and ttv_settingMethod.
    override fun getLayoutId(): Int {
        return  R.layout.activity_running_setting
    }

    // Runs every time the screen comes to the front, including after the system exemption dialog
    // closes, so the label shows the current exemption state. Below API 23 the first test
    // short-circuits, isIgnoringBatteryOptimizations is never called, and the app counts as
    // already exempt.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager.isIgnoringBatteryOptimizations(packageName)) {
            // Exempt state: the red oval is removed and the label shows the "have open" text,
            // which makes the click handler in initView do nothing.
            ttv_set_whitelist.background = null
            ttv_set_whitelist.text = getString(R.string.stability_have_open)
        } else {
            // Not exempt: red oval plus the fast-setting text, which is the exact string the click
            // handler compares against. The !! throws if the drawable cannot be loaded.
            ttv_set_whitelist.background = ContextCompat.getDrawable(OSportApplciation.getContext(),R.drawable.oval_red)!!
            ttv_set_whitelist.text = getString(R.string.stability_fast_setting)
        }

        super.onResume()
    }

    override fun initInfo() {

    }

    override fun initView() {
        val title = getString(R.string.settings_stability)
        initToolbar(title, true)

        val brand = Build.BRAND
        // Fresh empty intent. Each brand branch either fills in action and data, or leaves a
        // component that is attached after the when, or (HarmonyOS) replaces the intent entirely.
        settingIntent = Intent()
        // The first matching branch wins and every comparison ignores case. For example, a
        // Build.BRAND of "HUAWEI" matches huaweiBrand "Huawei", while a brand listed nowhere, such
        // as "Redmi", falls to the else branch.
        when {
            // The leading dot in the flattened string makes the class name relative to the
            // package, giving com.meizu.safe.permission.PermissionMainActivity.
            brand.equals(meizuBrand, true) -> {
                settingComponent = ComponentName.unflattenFromString(
                    "com.meizu.safe/.permission.PermissionMainActivity"
                )
                // The existing layout text is kept and the tips are appended. In this branch the
                // six tips are joined with no newline between them, so they follow one line break
                // as one run of text.
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) +
                        getString(R.string.stability_oneplus_tip2) +
                        getString(R.string.stability_oneplus_tip3) +
                        getString(R.string.stability_oneplus_tip4) +
                        getString(R.string.stability_oneplus_tip5) +
                        getString(R.string.stability_oneplus_tip6)
            }
            brand.equals(oppoBrand, true) -> {
                // API 26 and up uses the com.coloros.safecenter startup list. Older versions use
                // the com.color.safecenter package.
                settingComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"
                    )
                } else {
                    ComponentName(
                        "com.color.safecenter",
                        "com.color.safecenter.permission.startup.StartupAppListActivity"
                    )
                }
                // Same joining as the Meizu branch: one leading newline, then the six tips back to
                // back.
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) +
                        getString(R.string.stability_oneplus_tip2) +
                        getString(R.string.stability_oneplus_tip3) +
                        getString(R.string.stability_oneplus_tip4) +
                        getString(R.string.stability_oneplus_tip5) +
                        getString(R.string.stability_oneplus_tip6)
            }
            brand.equals(vivoBrand, true) -> {
                // API 26 and up uses the vivo permission manager tabs. Older versions use the
                // iqoo.secure software manager.
                settingComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"
                    )
                } else {
                    ComponentName(
                        "com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"
                    )
                }
                // Here each tip gets its own line because a newline separates every pair.
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
            brand.equals(asusBrand, true) -> {
                // No component is set for Asus, so the intent opens the system app details page
                // for the package named in the data URI.
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
            brand.equals(lenovoBrand, true) -> {
                // Same app details intent as Asus. The URI has the form package:<this app's
                // package name>.
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
            brand.equals(nokiaBrand, true) -> {
                // Nokia uses the generic app details intent and the oneplus tip set.
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
            // Xiaomi opens the security center's autostart management screen and shows its own
            // list of fifteen tips, one per line.
            brand.equals(xiaomiBrand, true) -> {
                settingComponent = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_xiaomi_tip1) + "\n" +
                        getString(R.string.stability_xiaomi_tip2) + "\n" +
                        getString(R.string.stability_xiaomi_tip3) + "\n" +
                        getString(R.string.stability_xiaomi_tip4) + "\n" +
                        getString(R.string.stability_xiaomi_tip5) + "\n" +
                        getString(R.string.stability_xiaomi_tip6) + "\n" +
                        getString(R.string.stability_xiaomi_tip7) + "\n" +
                        getString(R.string.stability_xiaomi_tip8) + "\n" +
                        getString(R.string.stability_xiaomi_tip9) + "\n" +
                        getString(R.string.stability_xiaomi_tip10) + "\n" +
                        getString(R.string.stability_xiaomi_tip11) + "\n" +
                        getString(R.string.stability_xiaomi_tip12) + "\n" +
                        getString(R.string.stability_xiaomi_tip13) + "\n" +
                        getString(R.string.stability_xiaomi_tip14) + "\n" +
                        getString(R.string.stability_xiaomi_tip15)
            }
            // OnePlus has no vendor component here. Only the app details intent and the six
            // oneplus tips are used.
            brand.equals(onePlusBrand, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
            // Huawei, nova and Honor share one branch, which then splits on whether the system
            // reports HarmonyOS.
            brand.equals(huaweiBrand, true) ||
                    brand.equals(novaBrand, true) ||
                    brand.equals(honorBrand, true) -> {
                // HarmonyOS is detected through the system's BuildEx class loaded by the boot class loader
                fun isHarmonyOsByReflect(): Boolean {
                try {
                    // On devices without this class, forName throws and the catch returns false,
                    // so they take the plain Android path.
                    val clz = Class.forName("com.huawei.system.BuildEx")
                    val getOsBrand = clz.getMethod("getOsBrand")
                    // The parent check accepts only a loader that has no parent of its own, which
                    // a class shipped inside an app's own loader chain would not satisfy.
                    val classLoader = clz.classLoader
                    // println writes to standard output, which Android sends to logcat.
                    println("classLoader: $classLoader")
                    // getOsBrand is invoked with the class object as receiver, and its result must
                    // equal harmonyOsBrand exactly. Any exception from lookup or invocation yields
                    // false.
                    return classLoader != null &&
                            classLoader.parent == null &&
                            harmonyOsBrand == getOsBrand.invoke(clz)
                }catch (e:Exception){
                    return false
                }
                 }
                    // HarmonyOS path: the intent becomes the launcher intent of the system manager
                    // app. getLaunchIntentForPackage returns null when that package has no
                    // launchable activity, and the ?. on the next line then skips setting flags.
                    if(isHarmonyOsByReflect()) {
                     // The replaced intent carries no component, and settingComponent stays null
                     // in this path, so the line after the when leaves it unchanged.
                     settingIntent=packageManager.getLaunchIntentForPackage("com.huawei.systemmanager")
                    // NEW_TASK with RESET_TASK_IF_NEEDED starts the manager in its own task and
                    // brings it to its root screen if a task already exists.
                    settingIntent?.flags=Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    ttv_settingMethod.text=ttv_settingMethod.text.toString() + "\n" +
                            getString(R.string.stability_huawei_hm_tip1) + "\n" +
                            getString(R.string.stability_huawei_hm_tip2) + "\n" +
                            getString(R.string.stability_huawei_hm_tip3) + "\n" +
                            getString(R.string.stability_huawei_hm_tip4) + "\n" +
                            getString(R.string.stability_huawei_hm_tip5) + "\n" +
                            getString(R.string.stability_huawei_hm_tip6) + "\n" +
                            getString(R.string.stability_huawei_hm_tip7)
                }else{
                        // Chosen by SDK level from the top down. API 28 and up, and API 23 to 25,
                        // use StartupNormalAppListActivity. API 26 or 27 uses
                        // StartupAppControlActivity. Anything lower uses the permission manager's
                        // main screen.
                        settingComponent = when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                                )
                            }
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                                )
                            }
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                                )
                            }
                            else -> {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.permissionmanager.ui.MainActivity"
                                )
                            }
                        }
                        // This runs only for plain Android, so HarmonyOS devices show only the
                        // hm tips.
                        ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                                getString(R.string.stability_huawei_android_tip1) + "\n" +
                                getString(R.string.stability_huawei_android_tip2) + "\n" +
                                getString(R.string.stability_huawei_android_tip3) + "\n" +
                                getString(R.string.stability_huawei_android_tip4) + "\n" +
                                getString(R.string.stability_huawei_android_tip5) + "\n" +
                                getString(R.string.stability_huawei_android_tip6) + "\n" +
                                getString(R.string.stability_huawei_android_tip7) + "\n" +
                                getString(R.string.stability_huawei_android_tip8)
                    }
            }
            // Samsung opens app details like the generic case, but shows its own eight tips.
            brand.equals(samsungBrand, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_samsung_tip1) + "\n" +
                        getString(R.string.stability_samsung_tip2) + "\n" +
                        getString(R.string.stability_samsung_tip3) + "\n" +
                        getString(R.string.stability_samsung_tip4) + "\n" +
                        getString(R.string.stability_samsung_tip5) + "\n" +
                        getString(R.string.stability_samsung_tip6) + "\n" +
                        getString(R.string.stability_samsung_tip7) + "\n" +
                        getString(R.string.stability_samsung_tip8)
            }
            else -> {
                // The fallback for unlisted brands builds the same package URI through
                // Uri.fromParts instead of string concatenation.
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.fromParts("package", packageName, null)
                ttv_settingMethod.text = ttv_settingMethod.text.toString() + "\n" +
                        getString(R.string.stability_oneplus_tip1) + "\n" +
                        getString(R.string.stability_oneplus_tip2) + "\n" +
                        getString(R.string.stability_oneplus_tip3) + "\n" +
                        getString(R.string.stability_oneplus_tip4) + "\n" +
                        getString(R.string.stability_oneplus_tip5) + "\n" +
                        getString(R.string.stability_oneplus_tip6)
            }
        }
        // A component is attached only when a branch set one. Intents that use the app-details
        // action keep that action, because settingComponent is still null for them.
        settingComponent?.let { settingIntent?.component = it }
        // The label doubles as state: clicks act only while onResume has set the fast-setting
        // text, so clicks on an already exempt app do nothing.
        ttv_set_whitelist.setOnClickListener{
            if (ttv_set_whitelist.text == getString(R.string.stability_fast_setting)) {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                // The exemption is checked again at click time, so a change made since the last
                // onResume does not reopen the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        val intent = Intent()
                        // This action needs a "package:<name>" URI naming this app.
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = Uri.parse("package:"+ packageName)
                        // Opens the system dialog that asks the user to exempt this app. When the
                        // user returns, onResume relabels the button.
                        startActivity(intent)
                    }
                }
            }
        }
        // Opens whatever intent initView prepared for this brand.
        ttv_set_back.setOnClickListener {
                try {
                    // A vendor component missing on this ROM, or a null HarmonyOS launch intent,
                    // makes the launch fail. The catch then opens the main system settings screen.
                    startActivity(settingIntent)
                } catch (e: Exception) {
                e.printStackTrace()
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                startActivity(settingsIntent)
                }

        }
        // All theme coloring below runs only when the current theme supplies a global text color.
        var globalTextColor = getThemeColor()?.globalTextColor
        if (globalTextColor != null) {
            // A white theme combined with a modified homepage color skips the toolbar recoloring,
            // so only the views below are themed.
            val homepageColorModified = AppConfig.getInstance().ifHomepageColorModified
            if (getThemeColor()?.themeName != "white" || !homepageColorModified) {
                // An empty or null navBackColor falls back to the white resource. Otherwise
                // Color.parseColor is used, which throws IllegalArgumentException on a malformed
                // color string.
                toolbar.setBackgroundColor(
                    if (getThemeColor()?.navBackColor == "" || TextUtils.isEmpty(
                            getThemeColor()?.navBackColor
                        )
                    )
                        ContextCompat.getColor(applicationContext, R.color.white) else
                        Color.parseColor(getThemeColor()?.navBackColor)
                )
                // The title falls back to white only when globalTextColor is empty. Otherwise the
                // string is parsed with Color.parseColor.
                toolbar_title.setTextColor(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        )
                    )
                        ContextCompat.getColor(applicationContext, R.color.white) else
                        Color.parseColor(getThemeColor()?.globalTextColor)
                )
            }
            // The screen background, the three section texts, the instructions and both buttons
            // all take their colors from the same theme fields through ColorParser.
            ll_running_setting_bgk.setBackgroundColor(ColorParser.parseColor(getThemeColor()?.navBackColor));
            tv_running_setting_stability_eco_title.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor));
            tv_running_setting_stability_eco_message.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor));
            tv_running_setting_stability_battery_title.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor));
            tv_running_setting_stability_battery_message.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor));
            tv_running_setting_stability_background_permission_title.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_running_setting_stability_background_permission_message.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor));
            ttv_settingMethod.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor))
            ttv_set_whitelist.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor))
            ttv_set_back.setTextColor(ColorParser.parseColor(getThemeColor()?.globalTextColor))
            (ll_running_setting?.background as GradientDrawable).setColor(ColorParser.parseColor(getThemeColor()?.homeCellBackColor))
            (ll_running_setting2?.background as GradientDrawable).setColor(ColorParser.parseColor(getThemeColor()?.homeCellBackColor))
            (ll_running_setting3?.background as GradientDrawable).setColor(ColorParser.parseColor(getThemeColor()?.homeCellBackColor))
            // Exactly two configured colors produce a left-to-right gradient, from the first (left
            // edge) to the second (right edge). Any other count uses only the first entry, and
            // getOrNull returns null for an empty list.
            if (getBackGroundColorLists()?.size == 2) {
                //渐变颜色
                val container = intArrayOf(
                    ColorParser.parseColor(getBackGroundColorLists()?.get(0)), ColorParser.parseColor
                        (getBackGroundColorLists()?.get(1))
                )
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    container
                )
                // This replaces the background color set a few lines above.
                ll_running_setting_bgk.setBackground(drawable)
            } else {
                //单色背景颜色
                ll_running_setting_bgk.setBackgroundColor(
                    ColorParser.parseColor(getBackGroundColorLists()?.getOrNull(0))
                )

            }


        }
        // The back arrow is tinted only for themes other than white that define navImageColor. An
        // empty string tints it with the white resource instead of parsing.
        if(getThemeColor()?.navImageColor != null) {
            if(getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(if(getThemeColor()?.navImageColor != "" || !TextUtils.isEmpty(getThemeColor()?.navImageColor)) Color.parseColor(getThemeColor()?.navImageColor) else ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
            }
        }

    }
    override fun initData() {

    }

    override fun onClick(v: View) {
    }
}

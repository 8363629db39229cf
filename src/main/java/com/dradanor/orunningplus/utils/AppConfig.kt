package com.dradanor.orunningplus.utils

import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.manager.ThemeColorProvider
import java.io.File
import java.util.Properties

/**
 * The app build's fixed configuration: theme switches, intent keys, addresses and folders.
 *
 * The screens ask for the theme switch under many names (isCustomTheme, isDefaultTheme,
 * isNightMode, isLightTheme ...); they all answer the one "customTheme" setting below, which says
 * that the build keeps the layouts' own look for its own theme. getInstance(), config(), settings()
 * and the other accessors all return this object.
 */
object AppConfig {

    /** The build's settings. Callers read some of them directly with their own fallbacks. */
    val properties: Properties = Properties().apply {
        setProperty("customTheme", "1")
        setProperty("themeName", "gray")
        setProperty("supportRemoteTheme", "0")
        setProperty("mainTabCustom", "0")
        setProperty("showCalories", "1")
        setProperty("heartSupported", "0")
        setProperty("bpSupported", "0")
        setProperty("simpleStyle", "0")
    }

    private fun flag(key: String): Boolean = properties.getProperty(key, "0") == "1"

    private val themeFlag: Boolean
        get() = flag("customTheme")

    /** Intent extra that carries the page address for WebViewActivity. */
    const val EXTRA_URL = "url"
    const val URL = EXTRA_URL

    /** Intent extra telling the feedback page to write to the general-version address. */
    const val IS_K_GENERAL_VERSION = "is_k_general_version"

    /** Feedback recipients: the default one and the one of the general version. */
    const val defaultModel = "feedback@example.com"
    const val generalModel = "support@example.com"

    /** The notification listener as it appears in the system's enabled-listener list. */
    const val NotifiContext = "com.dradanor.orunningplus.service.NotificationReceiverService"

    /** The app's folder on external storage. */
    val sdPath: File
        get() = PreferenceStore.appContext.getExternalFilesDir(null)!!

    /** Where firmware files are downloaded (the folder is created when missing). */
    val downloadPath: String
        get() = File(sdPath, "download").apply { mkdirs() }.path

    /** Where watch face files are downloaded. */
    val dialFolder: File
        get() = File(sdPath, "dial")

    fun getInstance(): AppConfig = this
    fun getConfig(): AppConfig = this
    fun config(): AppConfig = this
    fun get(): AppConfig = this
    fun instance(): AppConfig = this
    fun settings(): AppConfig = this
    fun getSettings(): AppConfig = this
    fun userInfo(): AppConfig = this
    fun inited(): AppConfig = this
    fun defaultModel(): AppConfig = this
    fun getDefaultModel(): AppConfig = this

    val instance: AppConfig
        @JvmName("instanceProperty") get() = this
    val userInfo: AppConfig
        get() = this
    val CONFIG: AppConfig
        get() = this

    /** The colours of the chosen theme ("THEME" in the preferences), or null while no themes are stored. */
    fun getThemeColor(): DataColorBean? = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))

    /** The chosen theme's background colours (two make a gradient). */
    fun getThemeColorList(): List<String>? = getThemeColor()?.backGroundColorLists

    fun getGlobalTextColor(): String = getThemeColor()?.globalTextColor ?: ""

    fun getHomeCellBackColor(): String = getThemeColor()?.homeCellBackColor ?: ""

    fun loadFlags(): Boolean = themeFlag
    fun loadSettings(): Boolean = themeFlag

    fun isRemoteThemeEnabled(): Boolean = flag("supportRemoteTheme")

    fun isCaloriesVisible(): Boolean = flag("showCalories")
    fun isShowCalories(): Boolean = flag("showCalories")
    fun isCaloriesGoalEnabled(): Boolean = flag("showCalories")

    fun isHeartSupported(): Boolean = flag("heartSupported")
    fun isBpSupported(): Boolean = flag("bpSupported")
    fun isSimpleStyle(): Boolean = flag("simpleStyle")

    // The theme switch under every name the screens use.
    fun isCustomTheme(): Boolean = themeFlag
    fun isThemeEnabled(): Boolean = themeFlag
    fun isSkinEnabled(): Boolean = themeFlag
    fun isThemeHeader(): Boolean = themeFlag
    fun isScrollTheme(): Boolean = themeFlag
    fun isEnabled(): Boolean = themeFlag
    fun hasFullAccess(): Boolean = themeFlag
    fun canChangeNavBgColor(): Boolean = themeFlag
    fun isDefaultTheme(): Boolean = themeFlag
    fun isDefaultToolbar(): Boolean = themeFlag
    fun isDefaultBackground(): Boolean = themeFlag
    fun isDefault(): Boolean = themeFlag
    fun isNightMode(): Boolean = themeFlag
    fun isNightTheme(): Boolean = themeFlag
    fun isNight(): Boolean = themeFlag
    fun isDarkMode(): Boolean = themeFlag
    fun getDarkEnable(): Boolean = themeFlag
    fun isLightTheme(): Boolean = themeFlag
    fun isLightMode(): Boolean = themeFlag
    fun isColorLight(): Boolean = themeFlag
    fun isWhiteTheme(): Boolean = themeFlag
    fun isWhiteMode(): Boolean = themeFlag
    fun getUseWhiteTheme(): Boolean = themeFlag
    fun keepsWhiteToolbar(): Boolean = themeFlag

    val isCustomTheme: Boolean
        @JvmName("customThemeProperty") get() = themeFlag
    val isCustom: Boolean
        get() = themeFlag
    val isDefaultTheme: Boolean
        @JvmName("defaultThemeProperty") get() = themeFlag
    val isDefaultModel: Boolean
        get() = themeFlag
    val isDefaultSkin: Boolean
        get() = themeFlag
    val isDarkMode: Boolean
        @JvmName("darkModeProperty") get() = themeFlag
    val isDark: Boolean
        get() = themeFlag
    val isDarkTheme: Boolean
        get() = themeFlag
    val isBlackTheme: Boolean
        get() = themeFlag
    val isLightTheme: Boolean
        @JvmName("lightThemeProperty") get() = themeFlag
    val isLightMode: Boolean
        @JvmName("lightModeProperty") get() = themeFlag
    val isLoggedIn: Boolean
        get() = themeFlag
    val isLogin: Boolean
        get() = themeFlag
    val ifHomepageColorModified: Boolean
        get() = themeFlag
}

/*
 * Starts the app's process-wide services and exposes them through static members.
 * attachBaseContext first swaps in a context carrying the app's chosen locale. onCreate then
 * publishes the instance and context, reads a Maps key from an XML resource, binds the BLE service
 * and opens an encrypted Realm. It also seeds notification settings and sets up several Bluetooth
 * stacks, Crashlytics and Remote Config. The companion's shared context, RxBleClient, lazily
 * created Remote Config and cached API key are only usable once onCreate has assigned them, and
 * the bound BleService reaches bleService later through ServiceConn.
 */
package com.dradanor.orunningplus

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.IBinder
import android.os.LocaleList
import android.os.StrictMode
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import base.app.ble.core.BluetoothController
import base.app.ble.core.BluetoothHelper
import base.app.ble.log.BleLogConfig
import base.app.ble.manager.FundoBluetoothManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.config.NotificationEvents
import base.app.core.db.DatabaseMigration
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import base.app.core.util.language.LanguageActivityCallbacks
import base.app.core.util.language.LanguageConfigCallbacks
import base.app.core.util.language.LanguageContext
import com.dradanor.orunningplus.utils.language.LanguageUtils
import base.shared.util.ext.config.ConfigurationExt
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import com.htsmart.wristband2.WristbandApplication
import com.kct.bluetooth.KCTBluetoothManager
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save

import java.io.IOException
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.Random

import kotlin.properties.Delegates

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Registered as the Maps SDK initialization callback in onCreate, so onMapsSdkInitialized reports
 * which renderer the SDK chose.
 */
class OSportApplciation : Application(), OnMapsSdkInitializedCallback {

    companion object {
        /**
         * Assigned at the top of onCreate; reading it earlier throws IllegalStateException from
         * the notNull delegate.
         */
        var instance: OSportApplciation by Delegates.notNull()

        /**
         * The initializer runs once, under a lock, on the first read of remoteConfig or
         * firebaseRemoteConfig, which onCreate first does through saveConfiguration.
         */
        private val remoteConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteConfigInitializer)
        val remoteConfig by remoteConfigLazy

        val firebaseRemoteConfig get() = remoteConfig

        @SuppressLint("StaticFieldLeak")
        @get:JvmName("context")
        lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        fun appContext(): Context = context

        /** Applies the stored night setting (IS_NIGHT) to the screens: at the app's start, and at a restart (AppRestarter). */
        fun applyNightMode() {
            PreferenceStore.getBoolean("IS_NIGHT", false).apply {
                if (this)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        lateinit var rxBleClient: RxBleClient

        // Their library types are not known (nothing reads them).
        @JvmField
        var sharedClient: Any? = null

        @JvmField
        var sharedManager: Any? = null

        @JvmField
        var apiKey = ""

        /**
         * Picks one entry of the api_key string array and caches it, so later calls return the
         * same value. The index comes from the device's ANDROID_ID: the four hex characters before
         * its last one are parsed and taken modulo 256. For example, "a1b2c3d4e5f60718" gives
         * "6071" = 24689, and 24689 % 256 = 113.
         */
        fun getApiKey(): String {
            if (apiKey.isEmpty()) {
                val apiKeys = context.resources.getStringArray(R.array.api_key)
                val imei = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                AppLogger.logger.log("imei  $imei")

                // An empty array yields "", which leaves the cache empty so the next call tries
                // again.
                apiKey = if (apiKeys.isEmpty()) {
                    ""
                } else {
                    if (imei != null && imei != "") {
                        try {
                            val imeiIndex = Integer.valueOf(imei.substring(imei.length - 5, imei.length - 1), 16)
                            AppLogger.logger.log("截取IMEI中的 ${imeiIndex % 256}")
                            apiKeys[imeiIndex % 256]
                        } catch (e: Exception) {
                            AppLogger.logger.log("  截取IMEI中的SNR作为选择key的凭证 $e")
                            apiKeys[Random().nextInt(apiKeys.size)]
                        }

                    } else {
                        AppLogger.logger.log("imei 为空 随机返回  ")
                        val apiArr = context.resources.getStringArray(R.array.api_key)
                        AppLogger.logger.log("imei 为空 随机返回  ")
                        apiArr[Random().nextInt(apiArr.size)]
                    }
                }
            }
            return apiKey
        }
    }

    private object RemoteConfigInitializer : () -> FirebaseRemoteConfig {
        /**
         * Passed as the lazy initializer; returns the default FirebaseRemoteConfig instance.
         */
        override fun invoke(): FirebaseRemoteConfig {
            return FirebaseRemoteConfig.getInstance()
        }
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        // Chooses the message by the enum's ordinal; any ordinal other than 0 or 1 logs nothing.
        when (renderer.ordinal) {
            0 -> Log.d("MapsDemo", "The legacy version of the renderer is used.")
            1 -> Log.d("MapsDemo", "The latest version of the renderer is used.")
        }
    }

    /**
     * Runs before onCreate. When the configuration's locale differs from
     * LanguageUtils.getAppLocale, a copy of the configuration with that locale backs the base
     * context. The original resources are also updated in place and the JVM default Locale is
     * changed, so both resources and Locale-dependent formatting use the app locale.
     */
    override fun attachBaseContext(base: Context) {
        var context = base
        if (ConfigurationExt.getLocale(context.resources.configuration) != LanguageUtils.getAppLocale(context)) {
            val locale: Locale = LanguageUtils.getAppLocale(context)
            val resources: Resources = context.resources
            val configuration = Configuration(resources.configuration)
            // API 24 and up carry locales as a LocaleList, whose process default is replaced as
            // well; older versions take a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.setLocale(locale)
            }
            context = context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, resources.getDisplayMetrics())
            Locale.setDefault(locale)
        }
        super.attachBaseContext(context)
        // Called after super.attachBaseContext, since MultiDex needs the base context to be
        // attached.
        MultiDex.install(this)
    }

    /**
     * Null until ServiceConn receives the binder and again after the service disconnects, so
     * callers must handle null.
     */
    var bleService: BleService? = null

    private val serviceConnection = ServiceConn()

    // Evaluated on first use, once the base context is attached
    private val debug by lazy {
        try {
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate() {
        super.onCreate()

        // Set first because getContext() and the companion members read them during the rest of
        // startup.
        instance = this
        context = this

        val resources = getContext().resources
        val xmlParser = resources.getXml(R.xml.remote_config_default)
        var eventType = xmlParser.eventType // 当前事件类型
        var inTitle = false
        var apiKey = ""
        // Scans the remote-config defaults XML for the text node "google_maps_key" and takes the
        // next text node as the Maps key. break leaves the while loop as soon as that key is read.
        // If the name never appears, apiKey stays "".
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> {
                    AppLogger.logger.log("Xml解析：开始")
                }
                XmlPullParser.START_TAG -> {
                    AppLogger.logger.log("Xml解析：当前标签 ${xmlParser.name}")
                }
                XmlPullParser.TEXT -> {
                    if (inTitle) {
                        AppLogger.logger.log("Xml解析：google map key ：***")
                        apiKey = xmlParser.text
                        break
                    }
                    if (xmlParser.text == "google_maps_key") {
                        inTitle = true
                    }
                }
            }
            eventType = xmlParser.next()
        }
        xmlParser.close()

        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // The key goes into the metaData of the fetched ApplicationInfo under the Maps API key
        // name before MapsInitializer.initialize runs; initialize reports back through
        // onMapsSdkInitialized.
        ai.metaData.putString("com.google.android.geo.API_KEY", apiKey)
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
        // BIND_AUTO_CREATE starts BleService if needed; the binder arrives later in ServiceConn,
        // so bleService is still null for the rest of onCreate.
        bindService(Intent(this, BleService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        Realm.init(this)

        // The key is padded to 64 characters; toByteArray uses UTF-8, so any non-ASCII character
        // would make the array longer than 64 and trip the size check below.
        var key = "REALM_KEY_PLACEHOLDER"
        while (key.length < 64) key += "0"
        val keyBytes = key.toByteArray()

        val keyConfig = RealmConfiguration.Builder()
        keyConfig.name("acme.realm")
        // Realm encryption needs exactly 64 bytes, so a wrong length stops startup here with
        // IllegalArgumentException.
        if (keyBytes.size != 64) {
            throw IllegalArgumentException(String.format(Locale.US,
                    "The provided key must be %s bytes. Yours was: %s", 64, keyBytes.size))
        }
        keyConfig.encryptionKey(Arrays.copyOf(keyBytes, keyBytes.size))
        // Files written with an older schema version are upgraded through DatabaseMigration when
        // opened.
        keyConfig.schemaVersion(16L)//设置版本号
        keyConfig.migration(DatabaseMigration())
        // Made the default before the Realm queries and saves below.
        Realm.setDefaultConfiguration(keyConfig.build())
        applyNightMode()
        BleLogConfig.debug = debug
        AppLogger.debugEnable = debug
        AppLogger.enableFileLog = debug
        // Seeds notification settings only when none are stored, so stored choices survive
        // restarts. It saves one NotificationBean per NotificationEvents.userInfo name, each
        // enabled except "APP_PACKAGE_OTHEER".
        val noneStored = NotificationBean().queryAll().isEmpty()
        if (noneStored) {
            for (it in NotificationEvents.userInfo) {
                AppLogger.logger.log("initNotifiCation  $it")
                val enabled = it != "APP_PACKAGE_OTHEER"
                NotificationBean(it, enabled).save()
            }
        }
        // Assigned here; reading the lateinit rxBleClient before onCreate reaches this line
        // throws.
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(LogOptions.Builder()
            .setLogLevel(Log.INFO)
            .setMacAddressLogSetting(2)
            .setUuidsLogSetting(2)
            .setShouldLogAttributeValues(true)
            .build())

        KCTBluetoothManager.getInstance().init(this)

        //FUNDO
        val fundoManager = FundoBluetoothManager.getInstance()
        // The helper and controller are created only once per process, while initialize() runs on
        // every onCreate; a failure is logged but does not stop startup.
        if (fundoManager.bluetoothHelper == null) {
            fundoManager.bluetoothHelper = BluetoothHelper(this)
            Log.d("[FundoBluetoothManager]", "init Acme Bluetooth ")
            fundoManager.bluetoothController = BluetoothController(fundoManager.bluetoothHelper!!)
        }
        if (!fundoManager.bluetoothHelper!!.initialize()) {
            Log.e("[FundoBluetoothManager]", "Local Bluetooth adapter initialize fail.")
        }

        initFpp()
    }

    private fun initFpp() {
        //初始化
        WristbandApplication.init(this)
        WristbandApplication.setDebugEnable(false)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // LanguageContext gets the application before the language callbacks are registered for
        // configuration changes and activity lifecycles.
        LanguageContext.context = this
        registerComponentCallbacks(LanguageConfigCallbacks())
        registerActivityLifecycleCallbacks(LanguageActivityCallbacks())

        //谷歌崩溃统计
        // Debuggable builds turn collection off.
        val crashlyticsEnabled = !debug
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashlyticsEnabled)

        saveConfiguration()

    }

    /**
     * Configures Remote Config, loads its defaults from XML and activates it, then refreshes the
     * notification listener and in-app messaging from its values. The fetch interval is read
     * before setDefaultsAsync and activate run, so it comes from values already active. getString
     * gives "" for an unknown key, which falls to 43200 seconds (12 hours).
     */
    private fun saveConfiguration() {
        val decimal = remoteConfig.getString("remote_config_request_time")
        var cacheExpirationSeconds = if (decimal.isNotEmpty()) {
            // The remote value is a number of hours, e.g. "6" gives 21600 seconds and "1.5" gives
            // 5400; anything non-numeric falls back to the 12-hour default of 43200 seconds.
            decimal.toDoubleOrNull()?.let { (it * 60.0 * 60.0).toLong() } ?: 43200L
        } else {
            43200L
        }
        val fetchSetting = FirebaseRemoteConfigSettings.Builder()
        fetchSetting.setMinimumFetchIntervalInSeconds(cacheExpirationSeconds)
        val settings = fetchSetting.build()
        remoteConfig.setConfigSettingsAsync(settings)

        // Remote config defaults from the XML resource
        val defaults = HashMap<String, Any>()
        // Parses entry elements holding a key and a value: tagName tracks the open tag so text is
        // routed to entryKey or entryValue, and each closing entry stores the pair. For example,
        // key fiam_status with value 1 becomes defaults["fiam_status"] = "1". An entry missing
        // either part is skipped with a warning, and every end tag clears tagName, so text between
        // tags is ignored.
        try {
            val defaultsResources = resources
            if (defaultsResources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val defaultsParser = defaultsResources.getXml(R.xml.remote_config_default)
                var defaultsEvent = defaultsParser.eventType
                var tagName: String? = null
                var entryKey: String? = null
                var entryValue: String? = null
                while (defaultsEvent != XmlPullParser.END_DOCUMENT) {
                    if (defaultsEvent == XmlPullParser.START_TAG) {
                        tagName = defaultsParser.name
                    } else if (defaultsEvent == XmlPullParser.END_TAG) {
                        if (defaultsParser.name == "entry") {
                            if (entryKey != null && entryValue != null) {
                                defaults[entryKey] = entryValue
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            entryKey = null
                            entryValue = null
                        }
                        tagName = null
                    } else if (defaultsEvent == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> entryKey = defaultsParser.text
                            "value" -> entryValue = defaultsParser.text
                            else -> Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    defaultsEvent = defaultsParser.next()
                }
                defaultsParser.close()
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        // setDefaultsAsync and activate return tasks that nothing here waits for, so the getString
        // reads below may see values from before this activation.
        remoteConfig.setDefaultsAsync(defaults)

        remoteConfig.activate().addOnCompleteListener { }

        val flat = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        // When the enabled-listeners setting contains AppConfig.NotifiContext,
        // NotificationReceiverService is disabled and then enabled again, ending enabled.
        // DONT_KILL_APP keeps the process running through both changes.
        if (flat != null && AppConfig.NotifiContext in flat) {
            val componentName =
                    ComponentName(this, NotificationReceiverService::class.java)
            val pm = packageManager
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            Log.i("TAG", "setComponentEnabledSetting")
        }
        val fiamStatusValue = remoteConfig.getString("fiam_status")
        // A whole number; an empty or non-numeric value counts as 0.
        val fiamStatus = fiamStatusValue.toIntOrNull() ?: 0
        // In-app messaging data collection is only switched on, when fiam_status is 1 and the
        // stored is_open_in_app_message flag (default true) is set; otherwise this method leaves
        // it unchanged.
        if (fiamStatus == 1){
            val isOpenInAppMessage = PreferenceStore.getBoolean("is_open_in_app_message", true)
            if (isOpenInAppMessage) {
                FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(isOpenInAppMessage)
            }
        }
    }
    private inner class ServiceConn : ServiceConnection {
        /**
         * Runs on the main thread; it stores the service from the binder and immediately calls
         * getDeviceInfo on it.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            AppLogger.logger.log("onServiceConnected: 服务绑定成功")
            // The cast requires BleService to return its BleBinder from onBind.
            bleService = (service as BleService.BleBinder).service
            bleService!!.getDeviceInfo()
        }

        /**
         * Called when the connection to the service is lost; clearing bleService makes callers see
         * null until the system connects again.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            AppLogger.logger.log("onServiceConnected: 服务被解绑")
            bleService = null
        }
    }

}

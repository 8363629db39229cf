/*
 * Runs as an Android service that keeps a Bluetooth wearable connected and relays app events to
 * it. onCreate stores itself in `instance`, builds the reconnect timer, registers with EventBus, a
 * Bluetooth on/off receiver and call/SMS listeners, and may schedule Google Drive backups;
 * onDestroy undoes those registrations. Events posted on EventBus arrive on the main thread in
 * onGetEvent, which dispatches on the event type string to firmware checks, device commands,
 * connection-state handling, notifications, app-update checks and a contact-support lookup.
 * Connection-state events drive both the foreground notification and the reconnect timer. The
 * firmware check chains two requests: it fetches the server time, then signs the request
 * parameters with that time and asks for a firmware version.
 */
package com.dradanor.orunningplus.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseService
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.FirmAuthorization
import com.dradanor.orunningplus.bean.GoogleDirveSynBean
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.audio.AudioPlayer
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
import com.dradanor.orunningplus.function.network.api.firmware.FirmwareService
import com.dradanor.orunningplus.function.notification.SmsService
import com.dradanor.orunningplus.function.phone.PhoneStateListener
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.manager.DeviceInfoManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.ResetTask
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.utils.TokenUtil
import com.dradanor.orunningplus.utils.language.LanguageUtils
import app.support.util.codec.digest.JavaUtil
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.schedule

import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Android calls onCreate before onBind, so the lateinit reconnectTimer used in onBind is already
 * set by the time a client binds.
 */
class BleService : BaseService() {
    /**
     * Bound clients get the service object through this binder and call its methods directly.
     */
    inner class BleBinder(val service: BleService) : Binder()

    companion object {
        /**
         * Assigned in onCreate, and nothing in this class resets it afterwards.
         */
        var instance: BleService by Delegates.notNull()
    }

    /**
     * Receivers and the telephony listener are registered on this context rather than on the
     * service, so onDestroy has to undo each of them explicitly.
     */
    val appContext2 = OSportApplciation.getContext()
    /**
     * Created in onCreate. It is started by onBind, by a Bluetooth ON broadcast and by an
     * unexpected disconnect, and it is stopped by a successful connection, Bluetooth OFF and
     * onDestroy.
     */
    lateinit var reconnectTimer: ReconnectTimer
    val bleManager: DeviceManager = DeviceManager.getInstance()
    /**
     * Used here only to schedule the periodic Google Drive backup.
     */
    val statusHelper = ConnectStatusHelper()

    /**
     * A null value means the listener has not been registered yet; registerPhoneListeners relies
     * on this to avoid registering twice.
     */
    var phoneStateListener: PhoneStateListener? = null
    var smsService: SmsService? = null

    /**
     * Starts as a disconnected state, so the first onBind shows the "not connected" text. Each
     * BLUETOOTH_MESSAGE event overwrites it.
     */
    var lastBluetoothState = "CONNECTION_FAILED_RECONNECT"
    /**
     * Unix time in seconds. It starts from the device clock, is replaced by the server time in
     * checkFirmwareUpdate, and is both sent with and signed into the firmware request.
     */
    var serviceTimeSeconds = System.currentTimeMillis() / 1000

    fun getDeviceInfo(): DeviceInfo {
        return DeviceInfoManager.getInstance().getDeviceInfo()
    }

    // Reads a Firebase Remote Config value
    private fun getFirebaseString(key: String): String {
        // activate() is called before every read so that fetched values are applied. Callers treat
        // an empty result as "not configured".
        val firebaseRemoteConfig = OSportApplciation.remoteConfig
        firebaseRemoteConfig.activate()
        return firebaseRemoteConfig.getString(key)
    }

    private fun getResString(id: Int): String {
        return OSportApplciation.getContext().resources.getString(id)
    }

    /**
     * 获取服务器时间
     */
    fun checkFirmwareUpdate() {
        // Only a host starting with "http" (which also covers "https") goes ahead. Any other value
        // ends the method without posting FIRMWARE_UPDATE_END.
        val host = getFirebaseString("otav2_url")
        if (host.isNotEmpty() && (host.startsWith("https") || host.startsWith("http"))) {
            val service = RetrofitFactory.instance.getRetrofit(host).create(FirmwareService::class.java)
            // The work runs on the io scheduler and the callbacks on the main thread. The firmware
            // request is made only in the completion callback, so a failed time request reaches
            // ServiceTimeErrorHandler and never queries firmware.
            service.getServiceTime(TokenUtil.getToken(this), TokenUtil.getTimeStamp(this).toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ authorization: FirmAuthorization ->
                    AppLogger.info("getServiceTime: 返回 $authorization ")
                    // A zero server time falls back to the device clock, so the signed string
                    // never carries 0.
                    if (authorization.time == 0L) {
                        AppLogger.warn("getServiceTime: 服务器返回时间为0  $authorization ")
                        serviceTimeSeconds = System.currentTimeMillis() / 1000
                    } else {
                        serviceTimeSeconds = authorization.time
                    }
                }, ServiceTimeErrorHandler, {
                AppLogger.info("getServiceTime: 服务器返回时间成功  ")

                    val deviceInfo = getDeviceInfo()
                    var version: String? = deviceInfo.version
                    var platformCode: String? = deviceInfo.platformCode

                    //检测KCT是否有DFU未完成
                    val kctUndoneDFUState = SharedPrefUtils.getBoolean("kct_device_dfu_state", false)
                    AppLogger.info("getServiceTime: kctUndoneDFUState = $kctUndoneDFUState")

                    // After an interrupted KCT update, the version and platform saved at that time
                    // replace the live device values, so the check targets the unfinished update.
                    if (kctUndoneDFUState) {
                        version = SharedPrefUtils.getString("kct_device_dfu_version", "")
                        platformCode = SharedPrefUtils.getString("kct_device_dfu_platform", "")
                    }
                    // return@subscribe leaves only this completion lambda. FIRMWARE_UPDATE_END
                    // with false lets listeners stop waiting.
                    if (version.isNullOrEmpty() || platformCode.isNullOrEmpty()) {
                        AppLogger.warn(" 适配号 或 版本为空  $deviceInfo")

                        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))

                        return@subscribe
                    }
                    val type = getDeviceType()
                    val lg = "1"


                    val testKeyValue = SharedPrefUtils.getString("TEST_KEY_VALUE", "")

                    // The fields are concatenated with no separators. For example, version "V1.2",
                    // type "1", platform "P7", the literal "1" and time 123456 with an empty test
                    // key give "V1.21P71123456". The same values are also sent as separate
                    // parameters, so the append order and the sent values must stay in step.
                    val str = StringBuilder(version).append(type).append(platformCode).append(lg).append(serviceTimeSeconds).append(testKeyValue)

                    // The result is sent as the md5 parameter of checkFirmwareVersion.
                    val md5 = JavaUtil.md5Decode32(str.toString())

                    if (version.isNotEmpty() && type.isNotEmpty() &&
                            platformCode.isNotEmpty() && serviceTimeSeconds != 0L &&
                            md5.isNotEmpty()) {
                        AppLogger.info("请求参数   ver              $version")
                        AppLogger.info("请求参数   deviceType       $type")
                        AppLogger.info("请求参数   platformCode     $platformCode")
                        AppLogger.info("请求参数   AccessTimeLimit  $serviceTimeSeconds")
                        // The test key is masked as "***" in the log, while every other parameter
                        // is logged as is.
                        AppLogger.info("请求参数   testKey          ${if (testKeyValue.isNullOrEmpty()) "" else "***"}")
                        AppLogger.info("请求参数   md5               $md5")


                        // Locale.ROOT keeps uppercasing independent of the user's locale, and
                        // every whitespace character is removed. For example, "My Band 2" becomes
                        // "MYBAND2", which is sent as type_others.
                        val bleName = (getDeviceInfo().bleName ?: "").toUpperCase(Locale.ROOT).replace("\\s".toRegex(), "")
                        // The host is read and validated again instead of reusing `host` from the
                        // start of the method.
                        val host_url = getFirebaseString("otav2_url")
                        if (host_url.isNotEmpty() && (host_url.startsWith("https") || host_url.startsWith("http"))) {

                            RetrofitFactory.instance.getRetrofit(host_url).create(FirmwareService::class.java).let {
                                it.checkFirmwareVersion(version = version,
                                    hard_type = type,
                                    platform = platformCode,
                                    language = "1",
                                    times = serviceTimeSeconds.toString(),
                                    keysn = testKeyValue,
                                    md5 = md5,
                                    token = TokenUtil.getToken(this),
                                    timestamp = TokenUtil.getTimeStamp(this).toString(),
                                    type_others = bleName)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(FirmwareCheckCallback, FirmwareCheckErrorAction, FirmwareCheckEmptyAction)
                            }
                        }
                    }else{
                      AppLogger.info("服務器參數拼接错误  $str")
                    }

                })
        }


    }

    /**
     * Maps the stored device type to the hard_type code the firmware request expects. DEVICE_FUNDO
     * and DEVICE_OPLAYER both give "0", DEVICE_FITCLOUD gives "1" and DEVICE_CRP gives "2". Any
     * other type logs a warning and falls back to "0", so the result is never empty.
     */
    private fun getDeviceType(): String {
        val info = getDeviceInfo()
        return when (info.deviceType) {
            "DEVICE_FUNDO" -> "0"
            "DEVICE_OPLAYER" -> "0"
            "DEVICE_FITCLOUD" -> "1"
            "DEVICE_CRP" -> "2"
            else -> {
                AppLogger.warn("未知设备类型")
                "0"
            }
        }
    }


    /**
     * On API 23 and above, each listener is registered only when its runtime permission is
     * granted: READ_CALL_LOG for the call listener and READ_SMS for the SMS receiver. Below API 23
     * both are registered unconditionally. The null checks make repeated calls register each one
     * at most once.
     */
    fun registerPhoneListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var hasContactsPermission = false
            var hasSMSPermission = false

            val calllog = ContextCompat.checkSelfPermission(OSportApplciation.getContext(), Manifest.permission.READ_CALL_LOG)

            if (calllog == PackageManager.PERMISSION_GRANTED) {
                hasContactsPermission = true
            }

            val readsms = ContextCompat.checkSelfPermission(OSportApplciation.getContext(), Manifest.permission.READ_SMS)
            if (readsms == PackageManager.PERMISSION_GRANTED) {
                hasSMSPermission = true
            }


            if (hasContactsPermission && phoneStateListener == null) {
                // The listener is built on the application context and then handed to
                // TelephonyManager.listen.
                phoneStateListener = PhoneStateListener(appContext2)
                listenPhoneState()
            }

            if (hasSMSPermission && smsService == null) {
                registerSmsReceiver()
            }

            return
        }

        if (phoneStateListener == null) {
            phoneStateListener = PhoneStateListener(appContext2)
            listenPhoneState()
        }

        if (smsService == null) {
            registerSmsReceiver()
        }

    }

    /**
     * Listens for the SMS_RECEIVED broadcast through SmsService on the application context. The
     * SmsService instance is created once and kept, so onDestroy can unregister the same object.
     */
    fun registerSmsReceiver() {
        AppLogger.info("--registerSmservice  ")
        val filter = IntentFilter()
        filter.addAction("android.provider.Telephony.SMS_RECEIVED")
        if (smsService == null) smsService = SmsService()
        appContext2.registerReceiver(smsService, filter)
    }

    fun listenPhoneState() {
        // Any callback left on the listener is cleared before the listener subscribes to
        // call-state changes only.
        phoneStateListener?.callStateCallback = null
        val manager = appContext2.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        manager.listen(phoneStateListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE)
    }

    //更新前台服务通知 及 图标显示
    fun updateForegroundNotification(state: String) {

        // Only a bound device gets a foreground notification. For an unbound device the service
        // leaves the foreground and removes the notification, and any exception from that is
        // logged and swallowed.
        val isBind = getDeviceInfo().isBind

        if (isBind) {

            //只有8.0以上版本才需要进行该操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // State strings must match exactly, including "CONNECTIONNTING". An unknown state
                // gives empty text, so the notification then shows only the device name and a
                // trailing space.
                val status = when (state) {
                    "CONNECTION_SUCCESS" -> getResString(R.string.device_state_success)
                    "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> getResString(R.string.device_state_not_conn)
                    "CONNECTIONNTING" -> getResString(R.string.device_state_connecting)
                    else -> ""
                }

                val deviceInfo = getDeviceInfo()

                val cotent = "${deviceInfo.bleName}" +" "+status

                val appName = getResString(com.kct.command.R.string.app_name)

                // Creating a channel whose id already exists does not add a second channel.
                // Android then updates only its name, which lets this run on every state change.
                val notificationChannel = NotificationChannel("com.dradanor.orunningplus", appName, NotificationManager.IMPORTANCE_LOW)
                // 是否在桌面icon右上角展示小红点
                notificationChannel.setShowBadge(false)
                AppLogger.info("getNotification ${notificationManager == null} ")
                notificationManager.createNotificationChannel(notificationChannel)
                val context = OSportApplciation.getContext()
                val intent = Intent(OSportApplciation.getContext(), WelcomeActivity::class.java)

                val notification = Notification.Builder(context,"com.dradanor.orunningplus")
                        .setContentIntent(PendingIntent.getActivity(OSportApplciation.getContext(), 0, intent, 0))
                        .setContentTitle(appName)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(cotent)
                        .setWhen(System.currentTimeMillis())
                        .build()
                // When startForeground is called again with the same id, the notification already
                // shown is replaced.
                startForeground(notificationTitleRes, notification)
            }

        } else {
            try {
                stopForeground(true)
            } catch (e: Exception) {
                AppLogger.info(" 停止前台服务错误  $e ")
            }

        }
    }

    /**
     * Each bind refreshes the notification from the last known state, starts the reconnect timer
     * and returns a new binder wrapping this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.info("onBind 开启前台通知")
            updateForegroundNotification(lastBluetoothState)
        }

        reconnectTimer.start()
        return BleBinder(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only DEVICE_OPLAYER devices get the language resent on a configuration change.
        if (getDeviceInfo().deviceType == "DEVICE_OPLAYER") {
            bleManager.refreshLanguage(1)
        }

    }

    /**
     * The order matters here. reconnectTimer must exist before the Bluetooth receiver and EventBus
     * handlers can run, and the isRegistered guard prevents EventBus from throwing on a second
     * register.
     */
    override fun onCreate() {

        super.onCreate()
        // instance is a notNull delegate. Reading it before this line throws
        // IllegalStateException.
        instance = this
        AppLogger.info("onCreate --- BleService = $this")
        reconnectTimer = ReconnectTimer(this,bleManager)
        DeviceManager.getInstance().initialize()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        AudioPlayer.getInstance(appContext)?.let {
            val assets = it.context.assets
            // The alarm sound descriptor is loaded here so that FIND_PHONE can play it. If the
            // asset cannot be opened, the error is printed and alarmFd is left as it was.
            try {
                it.alarmFd = assets.openFd("music/Alarm_Beep_03.ogg")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // bluetoothStateReceiver is declared further down, but Kotlin initializes properties
        // during construction, so it is set before onCreate runs.
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, intentFilter)
        LanguageUtils.listener = BluetoothStateListener(this)
        //注册打电话和接听电话广播
        registerPhoneListeners()

        // Backup is scheduled only when the user is signed in and a stored sync row has
        // sync_enable set to true.
        if (GoogleDriveManager.getInstance().isSignedIn(this)) {
            //自动备份
            val googleDriveSyn = GoogleDirveSynBean().queryFirst()
            AppLogger.info("googleDriveSync = googleDriveSyn  $googleDriveSyn")
            googleDriveSyn?.let { googleDriveSyncSetting ->
                val syncDayType = googleDriveSyncSetting.sync_day_type
                val isSyncEnable = googleDriveSyncSetting.sync_enable
                if (isSyncEnable) {
                    val timer = googleDriveSyncSetting.date
                    /**
                     * 这里的间隔是指在一个为时间点,
                     * 每个一间隔 都会进行备份操作
                     */
                    val interval: Long = when (syncDayType) {
                        // The sync intervals are in milliseconds: 3, 7 and 30 days. For example,
                        // type 0 gives 3 * 24 * 3600 * 1000 = 259,200,000 ms.
                        0 -> 3 * 24 * 3600 * 1000L
                        1 -> 7 * 24 * 3600 * 1000L
                        2 -> 30 * 24 * 3600 * 1000L
                        else -> 3 * 24 * 3600 * 1000L
                    }
                    AppLogger.warn("googleDriveSync: period = $interval")
                    if (timer != null) {
                        /**
                         * 这里是检测第一次备份时间
                         * 后面每经过间隔周期 都会进行备份操作
                         * 如果上次备份时间
                         * 当前时间和上次备份时间差值
                         * 如果大于  轮询的间隔时间
                         * 那么设置为立即执行
                         */
                        val firstSyncTime = timer.time
                        // A stored date in the future makes this negative, which lengthens the
                        // delay. For example, with a 3-day interval and a date 1 day ahead, the
                        // delay is 4 days.
                        val millSecond = System.currentTimeMillis() - firstSyncTime
                        // When the last sync is older than one interval, the next runs after 1 ms.
                        // Otherwise it waits for the remainder. For example, with a 3-day interval
                        // and a sync 1 day ago, the delay is 2 days.
                        val delay = if (millSecond > interval) 1L else interval - millSecond
                        AppLogger.warn("googleDriveSync: = delay = $delay")
                        // The period is passed first and the initial delay second.
                        statusHelper.schedule(interval, delay, GoogleSyncAction)
                    } else {
                        // With no previous backup date, the first backup runs after 1 ms.
                        statusHelper.schedule(interval, 1L, GoogleSyncAction)
                    }
                }
            }
        }

        AppConfig.getInstance().properties.getProperty("supportRemoteTheme", "0") == "1"


    }


    /**
     * Releases what onCreate and registerPhoneListeners set up. LISTEN_NONE detaches the call
     * listener. Unregistering a receiver that is not registered throws, so the SMS unregister is
     * wrapped in a try/catch.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info("服务停止")
        reconnectTimer.stop()
        phoneStateListener?.callStateCallback = null
        phoneStateListener?.let {
            val manager = appContext2.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.listen(it, android.telephony.PhoneStateListener.LISTEN_NONE)
        }
        try {
            smsService?.let {
                appContext2.unregisterReceiver(it)
            }
        } catch (e: Exception) {
            AppLogger.error("反注册失败   " + e.toString(), e)
        }
        unregisterEvents(this)

        unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * 蓝牙开关状态监听
     */
    val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                // A missing extra reads as 0 and so does not match either branch. The intermediate
                // turning-on and turning-off states also fall through to the return.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> {
                        AppLogger.info(" 蓝牙关闭   ---------- 断开连接")
                        EventBus.getDefault().post(MessageEvent("bluetooth_enabled_change"))
                        // When Bluetooth turns off, reconnect attempts stop and the command sender
                        // is released.
                        reconnectTimer.stop()

                        bleManager.commandSender?.release()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        AppLogger.info(" 打开蓝牙")
                        EventBus.getDefault().post(MessageEvent("bluetooth_enabled_change"))
                        // When Bluetooth turns on, the timer restarts 2000 ms later on the main
                        // looper.
                        Handler(Looper.getMainLooper()).postDelayed({
                            reconnectTimer.start()
                        }, 2000L)

                    }
                    else ->
                        return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // EventBus 设置在主线程回调此方法
    fun onGetEvent(event: MessageEvent) {
        // An unknown type is ignored. Each branch casts event.data or event.userInfo to its own
        // type, so senders must pair each type with the matching payload or the cast throws.
        val type = event.type

        when (type) {
            "FIRMWARE_CHECK_VERSION" -> {
                // FIRM_CHECK_TIME defaults to 0, so the very first check always runs. The remote
                // value is parsed as a float and then truncated to whole hours, so "1.5" means 1
                // hour (3,600,000 ms). A previously flagged new version forces the check
                // regardless of elapsed time.
                val preVersionTimeStamp = SharedPrefUtils.getLong("FIRM_CHECK_TIME", 0L)
                val isNewVersion = SharedPrefUtils.getBoolean("firm_check_new_version", false)
                val mFirebaseRemoteConfig = OSportApplciation.remoteConfig
                mFirebaseRemoteConfig.activate()
                val manualCheckTime: Long = mFirebaseRemoteConfig.getString("firmware_shielding_time").toFloat().toLong()

                if (isNewVersion || (System.currentTimeMillis() - preVersionTimeStamp) > manualCheckTime * 3600 * 1000) {
                    checkFirmwareUpdate()
                    AppLogger.info("需要检查固件 手动")
                }else{
                    AppLogger.info("不需要检查固件 手动 "+preVersionTimeStamp+"  "+System.currentTimeMillis())
                    EventBus.getDefault().post(MessageEvent("FIRMWARE_NO_NEW_VERSION"))
                }
            }
            "FIRMWARE_CHECK_VERSION_AUTO" -> {
                val isNewVersion = SharedPrefUtils.getBoolean("firm_check_new_version", false)

                val mFirebaseRemoteConfig = OSportApplciation.remoteConfig
                mFirebaseRemoteConfig.activate()

                // The automatic check waits firmware_snooze hours when a new version was already
                // flagged, and firmware_shielding_time hours otherwise. For example, a snooze of
                // "2" needs more than 7,200,000 ms since the last check. Unlike the manual path, a
                // flagged version does not skip the wait.
                val time: Float =
                        if (isNewVersion) mFirebaseRemoteConfig.getString("firmware_snooze").toFloat() else
                            mFirebaseRemoteConfig.getString("firmware_shielding_time").toFloat()

                val hour: Long = time.toLong()
                val preCheckTimeStamp = SharedPrefUtils.getLong("FIRM_CHECK_TIME", 0L)

                if (System.currentTimeMillis() - preCheckTimeStamp > hour * 3600 * 1000) {
                    checkFirmwareUpdate()
                    AppLogger.info("需要检查固件 自动")
                } else {
                    AppLogger.info("不需要检查固件 自动 当前时间 ${System.currentTimeMillis()}")
                    AppLogger.info("不需要检查固件 自动 上次时间 $preCheckTimeStamp")
                    val delayTime: Long = hour * 3600 * 1000
                    AppLogger.info("不需要检查固件 自动 间隔时间 $delayTime")
                    EventBus.getDefault().post(MessageEvent("FIRMWARE_NO_NEW_VERSION"))
                }

            }
            "FIRMWARE_UPDATE_END" -> {
                // The cleared isDFU flag is persisted on the device record.
                val deviceInfo = getDeviceInfo()
                deviceInfo.isDFU = false

                deviceInfo.save()
            }
            EventConstants.DEVICE_COMMAND -> {
                // Commands go out only while connected. Otherwise the user sees a toast and the
                // manager is told to disconnect.
                if (bleManager.isConnected) {
                    val commandSender = bleManager.commandSender
                    val command = event.data as String
                    when (command) {
                        "FIND_DEVICE" -> {
                            AppLogger.info("发送查找设备指令")
                            commandSender?.findDevice()
                        }
                        "SWITCH_HOUR_TYPE" -> {

                            AppLogger.info("切换设备指令 ${SharedPrefUtils.getBoolean("IS_12HOURFORMAT", true)} ")
                            val is12HourFormat = SharedPrefUtils.getBoolean("IS_12HOURFORMAT", true)
                            commandSender?.switchHourType(is12HourFormat)
                        }
                        "QUERY_BATTERY" -> //查询电量
                            commandSender?.queryBattery()
                        "DEVICE_RESET"
                        -> {
                            AppLogger.info("重置设备指令")
                            commandSender?.reset()
                            //时间间隔
                            val delay = 500L
                            val timer = Timer()
                            // ResetTask runs on a new Timer thread 500 ms after the reset command
                            // is sent, and the thread ends once it has run.
                            timer.schedule(delay) { ResetTask(bleManager).run(); timer.cancel() }
                        }
                        "TODAY_QUERY" -> {
                            val today = event.userInfo
                            bleManager.todayQuery(today as Date)
                        }
                    }
                } else {
                    AppLogger.info("设备未连接 无法发送消息")
                    val appContext = OSportApplciation.getContext()
                    val tips = appContext.getResources().getString(R.string.device_state_not_conn)
                    Toast.makeText(this, tips, Toast.LENGTH_LONG).show()
                    bleManager.disconnect()
                }
            }
            "BLUETOOTH_MESSAGE" -> {
                // The notification is updated first, and then the state is stored for the next
                // onBind.
                val state = event.data as String?
                state?.let {
                    //根据蓝牙状态显示通知
                    updateForegroundNotification(state)
                    lastBluetoothState = state
                    when (state) {
                        "CONNECTION_SUCCESS" -> {
                            AppLogger.info("connectStatus: BluetoothState.CONNECTION_SUCCESS")
                            reconnectTimer.stop()
                        }
                        "CONNECTION_FAILED_RECONNECT" -> {
                            AppLogger.info("connectStatus: BluetoothState.CONNECTION_FAILED_RECONNECT")
                            //如果不是主动断开连接 才进行重连
                            if (!getDeviceInfo().isHandDisConnect && BluetoothAdapter.getDefaultAdapter().isEnabled) {
                                AppLogger.info("异常断开连接重连")
                                reconnectTimer.start()
                            } else {
                                AppLogger.info("断开连接 不需要重连")
                            }
                        }
                        "CONNECTION_FAILED" -> {
                            AppLogger.info("connectStatus: BluetoothState.CONNECTION_FAILED")
                        }
                        "CONNECTIONNTING" -> {
                            AppLogger.info("connectStatus: BluetoothState.CONNECTIONNTING")
                        }
                        else -> {
                        }
                    }
                }
            }
            NotificationEvents.NOTIFICATION -> {
                // The payload must be a NotificationDate.
                val date = event.data as NotificationDate
                bleManager.commandSender?.sendNotification(date)
            }
            "PHONE_STATE_IDLE" -> bleManager.commandSender?.onPhoneIdle()
            "FIND_PHONE" -> AudioPlayer.getInstance(this).playAlarm()
            "check_app_update" -> {
                AppLogger.info("check app version 。。。")
                // The update info is fetched asynchronously, and AppUpdateListener receives it
                // when the task succeeds.
                val appUpdateManager = AppUpdateManagerFactory.create(this)
                val appUpdateInfo = appUpdateManager.appUpdateInfo//检查您的应用所需的更新
                appUpdateInfo.addOnSuccessListener(AppUpdateListener)
            }
            /**
             * 获取分动是否支持联系人
             */
            "contacts_check_device_support" -> {

                val code = getDeviceInfo().platformCode

                // Mutable holders let the network callbacks write the lookup results back into
                // shared state.
                val deviceList = Ref.ObjectRef<String?>()
                deviceList.element = null
                val supportContacts = Ref.BooleanRef()
                supportContacts.element = false
                AppLogger.warn("getFunDoSupportContacts: 请求分动是否支持联系人")
                val fbrcDef = getFirebaseString("fbrc_def")


                //控制走哪个接口
                val useFireBase = fbrcDef.isNotEmpty() && fbrcDef=="0"
                if (!useFireBase) {
                    val voiceCallUrl = getFirebaseString("voicecall_device_url")
                    AppLogger.info("getVoicecallDeviceUrl voicecall_device_url = $voiceCallUrl")
                    val url: String = if (voiceCallUrl.isNotEmpty()) voiceCallUrl else ""
                    val base = url.substring(0, url.lastIndexOf("/") + 1)
                    val end = url.substring(url.lastIndexOf("/") + 1)
                    RetrofitFactory.instance.getRetrofit(base).create(FirmwareService::class.java)
                            .getSupportContacts(end)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SupportContactsConsumer(deviceList, supportContacts, code),
                                    ContactsErrorAction,
                                    SupportContactsFinishAction(supportContacts))
                } else {
                    val voiceCallList = getFirebaseString("voicecall_device")
                    AppLogger.info("getVoicecallDeviceList fbrc_voicecall = $voiceCallList")
                    val list = if (voiceCallList.isNotEmpty()) voiceCallList else ""
                    deviceList.element = list
                    // The platform code is matched including its surrounding double quotes. For
                    // example, with code P7 the list ["P7","Q1"] matches, while a code appearing
                    // only inside a longer code does not. The flag is saved either way, but the
                    // support event is posted only on a match.
                    supportContacts.element = list.contains("\"$code\"")

                    SharedPrefUtils.putBoolean("device_support_contact", supportContacts.element)

                    AppLogger.warn("getFunDoSupportContacts: isSupportContacts = ${supportContacts.element}")
                    if (supportContacts.element) EventBus.getDefault().post(MessageEvent("contacts_device_support"))
                }
            }
        }
    }

    /**
     * A failed server-time request ends the update flow the same way as a missing version:
     * FIRMWARE_UPDATE_END is posted with false.
     */
    private val ServiceTimeErrorHandler = Consumer<Throwable> {
        AppLogger.info("getServiceTime: 服务器返回时间失败 $it")
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
    }
}

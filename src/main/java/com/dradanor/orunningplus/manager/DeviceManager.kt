package com.dradanor.orunningplus.manager

import app.common.core.device.CRPDeviceSender
import app.common.core.device.FundoDeviceSender
import app.common.core.device.KCTDeviceSender
import app.common.core.device.SpeedDeviceSender
import app.sport.core.ble.DeviceCommandSender
import base.app.ble.manager.FundoBluetoothManager
import com.crrepa.ble.CRPBleClient
import com.htsmart.wristband2.WristbandApplication
import com.kct.bluetooth.KCTBluetoothManager
import com.mediatek.wearable.WearableManager
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.RealmList
import standin.watch.StandInWatch
import standin.watch.WatchSdk
import sport.app.core.device.BraceletDevice
import sport.app.core.device.CrpDevice
import sport.app.core.device.CrpWatchFaceListener
import sport.app.core.device.DialFileDevice
import sport.app.core.device.UpgradableDevice
import java.io.File
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.sync.SyncManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import shared.app.core.device.AgpsCommandSender
import shared.app.core.device.StandardCommandSender
import sport.app.core.device.CrpDialDevice
import sport.app.core.device.FileDialDeviceOf
import sport.app.core.device.FitCloudDialDevice
import sport.app.core.device.OplayerDialDevice
import java.util.Date
import java.util.Locale

/**
 * The app's way to the watch. The bound watch is the stored DeviceInfo (UserManager); its device
 * type picks the command sender:
 *  - DEVICE_CRP: CRPDeviceSender; DEVICE_FUNDO: FundoDeviceSender; DEVICE_FITCLOUD: SpeedDeviceSender;
 *  - DEVICE_OPLAYER: StandardCommandSender, or AgpsCommandSender when the watch supports AGPS;
 *  - DEVICE_ZH, DEVICE_2502, DEVICE_2503, DEVICE_UET: KCTDeviceSender.
 * Connection changes are posted as MessageEvent("BLUETOOTH_MESSAGE", state), state being
 * CONNECTIONNTING, CONNECTION_SUCCESS, CONNECTION_FAILED (an attempt failed, or the app closed the
 * connection) or CONNECTION_FAILED_RECONNECT (the watch dropped it); a battery answer is stored in
 * DeviceInfo.battery and posted as UPDATE_TYPE_BATTERY. A firmware update (startDfu) posts
 * FIRMWARE_UPDATE_PROGRESS (100 + percent: the firmware screen's bar shows the download as its first
 * half) and FIRMWARE_UPDATE_END (whether it worked; on success DeviceInfo.version is the new one).
 */
class DeviceManager private constructor() : DeviceCommandSender.Events {

    companion object {
        private val manager = DeviceManager()

        @JvmStatic
        fun getInstance(): DeviceManager = manager
    }

    private val kct by lazy { KCTDeviceSender(this) }
    private val crp by lazy { CRPDeviceSender(this) }
    private val fundo by lazy { FundoDeviceSender(this) }
    private val speed by lazy { SpeedDeviceSender(this) }
    private val standard by lazy { StandardCommandSender(this) }
    private val agps by lazy { AgpsCommandSender(standard) }

    /** The sender of the bound watch (or the one being connected); null while none of a known type is. */
    @Volatile
    var commandSender: DeviceCommandSender? = null
        private set

    @Volatile
    private var connected = false

    /** The watch an attempt is under way to, or null. */
    @Volatile
    private var connecting: BluetoothDeviceInfo? = null

    fun isConnected(): Boolean = connected

    /** isConnected() for the callers that read it as a property. */
    val isConnected: Boolean
        @JvmName("isConnectedValue") get() = connected

    /** Picks the sender of the stored watch; connecting is left to connect, reconnect and the ReconnectTimer. */
    fun initialize() {
        val info = UserManager.getInstance().getDeviceInfo()
        commandSender = senderFor(info.deviceType)
        AppLogger.info("DeviceManager initialize: ${info.deviceType} ${info.bleAddress} bound=${info.isBind}")
    }

    private fun senderFor(deviceType: String?): DeviceCommandSender? = when (deviceType) {
        "DEVICE_CRP" -> crp
        "DEVICE_FUNDO" -> fundo
        "DEVICE_FITCLOUD" -> speed
        "DEVICE_OPLAYER" -> if (SharedPrefUtils.getBoolean("device_support_agps", false)) agps else standard
        "DEVICE_ZH", "DEVICE_2502", "DEVICE_2503", "DEVICE_UET" -> kct
        else -> null
    }

    private val scanners: List<DeviceCommandSender> get() = listOf(kct, crp, fundo, speed, standard)

    /** Scans with every vendor's SDK; each watch found is reported once, on the main thread, until stopScan. */
    fun startScan(onFound: (BluetoothDeviceInfo) -> Unit) {
        val seen = HashSet<String>()
        scanners.forEach { sender -> sender.startScan { if (seen.add(it.deviceAddress.uppercase(Locale.ROOT))) onFound(it) } }
    }

    fun stopScan() = scanners.forEach { it.stopScan() }

    /** Connects to a watch found by a scan; on success it becomes the bound watch. */
    fun connect(device: BluetoothDeviceInfo) {
        val sender = senderFor(device.deviceType)
        if (sender == null) {
            AppLogger.warn("connect: unknown device type ${device.deviceType}")
            return
        }
        stopScan()
        if (sender !== commandSender) commandSender?.disconnect()
        commandSender = sender
        connecting = device
        postState("CONNECTIONNTING")
        sender.connect(device.deviceAddress)
    }

    /** Connects to the bound watch again; false when none is bound or it is connected or being connected. */
    fun reconnect(): Boolean {
        val info = UserManager.getInstance().getDeviceInfo()
        val address = info.bleAddress
        if (connected || connecting != null || !info.isBind || address.isNullOrEmpty()) return false
        connect(BluetoothDeviceInfo(info.deviceType.orEmpty(), info.bleName, address, 0))
        return true
    }

    /** Closes the connection (or cancels an attempt); the watch stays bound, so it may be reconnected. */
    fun disconnect() {
        connecting = null
        commandSender?.disconnect()
    }

    /** Forgets the bound watch, as after a factory reset: unbound, marked disconnected by hand, disconnected. */
    fun unbind() {
        val userManager = UserManager.getInstance()
        val info = userManager.getDeviceInfo()
        info.isBind = false
        info.isHandDisConnect = true
        userManager.saveDeviceInfo(info)
        disconnect()
    }

    private val oplayerDial by lazy { OplayerDialDevice(WearableManager.getInstance()) }
    private val kctDial by lazy { FileDialDeviceOf(KCTBluetoothManager.getInstance()) }
    private val fundoDial by lazy { FileDialDeviceOf(FundoBluetoothManager.getInstance()) }
    private val crpDial by lazy { CrpDialDevice(CRPBleClient.getInstance()) }
    private val fitCloudDial by lazy { FitCloudDialDevice(WristbandApplication.getWristbandManager()) }

    /**
     * The dial side of the bound watch (OplayerDialDevice, FileDialDeviceOf, CrpDialDevice or
     * FitCloudDialDevice by its type); null for a watch of no known type.
     */
    val device: Any?
        get() = when (UserManager.getInstance().getDeviceInfo().deviceType) {
            "DEVICE_OPLAYER" -> oplayerDial
            "DEVICE_FUNDO" -> fundoDial
            "DEVICE_CRP" -> crpDial
            "DEVICE_FITCLOUD" -> fitCloudDial
            "DEVICE_ZH", "DEVICE_2502", "DEVICE_2503", "DEVICE_UET" -> kctDial
            else -> null
        }

    /** The SDK of the bound watch's vendor; null for a watch of no known type. */
    private val watchSdk: WatchSdk?
        get() = when (UserManager.getInstance().getDeviceInfo().deviceType) {
            "DEVICE_OPLAYER" -> WearableManager.getInstance()
            "DEVICE_FUNDO" -> FundoBluetoothManager.getInstance()
            "DEVICE_CRP" -> CRPBleClient.getInstance()
            "DEVICE_FITCLOUD" -> WristbandApplication.getWristbandManager()
            "DEVICE_ZH", "DEVICE_2502", "DEVICE_2503", "DEVICE_UET" -> KCTBluetoothManager.getInstance()
            else -> null
        }

    /**
     * Sends the dial file at path (a dial the user designed) to the bound watch through its dial
     * side; DIAL_SEND_END false when the watch takes no dial file or none is connected.
     */
    fun setDialFilePath(path: String) {
        when (val dial = device) {
            is UpgradableDevice -> dial.sendDial(true, path)
            is DialFileDevice -> {
                dial.dialFlag = false
                dial.sendDialFile(path)
            }
            is BraceletDevice -> dial.sendDialFile(path)
            is CrpDevice -> dial.bleConnection?.sendWatchFace(CRPCustomizeWatchFaceInfo(0, File(path)), CrpWatchFaceListener(), 30)
                ?: EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            else -> EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        }
    }

    /**
     * Reads the connected watch's dials into the stored ZdDialInfo (one record, the bound
     * watch's): its dial screen (screenType 0 square, 1 round), the preset dials it holds, the
     * dials designed for it (ZdDialCustomEntity) and the dial it shows. Nothing while none is connected.
     */
    fun refresh() {
        val dials = watchSdk?.dialInfo ?: return
        val mac = UserManager.getInstance().getDeviceInfo().bleAddress
        val custom = ZdDialCustomEntity().query { equalTo("macAddress", mac) }.map { it.dialId }
        val info = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply { id = incrementaID() }
        info.macAddress = mac
        info.dialWidth = dials.width
        info.dialHeight = dials.height
        info.screenType = if (dials.round) 1 else 0
        info.dialPrefabList = RealmList(*dials.presetDials.toTypedArray())
        info.dialPrefabCount = dials.presetDials.size
        info.dialCustomizeList = RealmList(*custom.toTypedArray())
        info.dialCustomizeCount = custom.size
        info.dialCount = dials.presetDials.size + custom.size
        info.dialId = dials.shownDial
        ZdDialInfo().deleteAll()
        info.save()
    }

    /** Makes the bound watch show its preset dial id (and stores that, refresh); false when it cannot. */
    fun showDial(id: Long): Boolean {
        val shown = watchSdk?.showDial(id) == true
        if (shown) refresh()
        return shown
    }

    /** A dial transfer has ended (DIAL_SEND_END): the OPLAYER watch takes the next one. */
    fun onDialSendEnd() {
        oplayerDial.isUpgrading = false
        oplayerDial.isUpgradeDone = true
    }

    /** Asks for a firmware check of the bound watch; BleService answers FIRMWARE_CHECK_VERSION. */
    fun checkFirmwareVersion() {
        EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION"))
    }

    /** The watch a firmware update runs on (its stored DeviceInfo), set by the firmware screen; null otherwise. */
    @Volatile
    @get:JvmName("currentDeviceOfUpdate")
    var currentDevice: DeviceInfo? = null

    /** The stored DeviceInfo of the bound watch. */
    fun queryDeviceInfo(): DeviceInfo = UserManager.getInstance().getDeviceInfo()

    /** Installs the firmware file at path on the bound watch, e.g. to finish an update left unfinished. */
    fun startFirmwareUpdate(path: String) {
        val sender = commandSender
        if (sender == null) {
            AppLogger.warn("startFirmwareUpdate: no watch of a known type")
            EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
            return
        }
        sender.startDfu(path)
    }

    /** The firmware screen is done with an update: it no longer names the watch being updated. */
    fun stopUpdate() {
        currentDevice = null
    }

    /** Stores remind in place of the bound watch's reminder of its type and sends it to the watch. */
    fun updateRemind(remind: RemindBean) {
        val address = remind.bleMac
        val type = remind.type
        RemindBean().delete {
            equalTo("bleMac", address)
            equalTo("remind", true)
            equalTo("type", type)
        }
        remind.save()
        commandSender?.sendReminder(remind)
    }

    /** Sets the watch's clock to time (epoch milliseconds), with the stored 12/24-hour choice. */
    fun syncTime(time: Long) {
        commandSender?.syncTime(time, SharedPrefUtils.getBoolean("IS_12HOURFORMAT", true))
    }

    /** Metric (true) or imperial units on the watch. */
    fun setMetric(metric: Boolean) {
        commandSender?.setMetric(metric)
    }

    /** The bound watch's record. */
    fun getCurrentDevice(): DeviceInfo = UserManager.getInstance().getDeviceInfo()

    /**
     * Puts the women's-health settings of [bean] on the watch: the mode chosen on the settings
     * screen ("first_selected_mode" 0 cycle, 1 preparing for pregnancy, 2 pregnancy; none while
     * women's health is switched off), the cycle, the last period's start and the reminder (days
     * ahead and time of day) of that mode.
     */
    fun setWomenHealth(bean: MenstruationBean) {
        val config = WomenHealthyConfigBean()
        val pregnancy = SharedPrefUtils.getString("first_selected_mode", "0") == "2"
        config.mode = when {
            !SharedPrefUtils.getBoolean("first_womens_health_button_open", false) -> config.MODE_NONE
            pregnancy -> config.MODE_PREGNANCY
            SharedPrefUtils.getString("first_selected_mode", "0") == "1" -> config.MODE_PREGNANCY_PREPARE
            else -> config.MODE_MENSTRUATION
        }
        config.menstruationCycle = bean.periodMenstruation
        config.menstruationDuration = bean.period
        config.menstruationLatest = if (pregnancy) bean.pregnancyLastTimeMenstruation else bean.lastTimeMenstruation
        // The stored reminder choices are 0, 1, 2 or 7 days ahead.
        config.menstruationAdvance = SharedPrefUtils.getInt(if (pregnancy) "PREGNANCY_REMIND_TIME_DAY" else "REMINDTIMEDAY", 0)
        config.remindTime = if (pregnancy) bean.pregnancyEndHour * 60 + bean.pregnancyEndMinute
        else bean.endHour * 60 + bean.endMinute
        commandSender?.setWomenHealth(config)
    }

    /** Sends the app's current language to the watch; reason is the caller's (1: the system configuration changed). */
    fun refreshLanguage(reason: Int) {
        AppLogger.info("refreshLanguage $reason: ${Locale.getDefault().language}")
        commandSender?.setLanguage(Locale.getDefault().language)
    }

    /** Fetches the watch's records of date's day and stores them (SyncManager). */
    fun todayQuery(date: Date) {
        val sender = commandSender
        val address = UserManager.getInstance().getDeviceInfo().bleAddress
        if (!connected || sender == null || address.isNullOrEmpty()) return
        val sync = SyncManager.getInstance().daySync(address, date)
        sender.queryDay(sync.from, sync.to, sync)
    }

    /** The screen shows date: its records are fetched from the watch while one is connected. */
    fun syncDate(date: Date) = todayQuery(date)

    override fun onConnected(address: String, name: String, firmwareVersion: String, platformCode: String) {
        val device = connecting
        connecting = null
        connected = true
        val userManager = UserManager.getInstance()
        val info = userManager.getDeviceInfo()
        info.id = address
        info.bleAddress = address
        info.bleName = name.ifEmpty { device?.deviceName ?: info.bleName }
        info.deviceType = device?.deviceType ?: info.deviceType
        info.version = firmwareVersion
        info.platformCode = platformCode
        info.isBind = true
        info.isHandDisConnect = false
        userManager.saveDeviceInfo(info)
        // What the watch has, as its vendor's SDK answers; the MTK SDK answers 0 / false for a watch of another vendor.
        val sdk = watchSdk
        val mtk = WearableManager.getInstance()
        SharedPrefUtils.putBoolean("device_support_hr", sdk?.supports(StandInWatch.Feature.HEART_RATE) == true)
        SharedPrefUtils.putBoolean("women_cycle_watch", sdk?.supports(StandInWatch.Feature.PERIOD_REMINDER) == true)
        SharedPrefUtils.putInt("device_support_contact_number", sdk?.contactCapacity ?: 0)
        SharedPrefUtils.putInt("oplayer_device_function", mtk.deviceFunction)
        SharedPrefUtils.putInt("oplayer_device_dial_version", mtk.dialVersion)
        SharedPrefUtils.putBoolean("device_support_dial", mtk.supports(StandInWatch.Feature.DIALS))
        SharedPrefUtils.putBoolean("device_support_bg_switch", mtk.supports(StandInWatch.Feature.DIAL_BACKGROUND))
        refresh()
        if (info.deviceType == "DEVICE_OPLAYER") {
            val supportsAgps = standard.supportsAgps()
            SharedPrefUtils.putBoolean("device_support_agps", supportsAgps)
            commandSender = if (supportsAgps) agps else standard
            EventBus.getDefault().post(MessageEvent("agps_device_support", supportsAgps))
        }
        syncTime(System.currentTimeMillis())
        commandSender?.queryBattery()
        // BleService asks the backend whether this watch takes contacts ("device_support_contact").
        EventBus.getDefault().post(MessageEvent("contacts_check_device_support"))
        postState("CONNECTION_SUCCESS")
    }

    override fun onConnectFailed(address: String) {
        connecting = null
        connected = false
        postState("CONNECTION_FAILED")
    }

    override fun onDisconnected(lost: Boolean) {
        connected = false
        postState(if (lost) "CONNECTION_FAILED_RECONNECT" else "CONNECTION_FAILED")
    }

    override fun onBattery(level: Int) {
        val userManager = UserManager.getInstance()
        val info = userManager.getDeviceInfo()
        info.battery = level
        userManager.saveDeviceInfo(info)
        EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_BATTERY", level))
    }

    override fun onFirmwareProgress(percent: Int) {
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", 100 + percent))
    }

    override fun onFirmwareUpdated(success: Boolean, version: String) {
        AppLogger.info("firmware update ${if (success) "done: $version" else "failed"}")
        if (success) {
            val userManager = UserManager.getInstance()
            val info = userManager.getDeviceInfo()
            info.version = version
            info.isDFU = false
            info.dfuFilePath = ""
            userManager.saveDeviceInfo(info)
        }
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", success))
    }

    override fun onFindPhone() {
        EventBus.getDefault().post(MessageEvent("FIND_PHONE"))
    }

    private fun postState(state: String) {
        AppLogger.info("BLUETOOTH_MESSAGE $state")
        EventBus.getDefault().post(MessageEvent("BLUETOOTH_MESSAGE", state))
    }
}

/*
 * Adapts DeviceCommandSender onto the WearableManager instance held in sdk. Commands go straight
 * to the SDK, and the SDK's callbacks become calls on the injected Events. Scan results become
 * BluetoothDeviceInfo tagged DEVICE_OPLAYER. Connect and firmware update report through Events,
 * with watch details read from the SDK when the callback runs; a null detail becomes an empty
 * string. Reminder fields that may be missing are sent as 0 or empty.
 */
package shared.app.core.device

import app.sport.core.ble.DeviceCommandSender
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.sync.SyncManager
import com.mediatek.wearable.WearableManager

/**
 * The sender of OPLAYER watches (DEVICE_OPLAYER), on MediaTek's wearable SDK (WearableManager).
 * A watch that supports AGPS is driven through AgpsCommandSender, which wraps this one.
 */
class StandardCommandSender(private val events: DeviceCommandSender.Events) : DeviceCommandSender {
    /**
     * Fetched once at construction; every command and query of this sender goes through it.
     */
    private val sdk = WearableManager.getInstance()

    /**
     * The SDK's third callback argument is dropped; name, address and rssi are passed through
     * unchanged.
     */
    override fun startScan(onFound: (BluetoothDeviceInfo) -> Unit) = sdk.startScan { name, address, _, rssi ->
        onFound(BluetoothDeviceInfo("DEVICE_OPLAYER", name, address, rssi))
    }

    override fun stopScan() = sdk.stopScan()

    /**
     * The four callbacks map in order to connected, failed, disconnected (the lost flag passed on)
     * and find-phone; name, firmware version and platform code are read only when the connected
     * callback fires.
     */
    override fun connect(address: String) = sdk.connect(
        address,
        { events.onConnected(address, sdk.deviceName.orEmpty(), sdk.firmwareVersion.orEmpty(), sdk.platformCode.orEmpty()) },
        { events.onConnectFailed(address) },
        { lost -> events.onDisconnected(lost) },
        { events.onFindPhone() })

    override fun disconnect() = sdk.disconnect()
    /**
     * release does the same as disconnect; nothing else is freed here.
     */
    override fun release() = sdk.disconnect()
    override fun syncTime(time: Long, is12Hour: Boolean) { sdk.setTime(time, is12Hour) }
    override fun switchHourType(is12Hour: Boolean) { sdk.setHourFormat(is12Hour) }
    override fun findDevice() { sdk.findDevice() }
    override fun queryBattery() { sdk.queryBattery { events.onBattery(it) } }
    override fun reset() { sdk.reset() }
    override fun showNotification(app: String, title: String, text: String) { sdk.sendNotification(app, title, text) }
    override fun showIncomingCall(name: String, number: String) { sdk.incomingCall(name, number) }
    /**
     * A phone going idle is reported to the watch as the call ending.
     */
    override fun onPhoneIdle() { sdk.endCall() }
    override fun setMetric(metric: Boolean) { sdk.setUnits(metric) }
    override fun setTempUnit(celsius: Boolean) { sdk.setTemperatureUnit(celsius) }
    override fun setLanguage(language: String) { sdk.setLanguage(language) }
    override fun sendWristSetting(rightHand: Boolean, enabled: Boolean) { sdk.setRaiseToWake(rightHand, enabled) }

    /**
     * Progress is forwarded as is; on completion the firmware version is read again from the SDK,
     * next to the success flag.
     */
    override fun startDfu(filePath: String) = sdk.updateFirmware(
        filePath,
        { events.onFirmwareProgress(it) },
        { success -> events.onFirmwareUpdated(success, sdk.firmwareVersion.orEmpty()) })

    /**
     * A missing type, time, interval or threshold is sent as 0 and a missing repeat as empty; open
     * is passed as is.
     */
    override fun sendReminder(reminder: RemindBean) {
        sdk.setReminder(
            reminder.type ?: 0, reminder.open, reminder.startHour ?: 0, reminder.startMinute ?: 0,
            reminder.endHour ?: 0, reminder.endMinute ?: 0, reminder.repeat.orEmpty(),
            reminder.Interval ?: 0, reminder.threshold ?: 0
        )
    }

    /**
     * Only type and start time are sent, defaulted to 0 as in sendReminder; the other reminder
     * fields are not passed.
     */
    override fun deleteReminder(reminder: RemindBean) {
        sdk.deleteReminder(reminder.type ?: 0, reminder.startHour ?: 0, reminder.startMinute ?: 0)
    }

    /**
     * menstruationLatest goes out as epoch milliseconds, or null when no date is set.
     */
    override fun setWomenHealth(config: WomenHealthyConfigBean) {
        sdk.setWomenHealth(
            config.mode, config.menstruationCycle, config.menstruationDuration, config.menstruationLatest?.time,
            config.menstruationAdvance, config.remindTime
        )
    }

    override fun queryDay(from: Long, to: Long, sync: SyncManager.DaySync) { sdk.queryHistory(from, to, sync) }

    /** Whether the connected watch takes AGPS files. */
    fun supportsAgps(): Boolean = sdk.supportsAgps

    /** Sends an AGPS file from offset on (0 starts a new one); AgpsCommandSender's path. False when no watch took it. */
    internal fun sendAgpsData(data: ByteArray, offset: Int): Boolean = sdk.sendAgpsData(data, offset)
}

/*
 * Adapts the DeviceCommandSender calls to the FitCloud WristbandManager, obtained once from
 * WristbandApplication when the sender is built. Each command forwards to one manager call.
 * Connection, battery and firmware callbacks are passed to the Events given at construction. Scan
 * results are all tagged DEVICE_FITCLOUD.
 */
package app.common.core.device

import app.sport.core.ble.DeviceCommandSender
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.sync.SyncManager
import com.htsmart.wristband2.WristbandApplication

/**
 * The sender of FitCloud watches (DEVICE_FITCLOUD), on the FitCloud SDK (WristbandManager).
 */
class SpeedDeviceSender(private val events: DeviceCommandSender.Events) : DeviceCommandSender {
    /**
     * Public, so other code can use the same manager for calls this class does not wrap.
     */
    val wristbandManager = WristbandApplication.getWristbandManager()

    /**
     * The third scan value is ignored; every result is reported as DEVICE_FITCLOUD.
     */
    override fun startScan(onFound: (BluetoothDeviceInfo) -> Unit) = wristbandManager.startScan { name, address, _, rssi ->
        onFound(BluetoothDeviceInfo("DEVICE_FITCLOUD", name, address, rssi))
    }

    override fun stopScan() = wristbandManager.stopScan()

    override fun connect(address: String) = wristbandManager.connect(
        address,
        {
            // Name, firmware and platform code are read from the manager when the connection
            // succeeds, with null turned into an empty string.
            events.onConnected(
                address, wristbandManager.deviceName.orEmpty(), wristbandManager.firmwareVersion.orEmpty(),
                wristbandManager.platformCode.orEmpty()
            )
        },
        { events.onConnectFailed(address) },
        { lost -> events.onDisconnected(lost) },
        { events.onFindPhone() })

    override fun disconnect() = wristbandManager.disconnect()
    /**
     * release does the same as disconnect.
     */
    override fun release() = wristbandManager.disconnect()
    override fun syncTime(time: Long, is12Hour: Boolean) { wristbandManager.setTime(time, is12Hour) }
    override fun switchHourType(is12Hour: Boolean) { wristbandManager.setHourFormat(is12Hour) }
    override fun findDevice() { wristbandManager.findDevice() }
    override fun queryBattery() { wristbandManager.queryBattery { events.onBattery(it) } }
    override fun reset() { wristbandManager.reset() }
    override fun showNotification(app: String, title: String, text: String) { wristbandManager.sendNotification(app, title, text) }
    override fun showIncomingCall(name: String, number: String) { wristbandManager.incomingCall(name, number) }
    override fun onPhoneIdle() { wristbandManager.endCall() }
    override fun setMetric(metric: Boolean) { wristbandManager.setUnits(metric) }
    override fun setTempUnit(celsius: Boolean) { wristbandManager.setTemperatureUnit(celsius) }
    override fun setLanguage(language: String) { wristbandManager.setLanguage(language) }
    override fun sendWristSetting(rightHand: Boolean, enabled: Boolean) { wristbandManager.setRaiseToWake(rightHand, enabled) }

    /**
     * On completion, the firmware version reported is the one the manager gives at that moment.
     */
    override fun startDfu(filePath: String) = wristbandManager.updateFirmware(
        filePath,
        { events.onFirmwareProgress(it) },
        { success -> events.onFirmwareUpdated(success, wristbandManager.firmwareVersion.orEmpty()) })

    override fun sendReminder(reminder: RemindBean) {
        // Null reminder fields are sent as 0 and a null repeat as empty.
        wristbandManager.setReminder(
            reminder.type ?: 0, reminder.open, reminder.startHour ?: 0, reminder.startMinute ?: 0,
            reminder.endHour ?: 0, reminder.endMinute ?: 0, reminder.repeat.orEmpty(),
            reminder.Interval ?: 0, reminder.threshold ?: 0
        )
    }

    override fun deleteReminder(reminder: RemindBean) {
        // Only type and start time identify the reminder to delete.
        wristbandManager.deleteReminder(reminder.type ?: 0, reminder.startHour ?: 0, reminder.startMinute ?: 0)
    }

    override fun setWomenHealth(config: WomenHealthyConfigBean) {
        // menstruationLatest goes out as epoch milliseconds, or null.
        wristbandManager.setWomenHealth(
            config.mode, config.menstruationCycle, config.menstruationDuration, config.menstruationLatest?.time,
            config.menstruationAdvance, config.remindTime
        )
    }

    /**
     * Day history is asked for over from..to, and results go to the DaySync.
     */
    override fun queryDay(from: Long, to: Long, sync: SyncManager.DaySync) { wristbandManager.queryHistory(from, to, sync) }
}

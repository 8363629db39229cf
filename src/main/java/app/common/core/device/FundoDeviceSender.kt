/*
 * Adapts the DeviceCommandSender calls to the Fundo SDK's FundoBluetoothManager. It is reached
 * through a lazy value in the companion, so every sender shares one manager, created on first use.
 * Each command forwards to one SDK call. Connection, battery and firmware callbacks are passed to
 * the Events given at construction, and scan results, tagged DEVICE_FUNDO, go to onFound. A
 * thread-safe queue holds raw contacts commands until sendContactQueue drains it into the SDK.
 */
package app.common.core.device

import app.sport.core.ble.DeviceCommandSender
import base.app.ble.manager.FundoBluetoothManager
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.sync.SyncManager
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The sender of Fundo watches (DEVICE_FUNDO), on the Fundo SDK (FundoBluetoothManager).
 */
class FundoDeviceSender(private val events: DeviceCommandSender.Events) : DeviceCommandSender {
    /**
     * A getter, not a field: each call reads the companion's lazy value, so getInstance runs only
     * on the first access.
     */
    private val sdk get() = fundoManager.value

    /**
     * The third scan value is ignored; every result is reported as DEVICE_FUNDO.
     */
    override fun startScan(onFound: (BluetoothDeviceInfo) -> Unit) = sdk.startScan { name, address, _, rssi ->
        onFound(BluetoothDeviceInfo("DEVICE_FUNDO", name, address, rssi))
    }

    override fun stopScan() = sdk.stopScan()

    /**
     * Name, firmware and platform code are read when the connected callback runs, with null turned
     * into an empty string.
     */
    override fun connect(address: String) = sdk.connect(
        address,
        { events.onConnected(address, sdk.deviceName.orEmpty(), sdk.firmwareVersion.orEmpty(), sdk.platformCode.orEmpty()) },
        { events.onConnectFailed(address) },
        { lost -> events.onDisconnected(lost) },
        { events.onFindPhone() })

    override fun disconnect() = sdk.disconnect()
    /**
     * release does the same as disconnect.
     */
    override fun release() = sdk.disconnect()
    override fun syncTime(time: Long, is12Hour: Boolean) { sdk.setTime(time, is12Hour) }
    override fun switchHourType(is12Hour: Boolean) { sdk.setHourFormat(is12Hour) }
    override fun findDevice() { sdk.findDevice() }
    override fun queryBattery() { sdk.queryBattery { events.onBattery(it) } }
    override fun reset() { sdk.reset() }
    override fun showNotification(app: String, title: String, text: String) { sdk.sendNotification(app, title, text) }
    override fun showIncomingCall(name: String, number: String) { sdk.incomingCall(name, number) }
    override fun onPhoneIdle() { sdk.endCall() }
    override fun setMetric(metric: Boolean) { sdk.setUnits(metric) }
    override fun setTempUnit(celsius: Boolean) { sdk.setTemperatureUnit(celsius) }
    override fun setLanguage(language: String) { sdk.setLanguage(language) }
    override fun sendWristSetting(rightHand: Boolean, enabled: Boolean) { sdk.setRaiseToWake(rightHand, enabled) }

    /**
     * On completion, the firmware version passed along is the one the SDK reports at that moment.
     */
    override fun startDfu(filePath: String) = sdk.updateFirmware(
        filePath,
        { events.onFirmwareProgress(it) },
        { success -> events.onFirmwareUpdated(success, sdk.firmwareVersion.orEmpty()) })

    /**
     * Null fields go out as 0 and a null repeat as empty.
     */
    override fun sendReminder(reminder: RemindBean) {
        sdk.setReminder(
            reminder.type ?: 0, reminder.open, reminder.startHour ?: 0, reminder.startMinute ?: 0,
            reminder.endHour ?: 0, reminder.endMinute ?: 0, reminder.repeat.orEmpty(),
            reminder.Interval ?: 0, reminder.threshold ?: 0
        )
    }

    override fun deleteReminder(reminder: RemindBean) {
        // The reminder to delete is named by type and start time only.
        sdk.deleteReminder(reminder.type ?: 0, reminder.startHour ?: 0, reminder.startMinute ?: 0)
    }

    override fun setWomenHealth(config: WomenHealthyConfigBean) {
        // menstruationLatest is sent as epoch milliseconds, or null when unset.
        sdk.setWomenHealth(
            config.mode, config.menstruationCycle, config.menstruationDuration, config.menstruationLatest?.time,
            config.menstruationAdvance, config.remindTime
        )
    }

    override fun queryDay(from: Long, to: Long, sync: SyncManager.DaySync) { sdk.queryHistory(from, to, sync) }

    /** Contacts commands waiting to go to the watch (ContactActivity fills it); sendContactQueue sends them. */
    val contactsAdd: Queue<ByteArray> = ConcurrentLinkedQueue()

    /** Sends the queued contacts commands to the watch, in order, and empties the queue. */
    fun sendContactQueue() {
        // poll returns null once the queue is empty, which ends the loop. Commands another thread
        // adds while the loop runs are sent in the same pass.
        while (true) {
            // Each command is removed before it is sent, so it is not kept in the queue after
            // sendCommand.
            val command = contactsAdd.poll() ?: break
            sdk.sendCommand(command)
        }
    }

    /**
     * Shared by every FundoDeviceSender, so all of them talk to the same manager.
     */
    companion object {
        /** The Fundo SDK's manager, set up by the application. */
        val fundoManager = lazy { FundoBluetoothManager.getInstance() }
    }
}

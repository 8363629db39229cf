/*
 * Adapts the DeviceCommandSender calls to a CRPBleClient. Each command forwards to one SDK call.
 * SDK callbacks for connection, battery and firmware update are handed to the Events given at
 * construction, while scan results go to the onFound callback. Scan results are tagged DEVICE_CRP.
 * Outside the interface, the class exposes the SDK's contact config and connection. It also keeps
 * a contact list and a picture position, set through setContactBeans, for other code to read.
 */
package app.common.core.device

import app.sport.core.ble.DeviceCommandSender
import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPContactConfigInfo
import com.dradanor.orunningplus.bean.ContactBean
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.sync.SyncManager

/**
 * The sender of CRP watches (DEVICE_CRP), on the CRP SDK (CRPBleClient).
 */
class CRPDeviceSender(private val events: DeviceCommandSender.Events) : DeviceCommandSender {
    /**
     * One SDK instance from getInstance, taken once when the sender is built.
     */
    private val sdk = CRPBleClient.getInstance()

    /**
     * The third scan value is ignored; every result is reported as DEVICE_CRP.
     */
    override fun startScan(onFound: (BluetoothDeviceInfo) -> Unit) = sdk.startScan { name, address, _, rssi ->
        onFound(BluetoothDeviceInfo("DEVICE_CRP", name, address, rssi))
    }

    override fun stopScan() = sdk.stopScan()

    /**
     * Name, firmware and platform code are read from the SDK when the connected callback runs. A
     * null in any of them becomes an empty string.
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
    override fun onPhoneIdle() { sdk.endCall() }
    override fun setMetric(metric: Boolean) { sdk.setUnits(metric) }
    override fun setTempUnit(celsius: Boolean) { sdk.setTemperatureUnit(celsius) }
    override fun setLanguage(language: String) { sdk.setLanguage(language) }
    override fun sendWristSetting(rightHand: Boolean, enabled: Boolean) { sdk.setRaiseToWake(rightHand, enabled) }

    /**
     * Progress goes to onFirmwareProgress. On completion, the firmware version is read from the
     * SDK at that moment and passed along with the result.
     */
    override fun startDfu(filePath: String) = sdk.updateFirmware(
        filePath,
        { events.onFirmwareProgress(it) },
        { success -> events.onFirmwareUpdated(success, sdk.firmwareVersion.orEmpty()) })

    /**
     * Null fields are sent as 0 and a null repeat as empty, so a partly filled reminder still goes
     * out.
     */
    override fun sendReminder(reminder: RemindBean) {
        sdk.setReminder(
            reminder.type ?: 0, reminder.open, reminder.startHour ?: 0, reminder.startMinute ?: 0,
            reminder.endHour ?: 0, reminder.endMinute ?: 0, reminder.repeat.orEmpty(),
            reminder.Interval ?: 0, reminder.threshold ?: 0
        )
    }

    override fun deleteReminder(reminder: RemindBean) {
        // The SDK is told which reminder to remove by type and start time only.
        sdk.deleteReminder(reminder.type ?: 0, reminder.startHour ?: 0, reminder.startMinute ?: 0)
    }

    /** What the connected watch takes as contacts (null while none is connected). */
    val contactConfigInfo: CRPContactConfigInfo? get() = sdk.contactConfigInfo

    /** The connection contacts are sent through (null while no watch is connected). */
    val crPloConnect: CRPBleConnection? get() = sdk.connection

    /** The contacts last sent, and the place in it of the next one whose picture goes to the watch. */
    var contactBeans: List<ContactBean> = emptyList()
        private set
    var contactPictureIndex = 0
        private set

    /** Keeps [contacts] (all the app has, also those past the watch's count) and the picture position [index]. */
    fun setContactBeans(contacts: List<ContactBean>, index: Int) {
        // toList makes a new list, so later changes to the caller's list do not change what is
        // kept.
        contactBeans = contacts.toList()
        contactPictureIndex = index
    }

    /**
     * menstruationLatest is sent as epoch milliseconds, or null when it is unset.
     */
    override fun setWomenHealth(config: WomenHealthyConfigBean) {
        sdk.setWomenHealth(
            config.mode, config.menstruationCycle, config.menstruationDuration, config.menstruationLatest?.time,
            config.menstruationAdvance, config.remindTime
        )
    }

    /**
     * from and to are passed through unchanged. Results go to the DaySync, not to events.
     */
    override fun queryDay(from: Long, to: Long, sync: SyncManager.DaySync) { sdk.queryHistory(from, to, sync) }
}

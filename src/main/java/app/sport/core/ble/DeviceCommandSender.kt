package app.sport.core.ble

import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.WomenHealthyConfigBean
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.sync.SyncManager

/**
 * What the app asks of a watch, whatever its vendor: one implementation per vendor SDK, chosen by
 * DeviceManager from the watch's device type. Commands reach the watch only while it is connected
 * and are dropped otherwise. What the watch reports goes to the Events the sender was made with,
 * on the main thread.
 */
interface DeviceCommandSender {

    interface Events {
        fun onConnected(address: String, name: String, firmwareVersion: String, platformCode: String)
        fun onConnectFailed(address: String)

        /** The connection ended: lost when the watch dropped it, else the app closed it. */
        fun onDisconnected(lost: Boolean)
        fun onBattery(level: Int)

        /** A firmware update (startDfu) has sent percent of the file. */
        fun onFirmwareProgress(percent: Int)

        /** A firmware update ended; on success the watch now reports version. */
        fun onFirmwareUpdated(success: Boolean, version: String)

        /** The watch asks the phone to ring its alarm (find the phone). */
        fun onFindPhone()
    }

    /** Reports each watch of this vendor that a scan finds. */
    fun startScan(onFound: (BluetoothDeviceInfo) -> Unit)
    fun stopScan()
    fun connect(address: String)

    /** Closes the connection, or cancels an attempt under way. */
    fun disconnect()

    /** Lets go of the watch when Bluetooth goes off; reconnecting is left to the ReconnectTimer. */
    fun release()

    /** Sets the watch's clock to time (epoch milliseconds) and its 12/24-hour display. */
    fun syncTime(time: Long, is12Hour: Boolean)
    fun switchHourType(is12Hour: Boolean)

    /** Makes the watch ring or vibrate so it can be found. */
    fun findDevice()

    /** Asks the battery level; the answer arrives as Events.onBattery. */
    fun queryBattery()

    /** Tells the watch to return to its factory settings. */
    fun reset()
    fun showNotification(app: String, title: String, text: String)
    fun showIncomingCall(name: String, number: String)

    /** The phone line went idle: the watch stops showing the call. */
    fun onPhoneIdle()
    fun setMetric(metric: Boolean)
    fun setTempUnit(celsius: Boolean)

    /** language is a language tag such as "en". */
    fun setLanguage(language: String)

    /** Stores the reminder on the watch in place of one of the same type and start time. */
    fun sendReminder(reminder: RemindBean)
    fun deleteReminder(reminder: RemindBean)

    /** Raise-to-wake on the watch ([enabled]), and the wrist it is worn on ([rightHand] false: left). */
    fun sendWristSetting(rightHand: Boolean, enabled: Boolean)

    /** Installs the firmware file at filePath on the watch; progress and the end go to the Events. */
    fun startDfu(filePath: String)

    /** Puts the women's-health mode, cycle and reminder on the watch in place of what it had. */
    fun setWomenHealth(config: WomenHealthyConfigBean)

    /** Asks the records of [from, to) (epoch milliseconds); they go to sync. */
    fun queryDay(from: Long, to: Long, sync: SyncManager.DaySync)

    /** A phone-app notification; one from the phone app (NotificationEvents.PHONE_PACKAGE) is an incoming call. */
    fun sendNotification(notification: NotificationDate) {
        if (notification.packageName == NotificationEvents.PHONE_PACKAGE) {
            showIncomingCall(notification.title.orEmpty(), notification.content.orEmpty())
        } else {
            showNotification(notification.packageName.orEmpty(), notification.title.orEmpty(), notification.content.orEmpty())
        }
    }

    fun sendReminders(reminders: List<RemindBean>) = reminders.forEach { sendReminder(it) }
    fun sendSedentaryRemind(remind: RemindBean) = sendReminder(remind)
    fun sendDrinkRemind(remind: RemindBean) = sendReminder(remind)
    fun sendDisturbRemind(remind: RemindBean) = sendReminder(remind)
    fun sendTempRemind(remind: RemindBean) = sendReminder(remind)
}

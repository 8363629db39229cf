// The machinery shared by the vendor SDK stand-ins (com.kct.bluetooth.KCTBluetoothManager,
// com.crrepa.ble.CRPBleClient, com.htsmart.wristband2.WristbandManager,
// com.mediatek.wearable.WearableManager, base.app.ble.manager.FundoBluetoothManager): scanning for,
// connecting to and commanding the stand-in watch (StandInWatch) of that SDK's vendor. As real SDKs
// do, results and connection changes arrive on the main thread; commands go to the watch at once
// and return whether a connected watch took them.
package standin.watch

import android.os.Handler
import android.os.Looper
import java.io.File

abstract class WatchSdk internal constructor(private val vendor: StandInWatch.Vendor) {

    /** The records of a queried span, one call each, then onFinished. Times are epoch milliseconds. */
    interface HistoryListener {
        fun onSteps(time: Long, steps: Int, distanceMeters: Int, calories: Int)
        fun onSleep(start: Long, minutes: Int, mode: Int)
        fun onHeartRate(time: Long, bpm: Int)
        fun onBloodPressure(time: Long, systolic: Int, diastolic: Int)
        fun onSpO2(time: Long, percent: Int)
        fun onTemperature(time: Long, celsius: Float)
        fun onEcg(time: Long, samples: IntArray, heartRate: Int, hrvIndex: Int, fatigueIndex: Int, loadIndex: Int, bodyIndex: Int, heartIndex: Int, systolic: Int, diastolic: Int)
        fun onStress(time: Long, value: Int)
        /** heartRates: the workout's heart-rate samples (bpm), taken at equal intervals over it. */
        fun onSport(start: Long, type: Int, seconds: Long, steps: Int, distanceMeters: Int, calories: Int, avgHeartRate: Int, heartRates: IntArray)
        fun onFinished()
    }

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var watch: StandInWatch? = null

    /** The address a connect is under way to, or null. */
    @Volatile
    private var connecting: String? = null
    private var onDisconnected: ((lost: Boolean) -> Unit)? = null
    private var onFindPhone: (() -> Unit)? = null
    private var scanner: ((StandInWatch) -> Unit)? = null

    private val link = object : StandInWatch.Link {
        override fun onLinkLost() {
            main.post { closed(lost = true) }
        }

        override fun onFindPhone() {
            main.post { this@WatchSdk.onFindPhone?.invoke() }
        }
    }

    private fun linked(): StandInWatch? = watch?.takeIf { it.isLinkedTo(link) }

    /** Runs block on the connected watch; false when none is connected. */
    private inline fun send(block: (StandInWatch) -> Unit): Boolean {
        val w = linked() ?: return false
        block(w)
        return true
    }

    val isConnected: Boolean get() = linked() != null
    val isConnecting: Boolean get() = connecting != null
    val connectedAddress: String? get() = linked()?.address
    val deviceName: String? get() = linked()?.name
    val firmwareVersion: String? get() = linked()?.firmwareVersion
    val platformCode: String? get() = linked()?.platformCode
    val supportsAgps: Boolean get() = linked()?.supportsAgps == true

    /** Reports every watch of this vendor within reach, and those placed while the scan runs. */
    fun startScan(onFound: (name: String, address: String, model: String, rssi: Int) -> Unit) {
        stopScan()
        val scan: (StandInWatch) -> Unit = { w ->
            if (w.vendor == vendor) main.post { if (scanner != null) onFound(w.name, w.address, w.model, w.rssi) }
        }
        scanner = scan
        StandInWatch.addScanner(scan)
        StandInWatch.withinReach().forEach(scan)
    }

    fun stopScan() {
        scanner?.let { StandInWatch.removeScanner(it) }
        scanner = null
    }

    /**
     * Connects to the watch at address, dropping any other connection first. Exactly one of
     * onConnected and onFailed follows, unless disconnect cancels the attempt; onDisconnected
     * follows the end of the connection, with lost true when the watch dropped it; onFindPhone
     * each time the connected watch asks the phone to ring.
     */
    fun connect(
        address: String,
        onConnected: () -> Unit,
        onFailed: () -> Unit,
        onDisconnected: (lost: Boolean) -> Unit,
        onFindPhone: () -> Unit = {}
    ) {
        if (connectedAddress != null && !connectedAddress.equals(address, ignoreCase = true)) disconnect()
        connecting = address
        main.post {
            if (connecting != address) return@post
            connecting = null
            val w = StandInWatch.find(address)?.takeIf { it.vendor == vendor }
            if (w != null && w.accept(link)) {
                watch = w
                this.onDisconnected = onDisconnected
                this.onFindPhone = onFindPhone
                connectionChanged(connected = true, lost = false)
                onConnected()
            } else {
                onFailed()
            }
        }
    }

    /** Ends the connection (or cancels an attempt); its onDisconnected follows with lost false. */
    fun disconnect() {
        connecting = null
        val w = watch ?: return
        w.release(link)
        main.post { closed(lost = false) }
    }

    private fun closed(lost: Boolean) {
        if (watch == null) return
        watch = null
        val callback = onDisconnected
        onDisconnected = null
        onFindPhone = null
        connectionChanged(connected = false, lost = lost)
        callback?.invoke(lost)
    }

    /** Called on the main thread when a connection starts or ends. */
    protected open fun connectionChanged(connected: Boolean, lost: Boolean) {}

    fun setTime(millis: Long, is12Hour: Boolean) = send {
        it.time = millis
        it.is12Hour = is12Hour
    }

    fun setHourFormat(is12Hour: Boolean) = send { it.is12Hour = is12Hour }

    fun findDevice() = send { it.findCount++ }

    fun queryBattery(onBattery: (level: Int) -> Unit) = send { w ->
        val level = w.battery
        main.post { onBattery(level) }
    }

    fun reset() = send { it.resetCount++ }

    fun sendNotification(app: String, title: String, text: String) =
        send { it.notifications.add(StandInWatch.Notice(app, title, text)) }

    fun incomingCall(name: String, number: String) = send {
        val call = StandInWatch.Call(name, number)
        it.calls.add(call)
        it.ringingCall = call
    }

    fun endCall() = send { it.ringingCall = null }

    fun setUnits(metric: Boolean) = send { it.metric = metric }

    fun setTemperatureUnit(celsius: Boolean) = send { it.celsius = celsius }

    fun setLanguage(tag: String) = send { it.language = tag }

    /** Stores a reminder in place of the one of the same type and start time. */
    fun setReminder(
        type: Int, open: Boolean, startHour: Int, startMinute: Int, endHour: Int, endMinute: Int,
        repeat: String, interval: Int, threshold: Int
    ) = send { w ->
        w.reminders.removeAll { it.type == type && it.startHour == startHour && it.startMinute == startMinute }
        w.reminders.add(
            StandInWatch.Reminder(type, open, startHour, startMinute, endHour, endMinute, repeat, interval, threshold)
        )
    }

    fun deleteReminder(type: Int, startHour: Int, startMinute: Int) = send { w ->
        w.reminders.removeAll { it.type == type && it.startHour == startHour && it.startMinute == startMinute }
    }

    /**
     * Keeps the women's-health settings: mode, cycle and period length in days, the last period's
     * start (epoch milliseconds, or null), the reminder's days ahead and its time (minute of the day).
     */
    fun setWomenHealth(mode: Int, cycleDays: Int, periodDays: Int, lastPeriodStart: Long?, advanceDays: Int, remindTime: Int) =
        send { it.womenHealth = StandInWatch.WomenHealth(mode, cycleDays, periodDays, lastPeriodStart, advanceDays, remindTime) }

    /** The dials the connected watch offers (none while no watch is connected). */
    val offeredDials: List<StandInWatch.Dial> get() = linked()?.offeredDials?.toList() ?: emptyList()

    /**
     * Sends a dial file to the connected watch, which keeps it and shows it. [onProgress] hears the
     * percent sent, [onDone] true once the watch has it, false when no watch is connected; both on
     * the main thread.
     */
    fun sendDialFile(data: ByteArray, onProgress: (Int) -> Unit, onDone: (Boolean) -> Unit) {
        val sent = send { w -> w.dialFiles.add(data.copyOf()) }
        main.post {
            if (sent) onProgress(100)
            onDone(sent)
        }
    }

    /** The connected watch's dial screen and preset dials; null while no watch is connected. */
    val dialInfo: DialInfo?
        get() = linked()?.let { DialInfo(it.dialWidth, it.dialHeight, it.roundDial, it.presetDials.toList(), it.shownDial) }

    class DialInfo(val width: Int, val height: Int, val round: Boolean, val presetDials: List<Long>, val shownDial: Long)

    /** Makes the connected watch show its preset dial [id]; false when none is connected or it holds no such dial. */
    fun showDial(id: Long): Boolean {
        val w = linked() ?: return false
        if (id !in w.presetDials) return false
        w.shownDial = id
        return true
    }

    /** Whether the connected watch has [feature] (false while none is connected). */
    fun supports(feature: StandInWatch.Feature): Boolean = linked()?.features?.contains(feature) == true

    /** The connected watch's dial version (0 while none is connected). */
    val dialVersion: Int get() = linked()?.dialVersion ?: 0

    /** How many favourite contacts the connected watch takes (0: none, or no watch connected). */
    val contactCapacity: Int get() = linked()?.contactCapacity ?: 0

    /** Empties the watch's contacts list. */
    fun clearContacts() = send { it.contacts.clear() }

    /** Adds contacts after those the watch has, up to its capacity; false when none is connected. */
    fun addContacts(contacts: List<Pair<String, String>>) = send { w ->
        contacts.forEach { (name, number) ->
            if (w.contacts.size < w.contactCapacity) w.contacts.add(StandInWatch.Contact(name, number))
        }
    }

    /** Puts the watch's contacts list to [contacts] (name, number), as far as its capacity goes. */
    fun setContacts(contacts: List<Pair<String, String>>) = clearContacts() && addContacts(contacts)

    /** Sends an AGPS file from offset on; offset 0 starts a new file, else the watch keeps its first offset bytes. */
    fun sendAgpsData(data: ByteArray, offset: Int) = send { w ->
        val kept = if (offset == 0) ByteArray(0) else (w.agpsData ?: ByteArray(0)).copyOf(offset)
        w.agpsData = kept + data.copyOfRange(offset, data.size)
    }

    fun setRaiseToWake(rightHand: Boolean, enabled: Boolean) = send {
        it.rightHand = rightHand
        it.raiseToWake = enabled
    }

    /**
     * Sends the firmware image file at path to the connected watch in chunks, with onProgress
     * (percent of the image sent) after each, then onDone(true) once the watch installed it (it then
     * reports the image's version), or onDone(false): no watch connected, the file unreadable, the
     * connection lost meanwhile, or an image without a version. Callbacks run on the main thread.
     */
    fun updateFirmware(path: String, onProgress: (percent: Int) -> Unit, onDone: (success: Boolean) -> Unit) {
        val w = linked()
        val image = try {
            File(path).readBytes()
        } catch (e: Exception) {
            null
        }
        if (w == null || image == null) {
            main.post { onDone(false) }
            return
        }
        var sent = 0
        while (sent < image.size) {
            sent = minOf(sent + FIRMWARE_CHUNK, image.size)
            val percent = sent * 100 / image.size
            main.post { onProgress(percent) }
        }
        main.post { onDone(w.isLinkedTo(link) && w.install(image)) }
    }

    /** Delivers the records of [from, to) and then onFinished; nothing at all when not connected. */
    protected fun history(from: Long, to: Long, listener: HistoryListener) = send { w ->
        val records = w.records(from, to)
        main.post {
            for (r in records) when (r) {
                is StandInWatch.Steps -> listener.onSteps(r.time, r.steps, r.distanceMeters, r.calories)
                is StandInWatch.Sleep -> listener.onSleep(r.time, r.minutes, r.mode)
                is StandInWatch.HeartRate -> listener.onHeartRate(r.time, r.bpm)
                is StandInWatch.BloodPressure -> listener.onBloodPressure(r.time, r.systolic, r.diastolic)
                is StandInWatch.SpO2 -> listener.onSpO2(r.time, r.percent)
                is StandInWatch.Temperature -> listener.onTemperature(r.time, r.celsius)
                is StandInWatch.Ecg -> listener.onEcg(
                    r.time, r.samples.copyOf(), r.heartRate, r.hrvIndex, r.fatigueIndex, r.loadIndex, r.bodyIndex, r.heartIndex, r.systolic, r.diastolic
                )
                is StandInWatch.Stress -> listener.onStress(r.time, r.value)
                is StandInWatch.Sport -> listener.onSport(
                    r.time, r.type, r.seconds, r.steps, r.distanceMeters, r.calories, r.avgHeartRate, r.heartRates.toIntArray()
                )
            }
            listener.onFinished()
        }
    }

    private companion object {
        const val FIRMWARE_CHUNK = 4096
    }
}

// Stand-in for the watch itself: the Bluetooth device at the far end of every vendor SDK stand-in
// in stubs/ (com.kct.bluetooth, com.crrepa.ble, com.htsmart.wristband2, com.mediatek.wearable,
// base.app.ble Fundo). No radio runs here, so a watch is within reach once a test or a try places
// it (place); the SDK stand-ins (see WatchSdk) then find it by a scan, connect to it and send it
// commands. It keeps what it was sent, answers battery, firmware version, platform code and what it has from
// its own fields, and hands over only the health records it was given through its add... calls.
// It invents nothing. A firmware image it is sent carries its version on its first line
// ("version=1.2.0", then anything); once installed, the watch reports that version.
package standin.watch

import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class StandInWatch @JvmOverloads constructor(
    val name: String,
    /** A MAC address in Android's form, e.g. "AA:BB:CC:DD:EE:01". */
    val address: String,
    /** The protocol it speaks, i.e. which vendor SDK finds and drives it. */
    val vendor: Vendor,
    /** The product model in its advertisement; KCT watches tell ZH, 2502, 2503 and UET apart by it. */
    val model: String = "",
    var firmwareVersion: String = "",
    var platformCode: String = "",
    var battery: Int = 100,
    var supportsAgps: Boolean = false,
    var rssi: Int = -60
) {
    enum class Vendor { KCT, CRP, FITCLOUD, FUNDO, MTK }

    /** What a watch may have beyond steps and sleep: measurements, dials, a dial background, calls, period reminders. */
    enum class Feature { HEART_RATE, SPO2, SPORT, DIALS, DIAL_BACKGROUND, CALLS, PERIOD_REMINDER }

    /** The SDK end of a connection: told when the watch drops it, and when its wearer asks the phone to ring. */
    interface Link {
        fun onLinkLost()
        fun onFindPhone()
    }

    data class Notice(val app: String, val title: String, val text: String)
    data class Call(val name: String, val number: String)
    data class Contact(val name: String, val number: String)
    /** A dial the watch offers: its id, name, and the addresses of its preview picture and its file. */
    data class Dial(val id: Int, val name: String, val preview: String, val file: String)
    data class Reminder(
        val type: Int, val open: Boolean, val startHour: Int, val startMinute: Int,
        val endHour: Int, val endMinute: Int, val repeat: String, val interval: Int, val threshold: Int
    )

    /** Health records; time is epoch milliseconds (for Sleep and Sport, the start). */
    /** The women's-health settings the app sent (see WatchSdk.setWomenHealth). */
    data class WomenHealth(
        val mode: Int, val cycleDays: Int, val periodDays: Int, val lastPeriodStart: Long?,
        val advanceDays: Int, val remindTime: Int
    )

    sealed class Record {
        abstract val time: Long
    }
    data class Steps(override val time: Long, val steps: Int, val distanceMeters: Int, val calories: Int) : Record()
    data class Sleep(override val time: Long, val minutes: Int, val mode: Int) : Record()
    data class HeartRate(override val time: Long, val bpm: Int) : Record()
    data class BloodPressure(override val time: Long, val systolic: Int, val diastolic: Int) : Record()
    data class SpO2(override val time: Long, val percent: Int) : Record()
    data class Temperature(override val time: Long, val celsius: Float) : Record()
    /** An ECG measurement with the report figures and blood pressure the watch works out from it (0: none given). */
    class Ecg(
        override val time: Long, val samples: IntArray, val heartRate: Int, val hrvIndex: Int = 0,
        val fatigueIndex: Int = 0, val loadIndex: Int = 0, val bodyIndex: Int = 0, val heartIndex: Int = 0,
        val systolic: Int = 0, val diastolic: Int = 0
    ) : Record()
    /** A stress (pressure) reading, 0..100. */
    data class Stress(override val time: Long, val value: Int) : Record()
    /** A workout; heartRates are its heart-rate samples (bpm), taken at equal intervals over it. */
    data class Sport(
        override val time: Long, val type: Int, val seconds: Long, val steps: Int,
        val distanceMeters: Int, val calories: Int, val avgHeartRate: Int, val heartRates: List<Int> = emptyList()
    ) : Record()

    // ---- what the app sent (null until sent) ----
    /** The phone time the watch was last set to, epoch milliseconds. */
    var time: Long? = null; internal set
    var is12Hour: Boolean? = null; internal set
    var metric: Boolean? = null; internal set
    var celsius: Boolean? = null; internal set
    /** A language tag such as "en". */
    var language: String? = null; internal set
    var findCount = 0; internal set
    /** How many factory resets it was asked for. */
    var resetCount = 0; internal set
    var agpsData: ByteArray? = null; internal set
    /** Raise-to-wake, and whether it is worn on the right wrist. */
    var raiseToWake: Boolean? = null; internal set
    var rightHand: Boolean? = null; internal set
    /** The firmware image it last installed. */
    var firmwareImage: ByteArray? = null; internal set
    var womenHealth: WomenHealth? = null; internal set
    /** The call being shown, until the phone reports the line idle. */
    var ringingCall: Call? = null; internal set
    val notifications: MutableList<Notice> = CopyOnWriteArrayList()
    val calls: MutableList<Call> = CopyOnWriteArrayList()
    val reminders: MutableList<Reminder> = CopyOnWriteArrayList()
    /** The favourite contacts it keeps, in their order on the watch. */
    val contacts: MutableList<Contact> = CopyOnWriteArrayList()
    /** The dials it offers for download (its maker's dial list for it). */
    val offeredDials: MutableList<Dial> = CopyOnWriteArrayList()
    /** The dial files it was sent, oldest first; the last one is the dial it shows. */
    val dialFiles: MutableList<ByteArray> = CopyOnWriteArrayList()
    /** Its dial screen in pixels, and whether it is round (else square). */
    var dialWidth = 240
    var dialHeight = 240
    var roundDial = false
    /** The ids of the preset dials it holds, and the id of the one it shows (0: none chosen). */
    val presetDials: MutableList<Long> = CopyOnWriteArrayList()
    var shownDial = 0L
    /** How many favourite contacts it takes; 0 when it has no contacts list. */
    var contactCapacity = 0
    /** What it has (see Feature); none until a test or a try gives it some. */
    val features: MutableSet<Feature> = CopyOnWriteArraySet()
    /** The dial version it reports: 1 for a watch whose dials the app lists from its preset dials, else 0. */
    var dialVersion = 0

    /** Installs a firmware image: false, and nothing changes, when the image names no version. */
    internal fun install(image: ByteArray): Boolean {
        val version = firmwareVersionOf(image) ?: return false
        firmwareImage = image.copyOf()
        firmwareVersion = version
        return true
    }

    // ---- records handed to it ----
    private val records = CopyOnWriteArrayList<Record>()

    fun addSteps(time: Date, steps: Int, distanceMeters: Int, calories: Int) =
        add(Steps(time.time, steps, distanceMeters, calories))

    fun addSleep(start: Date, minutes: Int, mode: Int) = add(Sleep(start.time, minutes, mode))
    fun addHeartRate(time: Date, bpm: Int) = add(HeartRate(time.time, bpm))
    fun addBloodPressure(time: Date, systolic: Int, diastolic: Int) = add(BloodPressure(time.time, systolic, diastolic))
    fun addSpO2(time: Date, percent: Int) = add(SpO2(time.time, percent))
    fun addTemperature(time: Date, celsius: Float) = add(Temperature(time.time, celsius))
    fun addEcg(
        time: Date, samples: IntArray, heartRate: Int, hrvIndex: Int = 0, fatigueIndex: Int = 0,
        loadIndex: Int = 0, bodyIndex: Int = 0, heartIndex: Int = 0, systolic: Int = 0, diastolic: Int = 0
    ) = add(Ecg(time.time, samples, heartRate, hrvIndex, fatigueIndex, loadIndex, bodyIndex, heartIndex, systolic, diastolic))
    fun addStress(time: Date, value: Int) = add(Stress(time.time, value))
    fun addSport(start: Date, type: Int, seconds: Long, steps: Int, distanceMeters: Int, calories: Int, avgHeartRate: Int, vararg heartRates: Int) =
        add(Sport(start.time, type, seconds, steps, distanceMeters, calories, avgHeartRate, heartRates.toList()))

    fun add(record: Record): StandInWatch = apply { records.add(record) }

    /** The records whose time lies in [from, to), oldest first. */
    fun records(from: Long, to: Long): List<Record> = records.filter { it.time in from until to }.sortedBy { it.time }

    // ---- the connection ----
    @Volatile
    private var link: Link? = null

    val isConnected: Boolean get() = link != null
    val isWithinReach: Boolean get() = this in reach
    /** How many times a connection was made to it (a reconnect counts again). */
    var connectCount = 0; private set

    /** Takes the connection if the watch is within reach and not linked to another SDK. */
    @Synchronized
    internal fun accept(link: Link): Boolean {
        if (!isWithinReach || (this.link != null && this.link !== link)) return false
        if (this.link == null) connectCount++
        this.link = link
        return true
    }

    @Synchronized
    internal fun release(link: Link) {
        if (this.link === link) this.link = null
    }

    internal fun isLinkedTo(link: Link) = this.link === link

    /** Its wearer asks the connected phone to ring (find the phone); false while not connected. */
    fun findPhone(): Boolean = link?.also { it.onFindPhone() } != null

    /** Drops the connection as a watch does when the link is lost; it stays within reach. */
    fun dropConnection() {
        val lost = synchronized(this) { link.also { link = null } } ?: return
        lost.onLinkLost()
    }

    /** Goes out of reach: the connection drops and scans and connects no longer find it. */
    fun leave() {
        reach.remove(this)
        dropConnection()
    }

    override fun toString() = "StandInWatch($name, $address, $vendor $model)"

    companion object {
        private val reach = CopyOnWriteArrayList<StandInWatch>()
        private val scanners = CopyOnWriteArrayList<(StandInWatch) -> Unit>()

        /** Puts a watch within reach; running scans find it at once. */
        @JvmStatic
        fun place(watch: StandInWatch): StandInWatch {
            if (watch !in reach) reach.add(watch)
            scanners.forEach { it(watch) }
            return watch
        }

        /** Takes every watch out of reach (dropping their connections). */
        @JvmStatic
        fun removeAll() = reach.toList().forEach { it.leave() }

        @JvmStatic
        fun find(address: String): StandInWatch? = reach.firstOrNull { it.address.equals(address, ignoreCase = true) }

        @JvmStatic
        fun withinReach(): List<StandInWatch> = reach.toList()

        /** The version a firmware image carries: its first line's text after "version=", or null. */
        @JvmStatic
        fun firmwareVersionOf(image: ByteArray): String? {
            val end = image.indexOf('\n'.code.toByte()).let { if (it < 0) minOf(image.size, 64) else it }
            val line = String(image, 0, end, Charsets.UTF_8).trim()
            return line.removePrefix("version=").trim().takeIf { line.startsWith("version=") && it.isNotEmpty() }
        }

        internal fun addScanner(scanner: (StandInWatch) -> Unit) {
            scanners.add(scanner)
        }

        internal fun removeScanner(scanner: (StandInWatch) -> Unit) {
            scanners.remove(scanner)
        }
    }
}

package com.dradanor.orunningplus.start

import android.Manifest
import android.accounts.Account
import android.app.Activity
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.provider.Telephony
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.internal.telephony.gsm.SmsMessage
import com.dradanor.orunningplus.function.contact.ContactTest.PhoneRows
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
import com.dradanor.orunningplus.function.main.clockface.DialTest.Companion.answerDocumentPicker
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import local.backend.BackendStandIn
import standin.drive.StandInDrive
import standin.watch.StandInWatch
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Starts the program in its host (Robolectric): the manifest's Application is created, the launcher
 * activity is launched, then the steps of a script run one a line (README, "Start the program"):
 *   tap id:NAME [N] | tap text:TEXT press a view as a finger does (the Nth of that id; the text may have
 *                                   spaces and may be a tab strip's title)
 *   type id:NAME TEXT               type into a field
 *   enter                           press the keyboard's action key (search, done ...) in that field
 *   scroll id:NAME PIXELS           scroll a list or page down (up when negative), or the one the view is on
 *   wheel id:NAME ITEM | wheel first|second|third ITEM
 *                                   turn a wheel picker (or that wheel of the picker on top) to ITEM and let go
 *   back                            press the back key
 *   allow | deny                    answer the pending permission request
 *   pick COLOR                      answer the system image picker with a picture of that colour
 *   pick contact NAME NUMBER        answer the system contact picker with that phone row
 *   pick file NAME [TEXT]           answer the system document picker with a file of that name holding TEXT
 *   wait MS                         let MS milliseconds of app time (and real time) pass
 *   show                            print the current activity with the texts and ids on screen, and the
 *                                   toasts shown since the last show
 *   shot FILE.png                   save a screenshot
 *   run FILE                        run the steps of another script
 *   watch NAME ADDRESS VENDOR [model=M firmware=V platform=P agps=yes]
 *                                   put a stand-in watch in reach (VENDOR: KCT CRP FITCLOUD FUNDO MTK)
 *   watch KIND [DAYS HH:MM] VALUES  the watch records a KIND record DAYS days ago at HH:MM (else now):
 *                                   steps N [METERS KCAL], heart BPM, sleep MINUTES MODE, pressure SYS DIA,
 *                                   spo2 PERCENT, temperature CELSIUS, ecg BPM SAMPLE... [hrv=N fatigue=N
 *                                   load=N body=N heart=N sbp=N dbp=N] (its report figures, blood pressure), stress VALUE,
 *                                   sport TYPE MINUTES STEPS METERS KCAL BPM [HR...] (HR: its heart-rate samples)
 *   watch drop                      the watch drops its connection
 *   watch show                      print all the watch keeps (settings, notices, calls, contacts, reminders ...)
 *   watch findphone                 the watch asks the phone to ring
 *   watch has FEATURE...            it has these (StandInWatch.Feature: HEART_RATE, DIALS ...)
 *   watch contacts N                it takes N contacts
 *   watch dials VERSION ID...       its dial version and the ids of the preset dials it holds
 *   backend dial PLATFORM KIND ID NAME   the backend offers a dial (preview and file made here)
 *   backend firmware PLATFORM HARD_TYPE VERSION   ... a firmware file of that version
 *   backend weather ID CITY COUNTRY LAT LON TEMP HIGH LOW CODE MAIN DESCRIPTION   ... a city's weather
 *   backend agnss BYTES             ... an AGNSS file of that size
 *   backend contacts CODE           ... lists the watch platform CODE as taking contacts
 *   call NUMBER | call end          a call from NUMBER rings on the phone / ends
 *   google EMAIL                    EMAIL signs in to Google with the Drive file scope
 *   drive EMAIL                     print the files on EMAIL's Drive
 *   notify PACKAGE TITLE TEXT       the app PACKAGE posts a notice (notification access given first if not yet)
 *   sms NUMBER TEXT                 an SMS from NUMBER arrives
 * The backend stand-in answers on 127.0.0.1:8765 meanwhile. As on a device, the manifest's normal
 * permissions are granted, the storage has room, Bluetooth is on and the package was installed at the start.
 * Activities that the app starts are launched in turn; the one on top is the current one and hands its
 * result to the one below when it finishes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()
    /** How each activity on the stack was started (null for the launcher's). */
    private val requests = ArrayList<IntentForResult?>()
    /** A request that no activity of the app answers (the system's image picker), and who asked. */
    private var asked: Pair<Activity, IntentForResult>? = null
    private var answered: Any? = null
    private var typed: EditText? = null
    private var toastsShown = 0
    private var phoneRows: PhoneRows? = null
    private var listener: NotificationReceiverService? = null

    private var watch: StandInWatch? = null
    private val backend = BackendStandIn()
    private val files = File(System.getProperty("java.io.tmpdir"), "program-start").apply { mkdirs() }

    @Test
    fun run() {
        backend.start(8765)
        // The host decodes no media: a sound the app plays (the find-phone alarm) takes Robolectric's default length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        try {
            runSteps()
        } finally {
            backend.stop()
            StandInWatch.removeAll()
        }
    }

    private fun runSteps() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("no launcher activity in the manifest")
            return
        }
        // As on a device: the manifest's normal permissions granted at install, a 16 GB storage with 8 GB
        // free (4 KB blocks), Bluetooth on.
        val normal = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty().filter(normalPermissions()::contains)
        shadowOf(app).grantPermissions(*normal.toTypedArray())
        println("granted at install: ${normal.joinToString()}")
        ShadowStatFs.registerStats("/", 4194304, 2097152, 2097152)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            firstInstallTime = System.currentTimeMillis()
            lastUpdateTime = firstInstallTime
        }
        launch(launch, null)
        val script = System.getProperty("steps").orEmpty()
        run(if (script.isBlank()) listOf("show") else File(script).readLines())
    }

    /**
     * The platform's normal permissions, as the framework's manifest declares them (the host's own table
     * lists only some dangerous ones): read with aapt from android-framework-res (README, Prerequisites).
     */
    private fun normalPermissions(): Set<String> {
        val normal = HashSet<String>()
        var name: String? = null
        var level = 0
        val dump = ProcessBuilder("aapt", "dump", "xmltree", "/usr/share/android-framework-res/framework-res.apk",
            "AndroidManifest.xml").start().inputStream.bufferedReader().readLines()
        for (line in dump + "E: end") {
            val attribute = line.trim().substringAfter("A: android:", "").substringBefore('(')
            if (line.trim().startsWith("E: ")) {
                if (name != null && level and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_NORMAL) normal.add(name)
                name = if (line.trim().startsWith("E: permission ")) "" else null
                level = 0
            } else if (name != null && attribute == "name") name = line.substringAfter("=\"").substringBefore('"')
            else if (name != null && attribute == "protectionLevel") level = line.substringAfterLast("0x").toInt(16)
        }
        return normal
    }

    private fun run(lines: List<String>) {
        for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            step(line)
            settle()
        }
    }

    private fun launch(intent: Intent, request: IntentForResult?) {
        val name = intent.component?.className ?: return println("started: $intent").also {
            if (request != null && request.requestCode >= 0) asked = current!! to request
        }
        val type = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            return println("activity $name is not in the build")
        }
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        requests.add(request)
        println("activity: $name")
    }

    private fun settle() {
        ShadowLooper.idleMainLooper()
        // Scrolls move on when the screen is drawn (computeScroll), which the host does not do itself.
        current?.let { activity -> views(activity.window.decorView).forEach { it.computeScroll() } }
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            launch(next, current?.let { shadowOf(it).nextStartedActivityForResult })
        }
        while (stack.isNotEmpty() && current!!.isFinishing) {
            val done = stack.removeAt(stack.size - 1).pause()
            val request = requests.removeAt(requests.size - 1)
            val result = shadowOf(done.get())
            if (request != null && request.requestCode >= 0) current?.let { shadowOf(it).receiveResult(request.intent, result.resultCode, result.resultIntent) }
            done.stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
            current?.let { println("back at: ${it.javaClass.name}") }
        }
    }

    private fun step(line: String) {
        val words = line.split(" ", limit = 3)
        val activity = current ?: return println("no activity on screen")
        // A popup or dialog on top takes the taps and keys and is what is shown.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = popup?.contentView?.rootView ?: dialog?.window?.decorView ?: activity.window.decorView
        when (words[0]) {
            "tap" -> tap(root, line.substringAfter(" "))
            "type" -> (find(root, words[1]) as? EditText)?.also { typed = it }?.setText(words.getOrElse(2) { "" })
                ?: println("no field: ${words[1]}")
            "enter" -> typed?.onEditorAction(typed!!.imeOptions and EditorInfo.IME_MASK_ACTION) ?: println("nothing typed")
            // A page whose scroll view has no id scrolls by naming a view on it.
            "scroll" -> find(root, words[1])?.let { v -> generateSequence(v) { it.parent as? View }
                .firstOrNull { it.canScrollVertically(1) || it.canScrollVertically(-1) } ?: v }?.scrollBy(0, words[2].toInt())
                ?: println("not found: ${words[1]}")
            "swipe" -> (find(root, words[1]) as? RecyclerView)?.smoothScrollBy(words[2].toInt(), 0) ?: println("no list: ${words[1]}")
            "wheel" -> ((if (words[1] in places) placed(root, words[1]) else find(root, words[1])) as? WheelView)?.let { turn(it, words[2]) }
                ?: println("no wheel: ${words[1]}")
            "back" -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            "allow", "deny" -> answer(activity, words[0] == "allow")
            "pick" -> when (words[1]) {
                "contact" -> pickContact(words[2].substringBeforeLast(' '), words[2].substringAfterLast(' '))
                "file" -> pickFile(words[2].substringBefore(' '), words[2].substringAfter(' ', ""))
                else -> pick(words[1])
            }
            // App time and real time pass together, so downloads and other threads move on meanwhile.
            "wait" -> repeat((words[1].toInt() + 49) / 50) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
            "show" -> show(activity, root)
            "shot" -> shot(root, File(words[1]))
            "run" -> run(File(words[1]).readLines())
            "watch" -> watch(line.split(" "))
            "backend" -> backend(line.split(" ", limit = 13))
            "call" -> shadowOf(activity.getSystemService(TelephonyManager::class.java)).run {
                if (words[1] == "end") setCallState(TelephonyManager.CALL_STATE_IDLE, "") else setCallState(TelephonyManager.CALL_STATE_RINGING, words[1])
            }
            "notify" -> notice(line.split(" ", limit = 4))
            "sms" -> sms(words[1], words[2])
            "drive" -> println("drive of ${words[1]}: " + StandInDrive.file(activity, words[1], "").list().orEmpty().sorted().ifEmpty { listOf("no files") }.joinToString())
            "google" -> Storage.getInstance(activity).saveDefaultGoogleSignInAccount(GoogleSignInAccount.fromAccountAndScopes(
                Account(words[1], "com.google"), Scope(GoogleDriveManager.DRIVE_FILE)), GoogleSignInOptions.DEFAULT_SIGN_IN)
            else -> println("unknown step: $line")
        }
    }

    /** Presses a view as a finger does: down and up at the middle of its part on screen (of its title, on a tab strip). */
    private fun tap(root: View, spec: String) {
        val title = spec.substringAfter("text:")
        val strip = views(root).firstOrNull { it is NavigationTabStrip && it.isShown && title in it.titles } as NavigationTabStrip?
        val view = find(root, spec) ?: strip ?: return println("not found: $spec")
        val on = Rect()
        if (!view.getGlobalVisibleRect(on)) return println("not on screen: $spec")
        val x = if (view === strip) on.left + strip.width * (strip.titles.indexOf(title) + 0.5f) / strip.titles.size else on.exactCenterX()
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, on.exactCenterY(), 0)) }
    }

    /** The wheel at a place (first, second, third) of the picker on top: among the wheels beside the last one shown. */
    private fun placed(root: View, place: String): View? {
        val row = views(root).lastOrNull { it is WheelView && it.isShown }?.parent as? ViewGroup ?: return null
        return views(row).filter { it is WheelView && it.isShown }.getOrNull(places.indexOf(place))
    }

    private fun turn(wheel: WheelView, item: String) {
        val index = (0 until wheel.adapter.itemsCount).firstOrNull { wheel.adapter.getItem(it).toString() == item }
            ?: return println("no item: $item")
        wheel.setCurrentItem(index)
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 0f, 0f, 0)) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun answer(activity: Activity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return println("no permission request")
        answered = request
        val permissions = request.requestedPermissions
        if (allow) shadowOf(activity.application).grantPermissions(*permissions) else shadowOf(activity.application).denyPermissions(*permissions)
        activity.onRequestPermissionsResult(request.requestCode, permissions,
            IntArray(permissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
    }

    /** Answers the system's image picker with a picture made here, by a content address as the system gives. */
    private fun pick(color: String) {
        val (activity, request) = asked ?: return println("no picker open")
        asked = null
        val file = picture(File(files, "picked.png"), color)
        val uri = Uri.parse("content://media/external/images/media/${file.length()}")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Answers the system's contact picker with a phone row that the contacts provider then gives. */
    private fun pickContact(name: String, number: String) {
        val (activity, request) = asked ?: return println("no picker open")
        asked = null
        val rows = phoneRows ?: Robolectric.setupContentProvider(PhoneRows::class.java, "com.android.contacts").also { phoneRows = it }
        val id = "${rows.rows.size + 1}"
        rows.rows[id] = mapOf(Phone.DISPLAY_NAME to name, Phone.NUMBER to number)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, id)))
    }

    /** Answers the system's document picker with a file [name] holding [text], by a document address as the system gives. */
    private fun pickFile(name: String, text: String) {
        val (activity, request) = asked ?: return println("no picker open")
        asked = null
        answerDocumentPicker(activity, request.intent, name, text.toByteArray())
    }

    /**
     * Another app posts a notice. With notification access on (given here first, as the user does in the
     * system's settings), Android binds the app's listener and hands it the notice.
     */
    private fun notice(words: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, NotificationReceiverService::class.java).flattenToString()
        if (component !in Settings.Secure.getString(app.contentResolver, "enabled_notification_listeners").orEmpty()) {
            Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", component)
            println("notification access given")
        }
        val service = listener ?: Robolectric.buildService(NotificationReceiverService::class.java).create().get()
            .also { listener = it; it.onListenerConnected() }
        val notice = Notification.Builder(app, "start").setContentTitle(words[2]).setContentText(words.getOrElse(3) { "" }).build()
        service.onNotificationPosted(StatusBarNotification(words[1], words[1], 1, null, 0, 0, notice, Process.myUserHandle(), null, System.currentTimeMillis()))
    }

    /** An SMS arrives: Android hands its PDU to the manifest's receiver while RECEIVE_SMS is granted. */
    private fun sms(number: String, text: String) {
        val app = RuntimeEnvironment.getApplication()
        if (app.checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            return println("RECEIVE_SMS is not granted")
        }
        val pdu = SmsMessage.getDeliverPdu(null, number, text, System.currentTimeMillis())
            .let { (it.encodedScAddress ?: byteArrayOf(0)) + it.encodedMessage }
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
    }

    private fun picture(file: File, color: String): File {
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor(color)) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun watch(words: List<String>) {
        // A record may name when it was taken: DAYS ago at HH:MM, before its values.
        val clock = words.getOrNull(3)?.takeIf { ':' in it && words[1] != "drop" && words.size > 4 }
        val time = if (clock == null) Date() else Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -words[2].toInt())
            set(Calendar.HOUR_OF_DAY, clock.substringBefore(':').toInt())
            set(Calendar.MINUTE, clock.substringAfter(':').toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        val v = words.drop(if (clock == null) 2 else 4).mapNotNull { it.toIntOrNull() }
        when (words.getOrNull(1)) {
            "steps" -> watch?.addSteps(time, v[0], v.getOrElse(1) { 0 }, v.getOrElse(2) { 0 })
            "heart" -> watch?.addHeartRate(time, v[0])
            "sleep" -> watch?.addSleep(time, v[0], v[1])
            "pressure" -> watch?.addBloodPressure(time, v[0], v[1])
            "spo2" -> watch?.addSpO2(time, v[0])
            "temperature" -> watch?.addTemperature(time, words.last().toFloat())
            "ecg" -> words.filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=').toInt() }.let { r ->
                watch?.addEcg(time, v.drop(1).toIntArray(), v[0], r["hrv"] ?: 0, r["fatigue"] ?: 0, r["load"] ?: 0, r["body"] ?: 0, r["heart"] ?: 0, r["sbp"] ?: 0, r["dbp"] ?: 0) }
            "stress" -> watch?.addStress(time, v[0])
            "sport" -> watch?.addSport(time, v[0], v[1] * 60L, v[2], v[3], v[4], v[5], *v.drop(6).toIntArray())
            "drop" -> watch?.dropConnection()
            "findphone" -> watch?.findPhone()
            "has" -> watch?.features?.addAll(words.drop(2).map { StandInWatch.Feature.valueOf(it) })
            "contacts" -> watch?.contactCapacity = words[2].toInt()
            "dials" -> watch?.apply { dialVersion = words[2].toInt(); presetDials.addAll(words.drop(3).map { it.toLong() }) }
            "screen" -> watch?.apply { dialWidth = words[2].toInt(); dialHeight = words[3].toInt(); roundDial = words.getOrNull(4) == "round" }
            "show" -> watch?.run {
                println("$this: connected $isConnected, firmware $firmwareVersion, battery $battery, time ${this.time?.let { Date(it) }}, " +
                    "12 h $is12Hour, metric $metric, celsius $celsius, language $language")
                println("  raise to wake $raiseToWake (right hand $rightHand), women's health $womenHealth, finds $findCount, resets $resetCount")
                println("  notices $notifications")
                println("  calls $calls, ringing ${ringingCall?.number}")
                println("  contacts $contacts (takes $contactCapacity)")
                println("  reminders $reminders")
                println("  ${dialFiles.size} dial files, shown dial $shownDial, AGPS data ${agpsData?.size ?: 0} bytes")
            }
            else -> {
                val o = words.drop(4).associate { it.substringBefore('=') to it.substringAfter('=') }
                watch = StandInWatch.place(StandInWatch(words[1], words[2], StandInWatch.Vendor.valueOf(words[3]), o["model"].orEmpty(),
                    o["firmware"].orEmpty(), o["platform"].orEmpty(), supportsAgps = o["agps"] == "yes"))
            }
        }
    }

    private fun backend(words: List<String>) {
        when (words[1]) {
            "dial" -> {
                val preview = picture(File(files, "dial-${words[4]}.png"), "#3366CC")
                val file = File(files, "dial-${words[4]}.bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
                backend.addDial(words[2], words[3], words[4], words[5], preview, file)
                // The watch of that platform lists it among its maker's dials.
                val at = backend.dialFileBase(words[4])
                watch?.takeIf { it.platformCode == words[2] }?.offeredDials?.add(StandInWatch.Dial(words[4].toInt(), words[5], at + preview.name, at + file.name))
            }
            "firmware" -> backend.addFirmware(words[2], words[3], words[4], File(files, "firmware-${words[4]}.bin").apply {
                writeBytes("version=${words[4]}\n".toByteArray() + ByteArray(3000) { it.toByte() }) })
            "weather" -> backend.setWeather(BackendStandIn.CityWeather().apply {
                id = words[2]; name = words[3]; country = words[4]; lat = words[5].toDouble(); lon = words[6].toDouble()
                temp = words[7].toDouble(); tempMax = words[8].toDouble(); tempMin = words[9].toDouble()
                code = words[10].toInt(); main = words[11]; description = words[12]
            })
            "contacts" -> backend.addContactsDevice(words[2])
            "agnss" -> backend.setAgnssFile(File(files, "agnss.bin").apply { writeBytes(ByteArray(words[2].toInt()) { it.toByte() }) })
            else -> println("unknown backend step: ${words[1]}")
        }
    }

    private fun find(root: View, spec: String): View? {
        val (kind, value) = spec.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        // An id may be followed by the place among the views of that id (1 the first, 2 the second ...).
        val (name, place) = if (kind == "id") value.substringBefore(' ') to value.substringAfter(' ', "1").toInt() else value to 1
        // Views on screen first (a pager keeps its other pages beside it, with the same ids).
        return views(root).sortedBy { !(it.isShown && it.getGlobalVisibleRect(Rect())) }.filter {
            when (kind) {
                "id" -> it.id != View.NO_ID && idName(it) == name
                else -> it is TextView && it.isShown && it.text.toString() == value
            }
        }.getOrNull(place - 1)
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    private fun show(activity: Activity, root: View) {
        println("screen: ${activity.javaClass.name}")
        for (v in views(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }) {
            val text = (v as? TextView)?.text?.toString() ?: (v as? NavigationTabStrip)?.titles?.joinToString(" | ")
                ?: (v as? WheelView)?.run { adapter?.getItem(currentItem)?.toString() }.orEmpty()
            val id = if (v.id != View.NO_ID) idName(v) else null
            if (id != null || text.isNotEmpty()) println("  ${v.javaClass.simpleName} id=${id ?: "-"} text=\"$text\"")
        }
        val toasts = shadowOf(activity.application).shownToasts
        toasts.drop(toastsShown).forEach { println("  toast \"${toastText.get(shadowOf(it))}\"") }
        toastsShown = toasts.size
    }

    private fun shot(root: View, file: File) {
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved: ${file.path}")
    }

    companion object {
        private val places = listOf("first", "second", "third")
        private val toastText = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(ProgramStart::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}


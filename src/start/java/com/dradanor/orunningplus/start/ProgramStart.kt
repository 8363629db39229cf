package com.dradanor.orunningplus.start

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import local.backend.BackendStandIn
import standin.watch.StandInWatch
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Starts the program in its host (Robolectric): the manifest's Application is created, the launcher
 * activity is launched, then the steps of a script run one a line (README, "Start the program"):
 *   tap id:NAME | tap text:TEXT     click a view
 *   type id:NAME TEXT               type into a field
 *   back                            press back
 *   scroll id:NAME                  scroll that view (a list) down by its height
 *   wait MS                         let MS milliseconds of app time pass
 *   show                            print the current activity with the texts and ids on screen
 *   shot FILE.png                   save a screenshot
 *   watch NAME ADDRESS VENDOR       put a stand-in watch in reach (VENDOR: KCT CRP FITCLOUD FUNDO MTK)
 *   watch steps N | heart BPM       the watch records N steps / a heart rate now
 *   watch drop                      the watch drops its connection
 *   watch agps | findphone          the watch supports AGPS (before it connects) / asks the phone to ring
 *   backend agnss FILE              the backend serves FILE as the AGNSS (AGPS) data
 *   google EMAIL                    EMAIL signs in to Google with the Drive file scope
 *   watch platform CODE             the platform code it reports
 *   watch has FEATURE...            it has these (StandInWatch.Feature: HEART_RATE, DIALS ...)
 *   watch contacts N                it takes N contacts
 *   watch dials VERSION ID...       its dial version and the ids of the preset dials it holds
 * The backend stand-in answers on 127.0.0.1:8765 meanwhile. Activities that the app starts are
 * launched in turn; the one on top is the current one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()

    private var watch: StandInWatch? = null
    private val backend = BackendStandIn()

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
        launch(launch)
        val script = System.getProperty("steps").orEmpty()
        val lines = if (script.isBlank()) listOf("show") else File(script).readLines()
        for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            step(line)
            settle()
        }
    }

    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: return println("started: $intent")
        val type = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            return println("activity $name is not in the build")
        }
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        println("activity: $name")
    }

    private fun settle() {
        ShadowLooper.idleMainLooper()
        // Scrolls move on when the screen is drawn (computeScroll), which the host does not do itself.
        current?.let { activity -> views(activity.window.decorView).forEach { it.computeScroll() } }
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            launch(next)
        }
        while (stack.isNotEmpty() && current!!.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
            current?.let { println("back at: ${it.javaClass.name}") }
        }
    }

    private fun step(line: String) {
        val words = line.split(" ", limit = 3)
        val activity = current ?: return println("no activity on screen")
        // A dialog on top takes the taps and is what is shown.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        when (words[0]) {
            "tap" -> find(root, line.substringAfter(' '))?.performClick() ?: println("not found: ${line.substringAfter(' ')}")
            "type" -> (find(root, words[1]) as? EditText)?.setText(words.getOrElse(2) { "" })
                ?: println("no field: ${words[1]}")
            "back" -> activity.onBackPressed()
            "scroll" -> views(root).firstOrNull { it.isShown && it.id != View.NO_ID && "id:${idName(it)}" == words[1] }?.let { it.scrollBy(0, it.height) }
                ?: println("not found: ${words[1]}")
            "wait" -> ShadowLooper.idleMainLooper(words[1].toLong(), TimeUnit.MILLISECONDS)
            "show" -> show(activity, root)
            "shot" -> shot(root, File(words[1]))
            "watch" -> watch(line.split(" "))
            "backend" -> if (words[1] == "agnss") backend.setAgnssFile(File(words[2])) else println("unknown step: $line")
            "google" -> Storage.getInstance(activity).saveDefaultGoogleSignInAccount(GoogleSignInAccount.fromAccountAndScopes(
                Account(words[1], "com.google"), Scope(GoogleDriveManager.DRIVE_FILE)), GoogleSignInOptions.DEFAULT_SIGN_IN)
            else -> println("unknown step: $line")
        }
    }

    private fun watch(words: List<String>) {
        when (words.getOrNull(1)) {
            "steps" -> watch?.addSteps(Date(), words[2].toInt(), 0, 0)
            "heart" -> watch?.addHeartRate(Date(), words[2].toInt())
            "drop" -> watch?.dropConnection()
            "agps" -> watch?.supportsAgps = true
            "findphone" -> watch?.findPhone()
            "platform" -> watch?.platformCode = words[2]
            "has" -> watch?.features?.addAll(words.drop(2).map { StandInWatch.Feature.valueOf(it) })
            "contacts" -> watch?.contactCapacity = words[2].toInt()
            "dials" -> watch?.apply { dialVersion = words[2].toInt(); presetDials.addAll(words.drop(3).map { it.toLong() }) }
            else -> watch = StandInWatch.place(StandInWatch(words[1], words[2], StandInWatch.Vendor.valueOf(words[3])))
        }
    }

    private fun find(root: View, spec: String): View? {
        val (kind, value) = spec.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        // Views on screen first (a pager keeps its other pages beside it, with the same ids).
        return views(root).sortedBy { !(it.isShown && it.getGlobalVisibleRect(Rect())) }.firstOrNull {
            when (kind) {
                "id" -> it.id != View.NO_ID && idName(it) == value
                else -> it is TextView && it.isShown && it.text.toString() == value
            }
        }?.let { clickable(it) }
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    private fun show(activity: Activity, root: View) {
        println("screen: ${activity.javaClass.name}")
        for (v in views(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }) {
            val text = (v as? TextView)?.text?.toString().orEmpty()
            val id = if (v.id != View.NO_ID) idName(v) else null
            if (id != null || text.isNotEmpty()) println("  ${v.javaClass.simpleName} id=${id ?: "-"} text=\"$text\"")
        }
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
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(ProgramStart::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}


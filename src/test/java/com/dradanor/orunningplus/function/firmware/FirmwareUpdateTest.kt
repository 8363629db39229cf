/*
 * Drives the firmware update flow end to end under Robolectric, using a connected StandInWatch,
 * MainActivity and FirmwareUpdateActivity, with BackendStandIn serving the image in the download
 * case. Each test builds its activities through controllers kept in started, and stop() tears them
 * down together with the BLE service, the DeviceManager connection, the watches and sticky
 * EventBus events, so no state carries into the next test. Work that finishes on other threads is
 * awaited by polling: sleep, then idle the main looper so posted callbacks run, until the expected
 * dialog or alert appears. startOnOffer and updateEnd are those polls, and a test calls
 * startOnOffer only after a check or a file pick has raised the dialog.
 */
package com.dradanor.orunningplus.function.firmware

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.clockface.DialTest.Companion.answerDocumentPicker
import com.dradanor.orunningplus.function.main.clockface.DialTest.Companion.connectedWatch
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog
import local.backend.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import standin.watch.StandInWatch
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    /**
     * Holds the controller of every activity a test builds, so stop() can pause, stop and destroy
     * each one after the test.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the tasks queued on the main looper; results that other threads post back reach the UI
     * only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        (app as OSportApplciation).bleService?.onDestroy()
        DeviceManager.getInstance().disconnect()
        StandInWatch.removeAll()
        // Sticky events would otherwise be delivered to the next test's subscribers as soon as
        // they register.
        EventBus.getDefault().removeAllStickyEvents()
        idle()
    }

    /** Taps OK on the showing new-version dialog, once the check's answer brought it. */
    private fun startOnOffer() {
        // Polls at most 100 times, 50 ms apart, so about 5 s. Each pass looks for the dialog
        // first, then sleeps and idles so that a reply from another thread can post it.
        repeat(100) {
            // Takes the latest showing CommonDialog with the firmware title, because earlier
            // dialogs stay in the shown list.
            ShadowDialog.getShownDialogs().filterIsInstance<CommonDialog>()
                .lastOrNull { it.isShowing && it.title == app.getString(R.string.settings_firmware) }
                ?.let { it.findViewById<View>(R.id.positive).performClick(); idle(); return }
            Thread.sleep(50); idle()
        }
        // Reached only when no matching dialog appeared during the whole wait.
        throw AssertionError("no new-version dialog")
    }

    /**
     * Gives the title of the latest dialog, or null when there is no dialog or it has no alert
     * title view.
     */
    private fun alert() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /** The watch installs on its own thread, then the screen is told the update ended: its alert. */
    private fun updateEnd(): String? {
        val ended = listOf(R.string.firmware_tip_success, R.string.firmware_tip_fail).map { app.getString(it) }
        // Polls up to 200 rounds of 50 ms, about 10 s. Once the alert shows success or failure,
        // the remaining rounds do nothing.
        repeat(200) { if (alert() !in ended) { Thread.sleep(50); idle() } }
        return alert()
    }

    @Test
    fun aNewFirmwareIsDownloadedFromTheBackendAndInstalledOnTheWatch() {
        // A header line carrying the version, then 3000 bytes that count 0..255 and wrap (byte 300
        // is 44). The byte comparison at the end therefore catches a truncated or reordered
        // transfer.
        val image = "version=1.1\n".toByteArray() + ByteArray(3000) { it.toByte() }
        val backend = BackendStandIn()
        // The backend is stopped in finally even when an assertion fails, so its port is freed for
        // later tests.
        backend.start(BackendStandIn.DEFAULT_PORT)
        try {
            // Registers version 1.1 for platform P7 and type 2, newer than the watch's 1.0, so the
            // version check has an update to offer.
            backend.addFirmware("P7", "2", "1.1", File.createTempFile("firmware", ".bin").apply { writeBytes(image) })
            val watch = connectedWatch { firmwareVersion = "1.0" }
            PreferenceStore.put("TODAY_TYPE", 3)
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
            // 1000 blocks, all free and available, registered for the download folder, where the
            // image of about 3 KB is saved.
            ShadowStatFs.registerStats(AppConfig.downloadPath, 1000, 1000, 1000) // free space where files are saved

            val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
            idle()
            val asked = shadowOf(main).lastRequestedPermission // the user allows all it asks, storage among it
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            // Zeros equal PackageManager.PERMISSION_GRANTED, so every request is answered as
            // granted, as the system would report it.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            idle()
            // Starts a version check directly; its answer raises the new-version dialog that
            // startOnOffer taps.
            DeviceManager.getInstance().checkFirmwareVersion()
            startOnOffer() // on the main screen: opens the firmware screen
            // Tapping OK only records the intent, since Robolectric does not launch it, so the
            // test builds the firmware screen itself from that intent.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(FirmwareUpdateActivity::class.java.name, intent.component!!.className)
            Robolectric.buildActivity(FirmwareUpdateActivity::class.java, intent).setup().also { started += it }
            idle()
            startOnOffer() // on the firmware screen: downloads the file and sends it to the watch
            // The success alert, the exact image bytes and the reported version together show that
            // the file made the whole trip.
            assertEquals(app.getString(R.string.firmware_tip_success), updateEnd())
            assertArrayEquals(image, watch.firmwareImage)
            assertEquals("1.1", watch.firmwareVersion)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aFirmwareFilePickedAfterFourTapsOnTheTipIsInstalledAndAnotherFileGetsTheAlert() {
        val watch = connectedWatch { firmwareVersion = "1.0" }
        val page = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().also { started += it }.get() // as the Device tab's row opens it
        idle()
        // Four taps on the tip come before the picker is used; the test relies on that count.
        repeat(4) { page.findViewById<View>(R.id.tv_tip).performClick() }
        fun pick(name: String) {
            page.findViewById<View>(R.id.iv_select_file).performClick()
            // Answers the document picker with the given name and content whose first line
            // declares version 1.2.
            answerDocumentPicker(page, shadowOf(page).nextStartedActivityForResult.intent, name, "version=1.2\n".toByteArray())
            idle()
        }
        // A .txt name is refused with the select-file alert, and no update is offered.
        pick("notes.txt")
        assertEquals(app.getString(R.string.select_file_file), alert())
        // A .bin name with the same content leads to the update dialog and then to success, with
        // version 1.2 taken from the header.
        pick("fw.bin")
        startOnOffer()
        assertEquals(app.getString(R.string.firmware_tip_success), updateEnd())
        assertEquals("1.2", watch.firmwareVersion)
    }

    @Test
    fun aVolumeKeyLeavesTheFirmwareScreenOpen() {
        connectedWatch { firmwareVersion = "1.0" }
        val page = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().also { started += it }.get()
        idle()
        // Calls onKeyUp directly rather than dispatching the event, so only the activity's own
        // handling of a volume key is checked.
        page.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertFalse(page.isFinishing)
    }
}

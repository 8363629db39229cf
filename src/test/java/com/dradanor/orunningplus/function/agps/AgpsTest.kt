/*
 * Drives the AGPS update end to end over HTTP and Bluetooth. BackendStandIn serves the AGNSS file,
 * and an MTK StandInWatch with AGPS is found and connected through DeviceManager. The AGPS screen
 * is then reached by clicking the settings row. openAgpsAndTapSync keeps a fixed order: backend
 * up, Bluetooth on, watch placed, scan, connect, permissions and free space, then the screens. The
 * tests then poll, sleeping and idling, until the watch holds data or the download flag drops.
 */
package com.dradanor.orunningplus.function.agps

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import local.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import standin.watch.StandInWatch
import java.io.File

/** AGPS update (application settings, an MTK watch with AGPS): the AGNSS file from the backend reaches the watch. */
@RunWith(RobolectricTestRunner::class)
class AgpsTest {
    /**
     * Every activity controller this test built, kept for teardown.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()
    private val backend = BackendStandIn()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        // Reverse order destroys AGPSActivity before the settings screen that launched it.
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        // Disconnecting, removing placed watches and stopping the backend leave the next test with
        // no device and the port free.
        DeviceManager.getInstance().disconnect()
        StandInWatch.removeAll()
        backend.stop()
        idle()
    }

    /**
     * Returns once sync is tapped; the download itself is not waited for here.
     */
    private fun openAgpsAndTapSync(): Pair<StandInWatch, AGPSActivity> {
        backend.start(BackendStandIn.DEFAULT_PORT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        idle()
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.MTK, supportsAgps = true))
        var found: BluetoothDeviceInfo? = null
        // The callback keeps the last device reported; found!! fails the test if the scan reported
        // none.
        DeviceManager.getInstance().startScan { found = it }
        idle()
        DeviceManager.getInstance().connect(found!!)
        idle()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(File(AppConfig.sdPath, "AgpsFile"), 1000, 1000, 1000) // free space where it is saved

        val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().also { started += it }.get()
        idle()
        settings.findViewById<View>(R.id.ll_agps).performClick()
        idle()
        // The click only records the intent in the shadow; the test builds AGPSActivity from it
        // itself.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(AGPSActivity::class.java.name, intent.component!!.className)
        val agps = Robolectric.buildActivity(AGPSActivity::class.java, intent).setup().also { started += it }.get()
        idle()
        agps.findViewById<View>(R.id.adb_sync).performClick()
        return watch to agps
    }

    @Test
    fun theAgnssFileIsDownloadedAndSentToTheWatch() {
        // 5000 bytes of index times 7 cut to a byte, so index 1 is 7 and index 37 is 259, stored
        // as 3; a reordered or cut file would not match.
        val data = ByteArray(5000) { (it * 7).toByte() }
        backend.setAgnssFile(File.createTempFile("agnss", ".bin").apply { writeBytes(data) })
        val (watch, agps) = openAgpsAndTapSync()

        // Up to 200 rounds of 50 ms, about 10 s, sleeping in real time as well as idling, since
        // idling the looper alone does not advance work off the main thread.
        repeat(200) { if (watch.agpsData == null) { Thread.sleep(50); idle() } }
        assertArrayEquals(data, watch.agpsData)
        // The same bytes are saved at agpsFilePath, so the file kept on the phone is the one sent.
        assertArrayEquals(data, File(agps.agpsFilePath).readBytes())
    }

    @Test
    fun aFailedDownloadFreesTheButtonAtOnce() {
        val (watch, agps) = openAgpsAndTapSync() // the backend has no AGNSS file: 404
        repeat(100) { if (agps.isDownloading) { Thread.sleep(50); idle() } } // less than the 10 s timeout
        // Checked after the loop, so a button still busy after 100 × 50 ms = 5 s fails here.
        assertEquals(false, agps.isDownloading)
        assertEquals(null, watch.agpsData)
    }
}

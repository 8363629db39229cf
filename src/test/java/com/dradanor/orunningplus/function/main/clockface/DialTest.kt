package com.dradanor.orunningplus.function.main.clockface

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.settings.SettingsAdapter
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.PreferenceStore
import com.google.android.material.bottomnavigation.BottomNavigationView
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

@RunWith(RobolectricTestRunner::class)
class DialTest {
    private val backend = BackendStandIn()
    private val started = mutableListOf<ActivityController<*>>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        DeviceManager.getInstance().disconnect()
        StandInWatch.removeAll()
        backend.stop()
        idle()
    }

    private fun connect() {
        var found: BluetoothDeviceInfo? = null
        DeviceManager.getInstance().startScan { found = it }
        idle()
        DeviceManager.getInstance().connect(found!!)
        idle()
    }

    /** Lays out a list of the watch's two preset dials and taps its item [index]. */
    private fun tapDial(list: RecyclerView, index: Int) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(index).performClick()
        idle()
    }

    @Test
    fun aDialPickedOnTheDialTabIsDownloadedFromTheBackendAndSentToTheWatch() {
        val dial = File.createTempFile("dial", ".bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val preview = File.createTempFile("preview", ".png")
        backend.start(BackendStandIn.DEFAULT_PORT)
        backend.addDial("P7", "online", "7", "Blue", preview, dial)
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP, platformCode = "P7"))
        val files = backend.dialFileBase("7")
        watch.offeredDials.add(StandInWatch.Dial(7, "Blue", files + preview.name, files + dial.name))
        connect()

        PreferenceStore.put("TODAY_TYPE", 3)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(AppConfig.dialFolder, 1000, 1000, 1000) // free space where dials are saved
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = tabs.menu.getItem(2).itemId // today, sport, dial, settings
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rv_dial)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<View>(R.id.card_dial_item).performClick()

        repeat(200) { if (watch.dialFiles.isEmpty()) { Thread.sleep(50); idle() } }
        assertEquals(1, watch.dialFiles.size)
        assertArrayEquals(dial.readBytes(), watch.dialFiles.last())
    }

    @Test
    fun anMtkWatchsPresetDialsOpenFromTheDialTabAndTheSettingsRowAndATappedOneIsShown() {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.MTK, platformCode = "P7"))
        watch.features += StandInWatch.Feature.DIALS
        watch.dialVersion = 1
        watch.presetDials += listOf(3L, 5L)
        connect()

        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = R.id.action_main_ic_dial
        idle()
        tapDial(main.findViewById(R.id.rv_dial_select), 1)
        assertEquals(5L, watch.shownDial)

        tabs.selectedItemId = R.id.action_main_ic_device
        idle()
        val rows = main.findViewById<RecyclerView>(R.id.rv_settings)
        val dials = (rows.adapter as SettingsAdapter).data.indexOfFirst { (it as SettingItem).itemText == main.getString(R.string.settings_dial) }
        rows.scrollToPosition(dials)
        idle()
        shadowOf(main).clearNextStartedActivities()
        rows.findViewHolderForAdapterPosition(dials)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DialSelectActivity::class.java.name, intent.component!!.className)
        val select = Robolectric.buildActivity(DialSelectActivity::class.java, intent).setup().also { started += it }.get()
        idle()
        tapDial(select.findViewById(R.id.rv_dial_select), 0)
        assertEquals(3L, watch.shownDial)
    }
}

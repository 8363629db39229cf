/*
 * Checks the units screen reached from ApplicationSettingsActivity with a CRP StandInWatch
 * connected. Opening UnitSetActivity puts the default metric and Celsius choices on the watch.
 * Each tapped row stores 0 or 1 under CURR_UNIT or CURR_UNIT_TEMP, shows its tick and changes
 * watch.metric or watch.celsius. The connection is made inside the test itself. stop closes the
 * opened activities in reverse order, then the BLE service, the link and the placed watches.
 */
package com.dradanor.orunningplus.function.unit

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch

/** The units screen, opened from the application settings: each choice is stored and put on the watch. */
@RunWith(RobolectricTestRunner::class)
class UnitSetTest {
    private val devices get() = DeviceManager.getInstance()
    /**
     * Controllers in opening order; stop reverses the list so the units screen closes before the
     * settings hub.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * idle() runs every task already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    @Test
    fun distanceAndTemperatureUnitsAreStoredAndSentToTheWatch() {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())

        // The hub is recorded in opened like the units screen, so stop closes both.
        val hub = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().also { opened += it }.get()
        idle()
        hub.findViewById<View>(R.id.ll_ic_display_unit).performClick()
        idle()
        // The row click starts UnitSetActivity. The intent is checked by class name and then used
        // to build the screen.
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(UnitSetActivity::class.java.name, intent.component!!.className)
        val units = Robolectric.buildActivity(UnitSetActivity::class.java, intent).setup().also { opened += it }.get()
        idle()
        // Opening the screen puts the stored (default) choices on the watch.
        assertEquals(true, watch.metric)
        assertEquals(true, watch.celsius)

        // Clicks a row, runs the posted work and checks the stored int. The default -1 makes a
        // missing key fail. It also checks that the row's tick view is shown.
        fun choose(row: Int, key: String, stored: Int, shown: Int) {
            units.findViewById<View>(row).performClick()
            idle()
            assertEquals(stored, PreferenceStore.getInt(key, -1))
            assertTrue(units.findViewById<View>(shown).isShown)
        }
        // Each unit is changed away from its default and back: rl_unit_2 stores 1 and turns metric
        // off, rl_unit_1 stores 0 and turns it on.
        choose(R.id.rl_unit_2, "CURR_UNIT", 1, R.id.iv_select_2)
        assertEquals(false, watch.metric)
        choose(R.id.rl_unit_1, "CURR_UNIT", 0, R.id.iv_select_1)
        assertEquals(true, watch.metric)
        // The temperature rows work the same way on CURR_UNIT_TEMP: rl_unit_4 stores 1 and clears
        // celsius, rl_unit_3 stores 0 and sets it.
        choose(R.id.rl_unit_4, "CURR_UNIT_TEMP", 1, R.id.iv_select_4)
        assertEquals(false, watch.celsius)
        choose(R.id.rl_unit_3, "CURR_UNIT_TEMP", 0, R.id.iv_select_3)
        assertEquals(true, watch.celsius)
    }
}

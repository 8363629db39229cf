/*
 * Drives the notification settings screens under Robolectric with a CRP-vendor StandInWatch
 * connected before every test, and checks both the stored switch states and what reaches the
 * watch. connectWatch enables the shadow Bluetooth adapter, places the watch, scans, connects and
 * asserts the link. stop then tears down every activity controller recorded in started, the app's
 * BLE service, the connection and the placed watches, in that order. The helpers read and drive
 * NotifiManagerActivity's rows and master toggle, and the NotifiSetActivity that a row opens. The
 * companion constants give row indexes and the FB package name.
 */
package com.dradanor.orunningplus.function.notification

import android.app.Activity
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.NotificationBean
import com.vicpin.krealmextensions.queryFirst
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.function.phone.PhoneStateListener
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.suke.widget.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import java.time.Duration

/** The notification settings (settings tab's notifications row) with a CRP watch connected: which apps' notices go to it. */
@RunWith(RobolectricTestRunner::class)
class NotifiManagerTest {
    /**
     * Assigned in connectWatch; the tests read what the watch received through watch.notifications
     * and watch.calls.
     */
    private lateinit var watch: StandInWatch
    /**
     * A getter, so each use calls DeviceManager.getInstance() again instead of holding one
     * instance for the test class.
     */
    private val devices get() = DeviceManager.getInstance()
    /**
     * Every controller made by start is added here so stop can pause, stop and destroy it after
     * the test.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * idleFor moves the paused main looper's clock forward by ms, 100 by default, and runs every
     * task due within that time; callers pass 1000 after a toggle.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun connectWatch() {
        idle()
        // The shadow adapter is enabled before the watch is placed and the scan starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        // The scan callback keeps the last device reported. found!! below throws if nothing was
        // reported by the time the looper has idled.
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        // Every test in this class starts from a connected watch; a failed connection stops the
        // test here.
        assertTrue(devices.isConnected())
    }

    @After
    fun stop() {
        // Activities are closed before the BLE service is destroyed and the link dropped.
        started.forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        // Removing all placed watches means the next test's scan finds only the one it places
        // itself.
        StandInWatch.removeAll()
        idle()
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * recorded for stop, and the looper is idled before the activity is returned.
     */
    private fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().also { started += it }.get().also { idle() }

    /**
     * The RecyclerView creates row children only when measured and laid out. The tall 1080 by 4000
     * box is for rows up to index OTHER to exist, since the tests read getChildAt(i) as row i.
     */
    private fun NotifiManagerActivity.rows() = findViewById<RecyclerView>(R.id.rv_notifi)
        .also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }

    /**
     * Reads the checked state of row i's SwitchButton, laying the list out first through rows().
     */
    private fun NotifiManagerActivity.rowSwitch(i: Int) = rows().getChildAt(i).findViewById<SwitchButton>(R.id.sb_item).isChecked

    /**
     * The master toggle is a TextView. Its text, notification_all_on or notification_all_off, is
     * what the tests check.
     */
    private fun NotifiManagerActivity.master() = findViewById<TextView>(R.id.ttv_selectAll)

    /** Taps row [i] and turns the switch of the screen it opens. */
    private fun NotifiManagerActivity.turn(i: Int, on: Boolean) {
        // Clicking the row starts NotifiSetActivity. nextStartedActivity takes that intent, and
        // the detail screen is built from it so it gets the row's extras.
        rows().getChildAt(i).performClick()
        val set = start(NotifiSetActivity::class.java, shadowOf(this).nextStartedActivity)
        val switch = set.findViewById<SwitchButton>(R.id.sb_notifi_set)
        // Precondition: the detail switch shows the opposite of on, so one toggle leaves it at on.
        assertEquals(!on, switch.isChecked)
        switch.toggle()
        // A full second of looper time after the toggle lets the posted work run before the caller
        // checks the result.
        idle(1000)
    }

    @Test
    fun rowSwitchesAreStoredAndShownAndTheMasterSwitchTurnsAllOn() {
        // On the first start nothing is stored yet, so the rows show their first-start states.
        var screen = start(NotifiManagerActivity::class.java)
        // First start: every listed app on, "other apps" (last row) off.
        assertEquals(listOf(true, false), listOf(screen.rowSwitch(FACEBOOK), screen.rowSwitch(OTHER)))
        // With OTHER off, the master shows notification_all_on. After the click turns every row
        // on, it shows notification_all_off.
        assertEquals(screen.getString(R.string.notification_all_on), screen.master().text)

        // Both changes go through the detail screen, not the list's own switch.
        screen.turn(OTHER, true)
        screen.turn(FACEBOOK, false)

        // Opened again it shows the stored switches; the master switch turns them all on.
        screen = start(NotifiManagerActivity::class.java)
        // A second activity has to read the stored values: FACEBOOK is now off and OTHER on.
        assertEquals(listOf(false, true), listOf(screen.rowSwitch(FACEBOOK), screen.rowSwitch(OTHER)))
        screen.master().performClick()
        // The master click does its work on workerThread. join waits for it, so the database query
        // below sees the final rows.
        screen.workerThread!!.join()
        assertEquals(screen.getString(R.string.notification_all_off), screen.master().text)
        // queryFirst finds the NotificationBean stored for each package; !! fails if there is
        // none. Both must be open.
        assertEquals(listOf(true, true), listOf(FB, "APP_PACKAGE_OTHEER").map { pkg -> NotificationBean().queryFirst { equalTo("pkg", pkg) }!!.isOpen })
    }

    @Test
    fun aRowsSwitchDecidesWhetherThatAppsNoticesReachTheWatch() {
        val screen = start(NotifiManagerActivity::class.java)
        // The listener service is built directly, and onNotificationPosted is called as the system
        // would call it.
        val listener = Robolectric.buildService(NotificationReceiverService::class.java).create().get()
        // A notification from the FB package, with title and text extras, is posted twice: once
        // per switch state.
        val notice = StatusBarNotification(FB, FB, 1, "tag", 0, 0, 0, Notification().apply { extras = Bundle().apply {
            putString(Notification.EXTRA_TITLE, "Ann"); putString(Notification.EXTRA_TEXT, "Hi") } }, Process.myUserHandle(), 0L)
        // The FACEBOOK row starts on, so the first toggle turns it off and the second turns it
        // back on. The counts are cumulative: 0 then 1 means only the notice posted while on
        // arrived.
        val reached = listOf(false, true).map { on -> // the row's switch off, then on again
            screen.rows().getChildAt(FACEBOOK).findViewById<SwitchButton>(R.id.sb_item).toggle()
            idle(1000)
            listener.onNotificationPosted(notice)
            idle()
            watch.notifications.count { it.app == FB }
        }
        assertEquals(listOf(0, 1), reached)
    }

    @Test
    fun theCallsRowSwitchedOffShowsOffOnBothScreensAndNoCallReachesTheWatch() {
        // The calls row is switched off on a first list screen; the screens opened next only read
        // the stored state.
        start(NotifiManagerActivity::class.java).turn(CALLS, false)
        val screen = start(NotifiManagerActivity::class.java)
        screen.rows().getChildAt(CALLS).performClick()
        // The detail screen is opened again from a fresh list screen to check that it also shows
        // off.
        val set = start(NotifiSetActivity::class.java, shadowOf(screen).nextStartedActivity)
        // A ringing call is fed straight to a new PhoneStateListener on the application context.
        PhoneStateListener(RuntimeEnvironment.getApplication()).onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5550100")
        idle()
        // Expected: both switches off and no call on the watch.
        assertEquals(listOf(false, false, 0), listOf(screen.rowSwitch(CALLS), set.findViewById<SwitchButton>(R.id.sb_notifi_set).isChecked, watch.calls.size))
    }

    /**
     * Row indexes in the list: CALLS 0, FACEBOOK 4 and OTHER 15, the last row. FB is the package
     * posted in the notice test and queried in the database.
     */
    companion object {
        const val CALLS = 0
        const val FACEBOOK = 4
        const val OTHER = 15
        const val FB = "com.facebook.katana"
    }
}

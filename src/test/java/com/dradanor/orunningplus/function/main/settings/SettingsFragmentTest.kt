/*
 * Exercises the settings tab of MainActivity with Robolectric, with a CRP StandInWatch connected
 * and without one. openSettingsTab() builds MainActivity, selects the last bottom tab and clears
 * recorded intents. row() then finds a row by its text in the adapter data, and tap() clicks it
 * and returns the intent it recorded, or null. start() and open() build the screens those intents
 * name, in the order a user would reach them, and record their controllers for teardown. The
 * checks cover what reaches the watch and the stored preferences. They also cover the toasts shown
 * when the watch is not connected or Bluetooth is off, and the reset dialog with the unbinding
 * that follows it.
 */
package com.dradanor.orunningplus.function.main.settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.googleFit.GoogleFitActivity
import com.dradanor.orunningplus.function.help.HelpActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.clockface.ClockFaceActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.LawSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.WatchSettingsActivity
import com.dradanor.orunningplus.function.main.profile.activity.UserInfoActivity
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.function.notification.NotifiManagerActivity
import com.dradanor.orunningplus.function.weather.WeatherSelectActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.suke.widget.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.time.Duration
import java.util.Locale

/** The settings tab of MainActivity: each row opens what its action names, with and without a connected watch. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * A getter, so each use fetches DeviceManager's current instance.
     */
    private val devices get() = DeviceManager.getInstance()
    /**
     * Set by openSettingsTab(); row() and tap() need it, so every test opens the tab first.
     */
    private lateinit var main: MainActivity
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * With the default 0, only work that is already due runs; larger values also advance the clock
     * past delayed posts.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @After
    fun stop() {
        // Destroys screens in reverse start order, so a screen goes before the one that opened it.
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /**
     * Does not turn Bluetooth on itself; each caller enables the adapter first.
     */
    private fun connectWatch(): StandInWatch {
        idle()
        val watch = StandInWatch.place(StandInWatch("Stand in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        return watch
    }

    /** MainActivity switched to its last tab, the settings. */
    private fun openSettingsTab() {
        // Main's controller is not recorded in started, so teardown does not destroy it.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        // The last menu item is the settings tab.
        tabs.selectedItemId = tabs.menu.getItem(tabs.menu.size() - 1).itemId
        idle(100)
        // Drops the intents recorded while the tab opened, so the next tap() sees only the intent
        // its own click produced.
        shadowOf(main).clearNextStartedActivities()
    }

    /** The row view showing [text], scrolled into the list. */
    private fun row(text: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.rv_settings)
        // Matches a row by its displayed text; every data item is cast to SettingItem. If no row
        // matches, the position is -1 and the !! below fails.
        val position = (list.adapter as SettingsAdapter).data.indexOfFirst { (it as SettingItem).itemText == main.getString(text) }
        list.scrollToPosition(position)
        // Gives the scroll 100 ms to lay the row out, so its view holder exists.
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(text: Int): Intent? {
        row(text).performClick()
        idle()
        // Returns null when the click started nothing, which the tests use to assert that a row
        // only showed a toast.
        return shadowOf(main).nextStartedActivity
    }

    private fun opened(text: Int) = tap(text)?.component?.className

    /** The screen [intent] names, started as Android would start it. */
    private fun start(intent: Intent?): Activity =
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().also { started += it }.get()
            .also { idle() }

    /** Taps the view [id] of this screen and starts the screen it asked for. */
    private fun Activity.open(id: Int): Activity {
        // Expects the tapped view to start a screen; if it does not, start() fails on the null
        // intent.
        findViewById<View>(id).performClick()
        idle()
        return start(shadowOf(this).nextStartedActivity)
    }

    /**
     * Depth-first search of the view tree; a matching view's children are not searched.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    @Test
    fun dailyGoalsPickedAreStoredAndShownAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        connectWatch()
        openSettingsTab()
        // The wellness row is expected to open a screen whose rl_ic_dailygoal view leads to the
        // goal editor.
        val health = start(tap(R.string.newTypeSetting_activityWellness))
        var goals = health.open(R.id.rl_ic_dailygoal)
        listOf(R.id.ll_goal_set_steps to 5, R.id.ll_goal_set_calories to 7, R.id.ll_goal_set_sleep to 8).forEach { (row, index) ->
            goals.findViewById<View>(row).performClick()
            val picker = goals.findViewById<ViewGroup>(android.R.id.content)
            // Only the first visible wheel is set, so each goal picker is expected to show one
            // wheel.
            picker.all(WheelView::class.java).first { it.visibility == View.VISIBLE }.currentItem = index
            picker.all(TextView::class.java).single { it.text == goals.getString(R.string.ok) }.performClick()
            idle()
        }
        // Wheel indexes 5, 7 and 8 are expected to store 12000 steps, 400f calories and 540 sleep
        // minutes.
        UserManager.getInstance().getUserInfo().run { assertEquals(listOf<Any>(12000, 400f, 540), listOf(stepGoal, caloriesGoal, sleepGoal)) }
        // Reopening the goal screen checks that the stored step goal is read back; a unit follows
        // the number, hence the "12000 " prefix.
        goals = health.open(R.id.rl_ic_dailygoal)
        assertTrue(goals.findViewById<TextView>(R.id.tv_goal_set_steps_value).text.startsWith("12000 "))
    }

    @Test
    fun aLanguageRowIsStoredAndApplied() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = connectWatch()
        openSettingsTab()
        val language = start(tap(R.string.newTypeSetting_app)).open(R.id.ll_ic_language)
        // The first language row is expected to be English.
        language.findViewById<RecyclerView>(R.id.rv_language).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The choice is stored under APP_LANGUAGE (read with "auto" as the fallback), becomes the
        // default Locale and is sent to the watch.
        assertEquals("en", PreferenceStore.getString("APP_LANGUAGE", "auto"))
        assertEquals(Locale("en"), Locale.getDefault())
        assertEquals("en", watch.language)
        // The app starts again from its launcher in the language chosen.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePlainListOpensTheWatchSettingsWhoseScreensSetTheWatch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = connectWatch()
        openSettingsTab()
        val settings = start(tap(R.string.newTypeSetting_smartWatch))
        settings.open(R.id.rl_ic_settings_wake_up).findViewById<SwitchButton>(R.id.sb_advanced_gesture_wrist).toggle()
        // A full second of clock is advanced, so delayed work between the switch and the watch
        // runs before the check.
        idle(1000)
        assertEquals(true, watch.raiseToWake)
        // The find row acts directly, without opening a screen, and the watch counts one find.
        settings.findViewById<View>(R.id.rl_ic_settings_find).performClick()
        idle()
        assertEquals(1, watch.findCount)
    }

    @Test
    fun eachRowOpensItsScreenWithTheWatchConnected() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        connectWatch()
        openSettingsTab()
        // Each assertion's message is the row's text, so a failure names the row that opened the
        // wrong screen.
        mapOf(
            R.string.settings_profile to UserInfoActivity::class.java,
            R.string.settings_dial to ClockFaceActivity::class.java,
            R.string.settings_notifi to NotifiManagerActivity::class.java,
            R.string.settings_weather to WeatherSelectActivity::class.java,
            R.string.newTypeSetting_activityWellness to HealthSettingsActivity::class.java,
            R.string.settings_womensHealth to PhysiologyGoalsSettingActivity::class.java,
            R.string.newTypeSetting_app to ApplicationSettingsActivity::class.java,
            R.string.settings_firmware to FirmwareUpdateActivity::class.java,
            R.string.settings_help to HelpActivity::class.java,
            R.string.newTypeSetting_legal to LawSettingsActivity::class.java
        ).forEach { (text, screen) -> assertEquals(main.getString(text), screen.name, opened(text)) }
        // When the watch is already connected, the connect row starts nothing.
        assertNull("already connected", tap(R.string.settings_connect))

        val manual = tap(R.string.settings_manual)!!
        assertEquals(WebViewActivity::class.java.name, manual.component!!.className)
        // The expected manual address is built from the installed package's version name.
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        // The URL in the "url" extra must carry the device name, the package name and that
        // version.
        assertEquals("http://127.0.0.1:8765/usermanual?btdevice=STANDIN&apppkg=${main.packageName}&appver=$version",
            manual.getStringExtra("url"))

        // Turning Google Fit on with nobody signed in opens its sign-in screen and leaves it off.
        (row(R.string.settings_googlefit).findViewById<SwitchButton>(R.id.sb_item)).toggle()
        idle(1000)
        // The Google Fit switch is toggled with nobody signed in.
        assertEquals(GoogleFitActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The stored flag stays false after that toggle.
        assertFalse(SharedPrefUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false))

        // The short list (customization_ic) groups the watch's settings under one row; it is built when the tab shows again.
        PreferenceStore.put("customization_ic", true)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = tabs.menu.getItem(0).itemId
        // Leaving the tab and selecting it again rebuilds the list with the short layout.
        tabs.selectedItemId = tabs.menu.getItem(tabs.menu.size() - 1).itemId
        idle(100)
        assertEquals(WatchSettingsActivity::class.java.name, opened(R.string.newTypeSetting_smartWatch))
    }

    @Test
    fun withoutAConnectionTheWatchRowsOnlySayNotConnected() {
        // Stores a bound CRP device without connecting, so the rows see a watch that is known but
        // not connected.
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().apply { id = "1"; deviceType = "DEVICE_CRP"; isBind = true })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        openSettingsTab()
        val notConnected = main.getString(R.string.device_state_not_conn)
        listOf(R.string.newTypeSetting_activityWellness, R.string.settings_dial, R.string.settings_firmware, R.string.settings_reset).forEach {
            // Clearing toasts first ensures the toast checked below came from this tap.
            ShadowToast.reset()
            // Each of these rows starts no screen while the watch is disconnected.
            assertNull(main.getString(it), tap(it))
            assertEquals(main.getString(it), notConnected, ShadowToast.getTextOfLatestToast())
        }
        // Only the connect row opens a screen when disconnected.
        assertEquals(ConnectActivity::class.java.name, opened(R.string.settings_connect))

        // An unfinished firmware update reopens without the connection check.
        SharedPrefUtils.put("kct_device_dfu_state", true)
        val firmware = tap(R.string.settings_firmware)!!
        assertEquals(FirmwareUpdateActivity::class.java.name, firmware.component!!.className)
        // The firmware screen receives IsUnfinished as true.
        assertEquals(true, firmware.getBooleanExtra("IsUnfinished", false))

        // With Bluetooth off, the firmware row starts nothing even though the unfinished-update
        // flag is still set, so the Bluetooth check comes before that shortcut.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertNull(tap(R.string.settings_firmware))
        assertEquals(main.getString(R.string.bluetooth_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetAsksAndOnOkResetsTheWatch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = connectWatch()
        openSettingsTab()
        tap(R.string.settings_reset)
        // The reset row shows a CommonDialog rather than starting a screen.
        var dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertEquals(main.getString(R.string.settings_reset), dialog.title)
        // The negative button only closes the dialog.
        dialog.findViewById<View>(R.id.negtive).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The watch receives no reset.
        assertEquals(0, watch.resetCount)

        tap(R.string.settings_reset)
        dialog = ShadowDialog.getLatestDialog() as CommonDialog
        // The positive button closes the dialog and sends one reset.
        dialog.findViewById<View>(R.id.positive).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, watch.resetCount)
        // Half a second later (a timer thread) the app forgets the reset watch.
        val users = UserManager.getInstance()
        // Polls the wall clock for up to 5 s, sleeping 20 ms between checks, because the timer
        // thread does not run on the paused looper.
        val end = System.currentTimeMillis() + 5000
        while (users.getDeviceInfo().isBind && System.currentTimeMillis() < end) Thread.sleep(20)
        idle()
        // The idle() before this lets posted main-thread work finish; if the device is still bound
        // after 5 s, the test fails here.
        assertFalse(users.getDeviceInfo().isBind)
    }
}

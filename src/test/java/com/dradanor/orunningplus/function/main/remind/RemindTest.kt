/*
 * Drives the reminder screens against a connected CRP watch, using Robolectric. Each test starts
 * with a fresh Realm and a connected StandInWatch. It reaches RemindFragment through
 * WatchSettingsActivity, or the do-not-disturb and sedentary screens through their settings rows,
 * and starts each screen from the intent the previous one recorded. It adds or edits reminders
 * through AddRemindActivity's icon, wheel-picker and day views. Each check compares what Realm
 * holds as RemindBean rows with the reminders the watch received. Every started controller is kept
 * in started, so teardown can destroy the screens before the connection is dropped.
 */
package com.dradanor.orunningplus.function.main.remind

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.RemindSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.WatchSettingsActivity
import com.dradanor.orunningplus.function.settings.HealthActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.suke.widget.SwitchButton
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.time.Duration

/** The reminders screen, opened from the watch settings with a CRP watch connected. */
@RunWith(RobolectricTestRunner::class)
class RemindTest {
    /**
     * Set in connectWatch() and compared with what the screens send.
     */
    private lateinit var watch: StandInWatch
    private val devices get() = DeviceManager.getInstance()
    /**
     * Every controller built during a test, whether by start() or directly, so that stop() can
     * destroy them all.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Starts [screen] (with [intent]) and keeps it to be destroyed after the test: its fragment leaves the event bus. */
    private fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().also { started += it }.get()

    /**
     * Advances the clock by 100 ms as well as draining the looper, so work posted with a short
     * delay also runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Before
    fun connectWatch() {
        // Each test gets a Realm with its own nanoTime-based name, so queryAll() sees only the
        // rows written by that test.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("remind-${System.nanoTime()}").build())
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // place() returns the watch it registers, so the test keeps a handle to read what reaches
        // it.
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        // The check fails here, before any screen is opened, if the scan or the connect did not
        // complete while idling.
        assertTrue(devices.isConnected())
    }

    @After
    fun stop() {
        // Destroys every screen the test started, so the fragment leaves the event bus before the
        // connection is torn down.
        started.forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /** The reminder list, as the watch settings' reminder row opens it. */
    private fun remindList(): RemindFragment {
        // The settings screen only records the intent for the next screen; nothing else starts it,
        // so each step builds the recorded screen itself.
        val settings = start(WatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.rl_ic_newTypeSetting_reminder).performClick()
        val screen = start(RemindSettingsActivity::class.java, shadowOf(settings).nextStartedActivity)
        idle()
        // single() fails unless the activity holds exactly one RemindFragment.
        return screen.supportFragmentManager.fragments.filterIsInstance<RemindFragment>().single()
    }

    /**
     * Depth-first search of the view tree: a view that matches the type is returned without
     * searching its children, and the results keep layout order.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /** Taps "+ add", picks the type [icon], the time on the wheels and the [days], and saves. */
    private fun RemindFragment.add(icon: Int, hour: Int, minute: Int, vararg days: Int) {
        // Each add reads the next started intent from the hosting activity, so a tap that started
        // nothing makes buildActivity receive null.
        requireView().findViewById<View>(R.id.cd_add_remind).performClick()
        val add = start(AddRemindActivity::class.java, shadowOf(requireActivity()).nextStartedActivity)
        add.findViewById<View>(icon).performClick()
        add.findViewById<View>(R.id.tv_reminder_add_time).performClick()
        add.pickTime(hour, minute)
        days.forEach { add.findViewById<View>(it).performClick() }
        add.findViewById<View>(R.id.tv_save).performClick()
        idle()
        // The add screen only finishes once the save is accepted, so this check shows the save
        // went through.
        assertTrue(add.isFinishing)
    }

    /** Turns the open picker's wheels to [hour] and [minute] and presses OK. */
    private fun Activity.pickTime(hour: Int, minute: Int) {
        // Searches the activity's own content view, so the picker's wheels and OK text are
        // expected to be attached under it.
        val picker = findViewById<ViewGroup>(android.R.id.content)
        // Hidden wheels are skipped. The first visible wheel in tree order is treated as the hour
        // and the second as the minute.
        val wheels = picker.all(WheelView::class.java).filter { it.visibility == View.VISIBLE }
        // The item index is set to the value itself, so index 22 is expected to mean hour 22 (the
        // list starting at 0).
        wheels[0].currentItem = hour
        wheels[1].currentItem = minute
        // single() fails if no view, or more than one, shows the OK text.
        picker.all(TextView::class.java).single { it.text == getString(R.string.ok) }.performClick()
        idle()
    }

    /**
     * Children exist only after a layout pass, so the list is measured and laid out at 1080 by
     * 1920 before getChildAt(0) is used.
     */
    private fun RemindFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rv_remind)
        .also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }

    @Test
    fun anAddedReminderIsStoredAndOnTheWatch() {
        val list = remindList()
        list.add(R.id.img_add_reminders_sleep, 22, 30, R.id.tv_reminder_add_repeat_mon, R.id.tv_reminder_add_repeat_fri)

        val stored = RemindBean().queryAll().single()
        // The sleep icon is expected to store type 6. With Monday and Friday tapped, repeat is
        // expected to read "0100010".
        assertEquals(listOf(watch.address, 6, true, 22, 30, "0100010"),
            listOf(stored.bleMac, stored.type, stored.open, stored.startHour, stored.startMinute, stored.repeat))
        // The watch's list holds exactly one reminder, carrying the same type, switch, time and
        // repeat values as the stored row.
        assertEquals(listOf(StandInWatch.Reminder(6, true, 22, 30, 0, 0, "0100010", 0, 0)), watch.reminders)
        val row = list.rows().getChildAt(0)
        // The row shows the time as "22:30".
        assertEquals("22:30", row.findViewById<TextView>(R.id.tv_list_reminder_time).text.toString())
    }

    @Test
    fun aReminderAddedAfterTheScreenCameBackFromTheBackgroundIsStored() {
        val list = remindList()
        list.requireView().findViewById<View>(R.id.cd_add_remind).performClick()
        // Built directly rather than through start(), because the test needs the controller to
        // drive the lifecycle.
        val screen = Robolectric.buildActivity(AddRemindActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity)
            .setup().also { started += it }
        // The time is picked and saved only after the restart, so the values must survive pause,
        // stop, restart and resume.
        screen.pause().stop().restart().resume() // the app went to the background and came back
        val add = screen.get()
        add.findViewById<View>(R.id.img_add_reminders_sleep).performClick()
        add.findViewById<View>(R.id.tv_reminder_add_time).performClick()
        add.pickTime(6, 45)
        add.findViewById<View>(R.id.tv_save).performClick()
        idle()
        assertTrue(add.isFinishing)
        assertEquals(listOf(6, 45), RemindBean().queryAll().single().let { listOf(it.startHour, it.startMinute) })
    }

    @Test
    fun aReminderOpenedForEditingIsKeptWhenLeftUnsavedAndReplacedWhenSaved() {
        val list = remindList()
        list.add(R.id.img_add_reminders_sport, 7, 5)
        // tv_edit puts the list into edit mode, and in that mode tapping a row opens
        // AddRemindActivity for that reminder.
        list.requireView().findViewById<View>(R.id.tv_edit).performClick()
        list.rows().getChildAt(0).performClick()
        // Leaving without saving must keep the one stored reminder at hour 7, adding nothing and
        // removing nothing.
        start(AddRemindActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity).finish() // back, unsaved
        idle()
        assertEquals(listOf(7), RemindBean().queryAll().map { it.startHour })

        // The list is still in edit mode, so the same row opens for editing again.
        list.rows().getChildAt(0).performClick()
        val edit = start(AddRemindActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity)
        edit.findViewById<View>(R.id.tv_reminder_add_time).performClick()
        edit.pickTime(9, 15)
        edit.findViewById<View>(R.id.tv_save).performClick()
        idle()
        // Saving the edit replaces the reminder: one row remains, now at hour 9.
        assertEquals(listOf(9), RemindBean().queryAll().map { it.startHour })
    }

    @Test
    fun theSwitchSendsItsStateDeleteTakesItOffAndACrpWatchTakesThree() {
        val list = remindList()
        list.add(R.id.img_add_reminders_sport, 7, 5)
        // The sport icon sends type 3. Repeat stays "0000000" because no days were picked, and the
        // switch tap sends open as false.
        list.rows().getChildAt(0).findViewById<View>(R.id.img_item_reminder_switch).performClick()
        idle()
        assertEquals(listOf(StandInWatch.Reminder(3, false, 7, 5, 0, 0, "0000000", 0, 0)), watch.reminders)
        assertFalse(RemindBean().queryAll().last().open)

        list.requireView().findViewById<View>(R.id.tv_edit).performClick()
        // The delete view on the row is used after edit mode is turned on.
        list.rows().getChildAt(0).findViewById<View>(R.id.img_list_reminder_dele).performClick()
        idle()
        // Deleting removes the reminder from both the watch and Realm.
        assertEquals(emptyList<StandInWatch.Reminder>(), watch.reminders)
        assertEquals(emptyList<RemindBean>(), RemindBean().queryAll())

        list.add(R.id.img_add_reminders_eat, 8, 0)
        list.add(R.id.img_add_reminders_eat, 12, 0)
        list.add(R.id.img_add_reminders_eat, 18, 0)
        // Three reminders are the limit for a CRP watch.
        assertEquals(3, watch.reminders.size)
        list.requireView().findViewById<View>(R.id.cd_add_remind).performClick()
        // A fourth add tap starts no screen and shows the limit toast instead; the text is
        // compared as a literal, so this check depends on the English strings.
        assertNull(shadowOf(list.requireActivity()).nextStartedActivity)
        assertEquals("You can add up to 3 reminders", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun doNotDisturbPickedOnTheWheelsReachesTheWatchAndStaysOffTheAlarmList() {
        val settings = start(WatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.rl_ic_settings_disturb).performClick()
        val disturb = start(ReminderSetActivity::class.java, shadowOf(settings).nextStartedActivity)
        // The switch on the do-not-disturb screen is toggled before either time is picked.
        disturb.findViewById<SwitchButton>(R.id.tb_time_setting_switch).toggle(false)
        listOf(Triple(R.id.tv_time_start, 22, 30), Triple(R.id.tv_time_end, 7, 0)).forEach { (id, hour, minute) ->
            val field = disturb.findViewById<View>(id)
            assertTrue(field.getGlobalVisibleRect(Rect())) // a finger can press it before a time is stored
            field.performClick()
            disturb.pickTime(hour, minute)
        }
        disturb.findViewById<View>(R.id.ttv_save).performClick()
        idle()
        // The watch receives one reminder with start 22:30, end 7:00 and repeat "1111111".
        assertEquals(listOf(StandInWatch.Reminder(3, true, 22, 30, 7, 0, "1111111", 0, 100)), watch.reminders)
        // Opening the reminder list afterwards shows no entries, so the do-not-disturb setting is
        // not kept as a list reminder.
        assertEquals(emptyList<RemindBean>(), remindList().reminders)
    }

    @Test
    fun aStoredSedentaryReminderKeepsItsMinutesWhenSavedAgain() {
        // A stored sedentary reminder (type 0, 9:30 to 18:45, interval 60) for the connected
        // watch's address.
        RemindBean().apply {
            bleMac = watch.address; remind = true; type = 0; open = true
            startHour = 9; startMinute = 30; endHour = 18; endMinute = 45; interval = 60
        }.save()
        val settings = start(HealthSettingsActivity::class.java)
        settings.findViewById<View>(R.id.rl_ic_healthy_remainder).performClick()
        val health = start(HealthActivity::class.java, shadowOf(settings).nextStartedActivity)
        health.findViewById<View>(R.id.ll_sedentary).performClick()
        val sedentary = start(ReminderSetActivity::class.java, shadowOf(health).nextStartedActivity)
        // Saved with nothing changed on the screen.
        sedentary.findViewById<View>(R.id.ttv_save).performClick()
        idle()
        val stored = RemindBean().queryAll().single()
        // The same single row keeps its type and all four time fields after the save.
        assertEquals(listOf(0, 9, 30, 18, 45), listOf(stored.type, stored.startHour, stored.startMinute, stored.endHour, stored.endMinute))
    }
}

package com.dradanor.orunningplus.function.main.settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.advanced.GestureActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.agps.AGPSActivity
import com.dradanor.orunningplus.function.camera.CameraActivity
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.general.SettingGeneralActivity
import com.dradanor.orunningplus.function.goal.GoalActivity
import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.function.language.LanguageSetActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.LawSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.RemindSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.WatchSettingsActivity
import com.dradanor.orunningplus.function.settings.HealthActivity
import com.dradanor.orunningplus.function.settings.SystemSetActivity
import com.dradanor.orunningplus.function.settings.TimeFormatActivity
import com.dradanor.orunningplus.function.special.SpecialPermissionActivity
import com.dradanor.orunningplus.function.unit.UnitSetActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.view.CommonDialog
import com.vicpin.krealmextensions.save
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.time.Duration

/** The settings screens that group rows: each, opened as the settings list opens it, routes its rows. */
@RunWith(RobolectricTestRunner::class)
class SettingsHubsTest {
    /**
     * A getter rather than a stored val, so each use calls DeviceManager.getInstance() again.
     */
    private val devices get() = DeviceManager.getInstance()
    /**
     * Assigned only by connect. resets reads its resetCount, so resets needs a prior connect in
     * the same test.
     */
    private lateinit var watch: StandInWatch

    /**
     * Advances the paused main looper by ms of fake time and runs the tasks that fall due. With
     * the default 0 it runs only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /** A watch of [vendor] that measures heart rate found, connected and bound, with [supports] stored as it reports them. */
    private fun connect(vendor: StandInWatch.Vendor, vararg supports: String) {
        // Each name becomes a true boolean in shared prefs before the scan. For example,
        // connect(CRP, "device_support_contact") stores just that one key.
        supports.forEach { SharedPrefUtils.putBoolean(it, true) }
        idle()
        // Enables the shadow default adapter before the scan starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", vendor))
        // Added before connect, so the feature is present when the app connects.
        watch.features += StandInWatch.Feature.HEART_RATE
        var found: BluetoothDeviceInfo? = null
        // The callback keeps the last device reported. If nothing was reported by the next idle,
        // found!! throws and the test fails there.
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())
    }

    /**
     * setup drives the activity through create, start and resume. The idle then runs work the
     * screen posted while starting.
     */
    private fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get().also { idle() }

    /** Taps the row [id], which must be on screen, and gives the activity it started. */
    private fun Activity.tap(id: Int): Intent? {
        val row = findViewById<View>(id)
        // The message is the row's resource entry name, so a hidden or missing row names itself in
        // the failure.
        assertTrue(resources.getResourceEntryName(id), row.isShown)
        row.performClick()
        idle()
        // Takes the next recorded start intent off the shadow's queue. It is null when the tap
        // started nothing.
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Compares class names row by row. A row that starts nothing gives null and fails with the
     * row's entry name.
     */
    private fun Activity.routes(vararg rows: Pair<Int, Class<*>>) = rows.forEach { (id, screen) ->
        assertEquals(resources.getResourceEntryName(id), screen.name, tap(id)?.component?.className)
    }

    /** The reminder kind of the reminder screen that the row [id] opens. */
    private fun Activity.reminder(id: Int): Int {
        val intent = tap(id)!!
        assertEquals(ReminderSetActivity::class.java.name, intent.component!!.className)
        // -1 when the extra is absent, so a missing RemindType shows up as -1 in the failure.
        return intent.getIntExtra("RemindType", -1)
    }

    /** The row [id] asks; OK resets the watch, which the app then forgets (half a second later, on a timer thread). */
    private fun Activity.resets(id: Int) {
        tap(id)
        // The cast fails if the latest dialog is not a CommonDialog.
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertEquals(getString(R.string.reset_dialog_message), dialog.message)
        dialog.findViewById<View>(R.id.positive).performClick()
        idle()
        assertEquals(1, watch.resetCount)
        val users = UserManager.getInstance()
        // The unbind happens on a timer thread, so the main looper cannot drive it. The loop polls
        // real time every 20 ms for up to 5 s.
        val end = System.currentTimeMillis() + 5000
        while (users.getDeviceInfo().isBind && System.currentTimeMillis() < end) Thread.sleep(20)
        // Runs anything the timer posted back to the main thread before the final check.
        idle()
        assertFalse(users.getDeviceInfo().isBind)
    }

    @Test
    fun applicationSettingsRoutesItsRows() {
        // A FITCLOUD watch with the contact support flag stored.
        connect(StandInWatch.Vendor.FITCLOUD, "device_support_contact")
        val app = open(ApplicationSettingsActivity::class.java)
        app.routes(R.id.ll_ic_display to DisplaySetActivity::class.java, R.id.ll_ic_language to LanguageSetActivity::class.java,
            R.id.ll_ic_display_unit to UnitSetActivity::class.java, R.id.ll_contact_linkman to ContactActivity::class.java,
            R.id.ll_ic_about to AboutActivity::class.java, R.id.rl_ic_settings_google_drive to GoogleDirveActivity::class.java)
        // The fitcloud health row opens the reminder screen with RemindType 8.
        assertEquals(8, app.reminder(R.id.ll_health_fitcloud))
        val stability = app.tap(R.id.rl_ic_settings_special_permission)!!
        assertEquals(WebViewActivity::class.java.name, stability.component!!.className)
        // The stability page URL carries the app's package name as apppkg.
        assertEquals("http://127.0.0.1:8765/appstability?apppkg=${app.packageName}", stability.getStringExtra("url"))
    }

    @Test
    fun healthSettingsRoutesItsRows() {
        connect(StandInWatch.Vendor.CRP)
        val health = open(HealthSettingsActivity::class.java)
        health.routes(R.id.rl_ic_dailygoal to GoalActivity::class.java, R.id.rl_ic_healthy_remainder to HealthActivity::class.java,
            R.id.rl_settings_menstruation_novel to PhysiologyGoalsSettingActivity::class.java)
        assertEquals(1, health.reminder(R.id.rl_ic_settings_hr))
    }

    @Test
    fun lawSettingsOpensThePolicyInTheUsersLanguageAndTheStabilityPage() {
        // No watch is connected here; both rows are expected to work without one.
        val law = open(LawSettingsActivity::class.java)
        val policy = law.tap(R.id.rl_ic_settings_privacy_policy)!!
        assertEquals(WebViewActivity::class.java.name, policy.component!!.className)
        // The expected page is the English one.
        assertEquals("http://127.0.0.1:8765/privacypolicy/privacy-policy-en.html", policy.getStringExtra("url"))
        law.routes(R.id.rl_ic_settings_stability to SpecialPermissionActivity::class.java)
    }

    @Test
    fun watchSettingsRoutesItsRowsAndFindsAndResetsTheWatch() {
        connect(StandInWatch.Vendor.CRP)
        val settings = open(WatchSettingsActivity::class.java)
        settings.routes(R.id.rl_ic_newTypeSetting_reminder to RemindSettingsActivity::class.java,
            R.id.rl_ic_settings_wake_up to GestureActivity::class.java, R.id.rl_ic_settings_firmware to FirmwareUpdateActivity::class.java)
        // The do-not-disturb row's reminder screen gets RemindType 3.
        assertEquals(3, settings.reminder(R.id.rl_ic_settings_disturb))
        // The camera row starts an activity whose isPhoneOPen extra is true.
        assertEquals(true, settings.tap(R.id.rl_ic_settings_camera)!!.getBooleanExtra("isPhoneOPen", false))
        settings.tap(R.id.rl_ic_settings_find)
        assertEquals(1, watch.findCount)
        // Resets and waits until the app no longer has the watch bound; the two lines below depend
        // on that.
        settings.resets(R.id.rl_ic_settings_reset)

        // The forgotten watch's rows open nothing and say so.
        assertNull(settings.tap(R.id.rl_ic_settings_camera))
        assertEquals(settings.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun generalSettingsRoutesItsRowsAndResetsTheWatch() {
        // A CRP watch, with no support flags stored.
        connect(StandInWatch.Vendor.CRP)
        val general = open(SettingGeneralActivity::class.java)
        general.routes(R.id.rl_about to AboutActivity::class.java, R.id.rl_agps to AGPSActivity::class.java)
        // The general screen's reset row goes through the same dialog, reset and unbind as the
        // watch screen.
        general.resets(R.id.rl_reset)
    }

    @Test
    fun systemSettingsRoutesItsRows() {
        connect(StandInWatch.Vendor.CRP, "device_support_contact")
        // Stores a TempBean keyed by the bound watch's address in Realm before the screen is
        // built. The ll_temp row is tapped below.
        TempBean().apply { macAddress = UserManager.getInstance().getDeviceInfo().bleAddress }.save()
        val system = open(SystemSetActivity::class.java)
        system.routes(R.id.ll_language to LanguageSetActivity::class.java, R.id.ll_display to DisplaySetActivity::class.java,
            R.id.ll_display_unit to UnitSetActivity::class.java, R.id.ll_womens_health to PhysiologyGoalsSettingActivity::class.java,
            R.id.ll_wake to GestureActivity::class.java, R.id.rl_Time_format to TimeFormatActivity::class.java,
            R.id.ll_contact to ContactActivity::class.java, R.id.ll_health to HealthActivity::class.java,
            R.id.ll_about to AboutActivity::class.java)
        // Taps the heart, temperature and do-not-disturb rows in that order. They are expected to
        // give RemindType 1, 6 and 3.
        assertEquals(listOf(1, 6, 3), listOf(R.id.ll_heart, R.id.ll_temp, R.id.ll_notDis).map { system.reminder(it) })
    }
}

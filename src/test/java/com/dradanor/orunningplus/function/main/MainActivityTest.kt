/*
 * Checks what MainActivity does at start under Robolectric: its pages and tabs by device type and
 * TODAY_TYPE, the back key, and the start-up dialogs for privacy policy, battery, notification
 * access, contacts, firmware and app update. mainFor is the entry point: it saves a bound
 * DeviceInfo and TODAY_TYPE, builds and idles the activity, and records the controller so stop()
 * can tear it down. dialog() then picks the showing CommonDialog with a given title. Tests that
 * check a dialog does not come back start a second MainActivity after ShadowDialog.reset(), so
 * only the new start's dialogs are seen.
 */
package com.dradanor.orunningplus.function.main

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.function.main.sport.SportFragment
import com.dradanor.orunningplus.function.main.today.TodayFragment
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.NoScrollViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import local.backend.BackendStandIn
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Holds each MainActivity that mainFor builds; several per test are normal, and all are torn
     * down after the test.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The device lambda sets extra DeviceInfo fields after the defaults of id "1", the given type
     * and bound; todayType defaults to 3.
     */
    private fun mainFor(deviceType: String, todayType: Int = 3, device: DeviceInfo.() -> Unit = {}): MainActivity {
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().apply { id = "1"; this.deviceType = deviceType; isBind = true; device() })
        PreferenceStore.put("TODAY_TYPE", todayType)
        // The device and TODAY_TYPE are stored before setup, so the activity sees them from its
        // first create.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started += controller
        // Idles so that dialogs and pages posted during start-up exist when the test looks for
        // them.
        idle()
        return controller.get()
    }

    /** The showing CommonDialog with that title (the start can stack several). */
    private fun dialog(title: Int): CommonDialog? = ShadowDialog.getShownDialogs().filterIsInstance<CommonDialog>()
        .lastOrNull { it.isShowing && it.title == app.getString(title) }

    /**
     * Clicks a view inside the dialog, then idles so its posted effects, such as a started
     * activity or a toast, have run.
     */
    private fun CommonDialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Pops the next intent the activity started; it is null when none is left.
     */
    private fun next(main: Activity) = shadowOf(main).nextStartedActivity

    @Test
    fun pagesFollowTheWatchTypeAndTheTabsSwitchThem() {
        // This package's Fundo pages: today, sport, settings.
        assertEquals(3, mainFor("DEVICE_FUNDO").findViewById<NoScrollViewPager>(R.id.nsv_main).adapter!!.count)

        val main = mainFor("DEVICE_CRP")
        // The first start stores IS_FIRST as false; the default of true would show that it was
        // never written.
        assertFalse(PreferenceStore.getBoolean("IS_FIRST", true))
        val pager = main.findViewById<NoScrollViewPager>(R.id.nsv_main)
        val pages = pager.adapter!!.count
        assertEquals(4, pages) // today, sport, dial, settings
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        // There is one tab per page, so tab index and page index match.
        assertEquals(pages, tabs.menu.size())

        // Commits the fragments added by the pager before they are looked up.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.fragments.any { it is TodaySpecificFragment })
        // Selecting the last tab must move the pager to the last page: with 4 pages, tab 3 leads
        // to item 3.
        tabs.selectedItemId = tabs.menu.getItem(pages - 1).itemId
        idle()
        assertEquals(pages - 1, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is SettingsFragment })
    }

    @Test
    fun todayPageFollowsTodayType() {
        // Returns the pager's adapter; its getItem(0) is the first page.
        fun firstPage(main: MainActivity) = main.findViewById<NoScrollViewPager>(R.id.nsv_main).adapter as MainActivity.ViewPagerAdapter
        // Maps TODAY_TYPE to the expected first page. Types 0 and 2 share TodayFragment, and every
        // type keeps 4 pages for this device type.
        val expected = mapOf(0 to TodayFragment::class, 1 to TodayCircleFragment::class, 2 to TodayFragment::class,
            3 to TodaySpecificFragment::class, 4 to IcTodaySpecificFragment::class)
        for ((type, page) in expected) {
            val pages = firstPage(mainFor("DEVICE_CRP", type))
            assertEquals("TODAY_TYPE $type", page, pages.getItem(0)::class)
            assertEquals(4, pages.count)
        }
        // The device type does not choose the today page; a value outside 0..4 adds none.
        assertEquals(TodayCircleFragment::class, firstPage(mainFor("DEVICE_FUNDO", 1)).getItem(0)::class)
        // 5 is outside the map, so there is no today page: sport moves to index 0 and the count
        // drops from 4 to 3.
        val noToday = firstPage(mainFor("DEVICE_CRP", 5))
        assertEquals(SportFragment::class, noToday.getItem(0)::class)
        assertEquals(3, noToday.count)

        // Choosing another today look swaps page 0 with the same mapping.
        val main = mainFor("DEVICE_CRP", 3)
        // Changing the preference alone does nothing until the refresh event. Page 0 is then
        // rebuilt from the new value, so type 3 changed to 1 gives TodayCircleFragment.
        PreferenceStore.put("TODAY_TYPE", 1)
        EventBus.getDefault().post(MessageEvent("MAIN_REFRESH_VIEW"))
        idle()
        assertEquals(TodayCircleFragment::class, firstPage(main).getItem(0)::class)
        assertEquals(4, firstPage(main).count)
    }

    @Test
    fun backOnceWarnsAndBackAgainGoesHome() {
        val main = mainFor("DEVICE_CRP")
        // Clears the intents from start-up so next() sees only what the back presses start.
        shadowOf(main).clearNextStartedActivities()
        fun back() {
            // Sends both key down and key up, as a real key press would.
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            idle()
        }
        // The first back press only shows the quit toast.
        back()
        assertEquals(app.getString(R.string.quit_app), ShadowToast.getTextOfLatestToast())
        assertNull(next(main))
        assertFalse(main.isFinishing)
        // The second back press starts the home screen, and the activity stays alive rather than
        // finishing.
        back()
        val home = next(main)
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(main.isFinishing)
    }

    @Test
    fun privacyPolicyUpdateNeedsTheTickBeforeOkStoresItsVersion() {
        val main = mainFor("DEVICE_CRP")
        // The policy dialog must be showing at start; the !! fails the test otherwise.
        val policy = dialog(R.string.settings_privacy_policy)!!
        shadowOf(main).clearNextStartedActivities()
        policy.tap(R.id.negtive) // details
        assertEquals(PrivacyPolicyActivity::class.java.name, next(main).component!!.className)
        // Opening the details starts the policy page but leaves the dialog up.
        assertTrue(policy.isShowing)
        // OK with the box unticked only shows a toast: the dialog stays, and no version is stored.
        policy.tap(R.id.positive)
        assertEquals(app.getString(R.string.welcome_privacy_policy_is_not_agree), ShadowToast.getTextOfLatestToast())
        assertTrue(policy.isShowing)
        assertEquals(0f, PreferenceStore.getFloat("PP_VERSION", 0f))
        policy.findViewById<CheckBox>(R.id.cb_show).isChecked = true
        policy.tap(R.id.positive)
        assertFalse(policy.isShowing)
        assertEquals(1f, PreferenceStore.getFloat("PP_VERSION", 0f)) // remote config's privacypolicy_version

        // A second start with the version stored shows no policy dialog.
        ShadowDialog.reset()
        mainFor("DEVICE_CRP")
        assertNull(dialog(R.string.settings_privacy_policy))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cards' colour is read from their pixels
    fun theStartsDialogsShowTheThemesCardColour() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup().pause().stop().destroy() // stores the themes; gray is the default
        mainFor("DEVICE_CRP")
        // One 40 by 40 bitmap is reused for each card, and only its centre pixel is read.
        val pixel = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val cards = ShadowDialog.getShownDialogs().filterIsInstance<CommonDialog>().map {
            // Bounds are set first because a drawable outside layout has empty bounds and would
            // draw nothing.
            it.findViewById<View>(R.id.ll_dialog_bgk).background.apply { setBounds(0, 0, 40, 40) }.draw(Canvas(pixel))
            pixel.getPixel(20, 20)
        }
        // Compared as a set of one, so every card, however many dialogs there are, must have that
        // colour.
        assertEquals(setOf(Color.parseColor("#5d6268")), cards.toSet()) // the gray theme's card colour
    }

    @Test
    fun batteryDialogAsksToIgnoreOptimisationAndOnFirstRunExplainsStability() {
        val main = mainFor("DEVICE_CRP")
        shadowOf(main).clearNextStartedActivities()
        val battery = dialog(R.string.stability_battery_title)!!
        // The battery dialog has no negative button, so OK is its only way forward.
        assertEquals(View.GONE, battery.findViewById<View>(R.id.negtive).visibility)
        battery.tap(R.id.positive)
        assertFalse(battery.isShowing)
        val request = shadowOf(main).nextStartedActivityForResult
        // OK starts the system request to ignore battery optimisation for this package, for a
        // result.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        assertEquals("package:${app.packageName}", request.intent.dataString)
        // Cancelling that request brings the stability explanation, which OK then closes.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        dialog(R.string.settings_stability)!!.tap(R.id.positive)
        assertNull(dialog(R.string.settings_stability))

        ShadowDialog.reset()
        // With optimisation already ignored for the package, a new start skips the battery dialog.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        mainFor("DEVICE_CRP")
        assertNull(dialog(R.string.stability_battery_title))
    }

    @Test
    fun notificationAccessDialogOpensItsSettingsUntilAccessIsGiven() {
        // Takes the latest showing AlertDialog as the access prompt.
        fun accessDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        val main = mainFor("DEVICE_CRP")
        shadowOf(main).clearNextStartedActivities()
        // The positive button opens the notification listener settings and closes the prompt.
        accessDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next(main).action)
        assertNull(accessDialog())

        ShadowDialog.reset()
        mainFor("DEVICE_CRP")
        // On a fresh start, the negative button only closes the prompt.
        accessDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(accessDialog())

        ShadowDialog.reset()
        // Listing the app's listener service in this secure setting is how the system records
        // access as given, so the third start shows no prompt.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/com.dradanor.orunningplus.service.NotificationReceiverService")
        mainFor("DEVICE_CRP")
        assertNull(accessDialog())
    }

    @Test
    fun contactsTipShowsOnceAndLeadsToContacts() {
        // The tip flag is set to true before start, and showing the tip clears it.
        PreferenceStore.put("contact_allow_show_tip", true)
        mainFor("DEVICE_CRP") { bleName = "Watch" }
        val tip = dialog(R.string.reminder)!!
        // The message contains the device's bleName followed by _PHONE, here Watch_PHONE.
        assertTrue(tip.message!!.contains("Watch_PHONE"))
        assertFalse(PreferenceStore.getBoolean("contact_allow_show_tip", true))
        tip.tap(R.id.negtive)
        assertFalse(tip.isShowing)

        ShadowDialog.reset()
        // On the second start the flag is already false, so no tip appears.
        mainFor("DEVICE_CRP")
        assertNull(dialog(R.string.reminder))

        // The watch reports contacts support again: FitCloud watches get the sync offer.
        PreferenceStore.put("contact_shown_complete_tip", false)
        val main = mainFor("DEVICE_FITCLOUD")
        // The event reports that the watch supports contacts; the offer appears after the idle.
        EventBus.getDefault().post(MessageEvent("contacts_device_support"))
        idle()
        val offer = dialog(R.string.reminder)!!
        assertEquals(app.getString(R.string.contacts_support_syn_tip), offer.message)
        shadowOf(main).clearNextStartedActivities()
        // OK opens ContactActivity, checked by class name below.
        offer.tap(R.id.positive)
        assertFalse(offer.isShowing)
        assertEquals(ContactActivity::class.java.name, next(main).component!!.className)
    }

    @Test
    fun firmwareDialogsRetryAnUnfinishedUpdateAndOfferANewVersion() {
        val backend = BackendStandIn()
        backend.start(BackendStandIn.DEFAULT_PORT)
        try {
            // An empty image is enough, since only the offer is checked here, not an install.
            backend.addFirmware("P7", "2", "1.1", File.createTempFile("firmware", ".bin"))
            // With Bluetooth on, the app's BleService can start, and the idle lets that start run.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            idle() // the app's BleService, which answers firmware checks
            // The stored DFU address matches the device's dfuBleAddress, and isDFU marks an update
            // left unfinished; together they lead to the retry dialog.
            PreferenceStore.put("kct_device_dfu_address", "AA:BB")
            val main = mainFor("DEVICE_CRP") { version = "1.0"; platformCode = "P7"; isDFU = true; dfuBleAddress = "AA:BB" }
            val retry = dialog(R.string.settings_firmware)!!
            // The retry dialog's message includes the start text.
            assertTrue(retry.message!!.contains(app.getString(R.string.start)))
            retry.tap(R.id.positive) // a firmware check, answered by the backend
            assertFalse(retry.isShowing)

            fun offer(): CommonDialog {
                // Polls up to 100 times, 50 ms apart, about 5 s, for the backend's answer to
                // arrive from another thread.
                repeat(100) { dialog(R.string.settings_firmware)?.let { return it }; Thread.sleep(50); idle() }
                throw AssertionError("no new-version dialog")
            }
            val found = offer()
            assertEquals(app.getString(R.string.firmware_find_new_version), found.message)
            // The negative button dismisses the offer without starting anything.
            found.tap(R.id.negtive)
            assertFalse(found.isShowing)

            // A second check brings the offer again, and this time OK opens the firmware screen.
            DeviceManager.getInstance().checkFirmwareVersion()
            shadowOf(main).clearNextStartedActivities()
            offer().tap(R.id.positive)
            assertEquals("com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity", next(main).component!!.className)
        } finally {
            // Removes the sticky events left by the firmware checks so that later tests do not
            // receive them.
            EventBus.getDefault().removeAllStickyEvents()
            backend.stop()
        }
    }

    @Test
    fun appUpdateDialogShowsOnceADayWhenTheStoreHasANewerVersion() {
        // A static switch that is reset in finally, so that other tests see no store update.
        AppUpdateManager.storeHasUpdate = true
        try {
            idle() // the app's BleService, which asks the store
            val update = mainFor("DEVICE_CRP").let { dialog(R.string.app_newversion_title)!! }
            update.tap(R.id.negtive) // remind me later
            assertFalse(update.isShowing)
            ShadowDialog.reset()
            // A second start on the same day, after remind-me-later, shows no update dialog.
            mainFor("DEVICE_CRP")
            assertNull(dialog(R.string.app_newversion_title)) // asked today already
        } finally {
            AppUpdateManager.storeHasUpdate = false
        }
    }
}

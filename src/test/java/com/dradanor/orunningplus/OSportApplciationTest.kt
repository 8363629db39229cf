/*
 * Robolectric tests of the application's start-up and of the theme switch's restart. Robolectric
 * creates the application before each test, and idling the main looper lets the work it queued
 * run. The first test then checks the bound BleService, the notification switches stored in Realm,
 * the remote config defaults and the launcher screen. The second test toggles the display screen's
 * switch and walks the started intents to the launcher screen, checking that it comes up in night
 * mode.
 */
package com.dradanor.orunningplus

import android.content.res.Configuration
import android.os.Looper
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.suke.widget.SwitchButton
import com.vicpin.krealmextensions.queryAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OSportApplciationTest {
    /** As when the process ends: the service stops and leaves the event bus. */
    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    @Test
    fun startsBindsBleServiceSeedsSwitchesAndLaunchesWelcome() {
        val app = RuntimeEnvironment.getApplication() as OSportApplciation
        // Drains what start-up posted to the main looper, so the assertions below see its results
        // rather than work still queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("BleService is bound", app.bleService)

        // Every notification switch is seeded on, but the one for other apps.
        val switches = NotificationBean().queryAll()
        // One stored row per entry of NotificationEvents.userInfo, so seeding neither duplicates
        // nor skips an entry.
        assertEquals(NotificationEvents.userInfo.size, switches.size)
        assertFalse(switches.first { it.pkg == "APP_PACKAGE_OTHEER" }.isOpen)
        assertTrue(switches.filter { it.pkg != "APP_PACKAGE_OTHEER" }.all { it.isOpen })

        // Remote config answers from the app's defaults file.
        assertEquals("1", OSportApplciation.remoteConfig.getString("privacypolicy_version"))
        // Only the prefix is checked, so the port after the colon can vary.
        assertTrue(OSportApplciation.remoteConfig.getString("otav2_url").startsWith("http://127.0.0.1:"))

        // The launcher is read from the manifest through the package manager, not assumed.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)
        assertNotNull(Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get())
    }

    @Test
    fun theDisplaySwitchsRestartAppliesNightModeAsANewProcessWould() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        val display = Robolectric.buildActivity(DisplaySetActivity::class.java).setup()
        display.get().findViewById<SwitchButton>(R.id.sb_them).toggle()
        // One second of looper time also runs posts delayed after the toggle, which plain idle
        // would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Pops started intents until none is left; first throws if none of them names
        // WelcomeActivity.
        val launch = generateSequence { shadowOf(app).nextStartedActivity } // the restart's launcher screen among them
            .first { it.component?.className == WelcomeActivity::class.java.name }
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup()
        // UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, so the other mode bits do not
        // affect the comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, welcome.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // Both controllers are torn down so their activities do not stay alive after the test.
        listOf(welcome, display).forEach { it.pause().stop().destroy() }
    }
}

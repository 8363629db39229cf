/*
 * Follows the first start from WelcomeActivity to PrivacyPolicyActivity, and from there on to
 * onboarding or out of the app. Agreeing stores PP_VERSION as 1, starts InitUserInfoActivity and
 * leaves IS_FIRST true. Declining finishes and removes the app's task and stores no version.
 */
package com.dradanor.orunningplus.function.welcome

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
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
import org.robolectric.shadows.ShadowAppTask
import java.time.Duration

/** The first start: the splash, then the privacy policy, whose agree button leads to onboarding. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    /**
     * Only the BLE service is stopped; no watch is placed in these tests.
     */
    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    @Test
    fun splashOpensThePrivacyPolicyWhoseAgreeStoresItsVersionAndStartsOnboarding() {
        PreferenceStore.put("IS_SHOW_ROOT", false) // the root tip, shown on rooted hosts, is its own path
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Three seconds of looper time let the splash's delayed work start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val privacy = shadowOf(welcome).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacy).setup().get()
        policy.findViewById<View>(R.id.bt_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // getFloat defaults to 0, so reading 1 shows that the agree click wrote the key.
        assertEquals(1f, PreferenceStore.getFloat("PP_VERSION", 0f))
        assertEquals(InitUserInfoActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)
        // The default is true, so this passes when IS_FIRST is stored true and also when it is
        // absent.
        assertTrue(PreferenceStore.getBoolean("IS_FIRST", true))
    }

    @Test
    fun disagreeLeavesTheApp() {
        // A shadow AppTask is registered with the ActivityManager so that the disagree click's
        // finishing of the task can be observed.
        val task = ShadowAppTask.newInstance()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.bt_disagree).performClick()
        assertTrue(shadowOf(task).isFinishedAndRemoved)
        // The version stays at the default 0, meaning disagree stored nothing.
        assertEquals(0f, PreferenceStore.getFloat("PP_VERSION", 0f))
    }
}

/*
 * Covers the end of onboarding with two StandInWatch devices placed, one CRP and one FUNDO. Page
 * 13's connect row opens ConnectActivity, and tapping the second listed device connects and binds
 * it. Resuming onboarding shows page 14, whose button starts MainActivity. Once MainActivity has
 * run, IS_FIRST reads false, and a fresh WelcomeActivity goes straight to MainActivity. stop ends
 * the BLE service, disconnects and removes the watches.
 */
package com.dradanor.orunningplus.function.welcome

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.watch.StandInWatch
import java.time.Duration

/** The onboarding's last step: pair a watch, land on the main screen, and start there from then on. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    /**
     * Runs one second of main-looper time, enough for the scan, connection and page changes posted
     * by each step.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        DeviceManager.getInstance().disconnect()
        StandInWatch.removeAll()
        settle()
    }

    @Test
    fun pairingAWatchLeadsToTheMainScreenAndLaterStartsThere() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        StandInWatch.place(StandInWatch("Stand-in CRP", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        // place returns the watch, whose address is later compared with the bound device's.
        val chosen = StandInWatch.place(StandInWatch("Stand-in Fundo", "AA:BB:CC:DD:EE:02", StandInWatch.Vendor.FUNDO))
        val onboarding = Robolectric.buildActivity(InitUserInfoActivity::class.java).setup()
        val init = onboarding.get()
        val pager = init.findViewById<ViewPager>(R.id.vp_welcome)
        // Jumps straight to the pairing page; fragments[13] is that page's fragment.
        pager.currentItem = 13
        settle()
        init.fragments[13].requireView().findViewById<View>(R.id.rl_conn).performClick()
        val connectIntent = shadowOf(init).nextStartedActivity
        assertEquals(ConnectActivity::class.java.name, connectIntent.component!!.className)

        // Onboarding is paused while ConnectActivity is in front and resumed after it finishes, as
        // when one activity covers another.
        onboarding.pause()
        val connect = Robolectric.buildActivity(ConnectActivity::class.java, connectIntent).setup().get()
        settle()
        val list = connect.findViewById<RecyclerView>(R.id.rv_device)
        // Both placed watches are listed. Position 1 must be the FUNDO watch, since its address is
        // what gets bound.
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertTrue(DeviceManager.getInstance().isConnected())
        val bound = UserManager.getInstance().getDeviceInfo()
        assertTrue(bound.isBind)
        assertEquals(chosen.address, bound.bleAddress)
        // After a successful connection ConnectActivity finishes itself.
        assertTrue(connect.isFinishing)

        onboarding.resume()
        settle()
        // The move to the success page is seen only after onboarding resumes.
        assertEquals(14, pager.currentItem) // connected: the success page
        init.fragments[14].requireView().findViewById<View>(R.id.iv_connect_success).performClick()
        val mainIntent = shadowOf(init).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        settle()
        // After MainActivity has started and settled, IS_FIRST is stored false; the default true
        // would fail this.
        assertFalse(PreferenceStore.getBoolean("IS_FIRST", true))

        PreferenceStore.put("IS_SHOW_ROOT", false) // the root tip, shown on rooted hosts, is its own path
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Three seconds let the splash's delayed start run; with IS_FIRST false it goes to
        // MainActivity instead of the privacy policy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }
}

/*
 * Checks the profile screen with a connected watch, using Robolectric. The test places a CRP
 * StandInWatch and connects to it through DeviceManager, then stores a profile through UserManager
 * before UserInfoActivity is built, so the screen's fields start from that profile. A save with an
 * out-of-range weight must show a toast, keep the screen open and leave the stored profile
 * unchanged. A save with valid values must write every edited value, keep the values that were not
 * edited, and finish the screen.
 */
package com.dradanor.orunningplus.function.main.profile

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.EditText
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.function.main.profile.activity.UserInfoActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch

/** The profile screen (opened by the settings tab's profile row): edits are checked, then stored as the user's profile. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    /**
     * A getter rather than a stored value, so each use asks DeviceManager for its current
     * instance.
     */
    private val devices get() = DeviceManager.getInstance()
    /**
     * Stays null until the test builds the screen; the safe calls in stop() let teardown run even
     * when the test fails before that.
     */
    private var screen: ActivityController<UserInfoActivity>? = null

    /**
     * Robolectric's main looper holds posted work (scan results, connection callbacks, toasts)
     * until this drains it, so each step that posts work is followed by idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        // Teardown order matters: destroy the screen first, then end the BLE service and drop the
        // connection, so the next test starts with no watch connected.
        screen?.pause()?.stop()?.destroy()
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    @Test
    fun editsOutOfRangeAreRefusedAndTheRestAreStored() {
        idle()
        // The adapter must report Bluetooth on before the scan, or the StandInWatch cannot be
        // found.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        // The callback keeps the last device the scan reports; if the scan reports none, found!!
        // fails the test at connect.
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())
        // Saved before the activity is built, so setup() loads these values into the fields;
        // stepGoal is never edited and must come through the save unchanged.
        UserManager.getInstance().saveUserInfo(UserInfo().apply { name = "Ann"; weight = 60f; stepGoal = 9000 })

        screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        val profile = screen!!.get()
        idle()
        fun field(id: Int) = profile.findViewById<EditText>(id)
        assertEquals("Ann", field(R.id.et_user_name).text.toString())
        // The stored weight 60f is expected to be shown as "60", without a decimal part.
        assertEquals("60", field(R.id.et_weight).text.toString())

        field(R.id.et_user_name).setText("Bo")
        // 250 is above the upper bound of 200 in the expected message.
        field(R.id.et_weight).setText("250")
        profile.findViewById<View>(R.id.bt_save).performClick()
        idle()
        // The expected text is built from the same resource, with the weight title and the bounds
        // 15 and 200, so it matches in any locale.
        assertEquals(profile.getString(R.string.profile_out_of_range, profile.getString(R.string.welcome_weight_title), 15, 200),
            ShadowToast.getTextOfLatestToast())
        assertFalse(profile.isFinishing)
        // The name field already reads "Bo", yet the stored name is still "Ann": a refused save
        // writes nothing, not even the valid fields.
        assertEquals("Ann", UserManager.getInstance().getUserInfo().name)

        field(R.id.et_weight).setText("72.5")
        field(R.id.et_height).setText("180")
        // Tapping iv_mail before saving is what makes the stored gender 1 in the final check.
        profile.findViewById<View>(R.id.iv_mail).performClick()
        profile.findViewById<View>(R.id.bt_save).performClick()
        idle()
        assertTrue(profile.isFinishing)
        val saved = UserManager.getInstance().getUserInfo()
        // Name and weight come from the edits, with "72.5" parsed to 72.5f. Gender comes from the
        // iv_mail tap and height from the new field, while stepGoal 9000 is kept from the profile
        // seeded earlier.
        assertEquals(listOf("Bo", 1, 72.5f, 180f, 9000), listOf(saved.name, saved.gender, saved.weight, saved.height, saved.stepGoal))
    }
}

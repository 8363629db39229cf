package com.dradanor.orunningplus.function.main.todaySpecific

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import com.dradanor.orunningplus.view.them.ThemeTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TodaySpecificFragmentTest {
    /**
     * stop destroys this controller only if it is set. The goal test destroys its own controllers
     * and then sets main to null, so none is destroyed twice.
     */
    private var main: ActivityController<MainActivity>? = null
    private val devices get() = DeviceManager.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /** The value a step circle shows in its middle. */
    private fun ProgressCircle.center() =
        ProgressCircle::class.java.getDeclaredField("centerText").apply { isAccessible = true }.get(this)

    /** Places the stand-in watch and connects it, as the pairing does. */
    private fun connect(): StandInWatch {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        return watch
    }

    /** The share of its goal a ring fills. */
    private fun ProgressCircle.percent() =
        ProgressCircle::class.java.getDeclaredField("percent").apply { isAccessible = true }.get(this)

    /**
     * Reads the stored user, changes only stepGoal and saves it back.
     */
    private fun saveStepGoal(goal: Int) =
        UserManager.getInstance().run { saveUserInfo(getUserInfo().apply { stepGoal = goal }) }

    @Test
    fun todayPageShowsTheStepsAndHeartRateTheWatchRecorded() {
        val watch = connect()
        // Two step records today: the page shows the day's total, not the latest record.
        watch.addSteps(Date(), 3000, 2000, 90)
        watch.addSteps(Date(), 1321, 1000, 40)
        watch.addHeartRate(Date(), 77)

        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()

        val page = main!!.get()
        // 3000 + 1321 steps from the two records.
        assertEquals("4321", page.findViewById<ProgressCircle>(R.id.pc_step).center())
        // 2000 + 1000 m from the two records is shown as 3.
        assertEquals("3", page.findViewById<ProgressCircle>(R.id.pc_distance).center())
        assertEquals("77", page.findViewById<ThemeTextView>(R.id.tv_hr_line).text.toString())
    }

    @Test
    fun aGoalChangedWhileTheTodayPageIsCoveredMovesItsRingWhenItResumes() {
        connect().addSteps(Date(), 4200, 3100, 180)
        saveStepGoal(7000)
        for (type in listOf(3, 1)) { // the default Today page, then the circle one
            PreferenceStore.put("TODAY_TYPE", type)
            main = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            val ring = main!!.get().findViewById<ProgressCircle>(R.id.pc_step)
            // 4200 / 7000 = 0.6.
            assertEquals(0.6f, ring.percent())
            main!!.pause() // the goal page covers it and saves a new goal
            // Saved while the activity is paused, so only resume can pick it up.
            saveStepGoal(6000)
            main!!.resume()
            idle()
            // 4200 / 6000 = 0.7.
            assertEquals(0.7f, ring.percent())
            main!!.pause().stop().destroy()
            // Restores the 7000 goal, so the next page type again starts at 0.6.
            saveStepGoal(7000)
        }
        main = null
    }
}

package com.dradanor.orunningplus.function.details

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.details.heartDetails.HeartDetailFragment
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.PreferenceStore
import org.greenrobot.eventbus.EventBus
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
import java.util.Calendar
import java.util.Date

/** The today page's heart-rate and sleep cards open their detail screens with the day the watch recorded. */
@RunWith(RobolectricTestRunner::class)
class HeartAndSleepDetailsTest {
    private var main: ActivityController<MainActivity>? = null
    private val devices get() = DeviceManager.getInstance()
    private lateinit var watch: StandInWatch

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Today at [hour]:[minute]. */
    private fun today(hour: Int, minute: Int = 0): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    @Before
    fun connectWatch() {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
    }

    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        EventBus.getDefault().removeAllStickyEvents()
        idle()
    }

    /** Opens the today page (TODAY_TYPE 3), which fetches the watch's day, and taps [card]. */
    private fun tapTodayCard(card: Int): MainActivity {
        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val page = main!!.get()
        val view = page.findViewById<View>(card)
        assertTrue(view.isShown)
        view.performClick()
        idle()
        return page
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun heartCardOpensTheDaysHeartRateDetails() {
        watch.addHeartRate(today(8), 70)
        watch.addHeartRate(today(9), 81)
        watch.addHeartRate(today(10), 75)

        val page = tapTodayCard(R.id.cv_heart)

        assertTrue(page.supportFragmentManager.fragments.any { it is HeartDetailFragment && it.isResumed })
        assertEquals("81", page.text(R.id.tv_hr_max))
        assertEquals("70", page.text(R.id.tv_hr_min))
        assertEquals("75", page.text(R.id.tv_hr_avg)) // 226 / 3, truncated
    }

    @Test
    fun sleepCardOpensLastNightsSleepDetails() {
        watch.addSleep(today(1), 120, 1)
        watch.addSleep(today(3), 90, 2)
        watch.addSleep(today(4, 30), 60, 1)

        val page = tapTodayCard(R.id.cv_specific_sleep)

        assertTrue(page.supportFragmentManager.fragments.any { it is SleepDetailDayFragment && it.isResumed })
        assertEquals("04:30", page.text(R.id.tv_sleep)) // 180 light + 90 deep minutes
        assertEquals("01:00", page.text(R.id.tv_bed_time))
        assertEquals("05:30", page.text(R.id.tv_week_time)) // the last segment's end
    }
}

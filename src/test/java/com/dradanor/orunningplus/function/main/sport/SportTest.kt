package com.dradanor.orunningplus.function.main.sport

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SportTest {
    private val started = mutableListOf<ActivityController<*>>()
    private val devices get() = DeviceManager.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theWatchesWorkoutIsListedAndItsDetailsShowItsValuesWithItsHeartRate() {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        watch.features += StandInWatch.Feature.HEART_RATE // it says so when it connects: heart-rate rows show
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        // A 30-minute run today (5 km, 3200 steps, 320 kcal), with two heart rate readings in it.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 10); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.time
        watch.addSport(start, 2, 1800, 3200, 5000, 320, 140)
        watch.addHeartRate(Date(start.time + 300_000), 130)
        watch.addHeartRate(Date(start.time + 1_200_000), 150)

        PreferenceStore.put("TODAY_TYPE", 3)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started += controller
        idle()
        val main = controller.get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idle()

        val list = main.findViewById<RecyclerView>(R.id.rv_sport_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals(main.getString(R.string.sport_type_run), row.text(R.id.tv_sport_model))
        assertEquals("5.00", row.text(R.id.tv_sport_distance))
        assertEquals("00:30:00", row.text(R.id.tv_sport_time))
        assertEquals("320.00", row.text(R.id.tv_sport_kcal))
        tabs.selectedItemId = tabs.menu.getItem(0).itemId // the today page's workout card has its heart rate row
        idle()
        assertEquals("140", main.text(R.id.tv_sport_hr))

        shadowOf(main).clearNextStartedActivities()
        row.performClick()
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SportDetailsActivity::class.java.name, intent.component!!.className)
        val detailsController = Robolectric.buildActivity(SportDetailsActivity::class.java, intent).setup()
        started += detailsController
        idle()
        val details = detailsController.get()
        assertEquals(main.getString(R.string.sport_type_run), details.text(R.id.tv_sport_type))
        assertEquals("5.00", details.text(R.id.tv_distance))
        assertEquals("00:30:00", details.text(R.id.tv_sport_details_time))
        assertEquals("320.00", details.text(R.id.tv_sport_details_calories))
        assertEquals("3200", details.text(R.id.tv_sport_details_distance))
        assertEquals("140 ${main.getString(R.string.today_bpm_oneup)}", details.text(R.id.tv_sport_hr))
    }
}

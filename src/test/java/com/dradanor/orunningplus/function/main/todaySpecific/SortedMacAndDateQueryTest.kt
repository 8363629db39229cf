/*
 * Checks that SortedMacAndDateQuery picks the StepBean records of the bound watch's address on the
 * given date's day, newest hour first. It runs with a plain Application and a Realm named by
 * nanoTime, so each run starts from an empty store.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.saveAll
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SortedMacAndDateQueryTest {
    /**
     * Sets both the Date and the split fields. month is stored as 3 while Calendar.MARCH is 2.
     */
    private fun record(mac: String, day: Int, hour: Int, steps: Int) = StepBean().apply {
        val at = Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, hour, 0, 0) }
        macAddress = mac; step = steps; date = at.time
        year = 2026; month = 3; this.day = day; this.hour = hour
    }

    @Test
    fun picksTheBoundWatchsRecordsOfThatDayNewestFirst() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("steps-${System.nanoTime()}").build())
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().apply { id = "1"; bleAddress = "AA" })
        listOf(
            record("AA", 10, 8, 100), record("AA", 11, 7, 200), record("AA", 11, 21, 300),
            record("BB", 11, 12, 400), record("AA", 12, 9, 500), record("AA", 11, 13, 600)
        ).saveAll()

        // 15:30 on 11 March. From AA that day, the hours 21, 13 and 7 give steps 300, 600 and 200.
        // The BB record and the records from the 10th and 12th are left out.
        val day: Date = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 11, 15, 30) }.time
        val found = StepBean().query(SortedMacAndDateQuery(day))

        assertEquals(listOf(300, 600, 200), found.map { it.step })
    }
}

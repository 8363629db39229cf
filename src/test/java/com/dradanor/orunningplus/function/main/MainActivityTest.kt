package com.dradanor.orunningplus.function.main

import android.os.Looper
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.NoScrollViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    private fun mainFor(deviceType: String): MainActivity {
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().apply { id = "1"; this.deviceType = deviceType; isBind = true })
        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun pagesFollowTheWatchTypeAndTheTabsSwitchThem() {
        // This package's Fundo pages: today, sport, settings.
        assertEquals(3, mainFor("DEVICE_FUNDO").findViewById<NoScrollViewPager>(R.id.nsv_main).adapter!!.count)

        val main = mainFor("DEVICE_CRP")
        assertFalse(PreferenceStore.getBoolean("IS_FIRST", true))
        val pager = main.findViewById<NoScrollViewPager>(R.id.nsv_main)
        val pages = pager.adapter!!.count
        assertEquals(4, pages) // today, sport, dial, settings
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        assertEquals(pages, tabs.menu.size())

        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.fragments.any { it is TodaySpecificFragment })
        tabs.selectedItemId = tabs.menu.getItem(pages - 1).itemId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pages - 1, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is SettingsFragment })
    }
}

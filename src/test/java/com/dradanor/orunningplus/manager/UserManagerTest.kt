/*
 * Saves and then updates the user's profile, saves a bound watch, and reads them all back through
 * the UserManager singleton from a new, empty Realm store. It checks that a fresh store gives the
 * default step goal. It also checks that saving and then updating keep one UserInfo row.
 */
package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.UserInfo
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application, so the app's own application class does not start during this
 * test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserManagerTest {
    @Before
    fun freshStore() {
        // The name from nanoTime gives each test its own empty Realm file, so no user saved
        // earlier is read back.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("user-${System.nanoTime()}").build())
    }

    @Test
    fun savesUserAndWatchAndReadsThemBack() {
        val manager = UserManager.getInstance()
        // With no user stored yet, getUserInfo gives a profile whose step goal is 7000.
        assertEquals(7000, manager.getUserInfo().stepGoal)

        val user = manager.getUserInfo().apply { name = "Ada"; stepGoal = 9000 }
        manager.saveUserInfo(user, false)
        // The update adds a height to the stored profile without losing the name and step goal
        // saved just before.
        manager.updateUserInfo(manager.getUserInfo().apply { height = 168f }, false)
        val watch = DeviceInfo().apply { id = "W1"; bleAddress = "AA:BB"; deviceType = "DEVICE_CRP"; isBind = true }
        manager.saveDeviceInfo(watch)

        val read = manager.getUserInfo()
        assertEquals("Ada", read.name)
        assertEquals(9000, read.stepGoal)
        assertEquals(168f, read.height)
        // One row, not two, after both the save and the update.
        assertEquals(1, Realm.getDefaultInstance().where(UserInfo::class.java).findAll().size)
        assertTrue(manager.getDeviceInfo().isBind)
        // The MAC address comes from the saved watch's bleAddress.
        assertEquals("AA:BB", manager.getMacAddress())
    }
}

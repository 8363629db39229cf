/*
 * Checks that DeviceManager.initialize picks its command sender from the deviceType of the device
 * info saved through UserManager. Several device types share one sender class. A stored AGPS flag
 * turns the DEVICE_OPLAYER choice from the standard sender to the AGPS one, and an unknown type
 * leaves no sender.
 */
package com.dradanor.orunningplus.manager

import app.common.core.device.CRPDeviceSender
import app.common.core.device.FundoDeviceSender
import app.common.core.device.KCTDeviceSender
import app.common.core.device.SpeedDeviceSender
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.utils.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shared.app.core.device.AgpsCommandSender
import shared.app.core.device.StandardCommandSender

@RunWith(RobolectricTestRunner::class)
class DeviceManagerTest {
    /**
     * Destroys the application's BLE service, if it has one, so the service does not outlive the
     * test.
     */
    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    /**
     * Saves a device with id "1" and the given type, then reinitializes the singleton so it reads
     * that device again; the sender is the field initialize just set.
     */
    private fun senderFor(type: String): Any? {
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().apply { id = "1"; deviceType = type })
        DeviceManager.getInstance().initialize()
        return DeviceManager.getInstance().commandSender
    }

    @Test
    fun choosesTheWatchsSenderByItsDeviceType() {
        assertEquals(CRPDeviceSender::class.java, senderFor("DEVICE_CRP")!!.javaClass)
        assertEquals(FundoDeviceSender::class.java, senderFor("DEVICE_FUNDO")!!.javaClass)
        assertEquals(SpeedDeviceSender::class.java, senderFor("DEVICE_FITCLOUD")!!.javaClass)
        for (type in listOf("DEVICE_ZH", "DEVICE_2502", "DEVICE_2503", "DEVICE_UET")) {
            assertEquals(KCTDeviceSender::class.java, senderFor(type)!!.javaClass)
        }
        assertEquals(StandardCommandSender::class.java, senderFor("DEVICE_OPLAYER")!!.javaClass)
        // Set only after the plain DEVICE_OPLAYER check: initialize reads this preference, and it
        // stays set for the rest of the test.
        SharedPrefUtils.putBoolean("device_support_agps", true)
        assertEquals(AgpsCommandSender::class.java, senderFor("DEVICE_OPLAYER")!!.javaClass)
        // The AGPS flag still set here does not give an unknown type a sender.
        assertNull(senderFor("DEVICE_UNKNOWN"))
    }
}

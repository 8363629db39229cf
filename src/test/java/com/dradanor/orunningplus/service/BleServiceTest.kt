/*
 * Drives the app's watch work end to end against a StandInWatch under Robolectric. Each test
 * starts with the watch found by a scan, connected and bound. Work posted on the main looper runs
 * only when the test calls idle, so each post, event or listener call is followed by idle before
 * the watch's recorded state is checked. Commands, the find-phone alarm, chat, SMS and call
 * notifications, and reconnecting after a drop all go through the DeviceManager singleton and the
 * event bus. After each test the service is destroyed and the watch is removed, so the next test
 * starts with no watch and no connection.
 */
package com.dradanor.orunningplus.service

import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.config.NotificationEvents
import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.function.audio.AudioPlayer
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.notification.SmsService
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.phone.PhoneStateListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.watch.StandInWatch
import java.time.Duration

/** The watch jobs, from the application's start, with a stand-in watch found, connected and bound. */
@RunWith(RobolectricTestRunner::class)
class BleServiceTest {
    private lateinit var watch: StandInWatch
    /**
     * A getter rather than a stored value, so each use reads the singleton at that moment.
     */
    private val devices get() = DeviceManager.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun connectWatch() {
        // Lets the work the application queued at start-up finish before the adapter is switched
        // on and a scan begins.
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // A CRP watch at a fixed address with a starting battery of 73, registered so the scan can
        // find it.
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP, battery = 73))
        var found: BluetoothDeviceInfo? = null
        // The scan reports the found device through the callback; the callback runs only when the
        // looper is idled next.
        devices.startScan { found = it }
        idle()
        // Fails here if the scan found nothing.
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())
        // Connecting also binds the watch in the stored device info.
        assertTrue(UserManager.getInstance().getDeviceInfo().isBind)
    }

    /** As when the process ends: the service stops (leaving the event bus), the watch goes. */
    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        // Called after the service is destroyed, so the drop should not start a reconnect.
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /**
     * Posts a device command with the given name on the event bus, then idles so it is handled and
     * reaches the watch before the caller checks the result.
     */
    private fun command(name: String) {
        EventBus.getDefault().post(MessageEvent(EventConstants.DEVICE_COMMAND, name))
        idle()
    }

    @Test
    fun commandsReachTheWatch() {
        command("FIND_DEVICE")
        assertEquals(1, watch.findCount)
        watch.battery = 41
        command("QUERY_BATTERY")
        // 41, not the 73 it started with, so the query reads the watch's current level.
        assertEquals(41, UserManager.getInstance().getDeviceInfo().battery)
        // The switch event carries no format of its own; the watch gets the value stored in this
        // preference.
        SharedPrefUtils.putBoolean("IS_12HOURFORMAT", false)
        EventBus.getDefault().post(MessageEvent(EventConstants.SWITCH_HOUR_FORMAT, "SWITCH_HOUR_TYPE"))
        idle()
        assertEquals(false, watch.is12Hour)
        devices.syncTime(1_700_000_000_000L)
        idle()
        assertEquals(1_700_000_000_000L, watch.time)
        command("DEVICE_RESET")
        // The reset reaches the watch only after a delay, so the looper is advanced one second
        // rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, watch.resetCount)
        // Half a second later (a timer thread) the app forgets the reset watch: before the next test connects one.
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for at most 5000 ms, so the test fails rather than waiting forever if
        // the binding is never cleared.
        while (UserManager.getInstance().getDeviceInfo().isBind && System.currentTimeMillis() < end) Thread.sleep(20)
        idle()
        assertFalse(UserManager.getInstance().getDeviceInfo().isBind)
    }

    @Test
    fun theWatchsFindPhoneRequestRingsTheAlarm() {
        val audio = AudioPlayer.getInstance(RuntimeEnvironment.getApplication())
        val alarm = audio.alarmFd!! // the app's asset music/Alarm_Beep_03.ogg
        // The four bytes "OggS" begin any Ogg file, so the alarm asset is really there.
        assertEquals("OggS", String(RuntimeEnvironment.getApplication().assets.open("music/Alarm_Beep_03.ogg").readNBytes(4)))
        // Registers a 750 ms clip with no preparation delay for the alarm's data source, so the
        // shadow media player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alarm.fileDescriptor, alarm.startOffset, alarm.length),
            ShadowMediaPlayer.MediaInfo(750, 0))
        // The watch's find-phone request must be accepted before the alarm can start.
        assertTrue(watch.findPhone())
        idle()
        assertTrue(audio.player!!.isPlaying)
    }

    /**
     * Builds a posted notification from the given package, titled "Ann" with the text "Hi".
     */
    private fun posted(pkg: String) = StatusBarNotification(pkg, pkg, 1, "tag", 0, 0, 0,
        Notification().apply { extras = Bundle().apply { putString(Notification.EXTRA_TITLE, "Ann"); putString(Notification.EXTRA_TEXT, "Hi") } },
        Process.myUserHandle(), 0L)

    @Test
    fun notificationsFollowTheirSwitchAndSmsAndCallsReachTheWatch() {
        // Only the package whose switch is on should reach the watch.
        NotificationBean("com.chat.on", true).save()
        NotificationBean("com.chat.off", false).save()
        val listener = Robolectric.buildService(NotificationReceiverService::class.java).create().get()
        listener.onNotificationPosted(posted("com.chat.on"))
        listener.onNotificationPosted(posted("com.chat.off"))
        idle()
        assertEquals(listOf("com.chat.on"), watch.notifications.map { it.app })

        NotificationBean(NotificationEvents.SMS_PKG, true).save()
        SmsService().onReceive(RuntimeEnvironment.getApplication(), Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(SMS_PDU)))
        idle()
        // The chat notification also says "Hi", so the app is checked to tell the SMS apart from
        // it.
        assertTrue(watch.notifications.any { it.text == "Hi" && it.app != "com.chat.on" })

        NotificationBean(NotificationEvents.PHONE_PACKAGE, true).save()
        // Calls the listener directly, without MainActivity, so no permission request is needed.
        PhoneStateListener(RuntimeEnvironment.getApplication()).onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5550100")
        idle()
        assertEquals("5550100", watch.calls.last().number)
    }

    @Test
    fun aLongSmsReachesTheWatchAsOneNotification() {
        NotificationBean(NotificationEvents.SMS_PKG, true).save()
        SmsService().onReceive(RuntimeEnvironment.getApplication(), Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(SMS_PDU, SMS_PDU)))
        idle()
        // Two parts of one SMS arrive as a single notification with their texts joined, "Hi" plus
        // "Hi".
        assertEquals(listOf("HiHi"), watch.notifications.map { it.text })
    }

    @Test
    fun anIncomingCallReachesTheWatchOnceTheMainScreensPermissionsAreAllowed() {
        // Stored before the activity starts, so its setup reads this value.
        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val asked = shadowOf(main.get()).lastRequestedPermission // the user allows all it asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // An array of zeros reports every permission as granted, since
        // PackageManager.PERMISSION_GRANTED is 0.
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        val phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java))
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100")
        idle()
        // This call reaches the watch through the telephony state the main screen listens to, not
        // through a direct listener call.
        assertEquals("5550100", watch.ringingCall?.number)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "")
        idle()
        // Going back to idle clears the ringing call on the watch.
        assertNull(watch.ringingCall)
        main.pause().stop().destroy()
    }

    @Test
    fun reconnectsToTheBoundWatchAfterItDropsButNotAfterAHandDisconnect() {
        watch.dropConnection()
        idle()
        assertTrue(devices.isConnected())
        // Two connections: the one in setup and the automatic reconnect after the drop.
        assertEquals(2, watch.connectCount)

        val users = UserManager.getInstance()
        // Marking the device as disconnected by hand should stop any later reconnect.
        users.saveDeviceInfo(users.getDeviceInfo().apply { isHandDisConnect = true })
        watch.dropConnection()
        // Three reconnect intervals give any scheduled retry time to run, yet the count stays at
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ReconnectTimer.INTERVAL))
        assertFalse(devices.isConnected())
        assertEquals(2, watch.connectCount)
    }

    /**
     * One SMS part used by both SMS tests; the long-SMS test sends it twice.
     */
    companion object {
        // A 3GPP SMS-DELIVER PDU from +15550100 whose text is "Hi" (GSM 7-bit).
        val SMS_PDU = byteArrayOf(0x00, 0x04, 0x08, 0x91.toByte(), 0x51, 0x55, 0x10, 0x00, 0x00, 0x00,
            0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00, 0x02, 0xC8.toByte(), 0x34)
    }
}

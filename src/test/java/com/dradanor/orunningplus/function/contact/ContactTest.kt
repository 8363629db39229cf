/*
 * Tests the contacts screen against a connected StandInWatch. Each test points Realm at a new
 * database and registers PhoneRows as the contacts provider. It starts BackendStandIn with the
 * watch's platform code listed, then scans for the watch and connects it. pick puts a row into
 * PhoneRows and answers the screen's pick request with that row's URI. save taps save and expects
 * the screen to finish. Each test then compares both what Realm stored and the watch's own
 * contacts list with the expected list, in order.
 */
package com.dradanor.orunningplus.function.contact

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.ContactBean
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.vicpin.krealmextensions.queryAll
import io.realm.Realm
import local.backend.BackendStandIn
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.watch.StandInWatch.Contact
import java.time.Duration

/** The contacts screen, opened from the application settings' contacts row with a watch (KCT unless told) connected that the backend lists as taking contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {
    /** The phone's contacts provider: phone rows by id, answered in the asked column order. */
    class PhoneRows : ContentProvider() {
        /**
         * Keyed by the last path segment of the picked URI, the id pick assigns.
         */
        val rows = mutableMapOf<String, Map<String, String>>()
        override fun onCreate() = true
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(columns).apply { rows[uri.lastPathSegment]?.let { row -> addRow(columns!!.map { row[it] }) } }
        /**
         * Writes are not stored; only query returns data.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var watch: StandInWatch
    private lateinit var phone: PhoneRows
    private val backend = BackendStandIn()
    /**
     * A getter, so each use asks DeviceManager for its instance at that moment.
     */
    private val devices get() = DeviceManager.getInstance()
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Idles 100 ms of looper time, so short delayed posts also run, not only what is due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** A watch of [vendor] that takes [capacity] contacts, found and connected. */
    private fun connectWatch(vendor: StandInWatch.Vendor = StandInWatch.Vendor.KCT, capacity: Int = 20) {
        // The name is unique per call, so each test gets an empty Realm and does not read contacts
        // an earlier test saved.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("contacts-${System.nanoTime()}").build())
        phone = Robolectric.setupContentProvider(PhoneRows::class.java, "com.android.contacts")
        backend.addContactsDevice("K7") // the backend lists the watch's code as taking contacts
        backend.start(BackendStandIn.DEFAULT_PORT)
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", vendor, "ZH", platformCode = "K7"))
        // Only the CRP test passes a capacity other than 20.
        watch.contactCapacity = capacity
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())
        // Polls for up to about 5 s until device_support_contact is true; the loop itself does not
        // fail on timeout, the isShown check in contactsScreen does.
        repeat(100) { if (!SharedPrefUtils.getBoolean("device_support_contact", false)) { Thread.sleep(50); idle() } }
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        backend.stop()
        idle()
    }

    /**
     * Each controller is recorded for teardown, and idling lets the new screen finish what it
     * posted on setup.
     */
    private fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().also { started += it }.get().also { idle() }

    /** The contacts screen as the settings' contacts row opens it. */
    private fun contactsScreen(): ContactActivity {
        val settings = start(ApplicationSettingsActivity::class.java)
        // The row must be visible to the user, not just present, before it is clicked.
        settings.findViewById<View>(R.id.ll_contact_linkman).run { assertTrue(isShown); performClick() }
        return start(ContactActivity::class.java, shadowOf(settings).nextStartedActivity)
    }

    /** Taps "+", and the phone's picker hands back the phone row [name] / [number]. */
    private fun ContactActivity.pick(name: String, number: String) {
        // Ids count up with the number of rows, so the third pick gets "3" and no id is reused.
        val id = "${phone.rows.size + 1}"
        phone.rows[id] = mapOf(Phone.DISPLAY_NAME to name, Phone.NUMBER to number)
        findViewById<View>(R.id.iv_add).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        // The request must be a pick of phone numbers by action and type.
        assertEquals(listOf(Intent.ACTION_PICK, Phone.CONTENT_TYPE), listOf(request.intent.action, request.intent.type))
        // The returned URI ends in the row id, which PhoneRows.query reads back as
        // lastPathSegment.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, id)))
        idle()
    }

    /**
     * An unlaid RecyclerView binds no children; measuring and laying it out at 1080×1920 makes
     * childCount count the bound rows.
     */
    private fun ContactActivity.rows() = findViewById<RecyclerView>(R.id.rv_contacts)
        .also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }

    private fun ContactActivity.save() {
        findViewById<View>(R.id.ttv_save).performClick()
        idle()
        // Saving finishes the screen, so isFinishing shows the tap was accepted.
        assertTrue(isFinishing)
    }

    /**
     * !! fails the test on a stored contact without a name or number.
     */
    private fun stored() = ContactBean().queryAll().map { Contact(it.contactName!!, it.contactPhone!!) }

    @Test
    fun pickedContactsAreStoredAndOnTheWatch() {
        connectWatch()
        val screen = contactsScreen()
        screen.pick("Ann Lee", "+44 20-7946")
        screen.pick("Bob", "555 0101")
        // Two rows for two distinct picks.
        assertEquals(2, screen.rows().childCount)
        screen.save()
        // Spaces and dashes are removed from names and numbers: "Ann Lee" becomes "AnnLee" and
        // "+44 20-7946" becomes "+44207946", keeping the "+".
        val expected = listOf(Contact("AnnLee", "+44207946"), Contact("Bob", "5550101"))
        assertEquals(expected, stored())
        assertEquals(expected, watch.contacts)
    }

    @Test
    fun aKctWatchTakesTenDistinctNumbersAndADeletedOneLeavesTheWatch() {
        connectWatch()
        val screen = contactsScreen()
        (0..8).forEach { screen.pick("C$it", "10$it") }
        screen.pick("Same", "1 0-0") // C0's number once spaces and dashes are gone: dropped
        // C9 makes the tenth; "Eleventh" is the pick refused with the max tip.
        screen.pick("C9", "109")
        screen.pick("Eleventh", "999")
        // The tip's %s is filled with the KCT limit, 10.
        assertEquals(screen.getString(R.string.cantact_max_tip).replace("%s", "10"), ShadowToast.getTextOfLatestToast())
        assertEquals(10, screen.rows().childCount)
        screen.save()
        // The watch holds the ten in pick order, without "Same" or "Eleventh".
        assertEquals((0..9).map { Contact("C$it", "10$it") }, watch.contacts)

        // Opened again: the stored list; deleting C3 and saving takes it off the store and the watch.
        val again = contactsScreen()
        // Child 3 is C3, since the reopened list keeps stored order.
        again.rows().getChildAt(3).findViewById<View>(R.id.iv_rubbish).performClick()
        idle()
        again.save()
        // Nine left, the rest still in order.
        val rest = (0..9).filter { it != 3 }.map { Contact("C$it", "10$it") }
        assertEquals(rest, stored())
        assertEquals(rest, watch.contacts)
    }

    @Test
    fun aCrpWatchTakesAsManyContactsAsItReports() {
        connectWatch(StandInWatch.Vendor.CRP, 3)
        val screen = contactsScreen()
        (1..4).forEach { screen.pick("C$it", "10$it") }
        // %s is 3 here, the capacity this CRP watch reports, where the KCT watch above allowed 10.
        assertEquals(screen.getString(R.string.cantact_max_tip).replace("%s", "3"), ShadowToast.getTextOfLatestToast())
        screen.save()
        // Only the first three picks are sent; C4 was refused.
        assertEquals((1..3).map { Contact("C$it", "10$it") }, watch.contacts)
    }
}

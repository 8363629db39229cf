/*
 * Exercises the Google Drive backup screen and its timed automatic backup under Robolectric, with
 * StandInDrive holding the account's files. backUp is the shared path: it stores a step record, a
 * heart rate record and a GoogleDirveSynBean, signs in, launches WelcomeActivity, runs the test's
 * action, then polls until the test's condition holds. It finally reads the backup file and
 * returns the stored last-backup date. The timer test swaps RxJava's computation scheduler for a
 * TestScheduler so that days pass instantly, and stop() resets the plugins so the swap does not
 * reach later tests.
 */
package com.dradanor.orunningplus.function.googleDrive

import android.accounts.Account
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.GoogleDirveSynBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.function.googledrive.GoogleDriveManager
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.drive.StandInDrive
import java.util.Date
import java.util.concurrent.TimeUnit

/** The Google Drive backup, from the launcher with a signed-in account and stored records. */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveBackupTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        RxJavaPlugins.reset()
        (app as OSportApplciation).bleService?.onDestroy()
        idle()
    }

    /** Signs ann@example.com in to Google with the Drive file scope, and starts the launcher. */
    private fun signInAndLaunch() {
        // Saving this account in the sign-in Storage makes it the last signed-in account that
        // later lookups return, without going through a sign-in screen.
        val account = GoogleSignInAccount.fromAccountAndScopes(Account("ann@example.com", "com.google"), Scope(GoogleDriveManager.DRIVE_FILE))
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
        PreferenceStore.put("IS_SHOW_ROOT", false)
        // Only setup is run; the controller is not kept, so stop() does not tear it down.
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        idle()
    }

    /**
     * Saves the account, two records and [settings], starts the launcher, runs [start], waits (5 s at most)
     * until [done], checks the backup on Drive, and gives the stored last-backup time.
     */
    private fun backUp(settings: GoogleDirveSynBean, start: () -> Unit, done: () -> Boolean): Date {
        StepBean().apply { step = 4321 }.save()
        HeartRateBean().apply { heartrate = 77 }.save()
        settings.save()
        signInAndLaunch()
        start()
        // Sets a deadline 5 s from now. The loop ends at whichever comes first, done() or the
        // deadline, and the checks below then fail if no backup came.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        // The file is read even if done() never became true, so a missing backup surfaces as a
        // read failure rather than a hang.
        val backup = StandInDrive.file(app, "ann@example.com", GoogleDriveManager.BACKUP_FILE).readText()
        // The backup text is the assertion message, so a failure prints what was uploaded. Both
        // saved values must appear as JSON fields.
        assertTrue(backup, backup.contains("\"step\":4321") && backup.contains("\"heartrate\":77"))
        // Reads the settings record back; a missing record or a null date makes the !! throw.
        return GoogleDirveSynBean().queryFirst()!!.date!!
    }

    @Test
    fun backUpNowPutsTheRecordsOnDriveAndTheScreenShowsTheTime() {
        // Declared lateinit because the view exists only once start builds the activity inside
        // backUp, and done reads it.
        lateinit var last: TextView
        val never = app.getString(R.string.drive_never_backed_up)
        // Passes an empty settings record, since the backup here is started with the button rather
        // than the timer.
        val time = backUp(GoogleDirveSynBean(), {
            val drive = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().get()
            last = drive.findViewById(R.id.tv_google_dirve_last_time)
            assertEquals(never, last.text.toString())
            drive.findViewById<View>(R.id.bt_google_dirve_start_syn).performClick()
            (ShadowDialog.getLatestDialog() as CommonDialog).findViewById<View>(R.id.positive).performClick()
        }) { last.text.toString() != never }
        // The screen must show the same time that was stored, as DateUtil formats it.
        assertEquals(DateUtil.formatDateTime(time), last.text.toString())
    }

    @Test
    fun theAutomaticBackupEveryThreeDaysIsNotMadeWithinADayAndIsMadeOnceThreeDaysHavePassed() {
        val clock = TestScheduler() // the backup timer's time
        // Every computation-scheduler timer now waits on clock, which moves only when
        // advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val before = Date(System.currentTimeMillis() - 1000) // backed up a moment ago, every 3 days
        val settings = GoogleDirveSynBean().apply { sync_enable = true; sync_day_type = 0; date = before }
        // the record is replaced on the backup's thread: it may be missing a moment
        val made = { GoogleDirveSynBean().queryFirst()?.date?.after(before) == true }
        // One day after the last backup nothing is due. Two more days make 3, the interval, so the
        // timer fires and backUp's wait ends on made.
        assertTrue(backUp(settings, {
            clock.advanceTimeBy(1, TimeUnit.DAYS)
            // 50 rounds of 20 ms give a wrongly fired backup about 1 s to appear before the check
            // that nothing happened.
            repeat(50) { idle(); Thread.sleep(20) } // a backup would run on its thread
            // Neither the stored date nor the Drive file may have changed after one day.
            assertFalse(made() || StandInDrive.file(app, "ann@example.com", GoogleDriveManager.BACKUP_FILE).exists())
            clock.advanceTimeBy(2, TimeUnit.DAYS)
        }, made).after(before))
    }

    @Test
    fun deleteTakesTheBackupOffDriveAndTheScreenShowsNoLastBackup() {
        // The File handle is taken before the upload and checked after the delete; exists() looks
        // at the disk on each call.
        val backup = StandInDrive.file(app, "ann@example.com", GoogleDriveManager.BACKUP_FILE)
        StandInDrive.upload(app, "ann@example.com", GoogleDriveManager.BACKUP_FILE, "{}".toByteArray()) // an earlier backup
        // A stored date makes the screen open with a last-backup time instead of the never text.
        GoogleDirveSynBean().apply { date = Date() }.save()
        signInAndLaunch()
        val drive = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().get()
        val last = drive.findViewById<TextView>(R.id.tv_google_dirve_last_time)
        val never = app.getString(R.string.drive_never_backed_up)
        assertNotEquals(never, last.text.toString())
        drive.findViewById<View>(R.id.bt_google_dirve_delete).performClick()
        (ShadowDialog.getLatestDialog() as CommonDialog).findViewById<View>(R.id.positive).performClick()
        repeat(250) { if (last.text.toString() != never) { Thread.sleep(20); idle() } } // deleted on the manager's thread
        assertEquals(never, last.text.toString())
        // Both the screen and Drive must reflect the delete.
        assertFalse(backup.exists())
    }
}

package com.dradanor.orunningplus.function.googledrive

import android.content.Context
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.GoogleDirveSynBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.event.MessageEvent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.gson.Gson
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import standin.drive.StandInDrive
import java.util.Date

/**
 * The Google Drive account the backup uses: the one kept in the sign-in Storage that granted the
 * Drive file scope (as the Drive screen checks). On GOOGLE_DRIVE_SYNC it backs the stored records
 * up to that account's Drive, on GOOGLE_DRIVE_DELETE it deletes that backup and the stored backup
 * settings, and either way posts GOOGLE_DRIVE_SYNC_END.
 */
class GoogleDriveManager private constructor() {

    /** The signed-in Google account's e-mail address, or null when signed out. */
    var account: String? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun isSignedIn(context: Context): Boolean {
        account = GoogleSignIn.getLastSignedInAccount(context)?.takeIf { it.requestedScopes.contains(Scope(DRIVE_FILE)) }?.let { it.email ?: "" }
        return account != null
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onGetEvent(event: MessageEvent) {
        if (event.type != "GOOGLE_DRIVE_SYNC" && event.type != "GOOGLE_DRIVE_DELETE") return
        val context = OSportApplciation.getContext()
        if (!isSignedIn(context)) return
        if (event.type == "GOOGLE_DRIVE_DELETE") {
            StandInDrive.delete(context, account!!, BACKUP_FILE)
            GoogleDirveSynBean().deleteAll()
            EventBus.getDefault().post(MessageEvent("GOOGLE_DRIVE_SYNC_END"))
            return
        }
        val steps = StepBean().queryAll()
        val sleeps = SleepBean().queryAll()
        val heartRates = HeartRateBean().queryAll()
        val temps = TempBean().queryAll()
        val bloodPressures = BPBean().queryAll()
        val bloodOxygens = BOBean().queryAll()
        val sports = SportBean().queryAll()
        val backup = mapOf("step" to steps, "sleep" to sleeps, "heartRate" to heartRates, "bodyTemp" to temps,
            "bloodPressure" to bloodPressures, "bloodOxygen" to bloodOxygens, "activity" to sports)
        StandInDrive.upload(context, account!!, BACKUP_FILE, Gson().toJson(backup).toByteArray())
        val settings = GoogleDirveSynBean().queryFirst() ?: GoogleDirveSynBean()
        settings.apply {
            date = Date()
            google_id = account
            step_num = steps.size
            sleep_num = sleeps.size
            heartRate_num = heartRates.size
            bodyTemp_num = temps.size
            bloodPressure_num = bloodPressures.size
            bloodOxygen_num = bloodOxygens.size
            activity_num = sports.size
        }
        GoogleDirveSynBean().deleteAll()
        settings.save()
        EventBus.getDefault().post(MessageEvent("GOOGLE_DRIVE_SYNC_END"))
    }

    companion object {
        /** The scope the Drive screen asks for at sign-in. */
        const val DRIVE_FILE = "https://www.googleapis.com/auth/drive.file"

        /** The backup's file name on Drive. */
        const val BACKUP_FILE = "backup.json"

        private val instance = GoogleDriveManager()

        @JvmStatic
        fun getInstance(): GoogleDriveManager = instance
    }
}

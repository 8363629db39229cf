/*
 * Runs the copy on a new plain thread, then posts navigateNext to the main looper, so the view is
 * called on the UI thread once the copy has ended or thrown. migrate goes table by table in a
 * fixed order: devices first, then steps, daily summaries, heart rate, oxygen, stress, temperature
 * and sleep, and last the FitCloud exercise, ECG and measure tables.
 */
package app.shared.core.feature.migration

import android.os.Handler
import android.os.Looper
import app.common.base.data.db.helper.DBHelper
import app.common.core.data.sync.SyncHelper
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import data.greendao.dao.BLESleepDao
import data.greendao.dao.FitCloudSleepDao
import data.greendao.dao.FitCloudStepsDao
import data.greendao.dao.Sleep2503Dao
import data.greendao.dao.SleepDao
import data.greendao.dao.Steps2503Dao
import data.greendao.dao.StepsCDao
import data.greendao.dao.StepsDao
import data.greendao.dao.ZHECGSleepDao
import data.greendao.dao.ZHECGStepsDao

/**
 * Reads every table of the old database (DBHelper) off the main thread and hands the rows to
 * SyncHelper, which stores them in the app's Realm models in place of what it stored for the same
 * watch and time before, so a second run adds nothing twice. The step tables are read without their
 * history rows and the sleep tables without their subsections, as on the first run. A failed copy
 * is logged; the view is told to go on either way.
 */
class MigrationPresenterImpl : MigrationPresenter {
    private var view: MigrationView? = null

    override fun attachView(view: MigrationView) {
        this.view = view
    }

    override fun check() {
        // Each call starts its own thread, which keeps the old-database reads and the Realm writes
        // off the main thread.
        Thread {
            // Only Exception is caught: an Error thrown inside migrate ends the thread before
            // navigateNext is posted.
            try {
                migrate(DBHelper.getInstance(PreferenceStore.appContext))
            } catch (e: Exception) {
                AppLogger.logError("data migration failed", e)
            }
            // view is read when the posted block runs, not when it is posted, so the view attached
            // last is the one told.
            Handler(Looper.getMainLooper()).post { view?.navigateNext() }
        }.start()
    }

    private fun migrate(db: DBHelper) {
        AppLogger.log("data migration start")
        // Devices are copied before any of their records.
        db.deviceDao.loadAll().ifNotEmpty(SyncHelper::syncDevices)
        // Three step tables filter on History and two on Subsection; each keeps only the rows
        // whose flag is false.
        db.fitCloudStepsDao.queryBuilder().where(FitCloudStepsDao.Properties.History.eq(false)).list().ifNotEmpty(SyncHelper::syncFitCloudSteps)
        db.zhecgStepsDao.queryBuilder().where(ZHECGStepsDao.Properties.History.eq(false)).list().ifNotEmpty(SyncHelper::syncZhecgSteps)
        db.stepsCDao.queryBuilder().where(StepsCDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncStepsC)
        db.stepsDao.queryBuilder().where(StepsDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncSteps)
        db.steps2503Dao.queryBuilder().where(Steps2503Dao.Properties.History.eq(false)).list().ifNotEmpty(SyncHelper::syncSteps2503)
        db.dailySummaryDao.loadAll().ifNotEmpty(SyncHelper::syncDailySummary)
        db.stepHeartRateDao.loadAll().ifNotEmpty(SyncHelper::syncStepHeartRate)
        // Two heart rate tables also update the stored hourly heart rate, one updateHeartRate call
        // per row. Each call passes the row's watch, week, date and hour, zeros for the two middle
        // arguments, and the row's reading (recent here, bmp for the 2502 table).
        db.zhecgHeartRateDao.loadAll().ifNotEmpty { list ->
            SyncHelper.syncZhecgHeartRate(list)
            list.forEach {
                SyncHelper.updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, 0, 0, it.recent)
            }
        }
        db.rawHeartRateDao.loadAll().ifNotEmpty(SyncHelper::syncRawHeartRate)
        db.heartRate2502Dao.loadAll().ifNotEmpty { list ->
            SyncHelper.syncHeartRate2502(list)
            list.forEach {
                SyncHelper.updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, 0, 0, it.bmp)
            }
        }
        db.oxygenHeartRateDao.loadAll().ifNotEmpty(SyncHelper::syncOxygenHeartRate)
        db.rawOxygenDao.loadAll().ifNotEmpty(SyncHelper::syncRawOxygen)
        db.stressDao.loadAll().ifNotEmpty(SyncHelper::syncStress)
        db.temperatureDao.loadAll().ifNotEmpty(SyncHelper::syncTemperature)
        // A throw in any sync skips every later table, while the tables before it stay copied.
        db.bleSleepDao.queryBuilder().where(BLESleepDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncBleSleep)
        db.fitCloudSleepDao.queryBuilder().where(FitCloudSleepDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncFitCloudSleep)
        db.zhecgSleepDao.queryBuilder().where(ZHECGSleepDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncZhecgSleep)
        db.sleep2503Dao.queryBuilder().where(Sleep2503Dao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncSleep2503)
        db.sleepDao.queryBuilder().where(SleepDao.Properties.Subsection.eq(false)).list().ifNotEmpty(SyncHelper::syncSleep)
        db.fitCloudExerciseDao.loadAll().ifNotEmpty(SyncHelper::syncFitCloudExercise)
        db.fitCloudEcgDao.loadAll().ifNotEmpty(SyncHelper::syncFitCloudEcg)
        db.fitCloudMeasureDao.loadAll().ifNotEmpty(SyncHelper::syncFitCloudMeasure)
        AppLogger.log("data migration end")
    }

    /**
     * A null or empty list skips its sync call, so no empty batch reaches SyncHelper from here.
     */
    private inline fun <T> List<T>?.ifNotEmpty(sync: (List<T>) -> Unit) {
        if (!isNullOrEmpty()) sync(this)
    }
}

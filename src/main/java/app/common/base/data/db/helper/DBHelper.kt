/*
 * Keeps one greenDAO session over the old database file for the whole process. The session is
 * built on the first getInstance call. Every DAO getter reads through that same session rather
 * than opening the file again. Callers reach all of the old tables through the one instance
 * returned by getInstance.
 */
package app.common.base.data.db.helper

import android.content.Context

import data.greendao.dao.BLESleepDao
import data.greendao.dao.BLEStepsDao
import data.greendao.dao.DailySummaryDao
import data.greendao.dao.DaoMaster
import data.greendao.dao.DaoSession
import data.greendao.dao.DeviceDao
import data.greendao.dao.FitCloudEcgDao
import data.greendao.dao.FitCloudExerciseDao
import data.greendao.dao.FitCloudMeasureDao
import data.greendao.dao.FitCloudSleepDao
import data.greendao.dao.FitCloudStepsDao
import data.greendao.dao.HeartRate2502Dao
import data.greendao.dao.OxygenHeartRateDao
import data.greendao.dao.RawHeartRateDao
import data.greendao.dao.RawOxygenDao
import data.greendao.dao.Sleep2503Dao
import data.greendao.dao.SleepDao
import data.greendao.dao.SportDao
import data.greendao.dao.StepHeartRateDao
import data.greendao.dao.Steps2503Dao
import data.greendao.dao.StepsCDao
import data.greendao.dao.StepsDao
import data.greendao.dao.StressDao
import data.greendao.dao.TemperatureDao
import data.greendao.dao.ZHECGHeartRateDao
import data.greendao.dao.ZHECGSleepDao
import data.greendao.dao.ZHECGStepsDao

/**
 * The old database (greenDAO, file [DB_NAME]) that the first run copies into Realm. Opening it
 * creates the tables when the file is not there yet, so an install without old data reads empty
 * tables.
 */
class DBHelper private constructor(context: Context) {

    /**
     * The file is opened for writing in the constructor, on whichever thread first calls
     * getInstance. The empty object subclass keeps OpenHelper's own behaviour, including creating
     * the tables on first open.
     */
    private val session: DaoSession =
        DaoMaster(object : DaoMaster.OpenHelper(context, DB_NAME) {}.writableDb).newSession()

    /**
     * Each getter asks the shared session for one table's DAO each time it is read. Holding a DAO
     * does not keep the file open any longer than the session does.
     */
    val deviceDao: DeviceDao get() = session.deviceDao
    val bleStepsDao: BLEStepsDao get() = session.bleStepsDao
    val fitCloudStepsDao: FitCloudStepsDao get() = session.fitCloudStepsDao
    val zhecgStepsDao: ZHECGStepsDao get() = session.zhecgStepsDao
    val steps2503Dao: Steps2503Dao get() = session.steps2503Dao
    val stepsCDao: StepsCDao get() = session.stepsCDao
    val stepsDao: StepsDao get() = session.stepsDao
    val dailySummaryDao: DailySummaryDao get() = session.dailySummaryDao
    val stepHeartRateDao: StepHeartRateDao get() = session.stepHeartRateDao
    val zhecgHeartRateDao: ZHECGHeartRateDao get() = session.zhecgHeartRateDao
    val rawHeartRateDao: RawHeartRateDao get() = session.rawHeartRateDao
    val heartRate2502Dao: HeartRate2502Dao get() = session.heartRate2502Dao
    val oxygenHeartRateDao: OxygenHeartRateDao get() = session.oxygenHeartRateDao
    val rawOxygenDao: RawOxygenDao get() = session.rawOxygenDao
    val stressDao: StressDao get() = session.stressDao
    val temperatureDao: TemperatureDao get() = session.temperatureDao
    val sportDao: SportDao get() = session.sportDao
    val bleSleepDao: BLESleepDao get() = session.bleSleepDao
    val fitCloudSleepDao: FitCloudSleepDao get() = session.fitCloudSleepDao
    val zhecgSleepDao: ZHECGSleepDao get() = session.zhecgSleepDao
    val sleep2503Dao: Sleep2503Dao get() = session.sleep2503Dao
    val sleepDao: SleepDao get() = session.sleepDao
    val fitCloudExerciseDao: FitCloudExerciseDao get() = session.fitCloudExerciseDao
    val fitCloudEcgDao: FitCloudEcgDao get() = session.fitCloudEcgDao
    val fitCloudMeasureDao: FitCloudMeasureDao get() = session.fitCloudMeasureDao

    companion object {
        /**
         * The file sits in the app's database directory. A different name would open or create a
         * separate, empty database, and the existing old data would not be read.
         */
        const val DB_NAME = "sport.db"

        /**
         * Volatile, so a thread that passes the first null check without taking the lock still
         * sees a fully built helper.
         */
        @Volatile
        private var instance: DBHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DBHelper =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each opening a session. Only the application context is passed to the helper, so
                // an activity handed in is not held for the life of the process.
                instance ?: DBHelper(context.applicationContext).also { instance = it }
            }
    }
}

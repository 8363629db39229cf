/*
 * Ties the old database's 25 greenDAO DAOs together at schema version 1: createAllTables creates
 * each table, the constructor registers each DAO class, and newSession hands the collected
 * configurations to a DaoSession. OpenHelper connects this to Android's database opening, calling
 * createAllTables when a database file is first created. Adding a table means adding its DAO both
 * to createAllTables and to the constructor's registrations.
 */
package data.greendao.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) of the old database: knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; Android compares it with the version stored in the database file
     * to decide whether to create or upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false the first table that already
        // exists makes the call fail.
        DeviceDao.createTable(db, ifNotExists);
        BLEStepsDao.createTable(db, ifNotExists);
        FitCloudStepsDao.createTable(db, ifNotExists);
        ZHECGStepsDao.createTable(db, ifNotExists);
        Steps2503Dao.createTable(db, ifNotExists);
        StepsCDao.createTable(db, ifNotExists);
        StepsDao.createTable(db, ifNotExists);
        DailySummaryDao.createTable(db, ifNotExists);
        StepHeartRateDao.createTable(db, ifNotExists);
        ZHECGHeartRateDao.createTable(db, ifNotExists);
        RawHeartRateDao.createTable(db, ifNotExists);
        HeartRate2502Dao.createTable(db, ifNotExists);
        OxygenHeartRateDao.createTable(db, ifNotExists);
        RawOxygenDao.createTable(db, ifNotExists);
        StressDao.createTable(db, ifNotExists);
        TemperatureDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        BLESleepDao.createTable(db, ifNotExists);
        FitCloudSleepDao.createTable(db, ifNotExists);
        ZHECGSleepDao.createTable(db, ifNotExists);
        Sleep2503Dao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        FitCloudExerciseDao.createTable(db, ifNotExists);
        FitCloudEcgDao.createTable(db, ifNotExists);
        FitCloudMeasureDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        // The superclass keeps the database and version; each registerDaoClass call then adds that
        // DAO's configuration to daoConfigMap, which sessions read.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(BLEStepsDao.class);
        registerDaoClass(FitCloudStepsDao.class);
        registerDaoClass(ZHECGStepsDao.class);
        registerDaoClass(Steps2503Dao.class);
        registerDaoClass(StepsCDao.class);
        registerDaoClass(StepsDao.class);
        registerDaoClass(DailySummaryDao.class);
        registerDaoClass(StepHeartRateDao.class);
        registerDaoClass(ZHECGHeartRateDao.class);
        registerDaoClass(RawHeartRateDao.class);
        registerDaoClass(HeartRate2502Dao.class);
        registerDaoClass(OxygenHeartRateDao.class);
        registerDaoClass(RawOxygenDao.class);
        registerDaoClass(StressDao.class);
        registerDaoClass(TemperatureDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(BLESleepDao.class);
        registerDaoClass(FitCloudSleepDao.class);
        registerDaoClass(ZHECGSleepDao.class);
        registerDaoClass(Sleep2503Dao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(FitCloudExerciseDao.class);
        registerDaoClass(FitCloudEcgDao.class);
        registerDaoClass(FitCloudMeasureDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes the session cache entities by key, so loading the same row twice in
        // one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example none, so that each load builds a new
     * object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * SCHEMA_VERSION is passed on so the helper can compare it with the version of an existing
         * file.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a new, empty database, where
            // none of the tables exist yet.
            createAllTables(db, false);
        }
    }

}

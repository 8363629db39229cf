/*
 * Builds one greenDAO session over a Database. The constructor takes a shared map of per-DAO
 * configurations, clones each one and gives it an identity scope of the requested type, builds a
 * DAO from each clone bound to this session, and registers each DAO under its entity class. The
 * getters then hand out those same DAO instances for the life of the session, and the base class
 * can route generic entity calls to the DAO registered for the entity's class. The clones keep
 * this session's cached entities apart from those of any other session built from the same map.
 * Every config and DAO field is final, so none is replaced after construction.
 */
package data.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import data.greendao.bean.Device;
import data.greendao.bean.BLESteps;
import data.greendao.bean.FitCloudSteps;
import data.greendao.bean.ZHECGSteps;
import data.greendao.bean.Steps2503;
import data.greendao.bean.StepsC;
import data.greendao.bean.Steps;
import data.greendao.bean.DailySummary;
import data.greendao.bean.StepHeartRate;
import data.greendao.bean.ZHECGHeartRate;
import data.greendao.bean.RawHeartRate;
import data.greendao.bean.HeartRate2502;
import data.greendao.bean.OxygenHeartRate;
import data.greendao.bean.RawOxygen;
import data.greendao.bean.Stress;
import data.greendao.bean.Temperature;
import data.greendao.bean.Sport;
import data.greendao.bean.BLESleep;
import data.greendao.bean.FitCloudSleep;
import data.greendao.bean.ZHECGSleep;
import data.greendao.bean.Sleep2503;
import data.greendao.bean.Sleep;
import data.greendao.bean.FitCloudExercise;
import data.greendao.bean.FitCloudEcg;
import data.greendao.bean.FitCloudMeasure;

/**
 * The DAOs of the old database, one per entity, sharing one identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configurations, each holding the identity scope used by the
     * DAO of the matching name; all of them must be assigned and scoped before the DAOs below are
     * constructed.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig bLEStepsDaoConfig;
    private final DaoConfig fitCloudStepsDaoConfig;
    private final DaoConfig zHECGStepsDaoConfig;
    private final DaoConfig steps2503DaoConfig;
    private final DaoConfig stepsCDaoConfig;
    private final DaoConfig stepsDaoConfig;
    private final DaoConfig dailySummaryDaoConfig;
    private final DaoConfig stepHeartRateDaoConfig;
    private final DaoConfig zHECGHeartRateDaoConfig;
    private final DaoConfig rawHeartRateDaoConfig;
    private final DaoConfig heartRate2502DaoConfig;
    private final DaoConfig oxygenHeartRateDaoConfig;
    private final DaoConfig rawOxygenDaoConfig;
    private final DaoConfig stressDaoConfig;
    private final DaoConfig temperatureDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final DaoConfig bLESleepDaoConfig;
    private final DaoConfig fitCloudSleepDaoConfig;
    private final DaoConfig zHECGSleepDaoConfig;
    private final DaoConfig sleep2503DaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig fitCloudExerciseDaoConfig;
    private final DaoConfig fitCloudEcgDaoConfig;
    private final DaoConfig fitCloudMeasureDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor; the getters return these same
     * instances, so all callers of one session share each DAO's identity scope.
     */
    private final DeviceDao deviceDao;
    private final BLEStepsDao bLEStepsDao;
    private final FitCloudStepsDao fitCloudStepsDao;
    private final ZHECGStepsDao zHECGStepsDao;
    private final Steps2503Dao steps2503Dao;
    private final StepsCDao stepsCDao;
    private final StepsDao stepsDao;
    private final DailySummaryDao dailySummaryDao;
    private final StepHeartRateDao stepHeartRateDao;
    private final ZHECGHeartRateDao zHECGHeartRateDao;
    private final RawHeartRateDao rawHeartRateDao;
    private final HeartRate2502Dao heartRate2502Dao;
    private final OxygenHeartRateDao oxygenHeartRateDao;
    private final RawOxygenDao rawOxygenDao;
    private final StressDao stressDao;
    private final TemperatureDao temperatureDao;
    private final SportDao sportDao;
    private final BLESleepDao bLESleepDao;
    private final FitCloudSleepDao fitCloudSleepDao;
    private final ZHECGSleepDao zHECGSleepDao;
    private final Sleep2503Dao sleep2503Dao;
    private final SleepDao sleepDao;
    private final FitCloudExerciseDao fitCloudExerciseDao;
    private final FitCloudEcgDao fitCloudEcgDao;
    private final FitCloudMeasureDao fitCloudMeasureDao;

    /**
     * The map must hold an entry for every DAO class used below; a missing one makes get return
     * null and the following clone throw NullPointerException. type decides caching:
     * IdentityScopeType.None creates no scope, while Session gives each config its own scope, so a
     * row loaded twice within this session comes back as the same object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and the entity-to-DAO registry that the registerDao calls at the
        // end fill in.
        super(db);

        // Cloning before initIdentityScope leaves the config in the shared map untouched, so a
        // later session built from the same map starts with an empty scope instead of inheriting
        // this one's cache.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        // Each table repeats the same clone-then-scope pair; no config reads another, so their
        // order among themselves does not matter.
        bLEStepsDaoConfig = daoConfigMap.get(BLEStepsDao.class).clone();
        bLEStepsDaoConfig.initIdentityScope(type);

        fitCloudStepsDaoConfig = daoConfigMap.get(FitCloudStepsDao.class).clone();
        fitCloudStepsDaoConfig.initIdentityScope(type);

        zHECGStepsDaoConfig = daoConfigMap.get(ZHECGStepsDao.class).clone();
        zHECGStepsDaoConfig.initIdentityScope(type);

        steps2503DaoConfig = daoConfigMap.get(Steps2503Dao.class).clone();
        steps2503DaoConfig.initIdentityScope(type);

        stepsCDaoConfig = daoConfigMap.get(StepsCDao.class).clone();
        stepsCDaoConfig.initIdentityScope(type);

        stepsDaoConfig = daoConfigMap.get(StepsDao.class).clone();
        stepsDaoConfig.initIdentityScope(type);

        dailySummaryDaoConfig = daoConfigMap.get(DailySummaryDao.class).clone();
        dailySummaryDaoConfig.initIdentityScope(type);

        stepHeartRateDaoConfig = daoConfigMap.get(StepHeartRateDao.class).clone();
        stepHeartRateDaoConfig.initIdentityScope(type);

        zHECGHeartRateDaoConfig = daoConfigMap.get(ZHECGHeartRateDao.class).clone();
        zHECGHeartRateDaoConfig.initIdentityScope(type);

        rawHeartRateDaoConfig = daoConfigMap.get(RawHeartRateDao.class).clone();
        rawHeartRateDaoConfig.initIdentityScope(type);

        heartRate2502DaoConfig = daoConfigMap.get(HeartRate2502Dao.class).clone();
        heartRate2502DaoConfig.initIdentityScope(type);

        oxygenHeartRateDaoConfig = daoConfigMap.get(OxygenHeartRateDao.class).clone();
        oxygenHeartRateDaoConfig.initIdentityScope(type);

        rawOxygenDaoConfig = daoConfigMap.get(RawOxygenDao.class).clone();
        rawOxygenDaoConfig.initIdentityScope(type);

        stressDaoConfig = daoConfigMap.get(StressDao.class).clone();
        stressDaoConfig.initIdentityScope(type);

        temperatureDaoConfig = daoConfigMap.get(TemperatureDao.class).clone();
        temperatureDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        bLESleepDaoConfig = daoConfigMap.get(BLESleepDao.class).clone();
        bLESleepDaoConfig.initIdentityScope(type);

        fitCloudSleepDaoConfig = daoConfigMap.get(FitCloudSleepDao.class).clone();
        fitCloudSleepDaoConfig.initIdentityScope(type);

        zHECGSleepDaoConfig = daoConfigMap.get(ZHECGSleepDao.class).clone();
        zHECGSleepDaoConfig.initIdentityScope(type);

        sleep2503DaoConfig = daoConfigMap.get(Sleep2503Dao.class).clone();
        sleep2503DaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        fitCloudExerciseDaoConfig = daoConfigMap.get(FitCloudExerciseDao.class).clone();
        fitCloudExerciseDaoConfig.initIdentityScope(type);

        fitCloudEcgDaoConfig = daoConfigMap.get(FitCloudEcgDao.class).clone();
        fitCloudEcgDaoConfig.initIdentityScope(type);

        fitCloudMeasureDaoConfig = daoConfigMap.get(FitCloudMeasureDao.class).clone();
        fitCloudMeasureDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config it is given; passing this lets each DAO reach back to the
        // session.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        bLEStepsDao = new BLEStepsDao(bLEStepsDaoConfig, this);
        fitCloudStepsDao = new FitCloudStepsDao(fitCloudStepsDaoConfig, this);
        zHECGStepsDao = new ZHECGStepsDao(zHECGStepsDaoConfig, this);
        steps2503Dao = new Steps2503Dao(steps2503DaoConfig, this);
        stepsCDao = new StepsCDao(stepsCDaoConfig, this);
        stepsDao = new StepsDao(stepsDaoConfig, this);
        dailySummaryDao = new DailySummaryDao(dailySummaryDaoConfig, this);
        stepHeartRateDao = new StepHeartRateDao(stepHeartRateDaoConfig, this);
        zHECGHeartRateDao = new ZHECGHeartRateDao(zHECGHeartRateDaoConfig, this);
        rawHeartRateDao = new RawHeartRateDao(rawHeartRateDaoConfig, this);
        heartRate2502Dao = new HeartRate2502Dao(heartRate2502DaoConfig, this);
        oxygenHeartRateDao = new OxygenHeartRateDao(oxygenHeartRateDaoConfig, this);
        rawOxygenDao = new RawOxygenDao(rawOxygenDaoConfig, this);
        stressDao = new StressDao(stressDaoConfig, this);
        temperatureDao = new TemperatureDao(temperatureDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        bLESleepDao = new BLESleepDao(bLESleepDaoConfig, this);
        fitCloudSleepDao = new FitCloudSleepDao(fitCloudSleepDaoConfig, this);
        zHECGSleepDao = new ZHECGSleepDao(zHECGSleepDaoConfig, this);
        sleep2503Dao = new Sleep2503Dao(sleep2503DaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        fitCloudExerciseDao = new FitCloudExerciseDao(fitCloudExerciseDaoConfig, this);
        fitCloudEcgDao = new FitCloudEcgDao(fitCloudEcgDaoConfig, this);
        fitCloudMeasureDao = new FitCloudMeasureDao(fitCloudMeasureDaoConfig, this);

        // Registration maps each entity class to its DAO so the session's generic insert, load,
        // update and delete calls can find the right one; an entity class not registered here
        // cannot be routed through the session.
        registerDao(Device.class, deviceDao);
        registerDao(BLESteps.class, bLEStepsDao);
        registerDao(FitCloudSteps.class, fitCloudStepsDao);
        registerDao(ZHECGSteps.class, zHECGStepsDao);
        registerDao(Steps2503.class, steps2503Dao);
        registerDao(StepsC.class, stepsCDao);
        registerDao(Steps.class, stepsDao);
        registerDao(DailySummary.class, dailySummaryDao);
        registerDao(StepHeartRate.class, stepHeartRateDao);
        registerDao(ZHECGHeartRate.class, zHECGHeartRateDao);
        registerDao(RawHeartRate.class, rawHeartRateDao);
        registerDao(HeartRate2502.class, heartRate2502Dao);
        registerDao(OxygenHeartRate.class, oxygenHeartRateDao);
        registerDao(RawOxygen.class, rawOxygenDao);
        registerDao(Stress.class, stressDao);
        registerDao(Temperature.class, temperatureDao);
        registerDao(Sport.class, sportDao);
        registerDao(BLESleep.class, bLESleepDao);
        registerDao(FitCloudSleep.class, fitCloudSleepDao);
        registerDao(ZHECGSleep.class, zHECGSleepDao);
        registerDao(Sleep2503.class, sleep2503Dao);
        registerDao(Sleep.class, sleepDao);
        registerDao(FitCloudExercise.class, fitCloudExerciseDao);
        registerDao(FitCloudEcg.class, fitCloudEcgDao);
        registerDao(FitCloudMeasure.class, fitCloudMeasureDao);
    }

    /**
     * Returns the DAO for the DEVICE table; repeated calls return the same instance, so entities
     * it loads share this session's identity scope.
     */
    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    /**
     * All the getters below work alike: no lookup or creation, just the final field set in the
     * constructor.
     */
    public BLEStepsDao getBLEStepsDao() {
        return bLEStepsDao;
    }

    public FitCloudStepsDao getFitCloudStepsDao() {
        return fitCloudStepsDao;
    }

    public ZHECGStepsDao getZHECGStepsDao() {
        return zHECGStepsDao;
    }

    public Steps2503Dao getSteps2503Dao() {
        return steps2503Dao;
    }

    public StepsCDao getStepsCDao() {
        return stepsCDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

    public DailySummaryDao getDailySummaryDao() {
        return dailySummaryDao;
    }

    public StepHeartRateDao getStepHeartRateDao() {
        return stepHeartRateDao;
    }

    public ZHECGHeartRateDao getZHECGHeartRateDao() {
        return zHECGHeartRateDao;
    }

    public RawHeartRateDao getRawHeartRateDao() {
        return rawHeartRateDao;
    }

    public HeartRate2502Dao getHeartRate2502Dao() {
        return heartRate2502Dao;
    }

    public OxygenHeartRateDao getOxygenHeartRateDao() {
        return oxygenHeartRateDao;
    }

    public RawOxygenDao getRawOxygenDao() {
        return rawOxygenDao;
    }

    public StressDao getStressDao() {
        return stressDao;
    }

    public TemperatureDao getTemperatureDao() {
        return temperatureDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public BLESleepDao getBLESleepDao() {
        return bLESleepDao;
    }

    public FitCloudSleepDao getFitCloudSleepDao() {
        return fitCloudSleepDao;
    }

    public ZHECGSleepDao getZHECGSleepDao() {
        return zHECGSleepDao;
    }

    public Sleep2503Dao getSleep2503Dao() {
        return sleep2503Dao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public FitCloudExerciseDao getFitCloudExerciseDao() {
        return fitCloudExerciseDao;
    }

    public FitCloudEcgDao getFitCloudEcgDao() {
        return fitCloudEcgDao;
    }

    /**
     * Adding an entity takes five matching steps here: a config field, a clone-and-scope pair, a
     * DAO field and its construction, a registerDao call, and a getter like this one.
     */
    public FitCloudMeasureDao getFitCloudMeasureDao() {
        return fitCloudMeasureDao;
    }
}

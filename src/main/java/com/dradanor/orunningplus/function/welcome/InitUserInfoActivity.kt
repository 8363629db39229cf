/*
 * Runs the first-run setup wizard and, alongside it, copies legacy local database records into
 * SyncHelper. initView builds fifteen fragments in page order (profile, then goals, then device
 * connection), hands the same list to InitUserInfoAdapter, and registers the activity as page
 * listener so currentPosition follows scrolling. The migration runs on a GlobalScope coroutine
 * independent of the pages. It reads each greenDAO table through DBHelper and forwards the rows to
 * the matching SyncHelper call, usually only when the list is non-empty. The first exception ends
 * the run and is logged.
 */
package com.dradanor.orunningplus.function.welcome

import android.Manifest
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.common.core.data.sync.SyncHelper
import app.common.base.data.db.helper.DBHelper
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.manager.ThemeColorProvider

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.welcome.connect.ConnectDeviceFragment
import com.dradanor.orunningplus.function.welcome.connect.ConnectSuccessFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsCaloricesFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsDistanceFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsSleepFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsStepFragment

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

import kotlinx.android.synthetic.main.activity_init_user_info.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InitUserInfoActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Index of the page at or left of the current scroll offset; only onPageScrolled writes it.
     */
    var currentPosition: Int = 0

    /**
     * List order is page order. The adapter keeps this same list object, so editing it after
     * setAdapter changes what the pager is served.
     */
    val fragments: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_init_user_info

    override fun initView() {
        // Coarse and fine location are passed to BaseActivity.checkPermission before any page is
        // created.
        checkPermission(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))

        // Profile pages occupy indexes 0 to 7.
        fragments.add(UserNameFragment())
        fragments.add(UserPhotoFragment())
        fragments.add(GenderFragment())
        fragments.add(BirthdayFragment())
        fragments.add(WeightFragment())
        fragments.add(HeightFragment())
        fragments.add(WalkStrideFragment())
        fragments.add(RunStrideFragment())

        // Goal pages occupy indexes 8 to 12.
        fragments.add(GoalsFragment())
        fragments.add(GoalsStepFragment())
        fragments.add(GoalsDistanceFragment())
        fragments.add(GoalsCaloricesFragment())
        fragments.add(GoalsSleepFragment())

        // Device connection pages occupy indexes 13 and 14.
        fragments.add(ConnectDeviceFragment())
        fragments.add(ConnectSuccessFragment())

        // With 15 pages the farthest neighbour is 14 pages away, so a limit of 16 keeps every
        // fragment attached rather than letting the state adapter destroy and restore pages.
        vp_welcome.offscreenPageLimit = 16
        vp_welcome.currentItem = 0
        vp_welcome.setOnPageChangeListener(this)
        vp_welcome.setAdapter(InitUserInfoAdapter(supportFragmentManager, fragments))

        //数据迁移
        GlobalScope.launch {
            // The launch names no dispatcher, so the block runs on Dispatchers.Default, off the
            // main thread. It is not cancelled when the activity is destroyed.
            try {
                migrateV1Data()
            } catch (e: Exception) {
                // An exception skips every table after the failing one; syncs already made are not
                // undone.
                e.printStackTrace()
                AppLogger.logError("数据迁移失败 ", e)
            }
        }
    }

    /**
     * Each query loads its whole table, or its filtered rows, into memory with greenDAO list() on
     * the calling coroutine thread. Tables are handled in a fixed order: devices, steps, daily
     * summaries, heart rate, oxygen, stress, temperature, sport, sleep, then FitCloud exercise,
     * ECG and measurements.
     */
    private fun migrateV1Data() {
        val context = OSportApplciation.getContext()
        AppLogger.log("数据同步开始 start")

        // The device list is read first because it both feeds syncDevices and decides whether the
        // step tables that follow are synced.
        val deviceList = DBHelper.getInstance(context).deviceDao.queryBuilder().build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncDevices(deviceList)
        }

        // The step tables below are only migrated when the first table has rows
        val fitCloudStepList =
            DBHelper.getInstance(context).fitCloudStepsDao
                .queryBuilder().where(FitCloudStepsDao.Properties.History.eq(false)).build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncFitCloudSteps(fitCloudStepList)
        }

        val zhEcgStepList =
            DBHelper.getInstance(context).zhecgStepsDao.queryBuilder()
                .where(ZHECGStepsDao.Properties.History.eq(false)).build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncZhecgSteps(zhEcgStepList)
        }

        val stepsCList =
            DBHelper.getInstance(context).stepsCDao.queryBuilder()
                .where(StepsCDao.Properties.Subsection.eq(false)).build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncStepsC(stepsCList)
        }

        val stepsList =
            DBHelper.getInstance(context).stepsDao
                .queryBuilder().where(StepsDao.Properties.Subsection.eq(false)).build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncSteps(stepsList)
        }

        val steps2503List = DBHelper.getInstance(context).steps2503Dao
            .queryBuilder().where(Steps2503Dao.Properties.History.eq(false)).build().list()
        if (!deviceList.isNullOrEmpty()) {
            SyncHelper.syncSteps2503(steps2503List)
        }

        // From here on, each table is synced only when its own query returned rows.
        val summaryList =
            DBHelper.getInstance(context).dailySummaryDao.queryBuilder().build().list()
        if (!summaryList.isNullOrEmpty()) {
            SyncHelper.syncDailySummary(summaryList)
        }

        val stepHeartRateList =
            DBHelper.getInstance(context).stepHeartRateDao.queryBuilder().build().list()
        if (!stepHeartRateList.isNullOrEmpty()) {
            SyncHelper.syncStepHeartRate(stepHeartRateList)
        }

        val hrList =
            DBHelper.getInstance(context).zhecgHeartRateDao.queryBuilder().build().list()
        if (!hrList.isNullOrEmpty()) {
            SyncHelper.syncZhecgHeartRate(hrList)
        }
        // After the bulk sync, each row also goes through updateHeartRate with its MAC, week, date
        // parts and hour, two literal zeros and its recent value. For example, 24 hourly rows mean
        // 24 extra calls.
        if (!hrList.isNullOrEmpty()) {
            for (it in hrList) {
                SyncHelper.updateHeartRate(
                    it.bleMac,
                    it.dateWeek,
                    it.dateYear,
                    it.dateMonth,
                    it.dateDay,
                    it.dateHour,
                    0,
                    0,
                    it.recent
                )
            }
        }

        val rawHrList =
            DBHelper.getInstance(context).rawHeartRateDao.queryBuilder().build().list()
        if (!rawHrList.isNullOrEmpty()) {
            SyncHelper.syncRawHeartRate(rawHrList)
        }

        val oxList =
            DBHelper.getInstance(context).heartRate2502Dao.queryBuilder().build().list()
        if (!oxList.isNullOrEmpty()) {
            SyncHelper.syncHeartRate2502(oxList)
        }
        // The same per-row update follows for the 2502 table, passing bmp as the last argument.
        if (!oxList.isNullOrEmpty()) {
            for (it in oxList) {
                SyncHelper.updateHeartRate(
                    it.bleMac,
                    it.dateWeek,
                    it.dateYear,
                    it.dateMonth,
                    it.dateDay,
                    it.dateHour,
                    0,
                    0,
                    it.bmp
                )
            }
        }

        val oxHrList =
            DBHelper.getInstance(context).oxygenHeartRateDao.queryBuilder().build().list()
        if (!oxHrList.isNullOrEmpty()) {
            SyncHelper.syncOxygenHeartRate(oxHrList)
        }

        val rawOxList =
            DBHelper.getInstance(context).rawOxygenDao.queryBuilder().build().list()
        if (!rawOxList.isNullOrEmpty()) {
            SyncHelper.syncRawOxygen(rawOxList)
        }

        val stressList =
            DBHelper.getInstance(context).stressDao.queryBuilder().build().list()
        if (!stressList.isNullOrEmpty()) {
            SyncHelper.syncStress(stressList)
        }

        val tempList =
            DBHelper.getInstance(context).temperatureDao.queryBuilder().build().list()
        if (!tempList.isNullOrEmpty()) {
            SyncHelper.syncTemperature(tempList)
        }

        // Sport rows are only written to the log, one line per row; no SyncHelper call is made for
        // them.
        val sportList =
            DBHelper.getInstance(context).sportDao.queryBuilder().build().list()
        if (!sportList.isNullOrEmpty()) {
            for (data in sportList) {
                AppLogger.log("迁移2502 运动 $data")
            }
        }

        // Each sleep table is filtered on Subsection being false before it is synced.
        val sleepList =
            DBHelper.getInstance(context).bleSleepDao.queryBuilder()
                .where(BLESleepDao.Properties.Subsection.eq(false)).build().list()
        if (!sleepList.isNullOrEmpty()) {
            SyncHelper.syncBleSleep(sleepList)
        }

        val fitCloudSleepList =
            DBHelper.getInstance(context).fitCloudSleepDao.queryBuilder()
                .where(FitCloudSleepDao.Properties.Subsection.eq(false))
                .build().list()
        if (!fitCloudSleepList.isNullOrEmpty()) {
            SyncHelper.syncFitCloudSleep(fitCloudSleepList)
        }

        val zhEcgSleepList =
            DBHelper.getInstance(context).zhecgSleepDao.queryBuilder()
                .where(ZHECGSleepDao.Properties.Subsection.eq(false)).build().list()
        if (!zhEcgSleepList.isNullOrEmpty()) {
            SyncHelper.syncZhecgSleep(zhEcgSleepList)
        }

        val sleep2503List =
            DBHelper.getInstance(context).sleep2503Dao
                .queryBuilder().where(Sleep2503Dao.Properties.Subsection.eq(false)).build().list()
        if (!sleep2503List.isNullOrEmpty()) {
            SyncHelper.syncSleep2503(sleep2503List)
        }

        val sleep8762List =
            DBHelper.getInstance(context).sleepDao
                .queryBuilder().where(SleepDao.Properties.Subsection.eq(false)).build().list()
        if (!sleep8762List.isNullOrEmpty()) {
            SyncHelper.syncSleep(sleep8762List)
        }

        // The FitCloud exercise, ECG and measurement tables are read without a filter.
        val fitCloudExerciseList =
            DBHelper.getInstance(context).fitCloudExerciseDao.queryBuilder().build().list()
        if (!fitCloudExerciseList.isNullOrEmpty()) {
            SyncHelper.syncFitCloudExercise(fitCloudExerciseList)
        }

        val fitCloudEcgList =
            DBHelper.getInstance(context).fitCloudEcgDao.queryBuilder().build().list()
        if (!fitCloudEcgList.isNullOrEmpty()) {
            SyncHelper.syncFitCloudEcg(fitCloudEcgList)
        }

        val fitCloudMeasureList =
            DBHelper.getInstance(context).fitCloudMeasureDao.queryBuilder().build().list()
        if (!fitCloudMeasureList.isNullOrEmpty()) {
            SyncHelper.syncFitCloudMeasure(fitCloudMeasureList)
        }

        // This line is reached only if every table above finished without throwing.
        AppLogger.log("数据同步完成 end")
    }

    /**
     * initData, initInfo and onClick have empty bodies; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The pager calls this repeatedly during a drag. During a swipe from page 3 to page 4,
     * position stays 3 until the new page settles.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        currentPosition = position
    }


    /**
     * Page selection is not handled here, so currentPosition depends only on scroll callbacks.
     */
    override fun onPageSelected(position: Int) {
    }
}

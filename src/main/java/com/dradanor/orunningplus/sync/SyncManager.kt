/*
 * Callers get a DaySync from daySync and hand it to a watch SDK as its history listener; it
 * implements five of them. Each per-kind callback turns one record into a Realm bean and keeps it
 * in memory. Nothing is stored until onFinished runs, so every callback must come before it.
 * onFinished replaces the day's earlier rows for that address and saves the new ones. It also
 * reports progress through the singleton's shared synchProgressListener, stamps the device's sync
 * date, and posts one event per kind that came.
 */
package com.dradanor.orunningplus.sync

import base.app.ble.manager.FundoHistoryListener
import com.crrepa.ble.CRPHistoryListener
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.SportHrBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.listener.OnSyncProgressListener
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.htsmart.wristband2.WristbandHistoryListener
import com.kct.bluetooth.KCTHistoryListener
import com.mediatek.wearable.WearableHistoryListener
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.saveAll
import io.realm.RealmObject
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Stores the health records a watch sends. A DaySync gathers one day's records and, once the watch
 * has sent them all, puts them in place of the watch records of that day kept before (so syncing a
 * day again adds nothing twice), then posts UPDATE_TYPE_STEP, _SLEEP, _HR, _BP, _BO, _TEMP, _ECG, _SPORT and _PRESSURE
 * (data: the day) for the kinds that came, and tells synchProgressListener of each kind stored.
 */
class SyncManager private constructor() {

    /**
     * The one instance is created eagerly when the companion loads; its constructor is private, so
     * getInstance is the only way to reach it.
     */
    companion object {
        private val instance = SyncManager()

        @JvmStatic
        fun getInstance(): SyncManager = instance
    }

    /**
     * Read by every DaySync when it finishes, not when it is created, so it must be set before
     * onFinished; while it is null, no progress is reported.
     */
    var synchProgressListener: OnSyncProgressListener? = null

    /**
     * Each call makes a new, empty DaySync; the day may carry any time of day, because DaySync
     * truncates it.
     */
    fun daySync(address: String, day: Date): DaySync = DaySync(address, day)

    /**
     * One day's records of the watch at address. Step records are hourly history (isHistory)
     * plus the day's total (isHistory false); the other kinds are stored as history.
     */
    inner class DaySync(val address: String, day: Date) :
        KCTHistoryListener, CRPHistoryListener, WristbandHistoryListener, FundoHistoryListener,
        WearableHistoryListener {

        // Truncated to local midnight by startOfDay, so 14:30 on a day becomes 00:00 of that day;
        // from, to and the delete range all depend on it.
        val day: Date = startOfDay(day)
        val from: Long = this.day.time
        // The next local midnight, reached by adding one calendar day rather than 24 hours, so a
        // 23- or 25-hour daylight-saving day still ends at midnight.
        val to: Long = Calendar.getInstance().apply { time = this@DaySync.day; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

        // These lists hold the records only in memory, and onFinished saves them.
        private val steps = ArrayList<StepBean>()
        private val sleeps = ArrayList<SleepBean>()
        private val heartRates = ArrayList<HeartRateBean>()
        private val pressures = ArrayList<BPBean>()
        private val oxygens = ArrayList<BOBean>()
        private val temperatures = ArrayList<TempBean>()
        private val ecgs = ArrayList<ECGBean>()
        private val sports = ArrayList<SportBean>()
        private val sportHrs = ArrayList<SportHrBean>()
        private val stresses = ArrayList<FreshPressureBean>()

        // Hourly step history: 2500 meters become 2.5 km. Calendar months start at 0, hence the
        // +1, so March is stored as 3.
        override fun onSteps(time: Long, steps: Int, distanceMeters: Int, calories: Int) {
            this.steps += StepBean().also {
                val c = calendar(time)
                it.macAddress = address; it.isHistory = true; it.date = Date(time)
                it.step = steps; it.distance = distanceMeters / 1000f; it.calorie = calories.toFloat()
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY)
            }
        }

        // Sleep segments keep their length in minutes under subTime and get no isHistory flag,
        // unlike the other kinds.
        override fun onSleep(start: Long, minutes: Int, mode: Int) {
            sleeps += SleepBean().also {
                val c = calendar(start)
                it.macAddress = address; it.date = Date(start); it.sleepMode = mode; it.subTime = minutes
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY); it.minute = c.get(Calendar.MINUTE)
            }
        }

        // Each heart-rate sample keeps its full time down to the second.
        override fun onHeartRate(time: Long, bpm: Int) {
            heartRates += HeartRateBean().also {
                val c = calendar(time)
                it.macAddress = address; it.isHistory = true; it.date = Date(time); it.heartrate = bpm
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY)
                it.minute = c.get(Calendar.MINUTE); it.second = c.get(Calendar.SECOND)
            }
        }

        // Blood pressure keeps only the date fields, with no hour or minute.
        override fun onBloodPressure(time: Long, systolic: Int, diastolic: Int) {
            pressures += BPBean().also {
                val c = calendar(time)
                it.macAddress = address; it.isHistory = true; it.date = Date(time); it.sbp = systolic; it.dbp = diastolic
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR)
            }
        }

        // Blood oxygen percent, stored with its time down to the second like heart rate.
        override fun onSpO2(time: Long, percent: Int) {
            oxygens += BOBean().also {
                val c = calendar(time)
                it.macAddress = address; it.isHistory = true; it.date = Date(time); it.bloodOxygen = percent
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY)
                it.minute = c.get(Calendar.MINUTE); it.second = c.get(Calendar.SECOND)
            }
        }

        // Temperature in Celsius, stored as history.
        override fun onTemperature(time: Long, celsius: Float) {
            temperatures += TempBean().also {
                val c = calendar(time)
                it.macAddress = address; it.isHistory = true; it.date = Date(time); it.temp = celsius
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY)
                it.minute = c.get(Calendar.MINUTE); it.second = c.get(Calendar.SECOND)
            }
        }

        // The ECG samples are kept as one comma-joined string, so [12, -3, 40] becomes "12,-3,40".
        // dateStr is the Date's default toString text, and no calendar fields are filled.
        override fun onEcg(time: Long, samples: IntArray, heartRate: Int, hrvIndex: Int, fatigueIndex: Int, loadIndex: Int, bodyIndex: Int, heartIndex: Int, systolic: Int, diastolic: Int) {
            ecgs += ECGBean().also {
                it.macAddress = address; it.date = Date(time); it.dateStr = Date(time).toString()
                it.ecgDataArr = samples.joinToString(","); it.ecgHR = heartRate; it.ecgSBP = systolic; it.ecgDBP = diastolic
                it.healthHrvIndex = hrvIndex; it.healthFatigueIndex = fatigueIndex; it.healthLoadIndex = loadIndex
                it.healthBodyIndex = bodyIndex; it.healtHeartIndex = heartIndex
            }
        }

        // The id is the time in whole seconds, truncated to Int, so 90_000 ms gives 90; two
        // readings in the same second share an id.
        override fun onStress(time: Long, value: Int) {
            stresses += FreshPressureBean().also {
                val c = calendar(time)
                it.id = (time / 1000).toInt(); it.macAddress = address; it.date = Date(time); it.pressureValue = value
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR); it.hour = c.get(Calendar.HOUR_OF_DAY); it.minute = c.get(Calendar.MINUTE)
            }
        }

        // The workout's id is its start in ms. Pace is seconds × 1000 / meters, so 1800 s over
        // 5000 m gives 360. With no samples the maximum heart rate is 0, and with no distance
        // avgPace is left unset.
        override fun onSport(start: Long, type: Int, seconds: Long, steps: Int, distanceMeters: Int, calories: Int, avgHeartRate: Int, heartRates: IntArray) {
            sports += SportBean().also {
                val c = calendar(start)
                it.id = start; it.macAddress = address; it.date = Date(start); it.time = start
                it.model = type; it.sportTime = seconds; it.step = steps; it.distance = distanceMeters / 1000f
                it.calories = calories.toFloat(); it.avgHeart = avgHeartRate; it.maxHeart = heartRates.maxOrNull() ?: 0
                if (distanceMeters > 0) it.avgPace = (seconds * 1000 / distanceMeters).toInt() // seconds per km
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR)
            }
            // The workout's samples, under its id (SportHrQuery), each covering an equal share of it.
            val share = (seconds / maxOf(1, heartRates.size)).toInt()
            // share is integer seconds per sample: 1800 s over 4 samples gives 450. A remainder is
            // dropped, so 1801 s also gives 450. maxOf(1, …) keeps an empty array from dividing by
            // zero.
            heartRates.forEachIndexed { i, bpm ->
                sportHrs += SportHrBean().also {
                    // index is the workout start truncated to Int, the same value onFinished
                    // deletes by. Sample i begins i × share seconds in, so i = 2 with share 450
                    // starts 900 000 ms after start.
                    it.index = start.toInt(); it.startTime = start + i * share * 1000L; it.consumeTime = share; it.value = bpm
                }
            }
        }

        // Runs once, after all records of the day arrived. It deletes first, then saves, then
        // updates the device and posts events.
        override fun onFinished() {
            val first = day
            // One millisecond before the next midnight, because between includes both ends; using
            // to itself would also delete rows stamped at the next day's 00:00.
            val last = Date(to - 1)
            // The day's total is built from the hourly records, so a day with no step records
            // still stores a total of 0 steps, 0 km and 0 calories.
            val stepTotal = StepBean().also {
                it.macAddress = address; it.isHistory = false; it.date = first
                it.step = steps.sumOf { s -> s.step }
                it.distance = steps.fold(0f) { sum, s -> sum + s.distance }
                it.calorie = steps.fold(0f) { sum, s -> sum + s.calorie }
                val c = calendar(from)
                it.year = c.get(Calendar.YEAR); it.month = c.get(Calendar.MONTH) + 1; it.day = c.get(Calendar.DAY_OF_MONTH)
                it.week = c.get(Calendar.WEEK_OF_YEAR)
            }
            // Steps, sleep, ECG and stress are deleted without an isHistory filter, so both hourly
            // and total step rows of the day go.
            StepBean().delete { equalTo("macAddress", address); between("date", first, last) }
            SleepBean().delete { equalTo("macAddress", address); between("date", first, last) }
            // Heart rate, blood pressure, oxygen and temperature delete only history rows, so that
            // day's non-history rows of these kinds stay.
            HeartRateBean().delete { equalTo("macAddress", address); equalTo("isHistory", true); between("date", first, last) }
            BPBean().delete { equalTo("macAddress", address); equalTo("isHistory", true); between("date", first, last) }
            BOBean().delete { equalTo("macAddress", address); equalTo("isHistory", true); between("date", first, last) }
            TempBean().delete { equalTo("macAddress", address); equalTo("isHistory", true); between("date", first, last) }
            ECGBean().delete { equalTo("macAddress", address); between("date", first, last) }
            // Only sport rows with deviceType 0 are replaced; other sport rows of the day stay.
            SportBean().delete { equalTo("macAddress", address); equalTo("deviceType", 0); between("date", first, last) }
            FreshPressureBean().delete { equalTo("macAddress", address); between("date", first, last) }
            // Old samples are removed only for workouts in this batch, matched by the same
            // truncated start, and the new samples are saved before the kinds below.
            sports.forEach { sport -> SportHrBean().delete { equalTo("index", sport.id.toInt()) } }
            sportHrs.saveAll()

            // The order of this list sets the progress steps. Steps include the day's total, so
            // that list is never empty.
            val kinds: List<Pair<String, List<RealmObject>>> = listOf(
                "UPDATE_TYPE_STEP" to (steps + stepTotal),
                "UPDATE_TYPE_SLEEP" to sleeps,
                "UPDATE_TYPE_HR" to heartRates,
                "UPDATE_TYPE_BP" to pressures,
                "UPDATE_TYPE_BO" to oxygens,
                "UPDATE_TYPE_TEMP" to temperatures,
                "UPDATE_TYPE_ECG" to ecgs,
                "UPDATE_TYPE_SPORT" to sports,
                "UPDATE_TYPE_PRESSURE" to stresses
            )
            // Progress counts kinds, not records: with 9 kinds the listener gets (1, 9) through
            // (9, 9), including kinds that came empty.
            kinds.forEachIndexed { index, (_, records) ->
                records.saveAll()
                synchProgressListener?.onChange(index + 1, kinds.size)
            }

            // Only a sync of the stored device's own address updates its last sync time; syncs of
            // any other address leave it.
            val info = UserManager.getInstance().getDeviceInfo()
            if (info.bleAddress == address) {
                info.syncDate = Date()
                UserManager.getInstance().saveDeviceInfo(info)
            }
            AppLogger.info("day sync $address $day: ${steps.size} steps, ${sleeps.size} sleep, ${heartRates.size} hr, " +
                "${pressures.size} bp, ${oxygens.size} spo2, ${temperatures.size} temp, ${ecgs.size} ecg, ${sports.size} sport, ${stresses.size} stress")
            // Steps always: the day's total is stored even when it is 0.
            kinds.filter { (type, records) -> type.startsWith("UPDATE_TYPE_") && (type == "UPDATE_TYPE_STEP" || records.isNotEmpty()) }
                .forEach { (type, _) -> EventBus.getDefault().post(MessageEvent(type, day)) }
        }
    }

    /**
     * Uses the default time zone, the same one startOfDay uses, so the calendar fields and the day
     * range agree.
     */
    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    /**
     * Clears the hour, minute, second and millisecond fields in local time, keeping the date.
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time
}

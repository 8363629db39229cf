/*
 * Turns rows of the old tables into Realm beans, one sync method per kind of row. Each bean is
 * keyed by the watch MAC and a Date built by dateOf from the row's year, month, day and clock
 * fields. Most paths delete the Realm record with the same MAC and date before saving. For heart
 * rate, oxygen, steps, temperature and pressure the history flag is also part of that match, and
 * for sleep the subsection flag is. Step and sleep rows are first mapped to beans, then
 * saveSteps/saveSleep delete every match before one saveAll. The other paths delete and save one
 * row at a time.
 */
package app.common.core.data.sync

import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.saveAll
import data.greendao.bean.BLESleep
import data.greendao.bean.DailySummary
import data.greendao.bean.Device
import data.greendao.bean.FitCloudEcg
import data.greendao.bean.FitCloudExercise
import data.greendao.bean.FitCloudMeasure
import data.greendao.bean.FitCloudSleep
import data.greendao.bean.FitCloudSteps
import data.greendao.bean.HeartRate2502
import data.greendao.bean.OxygenHeartRate
import data.greendao.bean.RawHeartRate
import data.greendao.bean.RawOxygen
import data.greendao.bean.Sleep
import data.greendao.bean.Sleep2503
import data.greendao.bean.StepHeartRate
import data.greendao.bean.Steps
import data.greendao.bean.Steps2503
import data.greendao.bean.StepsC
import data.greendao.bean.Stress
import data.greendao.bean.Temperature
import data.greendao.bean.ZHECGHeartRate
import data.greendao.bean.ZHECGSleep
import data.greendao.bean.ZHECGSteps
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Copies the records of the old database (DBHelper) into the app's Realm models. Each record is
 * stored in place of the one kept before for the same watch and time, so syncing the same rows
 * again adds nothing twice. The old rows are left as they are.
 */
object SyncHelper {

    /** The device that was bound becomes the app's bound watch. */
    fun syncDevices(list: List<Device>) {
        // Only the last row flagged bind is used. If no row is bound, the method returns and
        // saveDeviceInfo is not called.
        val device = list.lastOrNull { it.bind } ?: return
        // The MAC serves as both the id and the BLE address of the saved DeviceInfo.
        UserManager.getInstance().saveDeviceInfo(DeviceInfo().also {
            it.id = device.bleMac
            it.bleAddress = device.bleMac
            it.bleName = device.bleName
            it.deviceType = device.deviceType
            it.isBind = true
        })
    }

    // Steps: an old history/subsection row is an hour's record (isHistory), the others day totals.

    fun syncFitCloudSteps(list: List<FitCloudSteps>) = saveSteps(list.map {
        // history becomes isHistory, which is part of the key saveSteps deletes by. So an hourly
        // row and a day total with the same MAC and date do not replace each other.
        stepBean(it.bleMac, it.step, it.distance, it.calorie, it.history, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, it.dateHour)
    })

    fun syncZhecgSteps(list: List<ZHECGSteps>) = saveSteps(list.map {
        stepBean(it.bleMac, it.step, it.distance, it.calorie, it.history, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, it.dateHour)
    })

    fun syncSteps2503(list: List<Steps2503>) = saveSteps(list.map {
        stepBean(it.bleMac, it.step, it.distance, it.calorie, it.history, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, it.dateHour)
    })

    fun syncStepsC(list: List<StepsC>) = saveSteps(list.map {
        // StepsC rows have no history field, so their subsection flag takes its place as
        // isHistory.
        stepBean(it.bleMac, it.step, it.distance, it.calorie, it.subsection, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, it.dateHour)
    })

    fun syncSteps(list: List<Steps>) = saveSteps(list.map {
        // Same as StepsC: subsection stands in for isHistory.
        stepBean(it.bleMac, it.step, it.distance, it.calorie, it.subsection, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, it.dateHour)
    })

    /** Each summary becomes the day's step total. */
    fun syncDailySummary(list: List<DailySummary>) = saveSteps(list.map {
        // Hour is fixed at 0 and history at false. The summary therefore lands on midnight and
        // replaces any non-history step record of that MAC dated midnight of the same day.
        stepBean(it.bleMac, it.step, it.distance, it.calorie, false, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay, 0)
    })

    // Heart rate and blood oxygen.

    fun syncStepHeartRate(list: List<StepHeartRate>) = list.forEach {
        // Second is passed as 0, so two readings in the same minute get one date, and the later
        // row in the list replaces the earlier.
        updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, 0, it.heartRate)
    }

    fun syncZhecgHeartRate(list: List<ZHECGHeartRate>) = list.forEach {
        // Minute and second are 0, so each hour keeps one reading: the recent value of the last
        // row for that hour.
        updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, 0, 0, it.recent)
    }

    fun syncRawHeartRate(list: List<RawHeartRate>) = list.forEach {
        // Raw rows keep the second, so only readings in the same second replace each other.
        updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond, it.heartRate)
    }

    fun syncHeartRate2502(list: List<HeartRate2502>) = list.forEach {
        // As with ZHECG, only the hour counts; bmp is the value stored as heartrate.
        updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, 0, 0, it.bmp)
    }

    /** Each row gives a heart rate and a blood oxygen record. */
    fun syncOxygenHeartRate(list: List<OxygenHeartRate>) = list.forEach {
        // Both records get the same date with second 0. They go into different tables, so neither
        // replaces the other.
        updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, 0, it.heartRate)
        updateOxygen(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, 0, it.oxygen)
    }

    fun syncRawOxygen(list: List<RawOxygen>) = list.forEach {
        // Raw oxygen keeps the second, like raw heart rate.
        updateOxygen(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond, it.oxygen)
    }

    /**
     * Stores [heartRate] (bpm) as the watch's history reading at that time, in place of one stored
     * for the same watch and time. [month] is 1-12, [week] the week of the year.
     */
    fun updateHeartRate(mac: String?, week: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, heartRate: Int) {
        // The date is matched exactly, so it must be built the same way (dateOf, milliseconds
        // cleared) as the record it should replace.
        val date = dateOf(year, month, day, hour, minute, second)
        // Deleting before saving keeps at most one history reading per MAC and date. Non-history
        // readings at the same time are left alone.
        HeartRateBean().delete { equalTo("macAddress", mac); equalTo("date", date); equalTo("isHistory", true) }
        HeartRateBean().also {
            // The split fields are stored alongside date so screens can filter by year, month and
            // day. month stays 1-12.
            it.macAddress = mac; it.heartrate = heartRate; it.isHistory = true; it.date = date
            it.year = year; it.month = month; it.week = week; it.day = day; it.hour = hour; it.minute = minute; it.second = second
        }.save()
    }

    /**
     * The same delete-then-save steps as updateHeartRate, on BOBean, with bloodOxygen as the
     * value.
     */
    private fun updateOxygen(mac: String?, week: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, oxygen: Int) {
        val date = dateOf(year, month, day, hour, minute, second)
        BOBean().delete { equalTo("macAddress", mac); equalTo("date", date); equalTo("isHistory", true) }
        BOBean().also {
            it.macAddress = mac; it.bloodOxygen = oxygen; it.isHistory = true; it.date = date
            it.year = year; it.month = month; it.week = week; it.day = day; it.hour = hour; it.minute = minute; it.second = second
        }.save()
    }

    /** Stress readings; the id (seconds since 1970) makes a second copy replace the first. */
    fun syncStress(list: List<Stress>) = list.map {
        // Second is 0, so the id below is whole minutes counted in seconds. Two rows in the same
        // minute get the same id.
        val date = dateOf(it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, 0)
        // Unlike the other paths, nothing is deleted first. The id is built only from the time;
        // the MAC is not part of it.
        FreshPressureBean().also { b ->
            b.id = (date.time / 1000).toInt(); b.macAddress = it.bleMac; b.pressureValue = it.stress; b.date = date
            b.year = it.dateYear; b.month = it.dateMonth; b.week = it.dateWeek; b.day = it.dateDay; b.hour = it.dateHour; b.minute = it.dateMinute
        }
    }.saveAll()

    fun syncTemperature(list: List<Temperature>) = list.forEach {
        // Temperature rows carry no seconds, so second is 0.
        val date = dateOf(it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, 0)
        // Deletes the history temperature at this MAC and minute. TempPresenterImpl later reads
        // these records by MAC, year, month and day.
        TempBean().delete { equalTo("macAddress", it.bleMac); equalTo("date", date); equalTo("isHistory", true) }
        TempBean().also { b ->
            b.macAddress = it.bleMac; b.temp = it.temperature; b.isHistory = true; b.date = date
            b.year = it.dateYear; b.month = it.dateMonth; b.week = it.dateWeek; b.day = it.dateDay; b.hour = it.dateHour; b.minute = it.dateMinute
        }.save()
    }

    // Sleep: an old row without subsection is the day's summary (light, deep, awake minutes).

    fun syncBleSleep(list: List<BLESleep>) = saveSleep(list.map {
        // sleepBean maps subsection to 1 or 0, and that value is part of saveSleep's key. A day's
        // summary and its segments therefore do not replace each other.
        sleepBean(it.bleMac, it.subsection, it.light, it.deep, it.sober, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay)
    })

    fun syncFitCloudSleep(list: List<FitCloudSleep>) = saveSleep(list.map {
        sleepBean(it.bleMac, it.subsection, it.light, it.deep, it.sober, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay)
    })

    fun syncZhecgSleep(list: List<ZHECGSleep>) = saveSleep(list.map {
        sleepBean(it.bleMac, it.subsection, it.light, it.deep, it.sober, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay)
    })

    fun syncSleep2503(list: List<Sleep2503>) = saveSleep(list.map {
        sleepBean(it.bleMac, it.subsection, it.light, it.deep, it.sober, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay)
    })

    fun syncSleep(list: List<Sleep>) = saveSleep(list.map {
        sleepBean(it.bleMac, it.subsection, it.light, it.deep, it.sober, it.dateYear, it.dateMonth, it.dateWeek, it.dateDay)
    })

    // FitCloud exercises, ECGs and measurements.

    /** Each exercise becomes a sport session recorded by the watch (deviceType 0). */
    fun syncFitCloudExercise(list: List<FitCloudExercise>) = list.forEach {
        // Seconds are kept here. The time in milliseconds serves as the id and as the time field
        // used for matching.
        val date = dateOf(it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond)
        // Matches on MAC and time in milliseconds; there is no history flag in this key.
        SportBean().delete { equalTo("macAddress", it.bleMac); equalTo("time", date.time) }
        SportBean().also { b ->
            b.id = date.time; b.macAddress = it.bleMac; b.date = date; b.time = date.time
            // sportType goes into model and duration into sportTime unchanged; no unit conversion
            // happens here.
            b.model = it.sportType; b.sportTime = it.duration; b.step = it.step; b.distance = it.distance; b.calories = it.calorie
            // Hour, minute and second are not copied as separate fields; they live only in date
            // and time.
            b.year = it.dateYear; b.month = it.dateMonth; b.week = it.dateWeek; b.day = it.dateDay
        }.save()
    }

    fun syncFitCloudEcg(list: List<FitCloudEcg>) = list.forEach {
        val date = dateOf(it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond)
        // ECG records are replaced by MAC and exact date, with no history flag in the key.
        ECGBean().delete { equalTo("macAddress", it.bleMac); equalTo("date", date) }
        ECGBean().also { b ->
            b.macAddress = it.bleMac; b.date = date; b.dateStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
            // ecgData and heartRate are copied as they are. dateStr above is the same instant
            // formatted in the default time zone.
            b.ecgDataArr = it.ecgData; b.ecgHR = it.heartRate
        }.save()
    }

    /** Each measured value (not 0) becomes a heart rate, blood oxygen or blood pressure record. */
    fun syncFitCloudMeasure(list: List<FitCloudMeasure>) = list.forEach {
        // A value of 0 or below means that measurement is absent from the row, so it gets no
        // record.
        if (it.heartRate > 0) {
            updateHeartRate(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond, it.heartRate)
        }
        if (it.oxygen > 0) {
            updateOxygen(it.bleMac, it.dateWeek, it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond, it.oxygen)
        }
        // Blood pressure needs both values above 0; a row with only one of them gets no BP record.
        if (it.sbp > 0 && it.dbp > 0) {
            val date = dateOf(it.dateYear, it.dateMonth, it.dateDay, it.dateHour, it.dateMinute, it.dateSecond)
            // The same replace rule as heart rate: MAC, date and history flag.
            BPBean().delete { equalTo("macAddress", it.bleMac); equalTo("date", date); equalTo("isHistory", true) }
            BPBean().also { b ->
                b.macAddress = it.bleMac; b.sbp = it.sbp; b.dbp = it.dbp; b.isHistory = true; b.date = date
                // Only day-level split fields are set; the time of day is kept in date.
                b.year = it.dateYear; b.month = it.dateMonth; b.week = it.dateWeek; b.day = it.dateDay
            }.save()
        }
    }

    /**
     * Builds a bean without saving it. The date is the start of the given hour, e.g. hour 9 gives
     * 09:00:00 with minute and second 0.
     */
    private fun stepBean(
        mac: String?, step: Int, distance: Float, calorie: Float, history: Boolean,
        year: Int, month: Int, week: Int, day: Int, hour: Int
    ) = StepBean().also {
        it.macAddress = mac; it.step = step; it.distance = distance; it.calorie = calorie; it.isHistory = history
        it.date = dateOf(year, month, day, hour, 0, 0)
        it.year = year; it.month = month; it.week = week; it.day = day; it.hour = hour
    }

    /**
     * The deletes for every bean run first, then all beans are saved in one call. Two beans in one
     * list with the same MAC, date and isHistory are not merged here. An empty list deletes and
     * saves nothing.
     */
    private fun saveSteps(beans: List<StepBean>) {
        beans.forEach { b ->
            StepBean().delete { equalTo("macAddress", b.macAddress); equalTo("date", b.date); equalTo("isHistory", b.isHistory) }
        }
        beans.saveAll()
    }

    /**
     * The date is midnight of the day, and subsection becomes 1 or 0, the form the Realm query
     * compares.
     */
    private fun sleepBean(
        mac: String?, subsection: Boolean, light: Int, deep: Int, sober: Int,
        year: Int, month: Int, week: Int, day: Int
    ) = SleepBean().also {
        it.macAddress = mac; it.subsection = if (subsection) 1 else 0
        it.light = light; it.deep = deep; it.sober = sober
        it.date = dateOf(year, month, day, 0, 0, 0)
        it.year = year; it.month = month; it.week = week; it.day = day
    }

    /**
     * Same order as saveSteps: all deletes, then one saveAll. The key here is MAC, date and
     * subsection.
     */
    private fun saveSleep(beans: List<SleepBean>) {
        beans.forEach { b ->
            SleepBean().delete { equalTo("macAddress", b.macAddress); equalTo("date", b.date); equalTo("subsection", b.subsection) }
        }
        beans.saveAll()
    }

    /** [month] is 1-12. */
    private fun dateOf(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute, second) }.time
}

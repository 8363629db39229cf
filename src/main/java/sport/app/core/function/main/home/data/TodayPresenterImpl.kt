package sport.app.core.function.main.home.data

import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.function.main.icTodaySpecific.DateRecordQuery
import com.dradanor.orunningplus.function.main.icTodaySpecific.SleepRecordTypeQuery
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Date

/**
 * Reads the bound watch's records of a day from Realm and hands them to the view, on the calling
 * thread. Readings come oldest first, so the last one is the latest.
 */
class TodayPresenterImpl : TodayPresenter {

    private var view: TodayView? = null

    override fun attachView(view: TodayView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadDayData(date: Date) {
        // Cards 1 heart rate, 2 sleep and 9 blood oxygen are on when their bit (0, 1, 3) of the
        // functions the watch offers (SPECIFIC_MODEL) is set.
        val functions = PreferenceStore.getInt("SPECIFIC_MODEL", 0)
        mapOf(1 to 0, 2 to 1, 9 to 3).forEach { (card, bit) ->
            view?.updateItemVisibility(card, (functions shr bit) and 1 == 1)
        }
        loadStepData(date)
        loadHeartRate(date)
        loadSleep(date)
        loadSport(date)
        loadTemperature(date)
        loadBloodPressure(date)
        loadBloodOxygen(date)
    }

    /** The day's total; without one, the sum of the hourly records (zero when there are none). */
    override fun loadStepData(date: Date) {
        val records = StepBean().query(DateRecordQuery(date))
        val hours = records.filter { it.isHistory }
        view?.showData(records.firstOrNull { !it.isHistory } ?: StepBean().apply {
            step = hours.sumOf { it.step }
            distance = hours.fold(0f) { sum, it -> sum + it.distance }
            calorie = hours.fold(0f) { sum, it -> sum + it.calorie }
            this.date = date
        })
    }

    override fun loadHeartRate(date: Date) {
        val readings = HeartRateBean().querySorted("date", Sort.ASCENDING, DateRecordQuery(date))
        val latest = readings.lastOrNull()
        val average = if (readings.isEmpty()) 0 else readings.sumOf { it.heartrate } / readings.size
        view?.showHeartRate(latest, latest?.heartrate ?: 0, average)
    }

    /** The night that ends on date's day (SleepDataManager): total (light + deep), deep, light. */
    private fun loadSleep(date: Date) {
        val night = SleepDataManager.getTotalSleep(DateFormatUtil.getSleepDay(date))
        if (night == null) {
            view?.updateSleepData(null, null, null)
        } else {
            view?.updateSleepData(night.light + night.deep, night.deep, night.light)
        }
    }

    /** The day's latest session of the bound watch or of the phone (no address). */
    private fun loadSport(date: Date) {
        val address = UserManager.getInstance().getDeviceInfo().bleAddress.orEmpty()
        val day = DateFormatUtil.getDay(date)
        view?.showSport(
            SportBean().querySorted("date", Sort.DESCENDING, SleepRecordTypeQuery(0, date, address))
                .firstOrNull { it.day == day }
        )
    }

    override fun loadTemperature(date: Date) {
        val readings = TempBean().querySorted("date", Sort.ASCENDING, DateRecordQuery(date))
        val latest = readings.lastOrNull() ?: run {
            TempBean().let { view?.showTemp(it, 0f, it.temp) }
            return
        }
        view?.showTemp(latest, readings.map { it.temp }.average().toFloat(), readings.minOf { it.temp })
    }

    override fun loadBloodPressure(date: Date) {
        val readings = BPBean().querySorted("date", Sort.ASCENDING, DateRecordQuery(date))
        val latest = readings.lastOrNull() ?: run {
            BPBean().let { view?.showBp(it, it.sbp, it.dbp) }
            return
        }
        view?.showBp(latest, readings.sumOf { it.sbp } / readings.size, readings.sumOf { it.dbp } / readings.size)
    }

    override fun loadBloodOxygen(date: Date) {
        val readings = BOBean().querySorted("date", Sort.ASCENDING, DateRecordQuery(date))
        val latest = readings.lastOrNull() ?: run {
            BOBean().let { view?.showBO(it, it.bloodOxygen, it.bloodOxygen) }
            return
        }
        view?.showBO(latest, readings.sumOf { it.bloodOxygen } / readings.size, readings.maxOf { it.bloodOxygen })
    }
}

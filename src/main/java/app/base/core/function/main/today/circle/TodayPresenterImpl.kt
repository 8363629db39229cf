package app.base.core.function.main.today.circle

import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reads the records of the bound watch (UserManager's DeviceInfo.bleAddress) for one day from
 * Realm and hands them to the circle Today page, on the calling thread. Weight entries are the
 * user's own and are not tied to a watch.
 */
class TodayPresenterImpl : TodayPresenter {

    private var view: TodayView? = null

    override fun attachView(view: TodayView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadData(date: Date) {
        // The health circles are in use while a watch is bound; weight is entered by hand.
        val bound = UserManager.getInstance().getDeviceInfo().isBind
        listOf(1, 2, 5, 8, 9, 16).forEach { view?.updateItemVisibility(it, bound) }
        view?.updateItemVisibility(17, true)
        loadStep(date)
        loadSleep(date)
        loadHeartRate(date)
        loadSport(date)
        loadTemp(date)
        loadBP(date)
        loadBO(date)
        loadPressure(date)
        loadWeight(date)
        view?.showWomensHealth(womensHealth(date))
    }

    override fun loadStep(date: Date) {
        // The day's total is the record that is not hourly history (SyncManager).
        val total = StepBean().queryFirst { ofDay(date); equalTo("isHistory", false) }
        view?.showStep(total ?: StepBean())
    }

    private fun loadSleep(date: Date) {
        // Mode 0 is awake; the other modes count as asleep.
        val minutes = ofDay(SleepBean(), date).filter { it.sleepMode != 0 }.sumOf { it.subTime }
        view?.showSleep(minutes, null, null)
    }

    override fun loadHeartRate(date: Date) {
        val list = ofDay(HeartRateBean(), date)
        val latest = list.lastOrNull()
        view?.showHeartRate(latest, latest?.heartrate ?: 0, average(list.map { it.heartrate }))
    }

    private fun loadSport(date: Date) {
        view?.showSport(ofDay(SportBean(), date).lastOrNull())
    }

    override fun loadTemp(date: Date) {
        val list = ofDay(TempBean(), date)
        val latest = list.lastOrNull() ?: TempBean()
        val average = if (list.isEmpty()) 0f else list.map { it.temp }.average().toFloat()
        view?.showTemp(latest, latest.temp, average)
    }

    override fun loadBP(date: Date) {
        val list = ofDay(BPBean(), date)
        view?.showBP(list.lastOrNull() ?: BPBean(), list.size - 1, list.size)
    }

    override fun loadBO(date: Date) {
        val list = ofDay(BOBean(), date)
        val latest = list.lastOrNull() ?: BOBean()
        view?.showBO(latest, latest.bloodOxygen, average(list.map { it.bloodOxygen }))
    }

    override fun loadPressure(date: Date) {
        val latest = ofDay(FreshPressureBean(), date).lastOrNull() ?: FreshPressureBean()
        view?.showPressure(latest, latest.pressureValue)
    }

    override fun loadWeight(date: Date) {
        // A weight stays current until the next entry: the latest one up to the end of the day.
        val nextDay = Calendar.getInstance().apply { time = startOfDay(date); add(Calendar.DAY_OF_MONTH, 1) }.time
        val latest = WeightBean().querySorted("date", Sort.DESCENDING) { lessThan("date", nextDay) }.firstOrNull()
        view?.showWeight(latest ?: WeightBean(), latest?.weightValue ?: 0f)
    }

    /**
     * The day's status as the page reads it: 1 menstruation, 2 fertile days, 3 ovulation day,
     * 4 to 6 the first to third trimester, 0 none; an empty list while women's health is off.
     * The cycle follows the women's-health calendar: the period lasts `period` days from each
     * start, ovulation falls 14 days before the next start, the fertile days run from five days
     * before to four days after it; the trimesters end 13, 27 and 42 weeks after the last
     * menstruation. The card-style Today page reads it too.
     */
    fun womensHealth(date: Date): List<Any> {
        val bean = UserManager.getInstance().getMenstruationBean()
        val pregnancyStart = bean.pregnancyLastTimeMenstruation
        val cycleStart = bean.lastTimeMenstruation
        return when {
            bean.pregnancyIsOpen && pregnancyStart != null -> {
                val weeks = Math.floorDiv(daysBetween(pregnancyStart, date), 7L)
                listOf(
                    when {
                        weeks < 0 || weeks >= 42 -> 0
                        weeks < 13 -> 4
                        weeks < 27 -> 5
                        else -> 6
                    }
                )
            }
            bean.isOpen && cycleStart != null && bean.periodMenstruation > 0 -> {
                val days = daysBetween(cycleStart, date)
                val dayOfCycle = Math.floorMod(days, bean.periodMenstruation.toLong()).toInt()
                val ovulation = bean.periodMenstruation - 14
                listOf(
                    when {
                        days < 0 -> 0
                        dayOfCycle < bean.period -> 1
                        dayOfCycle == ovulation -> 3
                        dayOfCycle in ovulation - 5..ovulation + 4 -> 2
                        else -> 0
                    }
                )
            }
            else -> emptyList()
        }
    }

    /** The bound watch's records of [date]'s day, oldest first. */
    private fun <T : RealmObject> ofDay(model: T, date: Date): List<T> =
        model.querySorted("date", Sort.ASCENDING) { ofDay(date) }

    private fun <T : RealmObject> RealmQuery<T>.ofDay(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        equalTo("macAddress", UserManager.getInstance().getMacAddress())
        equalTo("year", calendar.get(Calendar.YEAR))
        // Records keep the month from 1.
        equalTo("month", calendar.get(Calendar.MONTH) + 1)
        equalTo("day", calendar.get(Calendar.DAY_OF_MONTH))
    }

    private fun average(values: List<Int>): Int = if (values.isEmpty()) 0 else values.sum() / values.size

    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** Whole calendar days from [from]'s day to [to]'s day (negative when [to] is earlier). */
    private fun daysBetween(from: Date, to: Date): Long {
        val a = startOfDay(from).time
        val b = startOfDay(to).time
        // Rounded, so a day of 23 or 25 hours (daylight saving) still counts as one.
        return Math.round((b - a).toDouble() / TimeUnit.DAYS.toMillis(1))
    }
}

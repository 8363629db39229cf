package app.shared.core.feature.main.today.specific

import android.content.Intent
import androidx.fragment.app.Fragment
import app.base.core.function.main.today.circle.TodayPresenterImpl as CircleTodayPresenter
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.querySorted
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort
import shared.app.core.model.DataRepository
import java.util.Calendar
import java.util.Date

/**
 * Reads one day's records of the bound watch from the store and hands each card its data: the
 * day's latest record (for steps, the day's total), and for temperature the day's lowest and
 * highest reading. Weight is not tied to a device: the latest weighing of the day is shown. The
 * women's-health card gets the day's state as the circle page works it out.
 */
class TodayPresenterImpl : TodayPresenter {

    private var view: TodayView? = null

    override fun attachView(view: TodayView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadDataForDate(date: Date) {
        refreshSteps(date)
        refreshSleep(date)
        refreshHeartRate(date)
        refreshTemperature(date)
        refreshBloodPressure(date)
        refreshBloodOxygen(date)
        refreshPressure(date)
        refreshWeight(date)
        view?.setSportData(dayRecords(SportBean(), date).lastOrNull())
        view?.showWomensHealth(CircleTodayPresenter().womensHealth(date))
    }

    override fun loadSelectedDate(date: Date) = loadDataForDate(date)

    /** Sends the day's step total as text (type 0: the Today page) through the system share sheet. */
    override fun checkShare4WhatView(type: Int) {
        val fragment = view as? Fragment ?: return
        val steps = dayRecords(StepBean(), Date()).lastOrNull { !it.isHistory }?.step ?: 0
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Steps today: $steps")
        fragment.startActivity(Intent.createChooser(send, null))
    }

    override fun refreshSteps(date: Date) {
        view?.showStepData(dayRecords(StepBean(), date).lastOrNull { !it.isHistory })
    }

    private fun refreshSleep(date: Date) {
        val sleep = DataRepository.getSleep(date)
        if (sleep == null) {
            view?.updateSleep(null, null, null)
        } else {
            view?.updateSleep(sleep.light + sleep.deep, sleep.deep, sleep.light)
        }
    }

    override fun refreshHeartRate(date: Date) {
        dayRecords(HeartRateBean(), date).lastOrNull()?.let { view?.onHeartRate(it, 0, 0) }
    }

    override fun refreshPressure(date: Date) {
        dayRecords(FreshPressureBean(), date).lastOrNull()?.let { view?.updatePressure(it, it.pressureValue) }
    }

    override fun refreshTemperature(date: Date) {
        val temps = dayRecords(TempBean(), date)
        val latest = temps.lastOrNull() ?: return
        view?.updateTemp(latest, temps.minOf { it.temp }, temps.maxOf { it.temp })
    }

    override fun refreshBloodPressure(date: Date) {
        dayRecords(BPBean(), date).lastOrNull()?.let { view?.updateBloodPressure(it, it.sbp, it.dbp) }
    }

    override fun refreshBloodOxygen(date: Date) {
        dayRecords(BOBean(), date).lastOrNull()?.let { view?.showBO(it, it.bloodOxygen, 100) }
    }

    override fun refreshWeight(date: Date) {
        dayRecords(WeightBean(), date, byDevice = false).lastOrNull()?.let { view?.showWeightData(it, it.weightValue) }
    }

    /** The records of [date]'s calendar day, oldest first. */
    private fun <T : RealmObject> dayRecords(model: T, date: Date, byDevice: Boolean = true): List<T> {
        val c = Calendar.getInstance().apply { time = date }
        return model.querySorted("date", Sort.ASCENDING) {
            dayQuery(this, c, byDevice)
        }
    }

    private fun dayQuery(query: RealmQuery<*>, c: Calendar, byDevice: Boolean) {
        if (byDevice) query.equalTo("macAddress", UserManager.getInstance().getMacAddress())
        query.equalTo("year", c.get(Calendar.YEAR))
        query.equalTo("month", c.get(Calendar.MONTH) + 1)
        query.equalTo("day", c.get(Calendar.DAY_OF_MONTH))
    }
}

package sport.app.core.function.main.home.data

import java.util.Date

/** Loads the bound watch's records of one day for the Today page (TodayView). */
interface TodayPresenter {
    fun attachView(view: TodayView)

    fun detachView()

    /** Every card of [date]'s day. */
    fun loadDayData(date: Date)

    fun loadStepData(date: Date)

    fun loadHeartRate(date: Date)

    fun loadTemperature(date: Date)

    fun loadBloodPressure(date: Date)

    fun loadBloodOxygen(date: Date)
}

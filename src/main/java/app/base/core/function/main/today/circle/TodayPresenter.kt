package app.base.core.function.main.today.circle

import java.util.Date

/** Loads the stored records of one day for the circle Today page. */
interface TodayPresenter {

    fun attachView(view: TodayView)

    fun detachView()

    /** Everything the page shows for [date]. */
    fun loadData(date: Date)

    fun loadStep(date: Date)

    fun loadHeartRate(date: Date)

    fun loadTemp(date: Date)

    fun loadBP(date: Date)

    fun loadBO(date: Date)

    fun loadPressure(date: Date)

    fun loadWeight(date: Date)
}

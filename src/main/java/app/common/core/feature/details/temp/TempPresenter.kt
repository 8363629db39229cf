package app.common.core.feature.details.temp

import java.util.Date

/** Loads one day's body temperatures for a TempView. */
interface TempPresenter {
    fun attachView(view: TempView)

    fun detachView()

    /** The readings of date's day, handed to the view as list and summary. */
    fun loadTemps(date: Date)
}

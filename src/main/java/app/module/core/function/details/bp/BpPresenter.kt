package app.module.core.function.details.bp

import java.util.Date

/** Loads one day's blood pressure readings for a BpView. */
interface BpPresenter {
    fun attachView(view: BpView)

    /** The readings of date's day, handed to the view as list and summary. */
    fun loadData(date: Date)
}

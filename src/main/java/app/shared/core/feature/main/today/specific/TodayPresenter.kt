package app.shared.core.feature.main.today.specific

import java.util.Date

/** Loads the records of one day for the card-style Today page and hands them to its TodayView. */
interface TodayPresenter {
    fun attachView(view: TodayView)

    fun detachView()

    /** Every card's data for [date]. */
    fun loadDataForDate(date: Date)

    /** The same as loadDataForDate: the day the user picked. */
    fun loadSelectedDate(date: Date)

    /** Shares the figures of the page; [type] 0 is the whole Today page. */
    fun checkShare4WhatView(type: Int)

    fun refreshSteps(date: Date)

    fun refreshHeartRate(date: Date)

    fun refreshPressure(date: Date)

    fun refreshTemperature(date: Date)

    fun refreshBloodPressure(date: Date)

    fun refreshBloodOxygen(date: Date)

    fun refreshWeight(date: Date)
}

package com.dradanor.orunningplus.function.main.health.presenter

import java.util.Date

/** Loads the bound watch's ECG records of one day for an [ECGView]. */
interface ECGPresenter {
    fun attachView(view: ECGView)

    fun detachView()

    /** Hands the view the records of the day that [date] falls on. */
    fun loadEcgList(date: Date)
}

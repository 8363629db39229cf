package com.dradanor.orunningplus.function.main.health.presenter

import com.dradanor.orunningplus.bean.ECGBean

/** The ECG page: the records of the chosen day. */
interface ECGView {
    fun showAlert(message: String, isError: Boolean, code: Int, isCancelable: Boolean)

    /** The day's ECG records, newest first (empty when there are none). */
    fun showEcgList(ecgs: List<ECGBean>)
}

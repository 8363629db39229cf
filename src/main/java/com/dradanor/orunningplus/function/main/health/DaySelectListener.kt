package com.dradanor.orunningplus.function.main.health

import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Date

/** The ECG page's day switch: loads the records of the day chosen. */
class DaySelectListener(private val fragment: HealthFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.presenter?.loadEcgList(date)
    }
}

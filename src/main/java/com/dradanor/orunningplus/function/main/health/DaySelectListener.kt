package com.dradanor.orunningplus.function.main.health

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.DateView.DateSelectView
import java.util.Date

/** The ECG page's day switch: shows the stored records of the day chosen and fetches that day from the watch. */
class DaySelectListener(private val fragment: HealthFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        DeviceManager.getInstance().syncDate(date)
        fragment.presenter?.loadEcgList(date)
    }
}

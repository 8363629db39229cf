package com.dradanor.orunningplus.function.details.pecificDetails.day

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateUtil
import io.realm.RealmQuery

/**
 * The stress readings the day page shows: the bound watch's readings of the fragment's date,
 * read when the query runs.
 */
class PressureDataProvider(private val fragment: PressureDetailDayFragment) : ((RealmQuery<*>) -> Unit) {
    override fun invoke(query: RealmQuery<*>) {
        val date = fragment.date
        query.equalTo("macAddress", UserManager.getInstance().getMacAddress())
            .equalTo("year", DateUtil.getYear(date))
            .equalTo("month", DateUtil.getMonth(date))
            .equalTo("day", DateUtil.getDay(date))
    }
}

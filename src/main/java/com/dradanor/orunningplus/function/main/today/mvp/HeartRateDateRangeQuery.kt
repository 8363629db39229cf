package com.dradanor.orunningplus.function.main.today.mvp

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.bean.HeartRateBean
import io.realm.RealmQuery
import java.util.Date

/**
 * Restricts a query to the bound device and to records dated between [startDate] and [endDate].
 */
class HeartRateDateRangeQuery(
    private val startDate: Date,
    private val endDate: Date
) : Function1<RealmQuery<HeartRateBean?>, Unit> {

    override fun invoke(request: RealmQuery<HeartRateBean?>) {
        // The !! throws when no device is bound. Only records for the bound device's address are
        // matched.
        request.equalTo("macAddress", UserManager.getInstance().getDeviceInfo()!!.bleAddress)
        request.between("date", startDate, endDate)
    }
}

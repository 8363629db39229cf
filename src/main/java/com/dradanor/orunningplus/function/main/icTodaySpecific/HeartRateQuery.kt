package com.dradanor.orunningplus.function.main.icTodaySpecific

import app.shared.helper.common.CommonUtils
import com.dradanor.orunningplus.utils.DateUtil
import io.realm.RealmQuery
import java.util.Date

/**
 * The bound watch's heart-rate readings of date's day. mode 0: all of them; 1: those up to date's
 * time; 2: the history synced from the watch (isHistory); 3: the live ones. Without a date only
 * readings without a time would match, and none are stored so.
 */
class HeartRateQuery(private val mode: Int, private val date: Date?) : (RealmQuery<*>) -> Unit {

    /** The readings of the day the fragment shows. */
    constructor(mode: Int, fragment: IcTodaySpecificFragment) : this(mode, fragment.selectedDate)

    override fun invoke(query: RealmQuery<*>) {
        if (date == null) {
            query.equalTo("date", null as Date?)
            return
        }
        CommonUtils.equalDeviceMac(query, "macAddress")
        CommonUtils.equalYear(date, query, "year")
        CommonUtils.equalMonth(date, query, "month")
        CommonUtils.equalDay(date, query, "day")
        when (mode) {
            1 -> query.between("date", DateUtil.startOfDay(date), date)
            2 -> query.equalTo("isHistory", true)
            3 -> query.equalTo("isHistory", false)
        }
    }
}

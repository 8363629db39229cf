/*
 * Builds one of four Realm record filters for the current user's device and a single day. Modes 0
 * and 3 take the day from a TodaySpecificFragment's selectedDate and keep only non-history
 * records. Mode 1 uses captured itself as the Date and mode 2 uses the fragment's date, and both
 * sort newest first.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import base.app.tools.date.CalendarUtils
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Date

// mode selects which record query is built from the captured fragment or date
class SpecificRecordQueryBuilder(private val mode: Int, val captured: Any): ((RealmQuery<*>) -> Unit) {

    override fun invoke(query: RealmQuery<*>) {
        // captured must match the mode: a Date for 1 and a TodaySpecificFragment otherwise, or the
        // cast throws ClassCastException. selectedDate is read when the query runs, not when the
        // builder is made.
        when (mode) {

            0  -> {
                query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                query.equalTo("isHistory", false)
                query.equalTo("year", CalendarUtils.queryYearForInt((captured as TodaySpecificFragment).selectedDate))
                query.equalTo("month", CalendarUtils.queryMonthForInt (captured.selectedDate))
                query.equalTo("day", CalendarUtils.queryDayForInt(captured.selectedDate))
            }

            1 -> {
                query.sort("date", Sort.DESCENDING)
                query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                query.equalTo("year", DateFormatUtil.queryYearForInt(captured as Date))
                query.equalTo("month", DateFormatUtil.queryMonthForInt(captured))
                query.equalTo("day", DateFormatUtil.queryDayForInt(captured))
            }

            2 -> {
                query.sort("date", Sort.DESCENDING)
                query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                query.equalTo("year", DateFormatUtil.queryYearForInt((captured as TodaySpecificFragment).selectedDate))
                query.equalTo("month", DateFormatUtil.queryMonthForInt(captured.selectedDate))
                query.equalTo("day", DateFormatUtil.queryDayForInt(captured.selectedDate))
            }

            // This adds the same conditions as mode 0, through CalendarUtils, while modes 1 and 2
            // use DateFormatUtil.
            3 -> {
                query.equalTo("macAddress", UserManager.getInstance().getCurrUid().bleAddress)
                query.equalTo("isHistory", false)
                query.equalTo("year", CalendarUtils.queryYearForInt((captured as TodaySpecificFragment).selectedDate))
                query.equalTo("month", CalendarUtils.queryMonthForInt(captured.selectedDate))
                query.equalTo("day", CalendarUtils.queryDayForInt(captured.selectedDate))
            }

            else -> {
                // Any mode outside 0 to 3 throws NullPointerException, so no condition is added.
                throw NullPointerException()
            }
        }

    }
}

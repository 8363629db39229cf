package app.base.common.manager

import com.dradanor.orunningplus.utils.DateUtil
import io.realm.RealmQuery
import java.util.Date

/**
 * The records of one watch ([macAddress]) in the month of [date]: its hourly records when
 * [isHistory] is set, else its day totals.
 */
class StepDayQuery(
    private val macAddress: String?,
    private val isHistory: Boolean,
    private val date: Date
) : (RealmQuery<*>) -> Unit {

    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("macAddress", macAddress)
            .equalTo("isHistory", isHistory)
            .equalTo("year", DateUtil.getYear(date))
            .equalTo("month", DateUtil.getMonth(date))
    }
}

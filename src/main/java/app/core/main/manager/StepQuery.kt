package app.core.main.manager

import com.dradanor.orunningplus.utils.DateUtil
import io.realm.RealmQuery
import java.util.Date

/**
 * The records of one watch ([macAddress]) in the week of [date] (the records' year and week of the
 * year): its hourly records when [isHistory] is set, else its day totals.
 */
class StepQuery(
    private val macAddress: String?,
    private val isHistory: Boolean,
    private val date: Date
) : (RealmQuery<*>) -> Unit {

    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("macAddress", macAddress)
            .equalTo("isHistory", isHistory)
            .equalTo("year", DateUtil.getYear(date))
            .equalTo("week", DateUtil.getWeekOfYear(date))
    }
}

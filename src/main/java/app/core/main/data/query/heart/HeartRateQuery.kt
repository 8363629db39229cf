package app.core.main.data.query.heart

import com.dradanor.orunningplus.function.details.heartDetails.HeartDetailFragment
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/**
 * The heart rate readings (HeartRateBean) of the watch bleAddress in the period the fragment shows
 * around date: its day (time mode 0), its week (1; first day by "time_format_week" as the
 * fragment counts it: 0 Sunday, 1 Monday, else Saturday) or its month (2).
 */
class HeartRateQuery(
    private val fragment: HeartDetailFragment,
    private val bleAddress: String?,
    private val date: Date
) : (RealmQuery<*>) -> Unit {

    override fun invoke(query: RealmQuery<*>) {
        query.equalTo("macAddress", bleAddress)
        val calendar = Calendar.getInstance().apply { time = date }
        when (fragment.timeMode) {
            1 -> {
                val util = DateFormatUtil.dateUtil
                val start = when (PreferenceStore.getInt("time_format_week", 2)) {
                    0 -> util.weekStartSunday(date)
                    1 -> util.weekStartMonday(date)
                    else -> util.weekStartSaturday(date)
                }
                val end = Calendar.getInstance().apply {
                    time = start
                    add(Calendar.DAY_OF_MONTH, 7)
                    add(Calendar.MILLISECOND, -1)
                }.time
                query.between("date", start, end)
            }
            2 -> {
                query.equalTo("year", calendar.get(Calendar.YEAR))
                // Records keep the month from 1.
                query.equalTo("month", calendar.get(Calendar.MONTH) + 1)
            }
            else -> {
                query.equalTo("year", calendar.get(Calendar.YEAR))
                query.equalTo("month", calendar.get(Calendar.MONTH) + 1)
                query.equalTo("day", calendar.get(Calendar.DAY_OF_MONTH))
            }
        }
    }
}

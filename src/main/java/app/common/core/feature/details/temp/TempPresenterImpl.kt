/*
 * Without an attached view, loadTemps still queries but shows nothing, because every view call is
 * null-safe. The list goes to the view in time order. Max and min come from the same list, and the
 * average is taken over the Celsius values before conversion.
 */
package app.common.core.feature.details.temp

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Reads the bound watch's temperatures of one day from Realm, on the calling thread. The summary
 * shows °C, or °F when CURR_UNIT_TEMP is 1 (as the list rows do); with no readings it shows "--".
 */
class TempPresenterImpl : TempPresenter {

    /**
     * Set by attachView and cleared by detachView.
     */
    private var view: TempView? = null

    override fun attachView(view: TempView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadTemps(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        // Sorted ascending by date, so the list is in time order. On ties, maxByOrNull and
        // minByOrNull keep the earliest reading.
        val temps = TempBean().querySorted("date", Sort.ASCENDING) {
            // Matches only the bound watch's records; both history and non-history readings are
            // included.
            equalTo("macAddress", UserManager.getInstance().getMacAddress())
            equalTo("year", calendar.get(Calendar.YEAR))
            // Records keep the month from 1.
            equalTo("month", calendar.get(Calendar.MONTH) + 1)
            equalTo("day", calendar.get(Calendar.DAY_OF_MONTH))
        }
        view?.showTempList(temps)
        val max = temps.maxByOrNull { it.temp }
        val min = temps.minByOrNull { it.temp }
        // null when there are no readings, so text shows "--".
        val avg = if (temps.isEmpty()) null else temps.map { it.temp }.average().toFloat()
        view?.showTempSummary(text(max?.temp), time(max), text(min?.temp), time(min), text(avg))
    }

    private fun text(celsius: Float?): String {
        if (celsius == null) return "--"
        // The preference is read on each call, so a unit change shows on the next load.
        val fahrenheit = PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1
        // For example, 36.5 °C becomes 1.8 × 36.5 + 32 = 97.7 °F.
        val value = if (fahrenheit) 1.8f * celsius + 32 else celsius
        val unit = PreferenceStore.appContext.getString(if (fahrenheit) R.string.temp_fahrenheit_unit else R.string.temp_unit)
        // One decimal with Locale.US, so the separator is a dot, followed by the unit string.
        return String.format(Locale.US, "%.1f", value) + unit
    }

    /**
     * The reading's time as HH:mm, or "--" when there is no reading or no date.
     */
    private fun time(temp: TempBean?): String = temp?.date?.let { DateFormatUtil.formatDate(it, "HH:mm") } ?: "--"
}

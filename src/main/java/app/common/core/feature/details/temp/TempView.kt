package app.common.core.feature.details.temp

import com.dradanor.orunningplus.bean.TempBean

/** The body temperature screen, filled by TempPresenter. */
interface TempView {
    /** The day's highest, lowest (each with its time) and average temperature, as text. */
    fun showTempSummary(maxTemp: String, maxTime: String, minTemp: String, minTime: String, avgTemp: String)

    /** The day's readings in time order. */
    fun showTempList(temps: List<TempBean>)
}

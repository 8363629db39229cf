package app.common.core.feature.details.temp

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

/** The temperature chart's time axis: x counts ten-minute slots of the day, shown as HH:mm (81 gives "13:30"). */
class TempAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val minutes = Math.round(value * 10)
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
    }
}

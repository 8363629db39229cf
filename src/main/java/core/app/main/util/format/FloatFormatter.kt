package core.app.main.util.format

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/** Number text with '.' as the decimal separator in every locale. */
object FloatFormatter {
    /** [value] in [pattern] (a DecimalFormat pattern such as "0.0"): 36.55f gives "36.6". */
    fun format(value: Float, pattern: String): String {
        val format = DecimalFormat(pattern)
        format.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
        return format.format(value)
    }
}

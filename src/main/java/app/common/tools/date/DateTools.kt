package app.common.tools.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date texts. */
object DateTools {

    /** The date written with the given SimpleDateFormat pattern. */
    fun date2Str(date: Date?, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

package com.dradanor.orunningplus.utils

import java.util.Locale

/** Durations of sport sessions as text. */
object TimeUtils {

    /** Seconds as HH:mm:ss, e.g. 3725 gives "01:02:05". */
    fun formatSportTime(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** Seconds as mm:ss with the minutes not wrapped at an hour, e.g. 3725 gives "62:05". */
    fun formatSeconds(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

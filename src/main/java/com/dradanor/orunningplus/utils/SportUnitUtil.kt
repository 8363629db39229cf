package com.dradanor.orunningplus.utils

import com.dradanor.avonsmart.R
import java.util.Locale

/**
 * Sport values in the user's distance unit. Distances are stored in km and times in seconds;
 * CURR_UNIT 0 means metric (km), anything else imperial (miles).
 */
object SportUnitUtil {

    private const val MILES_PER_KM = 0.6213712

    fun isMetric(): Boolean = PreferenceStore.getInt("CURR_UNIT", 0) == 0

    private fun toUserUnit(km: Double): Double = if (isMetric()) km else km * MILES_PER_KM

    fun getDistanceUnit(): String = PreferenceStore.appContext.getString(
        if (isMetric()) R.string.kmdistanceunit else R.string.imdistanceunit
    )

    fun getSpeedUnit(): String = PreferenceStore.appContext.getString(
        if (isMetric()) R.string.sport_chart_pace_unit_km else R.string.sport_chart_pace_unit
    )

    /** A distance in km, shown in the user's unit as "0.00". */
    fun formatDistance(distanceKm: Number): String = ColorParser.formatNumber("0.00", toUserUnit(distanceKm.toDouble()))

    /** A pace in seconds per km, shown per user unit as mm'ss". */
    fun formatPace(secondsPerKm: Number): String {
        val perKm = secondsPerKm.toDouble()
        return paceText(if (isMetric()) perKm else perKm / MILES_PER_KM)
    }

    /** The average pace of a session, per user unit, as mm'ss". */
    fun formatPace(distanceKm: Number, sportTimeSeconds: Number): String =
        paceText(sportTimeSeconds.toDouble() / toUserUnit(distanceKm.toDouble()))

    fun calculatePace(distanceKm: Number, sportTimeSeconds: Number): String = formatPace(distanceKm, sportTimeSeconds)

    fun getPace(distanceKm: Number, sportTimeSeconds: Number): String = formatPace(distanceKm, sportTimeSeconds)

    /** The average speed of a session, in km/h or mph, as "0.00". */
    fun formatSpeed(distanceKm: Number, sportTimeSeconds: Number): String =
        ColorParser.formatNumber("0.00", toUserUnit(distanceKm.toDouble()) * 3600 / sportTimeSeconds.toDouble())

    fun getSpeed(distanceKm: Number, sportTimeSeconds: Number): String = formatSpeed(distanceKm, sportTimeSeconds)

    private fun paceText(secondsPerUnit: Double): String {
        val total = Math.round(secondsPerUnit)
        return String.format(Locale.US, "%02d'%02d\"", total / 60, total % 60)
    }
}

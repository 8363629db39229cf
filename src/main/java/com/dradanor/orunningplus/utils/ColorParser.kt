package com.dradanor.orunningplus.utils

import android.content.Context
import android.graphics.Color
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns theme colour strings into colour ints, formats numbers, and answers questions about the
 * installed app (package, name, version).
 */
object ColorParser {

    /** The context a screen hands over for later use. */
    var context: Context? = null

    /** "#RRGGBB" or "#AARRGGBB" to a colour int; a missing or empty string gives white. */
    fun parseColor(color: String?): Int =
        if (color.isNullOrEmpty()) Color.WHITE else Color.parseColor(color)

    fun parse(color: String?): Int = parseColor(color)

    fun toColorInt(color: String?): Int = parseColor(color)

    /** Formats value with a DecimalFormat pattern such as "0.00", always with '.' as separator. */
    fun formatNumber(pattern: String, value: Number): String =
        DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).format(value)

    fun getAppPackageName(context: Context): String = context.packageName

    fun getPackageName(context: Context): String = context.packageName

    fun packageName(context: Context): String = context.packageName

    fun currentPackageName(context: Context): String = context.packageName

    fun appPackage(context: Context): String = context.packageName

    @Suppress("DEPRECATION")
    fun versionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** The app's label as shown in the launcher. */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The build number of the installed app (its version code). */
    fun getBuildInfo(context: Context): String = versionCode(context).toString()

    /** The remote-config value of [key] ("" when it has none). */
    fun getValue(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    /** The address of the FAQ, the user manual's pages (remote config "usermanual_url"). */
    fun getFaqUrl(): String = getValue("usermanual_url")

    /** The day the installed app was last updated, as yyyy-MM-dd. */
    fun getAboutDate(context: Context): String {
        val updated = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(updated))
    }

    /** The address of the user manual, the app's help pages (remote config "usermanual_url"). */
    fun getHelpUrl(): String = FirebaseRemoteConfig.getInstance().getString("usermanual_url")
}

package com.dradanor.orunningplus.utils

import android.content.Context
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract
import java.util.Locale

/**
 * Colour, number and app-info helpers. The colour and format members are ColorParser's under the
 * names the screens use; ColorParser itself is reachable as ColorUtils.ColorParser.
 */
class ColorUtils {
    companion object {

        val ColorParser: ColorParser
            get() = com.dradanor.orunningplus.utils.ColorParser

        fun parseColor(color: String?): Int = ColorParser.parseColor(color)

        fun parse(color: String?): Int = ColorParser.parseColor(color)

        fun cparse(color: String?): Int = ColorParser.parseColor(color)

        fun toColorInt(color: String?): Int = ColorParser.parseColor(color)

        fun toColor(color: String?): Int = ColorParser.parseColor(color)

        @JvmName("toColorOf")
        fun String?.toColor(): Int = ColorParser.parseColor(this)

        fun getColor(color: String?): Int = ColorParser.parseColor(color)

        fun getthemeColor(color: String?): Int = ColorParser.parseColor(color)

        fun getColorCodeFromColorValue(color: String?): Int = ColorParser.parseColor(color)

        fun format(pattern: String, value: Number): String = ColorParser.formatNumber(pattern, value)

        fun formatFloat(pattern: String, value: Number): String = ColorParser.formatNumber(pattern, value)

        fun getAppPackageName(context: Context): String = context.packageName

        fun getPackageName(context: Context): String = context.packageName

        fun packageName(context: Context): String = context.packageName

        fun resolvePackage(context: Context): String = context.packageName

        fun getTopPackage(context: Context): String = context.packageName

        fun getTopPackageName(context: Context): String = context.packageName

        fun versionCode(context: Context): Int = ColorParser.versionCode(context)

        fun getVersionCode(context: Context): Int = ColorParser.versionCode(context)

        fun getVersionName(context: Context): String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName

        /** The language of the device's current locale, such as "en" or "de". */
        fun getLanguageCode(): String = Locale.getDefault().language

        /**
         * The contact name stored for a phone number, looked up in the contacts provider. A number
         * with no contact is returned as it is.
         */
        fun getContactName(context: Context, address: String?): String {
            if (address.isNullOrEmpty()) return ""
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address))
            context.contentResolver.query(
                uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val name = cursor.getString(0)
                    if (!name.isNullOrEmpty()) return name
                }
            }
            return address
        }

        /** The remote app status says the app is switched off: the app's process ends. */
        fun onRemoteStatusOff() {
            AppLogger.warn("remote app status is off, closing the app")
            Process.killProcess(Process.myPid())
        }
    }
}

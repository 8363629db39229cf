package com.dradanor.orunningplus.utils.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import base.shared.util.ext.config.ConfigurationExt
import com.dradanor.orunningplus.service.BluetoothStateListener
import java.nio.charset.Charset
import java.util.Locale

/**
 * The app's language: "APP_LANGUAGE" in the preferences holds "auto" (follow the system) or a
 * language tag ("en", "zh_CN" ...).
 */
object LanguageUtils {

    /** Set by BleService when it starts; nothing reads it. */
    var listener: BluetoothStateListener? = null

    /**
     * The locale the app should show. Read straight from PreferenceStore's file ("app_settings"):
     * the Application calls this from attachBaseContext, before PreferenceStore can find it.
     */
    fun getAppLocale(context: Context): Locale {
        val language = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("APP_LANGUAGE", "auto")
        return if (language == null || language == "auto") ConfigurationExt.getLocale(Resources.getSystem().configuration)
        else Locale.forLanguageTag(language.replace('_', '-'))
    }

    /** Applies the app's locale to the context's and the application's resources; true when it changed. */
    @Suppress("DEPRECATION")
    fun updateLanguage(context: Context): Boolean {
        val locale = getAppLocale(context)
        val changed = ConfigurationExt.getLocale(context.resources.configuration) != locale
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        Locale.setDefault(locale)
        return changed
    }

    fun getCurrentLanguage(): String = Locale.getDefault().toLanguageTag()

    /**
     * The letter [text] sorts under: its first character when that is a Latin letter, the pinyin
     * initial of a common (GB2312 level-1) Chinese character, otherwise "#".
     */
    fun getFirstLetter(text: String): String {
        val c = text.firstOrNull() ?: return "#"
        if (c in 'a'..'z' || c in 'A'..'Z') return c.toString()
        val bytes = c.toString().toByteArray(Charset.forName("GB2312"))
        if (bytes.size != 2) return "#"
        val code = (bytes[0].toInt() and 0xff shl 8) or (bytes[1].toInt() and 0xff)
        val index = PINYIN_STARTS.indexOfLast { code >= it }
        return if (index < 0 || code >= GB2312_LEVEL1_END) "#" else PINYIN_INITIALS[index].toString()
    }

    // First GB2312 code of each pinyin initial's characters (level 1 is sorted by pinyin).
    private val PINYIN_STARTS = intArrayOf(
        0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
        0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1
    )
    private const val PINYIN_INITIALS = "abcdefghjklmnopqrstwxyz"
    private const val GB2312_LEVEL1_END = 0xD7FA
}

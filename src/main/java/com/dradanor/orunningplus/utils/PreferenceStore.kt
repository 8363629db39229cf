package com.dradanor.orunningplus.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in one SharedPreferences file so they survive restarts. SharedPrefUtils
 * reads and writes the same file.
 *
 * No caller hands over a Context, so the application context is looked up when it is needed, from
 * the process's current Application.
 */
object PreferenceStore {

    private const val FILE_NAME = "app_settings"

    /** The application context: the process's current Application. */
    internal val appContext: Context
        @SuppressLint("PrivateApi")
        get() = (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application).applicationContext

    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Callers reach SharedPrefUtils through this store as well; both use the same file. */
    val SharedPrefUtils: SharedPrefUtils
        get() = com.dradanor.orunningplus.utils.SharedPrefUtils

    val SharedPrefUtil: SharedPrefUtils
        get() = com.dradanor.orunningplus.utils.SharedPrefUtils

    val instance: PreferenceStore
        get() = this

    val presenter: PreferenceStore
        get() = this

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun getFloat(key: String, defValue: Float): Float = prefs.getFloat(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** Stores the value under the type it has: Int, Long, Float, Boolean or String. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            null -> editor.remove(key)
            else -> throw IllegalArgumentException("Unsupported preference type for $key: ${value.javaClass}")
        }
        editor.apply()
    }
}

package com.dradanor.orunningplus.utils

/**
 * Settings access under the names part of the app uses. Everything is kept in PreferenceStore's
 * file, so a value written here is read there and the other way round.
 */
object SharedPrefUtils {

    fun getInt(key: String, defValue: Int): Int = PreferenceStore.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = PreferenceStore.getLong(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = PreferenceStore.getBoolean(key, defValue)

    fun getString(key: String, defValue: String): String = PreferenceStore.getString(key, defValue)

    fun putInt(key: String, value: Int) = PreferenceStore.putInt(key, value)

    fun saveInt(key: String, value: Int) = PreferenceStore.putInt(key, value)

    fun putBoolean(key: String, value: Boolean) = PreferenceStore.putBoolean(key, value)

    fun putString(key: String, value: String?) = PreferenceStore.putString(key, value)

    fun put(key: String, value: Any?) = PreferenceStore.put(key, value)

    fun putValue(key: String, value: Any?) = PreferenceStore.put(key, value)

    /** Reads the value stored under key as the type of defValue. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defValue: T): T = when (defValue) {
        is Int -> PreferenceStore.getInt(key, defValue)
        is Long -> PreferenceStore.getLong(key, defValue)
        is Float -> PreferenceStore.getFloat(key, defValue)
        is Boolean -> PreferenceStore.getBoolean(key, defValue)
        is String -> PreferenceStore.getString(key, defValue)
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    } as T
}

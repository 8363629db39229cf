package com.dradanor.orunningplus.utils

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log. Everything goes to android.util.Log under one tag. Debug-level lines (log,
 * debug, i ...) are written only while debugEnable is set; info, warn and error always are. With
 * enableFileLog set, each written line is also appended to app.log in the app's files directory.
 *
 * logger and instance are the same logger; it can also be called directly.
 */
class AppLogger {
    companion object {
        private const val TAG = "AppLogger"

        var debugEnable = true
        var enableFileLog = false

        val logger: Companion
            get() = this
        val instance: Companion
            get() = this

        operator fun invoke(msg: Any?) = log(msg)

        fun log(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun debug(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun i(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun logValue(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun logMine(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun logWithTag(tag: String, msg: Any?) = write(Log.DEBUG, tag, msg)

        fun info(msg: Any?) = write(Log.INFO, TAG, msg)

        fun warn(msg: Any?) = write(Log.WARN, TAG, msg)

        fun d(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun e(msg: Any?) = write(Log.ERROR, TAG, msg)

        fun error(msg: Any?, tr: Throwable? = null) = write(Log.ERROR, TAG, msg, tr)

        fun logError(msg: Any?, tr: Throwable? = null) = write(Log.ERROR, TAG, msg, tr)

        private fun write(priority: Int, tag: String, msg: Any?, tr: Throwable? = null) {
            if (priority == Log.DEBUG && !debugEnable) return
            val text = if (tr == null) msg.toString() else msg.toString() + "\n" + Log.getStackTraceString(tr)
            Log.println(priority, tag, text)
            if (enableFileLog) appendToFile(tag, text)
        }

        @Synchronized
        private fun appendToFile(tag: String, text: String) {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            File(PreferenceStore.appContext.filesDir, "app.log").appendText("$time $tag: $text\n")
        }
    }
}

package com.dradanor.orunningplus.function.audio

import android.content.Context
import android.content.res.AssetFileDescriptor

/**
 * The app's one audio player. BleService hands it the alarm sound when it starts.
 */
class AudioPlayer private constructor(val context: Context) {

    /** The alarm sound (an asset), or null until one is set. */
    var alarmFd: AssetFileDescriptor? = null

    companion object {
        private var instance: AudioPlayer? = null

        /** The player, made on the first call for the application context of [context]. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AudioPlayer {
            return instance ?: AudioPlayer(context.applicationContext ?: context).also { instance = it }
        }
    }
}

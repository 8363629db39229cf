package com.dradanor.orunningplus.function.audio

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

/**
 * The app's one audio player. BleService hands it the alarm sound when it starts, and has it ring
 * when the watch asks to find the phone.
 */
class AudioPlayer private constructor(val context: Context) {

    /** The alarm sound (an asset), or null until one is set. */
    var alarmFd: AssetFileDescriptor? = null

    /** The player of the alarm while it rings, or null. */
    var player: MediaPlayer? = null
        private set

    /** Rings the alarm sound once, in place of a ring still playing; nothing without a sound. */
    fun playAlarm() {
        val fd = alarmFd ?: return
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            setOnCompletionListener { it.release(); player = null }
            prepare()
            start()
        }
    }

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

package com.dradanor.orunningplus.bean

/**
 * The backend's firmware-check answer: [data] names the newer firmware for the watch, or is null
 * when the watch's firmware is the newest.
 */
data class FirmVersionBean(var data: Firmware? = null) {

    /** A firmware: its [version] and the address of its file, [filePath]. */
    data class Firmware(var version: String? = null, var filePath: String? = null)
}

package com.dradanor.orunningplus.function.main

import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** The app-status file: appstatus_url + package name + ".xml", an <appstatus> holding <status>1 or 0</status>. */
object FileUtil {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Fetches the status file at [url] (blocking; callers run it off the main thread). A status of
     * 0 switches the app off (ColorUtils.onRemoteStatusOff); any other answer, or a failed request,
     * leaves it running.
     */
    fun requestGetUrl(url: String) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()?.string().orEmpty()
                if (!response.isSuccessful) {
                    AppLogger.warn("app status: HTTP ${response.code()} for $url")
                    return
                }
                val status = Regex("<status>\\s*([^<\\s]*)\\s*</status>").find(body)?.groupValues?.get(1)
                AppLogger.info("app status: $status")
                if (status == "0") ColorUtils.onRemoteStatusOff()
            }
        } catch (e: Exception) {
            AppLogger.warn("app status request failed: $e")
        }
    }
}

package com.dradanor.orunningplus.function.details.sportDetails

import android.os.Handler
import android.os.Looper
import com.dradanor.orunningplus.bean.GpsBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.strava.StravaToken
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The answer to the share button's token renewal: the renewed token is kept ("STRAVA_TOKEN" as
 * "token_type access_token", "REFRESH_TOKEN"), then the activity's track (gpsList) is uploaded to
 * Strava as a GPX file. The outcome reaches the activity on the main thread as a
 * "STRAVA_SHARE_SUCCESS" or "STRAVA_SHARE_FAILED" event.
 */
class StravaRefreshObserver(private val activity: SportDetailsActivity) : Observer<StravaToken> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(token: StravaToken) {
        SharedPrefUtils.putString("STRAVA_TOKEN", "${token.token_type} ${token.access_token}")
        SharedPrefUtils.putString("REFRESH_TOKEN", token.refresh_token ?: "")
        val points = activity.gpsList.orEmpty().filter { it.lat != null && it.lon != null }
        if (points.isEmpty()) {
            result(false)
            return
        }
        val file = RequestBody.create(MediaType.parse("application/gpx+xml"), gpx(points))
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("data_type", "gpx")
            .addFormDataPart("file", "sport.gpx", file)
            .build()
        val request = Request.Builder().url("https://www.strava.com/api/v3/uploads")
            .header("Authorization", "Bearer ${token.access_token}")
            .post(body)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.logError("Strava upload failed", e)
                result(false)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { result(it.isSuccessful) }
            }
        })
    }

    override fun onError(e: Throwable) {
        AppLogger.logError("Strava token renewal failed", e)
        result(false)
    }

    override fun onComplete() {}

    /** The track as GPX 1.1: one track point per GPS point, with its time (UTC) where it has one. */
    private fun gpx(points: List<GpsBean>): String {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            append("<gpx version=\"1.1\" creator=\"").append(activity.packageName)
                .append("\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><trkseg>\n")
            points.forEach { point ->
                append("<trkpt lat=\"").append(point.lat).append("\" lon=\"").append(point.lon).append("\">")
                point.date?.let { append("<time>").append(time.format(it)).append("</time>") }
                append("</trkpt>\n")
            }
            append("</trkseg></trk>\n</gpx>\n")
        }
    }

    private fun result(success: Boolean) {
        val type = if (success) "STRAVA_SHARE_SUCCESS" else "STRAVA_SHARE_FAILED"
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(MessageEvent(type)) }
    }
}

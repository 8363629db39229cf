package app.sport.core.feature.strava

import com.dradanor.orunningplus.function.strava.StravaResponeActivity
import com.dradanor.orunningplus.function.strava.StravaToken
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The answer to the authorization's token request: the token is kept ("STRAVA_TOKEN" as
 * "token_type access_token", "REFRESH_TOKEN") for sharing sport records, and the page shows
 * whether Strava is connected.
 */
class StravaAuthObserver(private val activity: StravaResponeActivity) : Observer<StravaToken> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(token: StravaToken) {
        SharedPrefUtils.putString("STRAVA_TOKEN", "${token.token_type} ${token.access_token}")
        SharedPrefUtils.putString("REFRESH_TOKEN", token.refresh_token ?: "")
        activity.showResult(true)
    }

    override fun onError(e: Throwable) {
        AppLogger.logError("Strava token request failed", e)
        activity.showResult(false)
    }

    override fun onComplete() {}
}

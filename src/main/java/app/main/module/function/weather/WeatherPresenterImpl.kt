/*
 * After a view attaches, both loadWeather and searchCity go through request, which checks its
 * inputs, builds a Retrofit client for each call and runs the search on the io scheduler. Every
 * subscription goes into requests, so detachView cancels what is still running before it drops the
 * view; view calls are null-safe, so a reply after detach reaches nothing.
 */
package app.main.module.function.weather

import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.LocalWeatherBean
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Asks the backend (remote config "weather_url") for the weather of cities by name and answers the
 * view on the main thread. The chosen city's weather is the one LocalWeatherBean kept in Realm.
 */
class WeatherPresenterImpl : WeatherPresenter {

    private var view: WeatherView? = null
    /**
     * Holds every running search; clear() disposes them but keeps the container usable for later
     * requests.
     */
    private val requests = CompositeDisposable()

    override fun attachView(view: WeatherView) {
        this.view = view
    }

    override fun detachView() {
        requests.clear()
        view = null
    }

    override fun loadWeather() {
        val chosen = LocalWeatherBean().queryFirst() ?: return
        request(chosen.cityName, chosen.cityId)
    }

    override fun searchCity(city: String?) {
        request(city, null)
    }

    override fun chooseWeather(weather: LocalWeatherBean) {
        // Every stored LocalWeatherBean is deleted first, so at most one choice is kept.
        LocalWeatherBean().deleteAll()
        weather.save()
    }

    /** Searches [city]; the found entry with [chosenId] (if any) also replaces the kept choice. */
    private fun request(city: String?, chosenId: String?) {
        val baseUrl = OSportApplciation.remoteConfig.getString("weather_url")
        // A blank city or a base URL not starting with http fails at once, with no request; a
        // blank city is the error reported first.
        if (city.isNullOrBlank() || !baseUrl.startsWith("http")) {
            view?.onWeatherFailed(if (city.isNullOrBlank()) "no city given" else "no weather address")
            return
        }
        // A trailing slash is added when missing, because Retrofit needs one on the base URL to
        // resolve the relative path find.
        requests.add(
            RetrofitFactory.getRetrofit(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .create(WeatherApi::class.java)
                .find(city.trim(), OSportApplciation.getApiKey())
                .map { answer -> answer.list.orEmpty().map { toBean(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    if (list.isEmpty()) {
                        view?.onWeatherFailed("no city named $city")
                    } else {
                        // Only loadWeather passes a chosenId; a plain search passes null, so it
                        // never replaces the choice.
                        list.firstOrNull { chosenId != null && it.cityId == chosenId }?.let { chooseWeather(it) }
                        view?.onWeatherLoaded(list)
                    }
                }, { error ->
                    AppLogger.log("weather of $city failed: $error")
                    view?.onWeatherFailed(error.message)
                })
        )
    }

    private fun toBean(city: WeatherAnswer.CityWeather) = LocalWeatherBean().apply {
        cityId = city.id
        cityName = city.name
        countryName = city.country
        latitude = city.lat
        longitude = city.lon
        currTemp = city.temp
        maxTemp = city.tempMax
        minTemp = city.tempMin
        weatherCode = city.code
        weatherName = city.main
        weatherDescribe = city.description
        // date is the time the reply was mapped on this device, not a time given by the backend.
        date = Date()
    }
}

package app.main.module.function.weather

import com.dradanor.orunningplus.bean.LocalWeatherBean

/** Looks up the weather of cities for the weather screen and keeps the city the user chose. */
interface WeatherPresenter {

    fun attachView(view: WeatherView)

    fun detachView()

    /** The current weather of the chosen city; nothing while no city has been chosen. */
    fun loadWeather()

    /** The current weather of the cities whose name contains [city]. */
    fun searchCity(city: String?)

    /** Keeps [weather] as the chosen city's weather, in place of the one chosen before. */
    fun chooseWeather(weather: LocalWeatherBean)
}

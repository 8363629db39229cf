package app.main.module.function.weather

import com.dradanor.orunningplus.bean.LocalWeatherBean

/** The weather screen: shows the weather of the cities a search found, or that it failed. */
interface WeatherView {

    fun onWeatherLoaded(list: List<LocalWeatherBean>)

    fun onWeatherFailed(error: String?)
}

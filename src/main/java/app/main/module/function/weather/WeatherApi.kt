package app.main.module.function.weather

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's weather search (base URL: remote config "weather_url"). */
interface WeatherApi {

    /** The current weather of the cities whose name contains [city]; temperatures in °C. */
    @GET("find")
    fun find(@Query("q") city: String, @Query("appid") appId: String): Observable<WeatherAnswer>
}

/** The search's answer: one entry per city found. */
class WeatherAnswer {
    var list: List<CityWeather>? = null

    /**
     * One city's weather now and the day's high and low (°C); code 0 sunny, 1 cloudy, 2 rain,
     * 3 snow; main and description name the weather in words.
     */
    class CityWeather {
        var id: String? = null
        var name: String? = null
        var country: String? = null
        var lat: Double = 0.0
        var lon: Double = 0.0
        var temp: Double = 0.0
        var tempMax: Double = 0.0
        var tempMin: Double = 0.0
        var code: Int = 0
        var main: String? = null
        var description: String? = null
    }
}

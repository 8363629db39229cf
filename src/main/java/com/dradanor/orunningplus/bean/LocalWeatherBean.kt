/*
 * Realm stores one record per city and day, giving the place by name, cityId and coordinates, and
 * the temperatures as Doubles.
 */
package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * Weather of one city and day. weatherCode: 0 sunny, 1 cloudy, 2 rain, 3 snow.
 */
open class LocalWeatherBean : RealmObject() {
    /**
     * id carries no primary-key annotation, so saving a record again adds a second copy instead of
     * replacing it.
     */
    var id: Int = 0
    var currTemp: Double = 0.0
    var maxTemp: Double = 0.0
    var minTemp: Double = 0.0
    var weatherCode: Int = 0
    var cityName: String? = ""
    var cityId: String? = ""
    var countryName: String? = ""
    var weatherName: String? = ""
    var weatherDescribe: String? = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var date: Date? = null
    var isfuture: Boolean = false
}

package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * One sport session. model is the sport type, sportTime its length in seconds, distance in km,
 * calories in kcal. The pace fields are null when the watch gave none. deviceType 2 marks a
 * session recorded by the phone.
 */
open class SportBean : RealmObject() {
    var id: Long = 0
    var macAddress: String? = ""
    var date: Date? = null
    var model: Int = 0
    var time: Long = 0
    var sportTime: Long = 0
    var step: Int = 0
    var calories: Float = 0f
    var distance: Float = 0f
    var location: String? = ""
    var maxHeart: Int = 0
    var avgHeart: Int = 0
    var minHeart: Int = 0
    var maxFrequency: Int = 0
    var avgFrequency: Int = 0
    var minFrequency: Int = 0
    var maxPace: Int? = null
    var avgPace: Int? = null
    var minPace: Int? = null
    var heartArray: String? = ""
    var paceArray: String? = ""
    var frequencyArray: String? = ""
    var altitudeArray: String? = ""
    var speedArray: String? = ""
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var week: Int = 0
    var deviceType: Int = 0
}

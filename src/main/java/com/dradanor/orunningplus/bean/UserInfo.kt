package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * The user's profile and daily goals. Weight is in kg, height and strides in cm, distanceGoal in
 * km, caloriesGoal in kcal, sleepGoal in minutes. The defaults are those the welcome screens start
 * from.
 */
open class UserInfo : RealmObject() {
    var name: String? = ""
    var iconPath: String? = ""
    var gender: Int = 0
    var birthday: Date? = null
    var weight: Float = 60f
    var height: Float = 175f
    var bloodPressure: String? = ""
    var stepGoal: Int = 7000
    var distanceGoal: Float = 5f
    var caloriesGoal: Float = 350f
    var sleepGoal: Int = 480
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var walkingStride: Float = 55f
    var runningStride: Float = 55f
}

package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * One ECG measurement: the samples as text (ecgDataArr, ppgDataArr), the heart rate and blood
 * pressure taken with it, and the health indexes the watch derives from it.
 */
open class ECGBean : RealmObject() {
    var macAddress: String? = ""
    var date: Date? = null
    var dateStr: String? = ""
    var ecgDataArr: String? = ""
    var ppgDataArr: String? = ""
    var ecgHR: Int = 0
    var ecgSBP: Int = 0
    var ecgDBP: Int = 0
    var healthHrvIndex: Int = 0
    var healthFatigueIndex: Int = 0
    var healthLoadIndex: Int = 0
    var healthBodyIndex: Int = 0
    var healtHeartIndex: Int = 0
}

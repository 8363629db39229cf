package com.dradanor.orunningplus.bean

import io.realm.annotations.PrimaryKey
import io.realm.RealmObject
import java.util.Date

/**
 * The bound watch. deviceType names the brand family (DEVICE_CRP, DEVICE_OPLAYER ...). id is the
 * primary key, so saving again replaces the stored record.
 */
open class DeviceInfo : RealmObject() {
    @PrimaryKey
    var id: String? = ""
    var bleName: String? = ""
    var deviceType: String? = ""
    var bleAddress: String? = ""
    var battery: Int = 0
    var platformCode: String? = ""
    var version: String? = ""
    var braceletType: String? = ""
    var isBind: Boolean = false
    var isDFU: Boolean = false
    var dfuBleAddress: String? = ""
    var dfuFilePath: String = ""
    var isHandDisConnect: Boolean = false
    var syncDate: Date? = null
}

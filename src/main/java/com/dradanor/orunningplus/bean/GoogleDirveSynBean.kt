package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/**
 * Google Drive backup settings and the state of the last backup. date is the last backup time;
 * sync_day_type picks the backup interval and sync_enable turns automatic backup on.
 */
open class GoogleDirveSynBean : RealmObject() {
    var id: Int = 0
    var date: Date? = null
    var google_id: String? = ""
    var step_num: Int = 0
    var sleep_num: Int = 0
    var heartRate_num: Int = 0
    var bodyTemp_num: Int = 0
    var bloodPressure_num: Int = 0
    var bloodOxygen_num: Int = 0
    var activity_num: Int = 0
    var db_version: Int = 0
    var json_version: Int = 0
    var backup_state: Int = 0
    var backup_result: Int = 0
    var errorMessage: String? = ""
    var sync_day_type: Int = 0
    var sync_enable: Boolean = false
}

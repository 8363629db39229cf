package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * A dial of the large online dial list. id is the dial id as text.
 */
open class LocalDialBean : RealmObject() {
    var id: String? = ""
    var adapterID: String? = ""
    var dialName: String? = ""
    var dialSize: String? = ""
    var dialPreviewPath: String? = ""
    var filePath: String? = ""
    var appDescribe: String? = ""
}

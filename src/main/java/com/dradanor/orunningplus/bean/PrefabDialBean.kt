package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * A preset dial offered for a watch. id is the dial id as text.
 */
open class PrefabDialBean : RealmObject() {
    var id: String? = ""
    var adapterID: String? = ""
    var dialName: String? = ""
    var dialSize: String? = ""
    var dialPreviewPath: String? = ""
    var filePath: String? = ""
    var appDescribe: String? = ""
}

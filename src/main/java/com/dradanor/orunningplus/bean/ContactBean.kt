package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * A phone contact kept for the watch's contact list. The defaults give Realm its no-argument
 * constructor.
 */
open class ContactBean(
    var contactName: String? = "",
    var contactPhone: String? = "",
    var contactPhoto: String? = ""
) : RealmObject() {
    var lastName: String? = ""
    var firstName: String? = ""
    var reserve: String? = ""
}

package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/**
 * Whether notifications of the app with package name pkg are forwarded to the watch. The defaults
 * give Realm its no-argument constructor.
 */
open class NotificationBean(
    var pkg: String? = "",
    var isOpen: Boolean = false
) : RealmObject()

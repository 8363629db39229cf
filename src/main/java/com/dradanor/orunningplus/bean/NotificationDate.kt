package com.dradanor.orunningplus.bean

/**
 * A phone notification to forward to the watch: the app it came from (its package), the
 * notification's tag, its title and its text. For an incoming call (package
 * NotificationEvents.PHONE_PACKAGE) the title is the caller and the text the number.
 */
data class NotificationDate(
    val packageName: String?,
    val tag: String?,
    val title: String?,
    val content: String?
)

package com.dradanor.orunningplus.config

/** Names used by the phone-notification forwarding. */
object NotificationEvents {
    /** MessageEvent type of a notification to forward to the watch; its data is a NotificationDate. */
    const val NOTIFICATION = "NOTIFICATION"
    const val NOTIFICATION_EVENT = NOTIFICATION
    const val NOTIFICATION_MESSAGE = NOTIFICATION

    /** The SMS app; SMS reach the watch through SmsService, not as notifications. */
    const val SMS_PACKAGE = "com.android.mms"
    const val SMS_PKG = SMS_PACKAGE

    /** The phone app; calls reach the watch through the phone-state listener. */
    const val PHONE_PACKAGE = "com.android.dialer"

    /** Apps whose per-app switch (NotificationBean) is created on first start; the last one stands for every other app. */
    val userInfo = listOf(
        PHONE_PACKAGE, SMS_PACKAGE, "com.tencent.mobileqq", "com.tencent.mm", "com.facebook.katana",
        "com.facebook.orca", "com.twitter.android", "com.whatsapp", "com.instagram.android",
        "com.linkedin.android", "jp.naver.line.android", "com.viber.voip", "com.skype.raider",
        "com.microsoft.office.outlook", "org.telegram.messenger.web", "APP_PACKAGE_OTHEER"
    )
}

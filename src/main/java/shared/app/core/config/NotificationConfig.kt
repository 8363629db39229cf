package shared.app.core.config

import com.dradanor.orunningplus.service.NotificationReceiverService

/** The app's notification listener, as it appears in the "enabled_notification_listeners" setting. */
object NotificationConfig {
    val SERVICE_NAME: String = NotificationReceiverService::class.java.name
}

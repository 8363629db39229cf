package shared.app.core.config

import com.dradanor.orunningplus.utils.AppConfig

/** The app's notification listener, as it appears in the enabled_notification_listeners setting. */
object NotificationConfig {
    const val SERVICE_NAME = AppConfig.NotifiContext

    const val listenerPackageName = SERVICE_NAME
}

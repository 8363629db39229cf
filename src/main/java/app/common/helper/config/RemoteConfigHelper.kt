package app.common.helper.config

import android.content.Context
import com.dradanor.orunningplus.utils.AppLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Reads the app's remote configuration (Firebase Remote Config, answered from remote_config_default.xml). */
object RemoteConfigHelper {
    /** The remote value of [key], "" when it has none; [source] names the read for the log. */
    fun getRemoteString(context: Context, key: String, source: String): String {
        val value = FirebaseRemoteConfig.getInstance().getString(key)
        AppLogger.log("remote config $key (${context.packageName}, $source): ${if (value.isEmpty()) "empty" else "set"}")
        return value
    }
}

package base.shared.util.ext.config

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object ConfigurationExt {
    /** The configuration's primary locale. */
    fun getLocale(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0]
        else @Suppress("DEPRECATION") configuration.locale
}

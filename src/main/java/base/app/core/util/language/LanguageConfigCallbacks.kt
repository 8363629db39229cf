package base.app.core.util.language

import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.dradanor.orunningplus.utils.language.LanguageUtils

/** Puts the app's chosen language back on the application's resources after a system configuration change. */
class LanguageConfigCallbacks : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        LanguageUtils.updateLanguage(LanguageContext.context)
    }

    override fun onLowMemory() {}
}

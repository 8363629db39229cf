package base.app.core.util.language

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dradanor.orunningplus.utils.language.LanguageUtils

/** Gives every activity the app's chosen language as it is created. */
class LanguageActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LanguageUtils.updateLanguage(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

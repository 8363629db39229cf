package app.base.core.helper

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import base.app.core.util.language.LanguageContext
import com.dradanor.orunningplus.OSportApplciation

/** Restarts or closes the app, through the application context (LanguageContext). */
class AppRestarter private constructor() {

    /**
     * Starts the launcher activity in a new task that replaces every open screen, with the night
     * setting applied as a new process's start applies it.
     */
    fun restart() {
        OSportApplciation.applyNightMode()
        val context = LanguageContext.context
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** Finishes all of the app's tasks. */
    fun exitApp() {
        val manager = LanguageContext.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.appTasks.forEach { it.finishAndRemoveTask() }
    }

    companion object {
        private val INSTANCE = AppRestarter()

        @JvmStatic
        fun getInstance(): AppRestarter = INSTANCE
    }
}

package base.app.core.util.language

import android.annotation.SuppressLint
import android.content.Context

/** The application context, set once by the Application's onCreate. */
object LanguageContext {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
}

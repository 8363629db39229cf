package app.common.core.constants

import base.app.core.util.language.LanguageContext
import java.io.File

object Constants {
    /** Intent extra with the page a WebViewActivity opens. */
    const val EXTRA_URL = "url"
    const val KEY_URL = EXTRA_URL

    /** The app's own folder on external storage (saved dials ...). */
    val SDPATH: File
        get() = LanguageContext.context.let { it.getExternalFilesDir(null) ?: it.filesDir }
}

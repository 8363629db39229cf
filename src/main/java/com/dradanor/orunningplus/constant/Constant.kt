package com.dradanor.orunningplus.constant

/** Keys and names shared by the screens. */
object Constant {
    /** The FileProvider that shares the app's saved images (the application id + ".fileprovider"). */
    const val FILE_PROVIDER_AUTHORITY = "com.dradanor.avonsmart.fileprovider"

    /** The extra that carries the page address to WebViewActivity. */
    const val WEB_URL = "url"
}

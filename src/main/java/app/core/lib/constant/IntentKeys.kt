package app.core.lib.constant

import com.dradanor.orunningplus.utils.AppConfig

/** Intent extra names the screens share. */
object IntentKeys {
    /** The page address WebViewActivity opens. */
    const val urlKey = AppConfig.EXTRA_URL
}

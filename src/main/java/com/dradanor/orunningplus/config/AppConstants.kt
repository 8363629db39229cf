package com.dradanor.orunningplus.config

import com.dradanor.orunningplus.constant.Constant
import com.dradanor.orunningplus.utils.AppConfig

/** Names the app's screens share. */
object AppConstants {
    /** The extra that carries the page address WebViewActivity opens. */
    const val Privacy = AppConfig.EXTRA_URL

    /** The manifest's FileProvider, through which screens share files. */
    const val FILE_PROVIDER_AUTHORITY = Constant.FILE_PROVIDER_AUTHORITY
}

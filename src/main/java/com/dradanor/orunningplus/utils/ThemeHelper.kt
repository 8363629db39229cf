package com.dradanor.orunningplus.utils

import android.content.res.Configuration
import android.content.res.Resources

/** The system's light or dark (night) mode, which some screens check before applying theme colours. */
class ThemeHelper private constructor() {

    /** True while the system is in night (dark) mode. */
    fun isNightMode(): Boolean =
        Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    companion object {
        @JvmStatic
        val instance = ThemeHelper()
    }
}

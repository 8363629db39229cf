package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.utils.PreferenceStore
import com.vicpin.krealmextensions.queryAll

/**
 * The app's theme colours. The chosen theme is the position of its DataColorBean among the stored
 * themes, kept under "THEME" in the preferences.
 */
object ThemeColorProvider {
    /** The colours of theme [theme], or null when no such theme is stored. */
    fun getThemeColor(theme: Int): DataColorBean? = DataColorBean().queryAll().getOrNull(theme)

    /** Makes [theme] the chosen theme. */
    fun setThemeColor(theme: Int) {
        PreferenceStore.put("THEME", theme)
    }

    // Other names callers use.
    val defaultModel get() = this
    fun getDataColor(theme: Int) = getThemeColor(theme)
}

package app.main.core.util

import com.dradanor.orunningplus.utils.AppConfig

/**
 * The theme switches as the feedback screen asks for them; both answer AppConfig's one theme
 * setting ("customTheme").
 */
class ThemeSettings private constructor() {
    /** Whether the build uses its custom theme (the fields then take the theme's cell colour). */
    fun isCustomThemeEnabled(): Boolean = AppConfig.isCustomTheme()

    /** Whether the "white" theme keeps the toolbar's own colours. */
    fun keepWhiteToolbar(): Boolean = AppConfig.keepsWhiteToolbar()

    companion object {
        private val instance = ThemeSettings()

        @JvmStatic
        fun getInstance(): ThemeSettings = instance
    }
}

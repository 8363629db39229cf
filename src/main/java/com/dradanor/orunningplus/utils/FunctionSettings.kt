package com.dradanor.orunningplus.utils

/**
 * Which health cards the Today page shows, as stored by the card manager (ManagerSpecificActivity).
 * A function mask holds one bit per card: 0 heart rate, 1 sleep, 2 temperature, 3 blood oxygen,
 * 4 blood pressure, 5 sport, 6 stress, 7 weight. The card mode ("SPECIFIC_MODEL") is the page's
 * own record of the cards it shows.
 */
object FunctionSettings {
    /** Every card. */
    private const val ALL_FUNCTIONS = 0xFF

    /** True once the user saved a choice in the card manager; before that every card is offered. */
    fun isSpecificOld(): Boolean = PreferenceStore.getBoolean("HOME_FIRST_ENTRY", false)

    fun getSpecificMode(): Int = PreferenceStore.getInt("SPECIFIC_MODEL", 0)

    fun saveSpecificMode(mode: Int) = PreferenceStore.putInt("SPECIFIC_MODEL", mode)

    /** A build switch: start with only the sleep card when no card mode is stored. */
    fun isBpForRebuild(): Boolean = AppConfig.properties.getProperty("bpForRebuild", "0") == "1"

    /** A build switch: the card manager edits its own custom set. */
    fun isCustomMode(): Boolean = AppConfig.properties.getProperty("customFunction", "0") == "1"

    /** The mask saved while the function mode ("oplayer_device_function") is 0. */
    fun getDefaultFunctions(): Int = PreferenceStore.getInt("HOME_FUNCTION_DEFAUL", ALL_FUNCTIONS)

    /** The mask saved in the other function modes. */
    fun getSavedFunctions(): Int = PreferenceStore.getInt("google_dirve_syn_every_day", ALL_FUNCTIONS)

    fun getCustomFunctions(): Int = PreferenceStore.getInt("HOME_FUNCTION_DEFAUL_EDIT", ALL_FUNCTIONS)

    /** The mask of the current function mode. */
    fun getEnabledFunctions(): Int =
        if (PreferenceStore.getInt("oplayer_device_function", 0) == 0) getDefaultFunctions() else getSavedFunctions()

    /** Whether the women's-health card is switched on. */
    fun isFemaleCycleOn(): Boolean = PreferenceStore.getBoolean("first_womens_health_button_open", false)

    fun isCycleSupported(): Boolean = isFemaleCycleOn()

    /** The women's-health mode: "0" is cycle tracking (the card shows only then). */
    fun getLanguage(): String = PreferenceStore.getString("first_selected_mode", "0")

    fun getGender(): String = getLanguage()
}

/*
 * Same callback as SettingsClickAction, but bound to a SettingsSecondClickListener: invoking it
 * clears all data on that listener's SettingsFragment.
 */
package com.dradanor.orunningplus.function.main.settings

class SettingsSecondClickAction : () -> kotlin.Unit {
    private val listener: SettingsSecondClickListener
    constructor(listener: SettingsSecondClickListener) : super(){
        this.listener = listener
    }
    override fun invoke(): kotlin.Unit {
        this.listener.getSettingsFragment().clearAllData()
        return kotlin.Unit
    }
}

/*
 * Confirmation callback that clears all app data through the SettingsFragment held by the
 * SettingsClickListener that created it.
 */
package com.dradanor.orunningplus.function.main.settings

class SettingsClickAction : () -> Unit {
    private val listener: SettingsClickListener
    constructor(listener: SettingsClickListener) : super(){
        this.listener = listener
    }
    override fun invoke(): Unit {
        this.listener.getSettingsFragment().clearAllData()
        return Unit
    }
}

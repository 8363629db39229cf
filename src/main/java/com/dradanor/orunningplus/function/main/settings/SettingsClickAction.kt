package com.dradanor.orunningplus.function.main.settings

/**
 * Confirmation callback given to showWithdrawConfirm. Invoking it clears all data through the
 * listener's fragment.
 */
class SettingsClickAction : () -> kotlin.Unit {
    private val listener: com.dradanor.orunningplus.function.main.settings.SettingsClickListener
    constructor(listener: com.dradanor.orunningplus.function.main.settings.SettingsClickListener) : super(){
        this.listener = listener
    }
    override fun invoke(): kotlin.Unit {
        this.listener.getSettingsFragment().clearAllData()
        return kotlin.Unit
    }
}

/*
 * Click handler that asks its SettingsFragment to show the withdraw confirmation, passing a
 * SettingsClickAction that later calls clearAllData through getSettingsFragment.
 */
package com.dradanor.orunningplus.function.main.settings

class SettingsClickListener : android.view.View.OnClickListener {
    private val settingsFragment: SettingsFragment
    constructor(settingsFragment: SettingsFragment) : super(){
        this.settingsFragment = settingsFragment
    }

  override fun onClick(v: android.view.View?) {
    this.settingsFragment.showWithdrawConfirm(SettingsClickAction(this))
  }

    public fun getSettingsFragment(): SettingsFragment {
        return this.settingsFragment
    }
}

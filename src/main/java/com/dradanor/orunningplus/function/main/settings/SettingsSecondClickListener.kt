/*
 * Click handler that shows the fragment's withdraw confirmation with a SettingsSecondClickAction,
 * which reads the fragment back through getSettingsFragment to call clearAllData.
 */
package com.dradanor.orunningplus.function.main.settings

class SettingsSecondClickListener : android.view.View.OnClickListener {
  private val settingsFragment: SettingsFragment
  constructor(settingsFragment: SettingsFragment) : super(){
    this.settingsFragment = settingsFragment
  }
  override fun onClick(v: android.view.View?) {
    this.settingsFragment.showWithdrawConfirm(SettingsSecondClickAction(this))
  }
  public fun getSettingsFragment(): SettingsFragment {
    return this.settingsFragment
  }
}

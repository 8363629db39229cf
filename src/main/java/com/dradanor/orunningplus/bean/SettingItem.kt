package com.dradanor.orunningplus.bean

/**
 * One row of a settings list (SettingsAdapter): an icon, a text, and either an arrow or a switch.
 * [onSwitch] runs when the user turns the row's switch, with the new state; [onClick] runs when the
 * row is tapped.
 */
class SettingItem(
    val recuseId: Int,
    val itemText: String,
    val isShowSwitch: Boolean = false,
    var isEnable: Boolean = false,
    var onSwitch: ((Boolean) -> Unit)? = null,
    val onClick: (() -> Unit)? = null
)

package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.suke.widget.SwitchButton

/** The in-app messages switch: stores the choice under "is_open_in_app_message". */
class MessageSwitchListener : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        SharedPrefUtils.putBoolean("is_open_in_app_message", isChecked)
    }
}

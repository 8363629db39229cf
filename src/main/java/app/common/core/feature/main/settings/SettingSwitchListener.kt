package app.common.core.feature.main.settings

import com.dradanor.orunningplus.bean.SettingItem
import com.suke.widget.SwitchButton

/**
 * The switch listener of one settings row. A change to the state the row already holds (the adapter
 * setting the switch while binding the row) is not a user's choice and is ignored; any other
 * change is stored in the item and handed to its onSwitch.
 */
class SettingSwitchListener(private val item: SettingItem) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        if (isChecked == item.isEnable) return
        item.isEnable = isChecked
        item.onSwitch?.invoke(isChecked)
    }
}

/*
 * Shows one switch for the 12-hour clock format. initView loads the stored flag into the switch,
 * then attaches a shared singleton listener. On each toggle, the listener writes the new value
 * back under the same preference key and posts a hour-format event over EventBus.
 */
package com.dradanor.orunningplus.function.settingdevice

import android.view.View
import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_setting_device.*

class SettingDeviceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_device
    }

    override fun initInfo() {

    }

    // Stores the 12-hour setting and broadcasts the change
    object HourTypeListener : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
            PreferenceStore.SharedPrefUtils.putBoolean(
                "IS_12HOURFORMAT",
                isChecked
            )
            EventBus.getDefault().post(MessageEvent(EventConstants.SWITCH_HOUR_FORMAT, "SWITCH_HOUR_TYPE"))
        }
    }

    override fun initView() {
        // Restores the saved choice. A missing preference counts as 12-hour (true).
        sb_timesystem.setChecked(
            PreferenceStore.SharedPrefUtils.getBoolean(
                "IS_12HOURFORMAT", true
            )
        )
        // The listener is attached only after the state is restored, so loading the initial value
        // neither writes the preference nor posts an event.
        sb_timesystem.setOnCheckedChangeListener(HourTypeListener)
        initToolbar(OSportApplciation.getContext().resources.getString(R.string.settings_device_set), true)
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
    }

}

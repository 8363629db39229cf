/*
 * Runs the action for one clicked settings entry, chosen by kind, on a SettingsFragment passed as
 * target. Most kinds open an activity, either directly through startTo or through
 * startToNeedConnection. A few first check Bluetooth, the stored DFU state or the device
 * connection, and show a toast instead. Kind 0 builds the user manual URL from remote config and
 * device data, and kind 2 shows a reset confirmation dialog. Kinds outside 0 to 14 throw
 * NullPointerException.
 */
package com.dradanor.orunningplus.function.main.settings

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.dradanor.orunningplus.utils.AppConfig
import app.common.core.feature.main.settings.DialogBottomClickListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import app.common.core.util.AppInfoUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.help.HelpActivity
import com.dradanor.orunningplus.function.main.clockface.ClockFaceActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.LawSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.WatchSettingsActivity
import com.dradanor.orunningplus.function.main.profile.activity.UserInfoActivity
import com.dradanor.orunningplus.function.notification.NotifiManagerActivity
import com.dradanor.orunningplus.function.weather.WeatherSelectActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.view.CommonDialog
import java.util.Locale

class SettingsFragmentActions : () -> kotlin.Unit {
    /**
     * Index of the settings entry; each value from 0 to 14 maps to one branch of invoke.
     */
    val kind: Int
    /**
     * Cast to SettingsFragment in every branch, so any other type throws ClassCastException when
     * invoked.
     */
    val target: Any
    constructor(kind: Int,  target: Any) : super(){
        this.kind = kind
        this.target = target
    }
    override fun invoke(): kotlin.Unit {
        // kind selects the settings entry that was clicked
        when (this.kind) {
            0 -> {
                val fragment = this.target as SettingsFragment
                var intent: Intent = Intent(fragment.getContext(),
                        WebViewActivity::class.java)
                // Activates the fetched remote config values before usermanual_url is read below.
                OSportApplciation.remoteConfig.activate()
                // A device without a BLE name yields an empty btdevice parameter.
                val bleName: String = UserManager.getInstance().getDeviceInfo().bleName ?: ""
                // device name in upper case without any whitespace
                val deviceName: String = Regex("\\s").replace(bleName.uppercase(Locale.ROOT), "")
                // The query is appended with '?', so usermanual_url is expected to carry no query
                // of its own. Example: bleName "My Watch 2" gives btdevice=MYWATCH2, followed by
                // apppkg and appver from AppInfoUtils.
                intent.putExtra(AppConfig.EXTRA_URL, (OSportApplciation.remoteConfig.getString("usermanual_url") +
                        ("?btdevice=" + deviceName) + ("&apppkg=" +
                AppInfoUtils.getPackageName(OSportApplciation.getContext())) + ("&appver=" +
                AppInfoUtils.getVersionName(OSportApplciation.getContext()))))
                var title: String = OSportApplciation.getContext().getResources()
                        .getString(R.string.settings_manual)
                intent.putExtra("activity_action_title", title)
                fragment.startActivity(intent)
            }
            1 -> {
                val fragment = this.target as SettingsFragment
                var adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                // A null adapter, meaning the device has no Bluetooth, is treated like Bluetooth
                // being off and leads to the toast.
                if (adapter?.isEnabled() == true) {
                    // A stored unfinished DFU opens FirmwareUpdateActivity directly with
                    // IsUnfinished set, without going through startToNeedConnection.
                    if (SharedPrefUtils.getBoolean("kct_device_dfu_state", false)) {
                        var intent: Intent = Intent(fragment.getActivity(),
                                FirmwareUpdateActivity::class.java)
                        //显示 未完成界面
                        intent.putExtra("IsUnfinished", true)
                        fragment.startActivity(intent)
                    } else {
                        // Without an unfinished DFU, the firmware screen is opened through
                        // startToNeedConnection like the other device-bound entries.
                        fragment.startToNeedConnection(FirmwareUpdateActivity::class.java)
                    }
                } else {
                    fragment.showToast(OSportApplciation.getContext().getResources().getString(R.string.bluetooth_tip))
                }
            }
            2 -> {
                val fragment = this.target as SettingsFragment
                //已经连接 设备
                if (DeviceManager.getInstance().isConnected()) {
                    val dialog: CommonDialog = fragment.getDialog(fragment.mActivity, fragment.getString(R.string.settings_reset), fragment.getString(R.string.reset_dialog_message))
                    fragment.setDiologColor(dialog)
                    dialog.setOnClickBottomListener(DialogBottomClickListener(dialog))
                    dialog.show()
                } else {
                    fragment.showToast(OSportApplciation.getContext().getResources().getString(R.string.device_state_not_conn))
                }
            }
            3 -> {
                (this.target as SettingsFragment).startToNeedConnection(HealthSettingsActivity::class.java)
            }
            4 -> {
                //没有绑定设备 跳转到连接
                if (!(DeviceManager.getInstance().isConnected())) {
                    (this.target as SettingsFragment).startTo(ConnectActivity::class.java)
                }
            }
            5 -> {
                // Only a stored dial version of exactly 1 opens DialSelectActivity; the default 0
                // and every other value open ClockFaceActivity.
                if (SharedPrefUtils.getInt("oplayer_device_dial_version", 0) == 1) {
                    (this.target as SettingsFragment).startToNeedConnection(DialSelectActivity::class.java)
                } else {
                    (this.target as SettingsFragment).startToNeedConnection(ClockFaceActivity::class.java)
                }
            }
            6 -> {
                (this.target as SettingsFragment).startTo(PhysiologyGoalsSettingActivity::class.java)
            }
            7 -> {
                (this.target as SettingsFragment).startTo(ApplicationSettingsActivity::class.java)
            }
            8 -> {
                val fragment = this.target as SettingsFragment
                // Kinds 8 to 13 use the startTo overload that takes the fragment's mActivity and a
                // false flag, unlike kinds 6 and 7.
                fragment.startTo(fragment.mActivity, LawSettingsActivity::class.java, false)
            }
            9 ->{
                val fragment = this.target as SettingsFragment
                // Kind 9 opens ConnectActivity every time, unlike kind 4, which opens it only when
                // no device is connected.
                fragment.startTo(fragment.mActivity, ConnectActivity::class.java, false)
            }
            10 -> {
                val fragment = this.target as SettingsFragment
                fragment.startTo(fragment.mActivity, HelpActivity::class.java, false)
            }
            11 -> {
                val fragment = this.target as SettingsFragment
                fragment.startTo(fragment.mActivity, NotifiManagerActivity::class.java, false)
            }
            12 -> {
                val fragment = this.target as SettingsFragment
                fragment.startTo(fragment.mActivity, UserInfoActivity::class.java, false)
            }
            13 -> {
                val fragment = this.target as SettingsFragment
                fragment.startTo(fragment.mActivity, WeatherSelectActivity::class.java, false)
            }
            14 -> {
                (this.target as SettingsFragment).startToNeedConnection(WatchSettingsActivity::class.java)
            }
            else -> throw NullPointerException()
        }
        return kotlin.Unit
    }
}

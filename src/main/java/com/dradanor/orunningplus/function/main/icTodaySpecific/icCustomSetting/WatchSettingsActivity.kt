/*
 * Builds the smart watch settings screen: it colours the toolbar, row labels and find-device row
 * from the current theme, then gives each row a click action. All setup happens in initView, and
 * the other BaseActivity hooks are left empty. Most rows check DeviceManager's connection first
 * and show a not-connected toast when it is down. Watch commands (find device, reset) are not sent
 * directly but posted as a MessageEvent on the default EventBus. The remaining rows open camera,
 * reminder, gesture, do-not-disturb or firmware activities.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.constant.EventConstants
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.function.advanced.GestureActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.camera.CameraActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.view.CommonDialog
import kotlinx.android.synthetic.main.activity_settings_watch.*
import org.greenrobot.eventbus.EventBus

class WatchSettingsActivity : BaseActivity() {

    /**
     * Supplies the layout whose views the synthetic imports below refer to by id.
     */
    override fun getLayoutId() = R.layout.activity_settings_watch

    override fun initData() {}
    override fun initInfo() {}
    /**
     * Stays empty because each row gets its own listener in initView.
     */
    override fun onClick(v: View) {}


    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    /**
     * Theming runs only when the theme defines a global text colour. The toolbar keeps its layout
     * colours for the default white theme.
     */
    override fun initView() {


        val globalTextColor=themeColor?.globalTextColor

        if (globalTextColor!=null){
            val isDefaultTheme = AppConfig.getInstance().isDefaultTheme

            if (themeColor?.themeName=="white"&&isDefaultTheme){//toolbar
            }else{
                // An empty navBackColor falls back to white, so Color.parseColor is never handed
                // an empty string here.
                toolbar!!.setBackgroundColor(if(themeColor?.navBackColor=="" || TextUtils.isEmpty(themeColor?.navBackColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.navBackColor))
                toolbar_title.setTextColor(if (themeColor?.globalTextColor=="" && TextUtils.isEmpty(themeColor?.globalTextColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.globalTextColor))
            }

            tv_name_ic_settings_find.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            tv_name_ic_settings_camera.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            tv_name_ic_newTypeSetting_reminder.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            tv_name_ic_settings_wake_up.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            tv_name_ic_settings_disturb.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            tv_name.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            tv_name_ic_settings_firmware.setTextColor(ColorUtils.parseColor( themeColor?.globalTextColor))
            // Exactly two colours give a left-to-right gradient behind the find-device row. For
            // any other count, the first entry, if present, is used as a solid colour, but only
            // when the theme has a non-empty name.
            if (backGroundColorLists!=null  && backGroundColorLists!!.size==2){
                val backGroundColorList = intArrayOf(ColorUtils.parseColor( backGroundColorLists?.get(0)),
                    ColorUtils.parseColor( backGroundColorLists?.get(1)))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,backGroundColorList)
                rl_settings_find_bgk.setBackground(gradientDrawable)
            }else{

                if (themeColor?.themeName!=""){
                    rl_settings_find_bgk.setBackgroundColor(ColorUtils.parseColor( backGroundColorLists?.getOrNull(0)))
                }

            }
        }
        // The back arrow is tinted for every theme except "white", again falling back to white for
        // an empty colour.
        if (themeColor?.navImageColor!=null){
            if (themeColor?.themeName !="white"){
                iv_back.setColorFilter(if(themeColor?.navImageColor == "" && TextUtils.isEmpty(themeColor?.navImageColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.navImageColor))
            }
        }
        if (toolbar_title!=null)
            toolbar_title!!.text = OSportApplciation.getContext().resources.getString(R.string.newTypeSetting_smartWatch)

        // A shared singleton listener is used here, so this row's click keeps no reference to the
        // activity.
        rl_ic_settings_find.setOnClickListener(FindDeviceListener)
        rl_ic_settings_camera.setOnClickListener {
            if (DeviceManager.getInstance().isConnected()) {
                val intent = Intent(this, CameraActivity::class.java)
                // The camera screen is told through this extra that it was opened from the phone.
                intent.putExtra("isPhoneOPen", true)
                if (DeviceManager.getInstance().isConnected()) {
                    startActivity(intent)
                } else {
                    EventBus.getDefault().post(MessageEvent("BLUETOOTH_NOT_CONNECT"))
                }
            } else showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))

        }
        // Both rows go through startActivityIfConnected, which shows the toast instead of opening
        // the screen when no device is connected.
        rl_ic_newTypeSetting_reminder.setOnClickListener { startActivityIfConnected(RemindSettingsActivity::class.java) }
        rl_ic_settings_wake_up.setOnClickListener { startActivityIfConnected(GestureActivity::class.java) }

        rl_ic_settings_disturb.setOnClickListener{
            if (DeviceManager.getInstance().isConnected()) {
                val intent = Intent(this, ReminderSetActivity::class.java)
                // ReminderSetActivity is reused with RemindType 3 for the do-not-disturb row.
                intent.putExtra("RemindType", 3)
                startActivity(intent)
            } else showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))

        }

        // A reset is only sent after the user confirms in a themed dialog. Cancel just closes it.
        rl_ic_settings_reset.setOnClickListener{
            if (!DeviceManager.getInstance().isConnected()) {
                showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
                return@setOnClickListener
            }
            val title = getString(R.string.settings_reset)
            val message = getString(R.string.reset_dialog_message)
            val dialog = getDialog(this@WatchSettingsActivity, title,message)
            setDiologColor(dialog)
            dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                    dialog.dismiss()
                }

                override fun onOkClick() {
                    // Posts the reset as a command event for an EventBus subscriber to forward to
                    // the watch, then closes the dialog.
                    EventBus.getDefault().post(MessageEvent(EventConstants.CMD,
                        "DEVICE_RESET"))

                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        // The checks run in order: connection first, then Bluetooth enabled. Only when both pass
        // is the stored update state read.
        rl_ic_settings_firmware.setOnClickListener {
            if (!DeviceManager.getInstance().isConnected()) {
                showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
                return@setOnClickListener
            }
            if (!this.isBTEnabled()) {
                showToast(OSportApplciation.getContext().resources.getString(R.string.bluetooth_tip))
                return@setOnClickListener
            }
            // a firmware update that was interrupted is resumed
            val unfinished = PreferenceStore.getBoolean("kct_device_dfu_state", false)
            // When the flag is true, FirmwareUpdateActivity gets IsUnfinished=true. Otherwise it
            // is opened through startTo with no extras.
            if (unfinished) {
                val intent = Intent(this, FirmwareUpdateActivity::class.java)
                intent.putExtra("IsUnfinished", true)
                startActivity(intent)
            } else this.startTo(FirmwareUpdateActivity::class.java)
        }

        iv_back.setOnClickListener {
            finish()
        }
    }


    /**
     * Opens targetClass with a bare Intent only while a device is connected. Otherwise it shows
     * the not-connected toast.
     */
    fun startActivityIfConnected(targetClass: Class<out Activity> ) {
        if (DeviceManager.getInstance().isConnected()) {
            this.startActivity(Intent(this, targetClass))
        } else showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
    }


    /**
     * Being an object, this listener is created once and shared, and it only posts a FIND_DEVICE
     * command event.
     */
    object FindDeviceListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(MessageEvent(EventConstants.CMD, "FIND_DEVICE"))
        }
    }
}

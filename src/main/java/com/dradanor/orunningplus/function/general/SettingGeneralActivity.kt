/*
 * Builds the general settings screen. initView hides the AGPS and reset rows for one device type
 * and sets the toolbar title. It then wires each row either to open another screen or, for reset,
 * to show a confirmation dialog whose buttons are handled by ResetConfirmListener.
 */
package com.dradanor.orunningplus.function.general

import android.view.View

import com.dradanor.orunningplus.manager.UserManager

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.agps.AGPSActivity

import kotlinx.android.synthetic.main.activity_setting_general.*

class SettingGeneralActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initInfo() {

    }
    override fun initView() {
        // AGPS and reset are not offered for this device type
        when (UserManager.getInstance().getDeviceInfo().deviceType) {
            "DEVICE_2503" -> {
                rl_agps.visibility = View.GONE
                rl_reset.visibility = View.GONE
            }
        }

        val title = OSportApplciation.getContext().resources.getString(R.string.settings_general)
        initToolbar(title, true)

        rl_about.setOnClickListener {
            startTo(AboutActivity::class.java)
        }

        rl_agps.setOnClickListener {
            startTo(AGPSActivity::class.java)
        }

        rl_reset.setOnClickListener {
            val dialog = getDialog(this, getString(R.string.settings_reset), getString(R.string.reset_dialog_message))
            setDiologColor(dialog)
            // The listener gets the same dialog so it can dismiss it, and the reset request is
            // posted only when OK is pressed.
            dialog.setOnClickBottomListener(ResetConfirmListener(dialog))
            dialog.show()
        }

    }

    override fun onClick(v: View) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_setting_general
    }
}

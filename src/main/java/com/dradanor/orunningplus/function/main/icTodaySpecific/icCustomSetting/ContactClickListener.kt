package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.manager.DeviceManager

/** The contacts row: opens the contacts screen while a watch is connected, else the not-connected toast. */
class ContactClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DeviceManager.getInstance().isConnected()) {
            activity.startTo(ContactActivity::class.java)
        } else {
            activity.showToast(R.string.device_state_not_conn)
        }
    }
}

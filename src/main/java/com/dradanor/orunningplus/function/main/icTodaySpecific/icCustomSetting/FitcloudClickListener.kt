package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.content.Intent
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.manager.DeviceManager

/**
 * The FitCloud health-monitoring row: while a watch is connected it opens the reminder screen for
 * health monitoring (RemindType 8); otherwise it only shows the not-connected toast.
 */
class FitcloudClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DeviceManager.getInstance().isConnected()) {
            val intent = Intent(activity, ReminderSetActivity::class.java)
            intent.putExtra("RemindType", 8)
            activity.startActivity(intent)
        } else {
            activity.showToast(R.string.device_state_not_conn)
        }
    }
}

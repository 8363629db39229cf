package app.module.common.function.main.remind

import android.view.View
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener

/** The time wheels' OK: the hour and minute picked from [hours] and [minutes] become the start time. */
class TimePickedListener(
    private val activity: AddRemindActivity,
    private val hours: List<String>?,
    private val minutes: List<String>?
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val hour = hours?.getOrNull(options1) ?: return
        val minute = minutes?.getOrNull(options2) ?: return
        activity.mPresenter.setTime(hour, minute)
    }
}

package lib.app.common.ui.welcome

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener
import org.greenrobot.eventbus.EventBus

/**
 * The unit wheel of the welcome unit step: stores the picked system under "CURR_UNIT" (0 metric,
 * 1 imperial) and posts "UPDATE_UNIT_SET" so the other welcome pages rebuild their wheels.
 */
class UnitWheelListener : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        PreferenceStore.put("CURR_UNIT", index)
        EventBus.getDefault().post(MessageEvent("UPDATE_UNIT_SET"))
    }

    companion object {
        val defaultModel = UnitWheelListener()
    }
}

/*
 * Maps the CRP SDK's watch-face transfer callbacks onto the app's EventBus: a start, percent
 * progress, then one DIAL_SEND_END carrying success.
 */
package sport.app.core.device

import com.crrepa.ble.conn.listener.CRPWatchFaceTransListener
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/** Tells the app how sending a CRP watch face goes, as DIAL_SEND_START / _PROGRESS / _END events. */
class CrpWatchFaceListener : CRPWatchFaceTransListener {
    override fun onTransProgressStarting() {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_START"))
    }

    override fun onTransProgressChanged(percent: Int) {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_PROGRESS", percent))
    }

    override fun onTransCompleted() {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", true))
    }

    /**
     * The error code is dropped; any error ends the send as failed, the same event a completed
     * transfer posts with true.
     */
    override fun onError(error: Int) {
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
    }
}

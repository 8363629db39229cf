package sport.app.core.feature.home.dial

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.ArrowDownloadButton

/** What a tap on a dial does: downloads its file, which is then sent to the watch (one dial at a time). */
internal object DialDownloadStarter {
    fun start(fragment: ClockFaceFragment, clicked: View, fileUrl: String?) {
        if (fileUrl.isNullOrEmpty()) return
        if (fragment.isSending) {
            fragment.showToast(fragment.getString(R.string.dial_send_tip))
            return
        }
        if (!DeviceManager.getInstance().isConnected()) {
            fragment.showToast(fragment.getString(R.string.device_state_not_conn))
            return
        }
        fragment.isSending = true
        rowOf(clicked)?.findViewById<ArrowDownloadButton>(R.id.adb_start)?.apply {
            visibility = View.VISIBLE
            startAnimating()
        }
        ClockFaceFragment.downloadDial(fragment, fileUrl)
    }

    /** The list row [view] is in. */
    private fun rowOf(view: View): View? {
        var v: View? = view
        while (v != null && v.parent !is RecyclerView) v = v.parent as? View
        return v
    }
}

package sport.app.core.feature.home.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment

/** A dial of a CRP watch's store: tapping it (its card or download button) downloads and sends it. */
class CrpDialClickListener(private val fragment: ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dial = adapter.getItem(position) as? CRPWatchFaceInfo.WatchFaceBean ?: return
        DialDownloadStarter.start(fragment, view, dial.file)
    }
}

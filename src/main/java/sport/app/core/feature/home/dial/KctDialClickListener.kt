package sport.app.core.feature.home.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kct.bluetooth.bean.CustomClockDialItem
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment

/** A dial of a Fundo watch's offered dials: tapping it (its card or download button) downloads and sends it. */
class KctDialClickListener(private val fragment: ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dial = adapter.getItem(position) as? CustomClockDialItem ?: return
        DialDownloadStarter.start(fragment, view, dial.fileUrl)
    }
}

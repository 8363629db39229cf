package sport.app.core.feature.home.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment

/** A dial of the stored online dial list: tapping it (its card or download button) downloads and sends it. */
class DialClickListener(private val fragment: ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dial = adapter.getItem(position) as? LocalDialBean ?: return
        DialDownloadStarter.start(fragment, view, dial.filePath)
    }
}

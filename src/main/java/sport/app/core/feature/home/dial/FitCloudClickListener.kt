package sport.app.core.feature.home.dial

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment

/** A dial of a FitCloud band's dials: tapping it (its card or download button) downloads and sends it. */
class FitCloudClickListener(private val fragment: ClockFaceFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dial = adapter.getItem(position) as? DialFitCloudBean.DataBean ?: return
        DialDownloadStarter.start(fragment, view, dial.binUrl)
    }
}

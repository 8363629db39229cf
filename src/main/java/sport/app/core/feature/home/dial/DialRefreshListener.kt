package sport.app.core.feature.home.dial

import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import sport.app.core.feature.home.dial.presenter.DialPresenterImpl

/** Pull to refresh on the dial page: loads the bound watch's dial list again. */
class DialRefreshListener(private val fragment: ClockFaceFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val presenter = DialPresenterImpl()
        presenter.attachView(fragment)
        presenter.loadDials()
        presenter.detachView()
    }
}

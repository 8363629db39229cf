package sport.app.core.feature.home.dial

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment
import sport.app.core.feature.home.dial.presenter.DialPresenterImpl

/** The end of a CRP watch's store list: loads the store's next page. */
class CrpLoadMoreListener(private val fragment: ClockFaceFragment) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        val presenter = DialPresenterImpl()
        presenter.attachView(fragment)
        presenter.loadMoreDials()
        presenter.detachView()
    }
}

package app.base.core.function.main.listener

import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 * Pull to refresh on a Today page. With the watch connected, the page fetches its day from the
 * watch and reloads it (viewResume); otherwise the bound watch is connected again. The records
 * the watch sends come back as the UPDATE_TYPE_* events the page listens to.
 */
class TodayRefreshListener(private val page: BaseFragment) : SimpleMultiListener() {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (DeviceManager.getInstance().isConnected()) {
            page.viewResume()
        } else {
            DeviceManager.getInstance().reconnect()
        }
        refreshLayout.finishRefresh()
    }
}

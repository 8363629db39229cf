package com.dradanor.orunningplus.function.main.health

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** Pull to refresh on the ECG page: loads the chosen day's records again. */
class EcgRefreshListener(private val fragment: HealthFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.lazyLoadData()
    }
}

package sport.app.core.feature.home.dial.presenter

import base.app.ble.manager.FundoBluetoothManager
import com.crrepa.ble.CRPBleClient
import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.htsmart.wristband2.WristbandApplication
import com.kct.bluetooth.bean.CustomClockDialItem
import com.vicpin.krealmextensions.queryAll
import org.greenrobot.eventbus.EventBus
import sport.app.core.feature.home.contract.dial.DialPresenter
import sport.app.core.feature.home.contract.dial.DialView

/**
 * Where each watch type's dials come from: Fundo watches list the dials they offer (posted as
 * DIAL_KCT_LIST), CRP watches page through their watch-face store (DIAL_CRP_LIST), FitCloud bands
 * list theirs (onFitCloudDialsLoaded); every other watch shows the stored online dial list
 * (LocalDialBean rows). While no watch is connected DIAL_GET_LIST_ERROR is posted instead.
 */
class DialPresenterImpl : DialPresenter {
    private var view: DialView? = null

    override fun attachView(view: DialView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadDials() {
        if (!DeviceManager.getInstance().isConnected()) {
            EventBus.getDefault().post(MessageEvent("DIAL_GET_LIST_ERROR"))
            view?.onRefresh()
            return
        }
        when (UserManager.getInstance().getDeviceInfo().deviceType) {
            "DEVICE_FUNDO" -> {
                val items = FundoBluetoothManager.getInstance().offeredDials.map {
                    CustomClockDialItem(it.id, it.name, it.preview, it.file)
                }
                EventBus.getDefault().post(MessageEvent("DIAL_KCT_LIST", items))
            }
            "DEVICE_CRP" -> {
                crpPage = 0
                crpPages = Int.MAX_VALUE
                loadMoreDials()
            }
            "DEVICE_FITCLOUD" -> {
                val dials = WristbandApplication.getWristbandManager().offeredDials.map {
                    DialFitCloudBean.DataBean(it.id, it.name, it.preview, it.file)
                }
                view?.onFitCloudDialsLoaded(DialFitCloudBean(dials))
            }
            else -> view?.onLocalDialsLoaded(LocalDialBean().queryAll())
        }
    }

    override fun loadMoreDials() {
        val connection = CRPBleClient.getInstance().connection
        if (connection == null) {
            EventBus.getDefault().post(MessageEvent("DIAL_GET_LIST_ERROR"))
            return
        }
        if (crpPage >= crpPages) return
        connection.queryWatchFaceStore(crpPage + 1, CRP_PAGE_SIZE) { info ->
            crpPage = info.page
            crpPages = info.totalPage
            EventBus.getDefault().post(MessageEvent("DIAL_CRP_LIST", info))
        }
    }

    companion object {
        private const val CRP_PAGE_SIZE = 10

        /** The CRP store's last page loaded (0: none yet) and its page count. */
        private var crpPage = 0
        private var crpPages = Int.MAX_VALUE
    }
}

/*
 * Answers DialCustomActivity's presenter calls from Realm: the screen shape comes from the first
 * stored ZdDialInfo, and the designs are filtered by the bound watch's Bluetooth address.
 */
package app.main.core.function.dial

import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst

class DialCustomPresenterImpl(private val view: DialCustomView) : DialCustomPresenter {
    init {
        // Registers itself with the view as soon as it is built.
        view.setPresenter(this)
    }

    override fun loadData() {
        DeviceManager.getInstance().refresh()
    }

    /**
     * With no stored dial info it reports 0, the square shape.
     */
    override fun dialType(): Int = ZdDialInfo().queryFirst()?.screenType ?: 0

    override fun getDialCustomList(): List<ZdDialCustomEntity> {
        val mac = UserManager.getInstance().getDeviceInfo().bleAddress
        return ZdDialCustomEntity().query { equalTo("macAddress", mac) }.sortedBy { it.id }
    }
}

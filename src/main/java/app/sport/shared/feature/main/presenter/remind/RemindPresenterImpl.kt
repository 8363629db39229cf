package app.sport.shared.feature.main.presenter.remind

import app.sport.shared.feature.main.contract.remind.RemindPresenter
import app.sport.shared.feature.main.contract.remind.RemindView
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.query

/**
 * The alarms stored for the bound watch (RemindBean rows whose bleMac is its address and that are not
 * the watch settings' reminders, remind false), in start time order. A view attached gets them at once.
 */
class RemindPresenterImpl : RemindPresenter {
    private var view: RemindView? = null

    override fun attachView(view: RemindView) {
        this.view = view
        refresh()
    }

    override fun detachView() {
        view = null
    }

    override fun refresh() {
        val mac = UserManager.getInstance().getMacAddress()
        val reminds = RemindBean().query { equalTo("bleMac", mac); equalTo("remind", false) }
            .sortedWith(compareBy({ it.startHour ?: 0 }, { it.startMinute ?: 0 }))
        view?.showReminds(reminds)
    }
}

package app.module.core.function.details.bp

import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Calendar
import java.util.Date

/**
 * Reads the bound watch's blood pressure readings of one day from Realm, on the calling thread.
 * The highest and lowest readings are those with the highest and lowest systolic value; with no
 * readings the summary shows "--".
 */
class BpPresenterImpl : BpPresenter {

    private var view: BpView? = null

    override fun attachView(view: BpView) {
        this.view = view
    }

    override fun loadData(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        val list = BPBean().querySorted("date", Sort.ASCENDING) {
            equalTo("macAddress", UserManager.getInstance().getMacAddress())
            equalTo("year", calendar.get(Calendar.YEAR))
            // Records keep the month from 1.
            equalTo("month", calendar.get(Calendar.MONTH) + 1)
            equalTo("day", calendar.get(Calendar.DAY_OF_MONTH))
        }
        view?.showBpList(list)
        val max = list.maxByOrNull { it.sbp }
        val min = list.minByOrNull { it.sbp }
        view?.showBpSummary(text(max), time(max), text(min), time(min))
    }

    private fun text(bp: BPBean?): String = bp?.let { "${it.sbp}/${it.dbp}" } ?: "--"

    private fun time(bp: BPBean?): String = bp?.date?.let { DateFormatUtil.formatDate(it, "HH:mm") } ?: "--"
}

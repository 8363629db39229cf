package app.module.core.function.details.bp

import com.dradanor.orunningplus.bean.BPBean

/** The blood pressure screen, filled by BpPresenter. */
interface BpView {
    /** The day's readings in time order. */
    fun showBpList(list: List<BPBean>)

    /** The day's highest and lowest reading (systolic/diastolic), each with its time, as text. */
    fun showBpSummary(maxBp: String, maxTime: String, minBp: String, minTime: String)
}

package sport.app.core.function.main.home.data

import app.base.common.ui.home.today.item.MultiItem
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean

/**
 * The Today page with the specific cards (IcTodaySpecificFragment) as TodayPresenter sees it.
 * Cards: 1 heart rate, 2 sleep, 9 blood oxygen.
 */
interface TodayView {
    /** The day's step total (null: none stored). */
    fun showData(data: StepBean?)

    /** The latest heart-rate reading (null: none that day), its value and the day's average. */
    fun showHeartRate(data: HeartRateBean?, heartRate: Int, average: Int)

    /** The night's sleep in minutes: total (light + deep), deep, light; all null without sleep. */
    fun updateSleepData(duration: Int?, deep: Int?, light: Int?)

    /** The latest sport session of the day, or null. */
    fun showSport(data: SportBean?)

    /** The latest blood-oxygen reading with the day's average and maximum. */
    fun showBO(info: BOBean?, avg: Int, max: Int)

    /** The latest blood-pressure reading with the day's average systolic and diastolic values. */
    fun showBp(curr: BPBean, avgSbp: Int, avgDbp: Int)

    /** The latest temperature reading with the day's average and minimum. */
    fun showTemp(curr: TempBean?, avgValue: Float, minValue: Float)

    /** Whether card [itemType] is on: the bound watch offers that function. */
    fun updateItemVisibility(itemType: Int, isVisible: Boolean)

    fun showWeight(weight: WeightBean, totalValue: Float)

    fun shoECG(ecg: ECGBean?)

    fun showPressure(pressure: FreshPressureBean, i: Int)

    fun showHomeWork(m: List<Any>?)

    fun showDataList(list: List<MultiItem>)
}

package app.base.core.function.main.today.circle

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
 * The circle Today page (TodayCircleFragment) as its presenter sees it. The other Today pages have
 * contracts of their own.
 */
interface TodayView {

    fun updateItems(list: List<MultiItem>)

    /**
     * Whether the circle of item [type] is in use: 1 heart rate, 2 sleep, 5 temperature,
     * 8 blood pressure, 9 blood oxygen, 16 stress, 17 weight.
     */
    fun updateItemVisibility(type: Int, open: Boolean)

    /** The day's total; null when there is none. */
    fun showStep(bean: StepBean?)

    /** The latest reading of the day (null when there is none), its value and the day's average. */
    fun showHeartRate(bean: HeartRateBean?, curHeartRate: Int, average: Int)

    /** Minutes asleep; the other two values are not given by this presenter (null). */
    fun showSleep(sleepTotal: Int?, type: Int?, sleepEventsBean: Int?)

    /** The day's latest sport, or null. */
    fun showSport(bean: SportBean?)

    /** The women's-health status of the day as its first entry (see TodayPresenterImpl); empty when off. */
    fun showWomensHealth(type: List<Any>)

    /** The latest reading (temp 0 when there is none), its value and the day's average, in °C. */
    fun showTemp(bean: TempBean, dealTemps: Float, average: Float)

    /** The latest weight entry (year 0 when there is none) and its value in kilograms. */
    fun showWeight(weight: WeightBean, value: Float)

    /** The latest reading (sbp 0 when there is none), its position in the day's list and how many the day has. */
    fun showBP(curr: BPBean, index: Int, type: Int)

    /** The latest reading (pressureValue 0 when there is none) and its stress index (0 to 100). */
    fun showPressure(pressure: FreshPressureBean, index: Int)

    /** The latest reading (bloodOxygen 0 when there is none), its value and the day's average. */
    fun showBO(bean: BOBean, curBloodOxygen: Int, average: Int)

    fun showECG(bean: ECGBean)
}

package app.shared.core.feature.main.today.specific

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
 * What TodayPresenter hands to the card-style Today page (TodaySpecificFragment, TODAY_TYPE 3):
 * one call per card, with the day's latest record and, where the card shows them, its figures.
 */
interface TodayView {
    fun showStepData(data: StepBean?)

    /** Minutes asleep in total, deep and light; null when the day has no sleep record. */
    fun updateSleep(sleepTotal: Int?, sleepDeep: Int?, sleepLight: Int?)

    fun onHeartRate(bean: HeartRateBean?, isTest: Int, function: Int)

    fun updateTemp(bean: TempBean, minTemp: Float, maxTemp: Float)

    fun updateBloodPressure(curr: BPBean, systolic: Int, diastolic: Int)

    fun showBO(list: BOBean?, current: Int, target: Int)

    fun updatePressure(pressure: FreshPressureBean, value: Int)

    /** [valueG] is the weight in kilograms. */
    fun showWeightData(weight: WeightBean, valueG: Float)

    fun setSportData(sportBean: SportBean?)

    fun showEcgData(item: ECGBean?)

    fun showWomensHealth(dates: List<Any>)

    fun showMultiItems(list: MutableList<MultiItem>)

    fun showSpecificItem(type: Int, isGridView: Boolean)
}

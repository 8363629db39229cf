package com.dradanor.orunningplus.function.main.today

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.common.ui.home.today.item.MultiItem
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.main.today.mvp.TodayAdapter
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardAdapter
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * The Today page of TODAY_TYPE 0 (rows, TodayAdapter) and 2 (squares, two cards a row,
 * TodayCardAdapter): one card per kind of today's records of the bound watch, in the data shape
 * each card type takes (see TodayAdapter). Steps (with distance and calories), heart rate and
 * sleep are always shown; sport, temperature, blood oxygen, blood pressure, ECG/HRV, stress and
 * weight when there is a record; the women's cycle while women's health is on. The cards are
 * rebuilt each time the page is shown and when a sync or a setting posts a change.
 */
class TodayFragment : BaseFragment() {

    private val items = mutableListOf<MultiItem>()
    private var list: RecyclerView? = null
    private var cards = false

    override fun getLayoutId(): Int = R.layout.fragment_today

    override fun initView() {
        cards = PreferenceStore.getInt("TODAY_TYPE", 3) == 2
        list = requireView().findViewById(R.id.rv_today)
        list?.layoutManager = if (cards) GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())
        registerEventBus(this)
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
        loadToday()
    }

    override fun onDestroyView() {
        unRegisterEventBus(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.type.toString() in RELOAD_EVENTS && view != null) {
            loadToday()
        }
    }

    /** Builds today's cards and hands them to a new adapter (the adapters read the theme and units when built). */
    fun loadToday() {
        val mac = UserManager.getInstance().getMacAddress()
        val from = startOfDay(Date())
        val to = Date(from.time + DAY_MS - 1)
        items.clear()

        val step = StepBean().queryFirst {
            equalTo("macAddress", mac); equalTo("isHistory", false); between("date", from, to)
        } ?: StepBean()
        items.add(MultiItem(0, step))
        if (!cards) {
            items.add(MultiItem(6, step))
            items.add(MultiItem(7, step))
        }

        val heartRates = HeartRateBean().ofDay(mac, from, to)
        items.add(MultiItem(1, if (heartRates.isEmpty()) emptyList<Any>() else
            listOf(heartRates.last(), heartRates.maxOf { it.heartrate }, heartRates.minOf { it.heartrate })))

        val sleeps = SleepBean().ofDay(mac, from, to)
        items.add(MultiItem(2, if (sleeps.isEmpty()) null else hashMapOf<String, Any>(
            "totalSleep" to SleepBean().apply {
                light = sleeps.filter { it.sleepMode == 1 }.sumOf { it.subTime }
                deep = sleeps.filter { it.sleepMode == 2 }.sumOf { it.subTime }
                sober = sleeps.filter { it.sleepMode == 0 }.sumOf { it.subTime }
            },
            "sleepList" to sleeps)))

        SportBean().ofDay(mac, from, to).lastOrNull()?.let { items.add(MultiItem(3, it)) }

        val temps = TempBean().ofDay(mac, from, to)
        if (temps.isNotEmpty()) {
            items.add(MultiItem(5, listOf(temps.last(), temps.maxOf { it.temp }, temps.minOf { it.temp })))
        }
        val oxygens = BOBean().ofDay(mac, from, to)
        if (oxygens.isNotEmpty()) {
            items.add(MultiItem(9, listOf(oxygens.last(), oxygens.maxOf { it.bloodOxygen }, oxygens.minOf { it.bloodOxygen })))
        }
        val pressures = BPBean().ofDay(mac, from, to)
        if (pressures.isNotEmpty()) {
            items.add(MultiItem(8, listOf(pressures.last(), pressures.maxOf { it.sbp }, pressures.minOf { it.dbp })))
        }
        ECGBean().ofDay(mac, from, to).lastOrNull()?.let {
            items.add(MultiItem(10, it))
            items.add(MultiItem(11, it))
        }

        val menstruation = UserManager.getInstance().getMenstruationBean()
        if (menstruation.isOpen) {
            items.add(MultiItem(15, cycleOf(menstruation, from)))
        }
        FreshPressureBean().querySorted("date", Sort.DESCENDING) { equalTo("macAddress", mac) }.firstOrNull()
            ?.let { items.add(MultiItem(16, listOf(it))) }
        WeightBean().querySorted("date", Sort.DESCENDING).firstOrNull()
            ?.let { items.add(MultiItem(17, listOf(it))) }

        list?.adapter = if (cards) TodayCardAdapter(items) else TodayAdapter(items)
    }

    /** The watch's records of one kind dated between from and to, oldest first. */
    private fun <T : io.realm.RealmObject> T.ofDay(mac: String, from: Date, to: Date): List<T> =
        querySorted("date", Sort.ASCENDING) { equalTo("macAddress", mac); between("date", from, to) }

    /**
     * The women's cycle on [day] as the cycle card takes it: [state (1 during the period, else 0),
     * day of the cycle (from 1), start of the next period]; null before a first period is set.
     */
    private fun cycleOf(m: MenstruationBean, day: Date): List<Any>? {
        val first = m.lastTimeMenstruation ?: return null
        val days = Math.round((day.time - startOfDay(first).time) / DAY_MS.toDouble()).toInt()
        if (days < 0 || m.periodMenstruation <= 0) return null
        val dayInCycle = days % m.periodMenstruation
        val next = Calendar.getInstance().apply {
            time = startOfDay(first)
            add(Calendar.DAY_OF_MONTH, days - dayInCycle + m.periodMenstruation)
        }.time
        return listOf(if (dayInCycle < m.period) 1 else 0, dayInCycle + 1, next)
    }

    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    companion object {
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        /** Records synced or entered, and the unit and women's-health settings the cards show. */
        private val RELOAD_EVENTS = setOf(
            "UPDATE_TYPE_STEP", "UPDATE_TYPE_HR", "UPDATE_TYPE_BP", "UPDATE_TYPE_BO", "UPDATE_TYPE_TEMP",
            "UPDATE_TYPE_SPORT", "UPDATE_TYPE_PRESSURE", "update_type_weight", "event_change_unit",
            "event_change_unit_temperature", "event_change_unit_format", "event_change_menstrual_cycle"
        )
    }
}

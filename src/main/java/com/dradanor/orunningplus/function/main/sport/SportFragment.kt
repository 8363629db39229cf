/*
 * Keeps three lists that the three adapters are built on, and refills all of them in loadRecords
 * from one query of the stored sport records. This happens whenever the page resumes or a reload
 * event arrives. A tap on a month or a mode only changes selectedMonth or selectedModel and calls
 * loadRecords again, which checks both choices against the data before filling the lists.
 * loadRecords notifies all three adapters, so it relies on initView having built them. The event
 * subscription runs from initView to onDestroyView.
 */
package com.dradanor.orunningplus.function.main.sport

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.SportModelItem
import com.dradanor.orunningplus.bean.SportMonthBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.DialDesignColors
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * The sport history page: month tabs (DateSelectAdapter) of the months that have sport records,
 * newest first; a row of sport-mode filters (SportModeSelectAdapter): all, then each sport done in
 * the chosen month; and that month's records of the chosen sport, newest first (SportAdapter).
 * Tapping a record opens its details (SportDetailsActivity, handed the record as a sticky
 * SPORT_DATE event). The lists are rebuilt each time the page is shown and when sports are synced.
 */
class SportFragment : BaseFragment() {

    /**
     * Held as Any and cast back in the click handlers. loadRecords clears and refills these same
     * lists in place, so the adapters keep their list and only need a notify.
     */
    private val months = mutableListOf<Any>()
    private val modes = mutableListOf<Any>()
    private val records = mutableListOf<Any>()
    private lateinit var dateAdapter: DateSelectAdapter
    private lateinit var modeAdapter: SportModeSelectAdapter
    private lateinit var sportAdapter: SportAdapter

    /** First day of the chosen month; null chooses the newest month. */
    private var selectedMonth: Date? = null

    /** The chosen sport model; 0 is all. */
    private var selectedModel = 0

    override fun getLayoutId(): Int = R.layout.fragment_sport

    override fun initView() {
        val root = requireView()
        // The theme's background behind the page, as the other tabs have (the adapters colour their texts from the theme).
        getBackGroundColorLists()?.let { colors ->
            if (colors.size == 2) root.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ColorParser.parseColor(colors[0]), ColorParser.parseColor(colors[1])))
            else root.setBackgroundColor(ColorParser.parseColor(colors.firstOrNull()))
        }
        dateAdapter = DateSelectAdapter(R.layout.item_sport_date, months)
        dateAdapter.setOnItemClickListener { _, _, position ->
            selectedMonth = (months[position] as SportMonthBean).date
            // A new month always starts on the All filter, even if it holds the sport chosen
            // before.
            selectedModel = 0
            loadRecords()
        }
        root.findViewById<RecyclerView>(R.id.rv_sport_date).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = dateAdapter
        }
        modeAdapter = SportModeSelectAdapter(R.layout.item_sport_mode, modes)
        modeAdapter.setOnItemClickListener { _, _, position ->
            selectedModel = (modes[position] as SportModelItem).model
            loadRecords()
        }
        root.findViewById<RecyclerView>(R.id.rv_sport_mode).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = modeAdapter
        }
        sportAdapter = SportAdapter(R.layout.item_sport_record, records)
        sportAdapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", records[position]))
            startTo(SportDetailsActivity::class.java)
        }
        root.findViewById<RecyclerView>(R.id.rv_sport_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sportAdapter
        }
        registerEventBus(this)
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
        loadRecords()
    }

    override fun onDestroyView() {
        unRegisterEventBus(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Only sport syncs and unit changes reload. The view check skips the reload when the page
        // has no view, since loadRecords calls requireView.
        if (event.type.toString() in RELOAD_EVENTS && view != null) {
            loadRecords()
        }
    }

    /** Fills the three lists from the stored sport records and the current choices. */
    fun loadRecords() {
        // Newest first. Records without a date are dropped here, and the date!! calls below rely
        // on that.
        val all = SportBean().querySorted("date", Sort.DESCENDING).filter { it.date != null }
        // Since all is newest first, monthStarts is a newest-first list of distinct month starts.
        // Records on the 15th and the 2nd of one month both map to its 1st at 00:00 and give one
        // tab.
        val monthStarts = all.map { monthStart(it.date!!) }.distinct()
        // The chosen month stays only while it still has records, otherwise the newest month is
        // taken. With no records at all, month is null, so every list below ends empty except the
        // All filter, and the empty text shows.
        val month = selectedMonth?.takeIf { it in monthStarts } ?: monthStarts.firstOrNull()
        selectedMonth = month
        months.clear()
        // Exactly one tab is marked chosen: the one equal to month.
        monthStarts.forEach { months.add(SportMonthBean(it, it == month)) }

        val ofMonth = all.filter { monthStart(it.date!!) == month }
        // These are the month's model codes in ascending order. Codes missing from MODELS get no
        // filter button.
        val models = ofMonth.map { it.model }.distinct().sorted().filter { it in MODELS }
        // A filter whose sport no longer appears in this month falls back to All, so a stale
        // choice cannot leave the month's list empty.
        if (selectedModel !in models) selectedModel = 0
        modes.clear()
        // All is always the first mode, followed by the month's sports.
        modes.add(SportModelItem(0, DialDesignColors.getString(R.string.sport_list_all),
            R.mipmap.type_sport_unselect, R.mipmap.type_sport_select, selectedModel == 0))
        models.forEach { model ->
            val (label, icon, selectedIcon) = MODELS.getValue(model)
            modes.add(SportModelItem(model, DialDesignColors.getString(label), icon, selectedIcon, model == selectedModel))
        }

        records.clear()
        // With All (0), records whose codes are unknown to MODELS are listed too, though they have
        // no button.
        records.addAll(ofMonth.filter { selectedModel == 0 || it.model == selectedModel })

        // All three lists were replaced wholesale, so each adapter redraws fully.
        dateAdapter.notifyDataSetChanged()
        modeAdapter.notifyDataSetChanged()
        sportAdapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.tv_sport_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * This is the month key for grouping: day 1 at midnight in the phone's default time zone, so
     * Date equality groups records by month. A change of time zone can regroup the same records.
     */
    private fun monthStart(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Codes 2 and 5 share the running icons and differ only in their label.
     */
    companion object {
        private val RELOAD_EVENTS = setOf("UPDATE_TYPE_SPORT", "event_change_unit")

        /** Sport model code to its label, its small icon and its history icon (the filter's selected state). */
        private val MODELS = mapOf(
            1 to Triple(R.string.sport_type_walk, R.mipmap.sport_walking, R.mipmap.sport_history_walking_big),
            2 to Triple(R.string.sport_type_run, R.mipmap.sport_running, R.mipmap.sport_history_running_big),
            3 to Triple(R.string.sport_type_runindoor, R.mipmap.sport_runindoor, R.mipmap.sport_history_run_indoor_big),
            4 to Triple(R.string.sport_type_hiking, R.mipmap.sport_hiking, R.mipmap.sport_history_hiking_big),
            5 to Triple(R.string.sport_type_cross_run, R.mipmap.sport_running, R.mipmap.sport_history_running_big),
            6 to Triple(R.string.sport_type_cycing, R.mipmap.sport_cycling, R.mipmap.sport_history_cycling_big),
            7 to Triple(R.string.sport_type_swim, R.mipmap.sport_swimming, R.mipmap.sport_history_swimming_big),
            8 to Triple(R.string.sport_type_badminton, R.mipmap.sport_badminton_small, R.mipmap.sport_history_badminton),
            9 to Triple(R.string.sport_type_baseball, R.mipmap.sport_baseball_small, R.mipmap.sport_history_baseball),
            10 to Triple(R.string.sport_type_basketball, R.mipmap.sport_basketball_small, R.mipmap.sport_history_basketball),
            11 to Triple(R.string.sport_type_football, R.mipmap.sport_football_small, R.mipmap.sport_history_football),
            12 to Triple(R.string.sport_type_skipping, R.mipmap.sport_skipping_small, R.mipmap.sport_history_skipping),
            13 to Triple(R.string.sport_type_tabletennis, R.mipmap.sport_tabletennis_small, R.mipmap.sport_history_tabletennis),
            14 to Triple(R.string.sport_type_volleyball, R.mipmap.sport_volleyball_small, R.mipmap.sport_history_volleyball),
            15 to Triple(R.string.sport_type_yoga, R.mipmap.sport_yoga_small, R.mipmap.sport_history_yoga),
            16 to Triple(R.string.sport_type_tennis, R.mipmap.sport_type_tennis, R.mipmap.sport_history_tennis),
            17 to Triple(R.string.sport_type_rower, R.mipmap.sport_rower_small, R.mipmap.sport_history_rower),
            18 to Triple(R.string.sport_type_elliptical, R.mipmap.sport_elliptical_small, R.mipmap.sport_history_elliptical),
            19 to Triple(R.string.sport_type_stairClimber, R.mipmap.sport_stair_climber_small, R.mipmap.sport_history_stair_climber),
            20 to Triple(R.string.sport_type_workout, R.mipmap.sport_workout_small, R.mipmap.sport_history_workout),
            21 to Triple(R.string.sport_type_golf, R.mipmap.sport_golf_small, R.mipmap.sport_history_golf),
            22 to Triple(R.string.sport_type_gym, R.mipmap.sport_gym_small, R.mipmap.sport_history_gym)
        )
    }
}

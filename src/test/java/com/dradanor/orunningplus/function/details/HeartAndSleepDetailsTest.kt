/*
 * Exercises the main screen's today page and the detail screens its cards open, with a CRP
 * StandInWatch connected before each test. Readings are put on the watch first. tapTodayCard then
 * builds MainActivity with the today page, idles so the page loads the watch's records, and taps a
 * card. The helpers read texts from the resumed detail fragment and open week or month pages
 * through BaseFragment.switchFragment. They also move a page's date switch and build the
 * activities a screen started from its shadow's recorded intents. Teardown destroys the page, the
 * bound service, the connection and EventBus's sticky events.
 */
package com.dradanor.orunningplus.function.details

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.details.heartDetails.HeartDetailFragment
import com.dradanor.orunningplus.function.details.pecificDetails.day.PressureDetailDayFragment
import com.dradanor.orunningplus.function.details.pecificDetails.week.PressureDetailWeekFragment
import com.dradanor.orunningplus.function.details.sleepDetails.week.SleepDetailWeekFragment
import com.dradanor.orunningplus.function.details.stepDeatails.week.StepDetailWeekFragment
import com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity
import com.dradanor.orunningplus.function.ecg.EcgDetailsActivity
import com.dradanor.orunningplus.function.ecg.HrvActivity
import com.dradanor.orunningplus.function.details.weightDetails.day.WeightDetailDayFragment
import com.dradanor.orunningplus.function.details.weightDetails.month.WeightDetailMonthFragment
import com.dradanor.orunningplus.function.details.weightDetails.week.WeightDetailWeekFragment
import com.dradanor.orunningplus.function.main.health.HealthFragment
import com.dradanor.orunningplus.function.main.todaySpecific.ManagerSpecificActivity
import com.dradanor.orunningplus.function.weeklyNewspaper.WeeklyNewspaperActivity
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.function.weight.WeightShowAllActivity
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import android.view.ViewGroup
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.sync.SyncManager
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.HomePageBPVIew
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The today page's heart-rate and sleep cards open their detail screens with the day the watch recorded. */
@RunWith(RobolectricTestRunner::class)
class HeartAndSleepDetailsTest {
    /**
     * Nullable because not every test builds the page; tests that rebuild it reassign this, so
     * teardown destroys the last one.
     */
    private var main: ActivityController<MainActivity>? = null
    private val devices get() = DeviceManager.getInstance()
    private lateinit var watch: StandInWatch

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Today at [hour]:[minute], or [daysAgo] days before. */
    private fun today(hour: Int, minute: Int = 0, daysAgo: Int = 0): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        // The clock fields are set first, so the earlier day keeps the hour and minute: daysAgo 1
        // at hour 9 is yesterday 09:00.
        add(Calendar.DAY_OF_MONTH, -daysAgo)
    }.time

    @Before
    fun connectWatch() {
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
    }

    @After
    fun stop() {
        // Null-checked, as tests that never open the page leave main null.
        main?.pause()?.stop()?.destroy()
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        // Sticky events stay in the default bus after a test, so they are removed here.
        EventBus.getDefault().removeAllStickyEvents()
        idle()
    }

    /** Opens the today page (TODAY_TYPE 3), which fetches the watch's day, and taps [card]. */
    private fun tapTodayCard(card: Int): MainActivity {
        // Stored before setup, so the page built next reads it.
        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val page = main!!.get()
        page.tap(card)
        return page
    }

    /** Taps [id] where the user sees it, and lets the screen draw (100 ms). */
    private fun MainActivity.tap(id: Int) {
        val view = findViewById<View>(id)
        // A hidden card fails the test rather than taking a click the user could not make.
        assertTrue(view.isShown)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The text of [id] in the resumed detail page [F], which must be laid out on screen. */
    private inline fun <reified F : Fragment> MainActivity.shown(id: Int): String {
        // single fails unless exactly one resumed fragment of type F exists.
        val view = supportFragmentManager.fragments.single { it is F && it.isResumed }.requireView().findViewById<TextView>(id)
        // getGlobalVisibleRect is false when no part of the view is on screen, which isShown alone
        // does not catch.
        assertTrue(view.isShown && view.getGlobalVisibleRect(Rect()))
        return view.text.toString()
    }

    /** Presses back: the detail page closes and the Today page is shown again. */
    private fun MainActivity.back() {
        // A full key press, down then up.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        // No fragment is left in android.R.id.content, the container the detail page was shown in.
        assertTrue(supportFragmentManager.fragments.none { it.id == android.R.id.content })
        // Back must pop the detail page, not close MainActivity.
        assertFalse(isFinishing)
        assertTrue(findViewById<View>(R.id.cv_heart).getGlobalVisibleRect(Rect()))
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the week page [F] over the detail page shown, as the pages' switchFragment does. */
    private inline fun <reified F : Fragment> MainActivity.openWeek(): F {
        (supportFragmentManager.fragments.last { it is BaseFragment && it.isResumed } as BaseFragment).switchFragment(F::class.java, false)
        idle()
        // single: exactly one page of type F has been added.
        return supportFragmentManager.fragments.single { it is F } as F
    }

    /** Moves this page's date switch to [day], as its back arrow does from the day after. */
    private fun Fragment.pick(day: Date) {
        // The weight week page keeps its date switch under dsv_day; every other page uses
        // dsv_week.
        requireView().findViewById<DateSelectView>(if (this is WeightDetailWeekFragment) R.id.dsv_day else R.id.dsv_week).apply {
            setDayTime(DateUtil.nextDay(day))
            findViewById<View>(R.id.img_date_previous).performClick()
        }
        idle()
    }

    /** The first day of this month, moved by [months]. */
    private fun firstOfMonth(months: Int = 0): Date = Calendar.getInstance().apply {
        // today(0) is midnight, so this is midnight on the 1st; months = -1 gives the first of
        // last month.
        time = today(0); set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, months)
    }.time

    /**
     * Calendar's numbering: SUNDAY is 1 and SATURDAY is 7.
     */
    private fun dayOfWeek(day: Date) = Calendar.getInstance().apply { time = day }[Calendar.DAY_OF_WEEK]

    /** The activity [this] started last, created and shown. */
    private fun <A : android.app.Activity> android.app.Activity.started(cls: Class<A>): A {
        // Takes the oldest started intent not yet read from the shadow.
        val intent: Intent = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Built from the recorded intent, so the activity sees the extras the caller set.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    @Test
    fun heartCardOpensTheDaysHeartRateDetails() {
        // Three readings: max 81, min 70, sum 226.
        watch.addHeartRate(today(8), 70)
        watch.addHeartRate(today(9), 81)
        watch.addHeartRate(today(10), 75)

        val page = tapTodayCard(R.id.cv_heart)

        assertEquals("81", page.shown<HeartDetailFragment>(R.id.tv_hr_max))
        assertEquals("70", page.text(R.id.tv_hr_min))
        assertEquals("75", page.text(R.id.tv_hr_avg)) // 226 / 3, truncated
        page.back()
    }

    @Test
    fun sleepCardOpensLastNightsSleepDetails() {
        // 120 and 60 minutes of type 1 make the 180 light minutes, 90 of type 2 the deep ones;
        // 04:30 plus 60 minutes is the 05:30 end.
        watch.addSleep(today(1), 120, 1)
        watch.addSleep(today(3), 90, 2)
        watch.addSleep(today(4, 30), 60, 1)

        val page = tapTodayCard(R.id.cv_specific_sleep)

        assertEquals("04:30", page.shown<SleepDetailDayFragment>(R.id.tv_sleep)) // 180 light + 90 deep minutes
        // Bed time is the first segment's start.
        assertEquals("01:00", page.text(R.id.tv_bed_time))
        assertEquals("05:30", page.text(R.id.tv_week_time)) // the last segment's end
        page.back()
    }

    @Test
    fun stepsAndStressCardsOpenTheirDetailsOnScreenAndBackReturns() {
        // 3000 is the step count checked; the other numbers are not read back here.
        watch.addSteps(today(9), 3000, 2000, 90)
        watch.addStress(today(8, 20), 40)
        watch.addStress(today(12, 20), 60) // another hour, the same minute: a reading of its own

        val page = tapTodayCard(R.id.pc_step)
        assertEquals("3000", page.shown<StepDetailWeekFragment>(R.id.tv_step))
        page.back()
        // Tapped on the same MainActivity after back, so the today page must work again after a
        // detail page closes.
        page.tap(R.id.cv_pressure)
        assertEquals("50", page.shown<PressureDetailDayFragment>(R.id.tv_distance)) // the day's average
        page.back()
    }

    @Test
    fun eachStressBarHasTheColourOfItsOwnLevel() {
        // One reading in each band checked: 70 in scale_medium, 20 in scale_relax.
        watch.addStress(today(8, 20), 70)
        watch.addStress(today(9, 20), 20)

        val page = tapTodayCard(R.id.cv_pressure)
        page.shown<PressureDetailDayFragment>(R.id.tv_distance)
        val bars = page.supportFragmentManager.fragments.single { it is PressureDetailDayFragment }.requireView()
            .findViewById<BarChart>(R.id.bc_distance_detail).data.getDataSetByIndex(0)
        // Compared as a set of value and colour pairs, so bar order does not matter.
        assertEquals(setOf(70f to page.getColor(R.color.scale_medium), 20f to page.getColor(R.color.scale_relax)),
            (0 until bars.entryCount).map { bars.getEntryForIndex(it).y to bars.getColor(it) }.toSet())
    }

    @Test
    fun aStressWeekAcrossTwoMonthsShowsEachReadingInItsOwnBand() {
        val first = firstOfMonth()
        // last is the last day of the previous month, so the week holds two months.
        val last = DateUtil.addDays(first, -1)
        if (dayOfWeek(first) == Calendar.MONDAY) PreferenceStore.put("time_format_week", 0) // a Sunday week holds both days
        val page = tapTodayCard(R.id.cv_pressure)
        // The day syncs are driven directly: one reading at 09:00 of each day (9 × 3 600 000 ms
        // after midnight), then onFinished.
        for ((day, stress) in listOf(last to 20, first to 70)) SyncManager.getInstance().daySync(UserManager.getInstance().getMacAddress(), day)
            .apply { onStress(day.time + 9 * 3600_000L, stress); onFinished() }

        val week = page.openWeek<PressureDetailWeekFragment>()
        week.pick(first)
        assertEquals("45", page.shown<PressureDetailWeekFragment>(R.id.tv_distance_week)) // (20 + 70) / 2
        val shares = listOf(R.id.tv_wrap_content2_week, R.id.tv_stress_normal2_week, R.id.tv_stress_medium2_week, R.id.tv_stress_high2_week)
        // Shares are per reading: 20 in the first band and 70 in the medium band make one of two
        // each, 50% apiece.
        assertEquals(listOf("50%", "0%", "50%", "0%"), shares.map { page.text(it) })
        val slices = week.requireView().findViewById<PieChart>(R.id.pie_chart_week).data.dataSet
        assertEquals(listOf(1f, 1f), (0 until slices.entryCount).map { slices.getEntryForIndex(it).value }.filter { it > 0 }) // a reading a day

        week.pick(DateUtil.addDays(first, -14)) // a week without readings
        // A week without readings shows 0% everywhere, not values left from the week before.
        assertEquals(listOf("0%", "0%", "0%", "0%"), shares.map { page.text(it) })
    }

    @Test
    fun theSleepWeekWithTheDefaultWeekStartShowsThisWeeksNight() {
        watch.addSleep(today(1), 120, 1)
        watch.addSleep(today(3), 90, 2)

        val page = tapTodayCard(R.id.cv_specific_sleep)
        // No time_format_week is stored, so the week page uses its default start.
        page.openWeek<SleepDetailWeekFragment>()
        assertEquals("3 ${page.getString(R.string.time_unit_h)} 30 ${page.getString(R.string.minuteshort)}",
            page.shown<SleepDetailWeekFragment>(R.id.tv_sleep_details_time)) // 120 light + 90 deep minutes, the one night
    }

    @Test
    fun aWeightWeekShowsTheMonthsLastDayAndItsDaysBeforeToday() {
        val first = firstOfMonth(-1)
        val last = DateUtil.addDays(first, -1)
        val start = if (dayOfWeek(first) == Calendar.SATURDAY) Calendar.SUNDAY else Calendar.SATURDAY // a week holding both days
        // Only the Sunday start is stored, as 0; without it the page's week starts on Saturday, as
        // the count below expects.
        if (start == Calendar.SUNDAY) PreferenceStore.put("time_format_week", 0)
        // 70 kg at 09:00 on last, with its year, month and day fields taken from last.
        WeightBean(1, UserManager.getInstance().getMacAddress(), 70f, Date(last.time + 9 * 3600_000L),
            DateUtil.getYear(last), DateUtil.getMonth(last), DateUtil.getDay(last)).save()
        val page = tapTodayCard(R.id.cv_weight)

        val week = page.openWeek<WeightDetailWeekFragment>()
        // (today's weekday − start + 7) % 7 days of this week come before today: a Wednesday (4)
        // with a Saturday start (7) gives (4 − 7 + 7) % 7 = 4 entries, Saturday to Tuesday.
        assertEquals((dayOfWeek(Date()) - start + 7) % 7, week.chartEntries.size) // this week: the days before today
        week.pick(last)
        // A past week shows all 7 days.
        assertEquals(7, week.chartEntries.size)
        assertTrue(week.chartEntries.toString(), week.chartEntries.any { it.y == 70f }) // not the profile's 60.0
        // December 24 of last year at noon.
        week.pick(Calendar.getInstance().apply { time = today(12); add(Calendar.YEAR, -1); set(Calendar.MONTH, Calendar.DECEMBER); set(Calendar.DAY_OF_MONTH, 24) }.time)
        assertEquals(7, week.chartEntries.size) // a past week of last year, whatever its week number
        page.openWeek<WeightDetailMonthFragment>() // the week page stays in the back stack, without its view
        // Collects the exceptions EventBus catches in subscribers, which it posts as
        // SubscriberExceptionEvent instead of throwing into the test.
        val failures = object { val thrown = mutableListOf<Throwable>(); @Subscribe fun on(e: SubscriberExceptionEvent) { thrown += e.throwable } }
        EventBus.getDefault().register(failures)
        EventBus.getDefault().post(MessageEvent("event_change_unit")) // as a deleted weight posts it
        EventBus.getDefault().unregister(failures)
        // Empty: no subscriber threw on the event, the week page kept without its view included.
        assertEquals(listOf<Throwable>(), failures.thrown)
    }

    @Test
    @Config(qualifiers = "h640dp") // the list takes the room below the chart and the summary
    fun temperatureListShowsEachReadingAsMeasured() {
        watch.addTemperature(today(8), 36.6f) // as a float, 36.5999...

        val temps = tapTodayCard(R.id.cv_specific_temp).started(TempDetailsActivity::class.java).findViewById<RecyclerView>(R.id.rv_Temp)
        // Shown to one decimal, so 36.6f reads 36.6 and not its float digits.
        assertEquals("36.6 °C", temps.getChildAt(0).findViewById<TextView>(R.id.tv_bp_data).text.toString())
    }

    @Test
    fun ecgListOpensAnEcgsDetailsAndItsHrvReport() {
        // The numbers after the waveform are read back below: 72 on the details, 118/76 as blood
        // pressure, and 62, 35, 48, 76 and 82 on the HRV report.
        watch.addEcg(today(9), intArrayOf(0, 40, 120, 40, 0, -20, 0), 72, 62, 35, 48, 76, 82, 118, 76)

        val page = tapTodayCard(R.id.cv_specific_bo)
        val list = page.supportFragmentManager.fragments.single { it is HealthFragment }.requireView().findViewById<RecyclerView>(R.id.rv_ecg)
        // One list item for the one recording.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        val details = page.started(EcgDetailsActivity::class.java)
        assertEquals("72", details.findViewById<TextView>(R.id.tv_hrv_5).text.toString())
        assertEquals("118/76", details.findViewById<TextView>(R.id.tv_hrv_6).text.toString()) // the blood pressure the watch measured
        details.findViewById<View>(R.id.btn_report).performClick()
        val hrv = details.started(HrvActivity::class.java)
        assertEquals(listOf("62", "35", "48", "76", "82"), listOf(R.id.tv_hrv_index, R.id.tv_hrv_1, R.id.tv_hrv_2, R.id.tv_hrv_3, R.id.tv_hrv_4)
            .map { hrv.findViewById<TextView>(it).text.toString() })
        // The advice text is checked by its start only.
        assertTrue(hrv.findViewById<TextView>(R.id.tv_hrv_text).text.startsWith(hrv.getString(R.string.hrv_help_health_proposal_text2)))
    }

    @Test
    fun theEcgPagesPickedDayListsTheWatchsEcgOfThatDay() {
        watch.addEcg(today(9, daysAgo = 1), intArrayOf(0, 40, 120, 40, 0), 68)

        val ecgPage = tapTodayCard(R.id.cv_specific_bo).supportFragmentManager.fragments.single { it is HealthFragment }.requireView()
        ecgPage.findViewById<View>(R.id.img_date_previous).performClick() // the day before, fetched from the watch
        idle()
        assertEquals(1, ecgPage.findViewById<RecyclerView>(R.id.rv_ecg).adapter!!.itemCount)
    }

    @Test
    fun aPickedPastDayShowsItsOwnSyncedRecordsOnTheTodayPage() {
        // Yesterday has blood pressure, SpO2 and stress, today only blood pressure and stress, so
        // each day's texts differ.
        watch.addBloodPressure(today(9, daysAgo = 1), 118, 76)
        watch.addSpO2(today(9, daysAgo = 1), 96)
        watch.addStress(today(9, daysAgo = 1), 40)
        watch.addBloodPressure(today(9), 130, 85)
        watch.addStress(today(9), 30)
        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val page = main!!.get()
        // Today's reading, before any day is picked.
        assertEquals("130/85", page.text(R.id.tv_bp_line))

        page.tap(R.id.img_date_previous) // yesterday: the page fetches its records from the watch
        assertEquals(listOf("118/76", "96%", "40"), listOf(R.id.tv_bp_line, R.id.tv_bo_line, R.id.tv_pressure_line).map { page.text(it) })
        page.tap(R.id.img_date_previous) // a day without readings
        // A day with no stress reading shows 0.
        assertEquals("0", page.text(R.id.tv_pressure_line))
        // Back to yesterday, so the card opens with yesterday as its day.
        page.tap(R.id.img_date_next)

        page.tap(R.id.cv_specific_bp)
        val bp = shadowOf(page).nextStartedActivity
        // TodayDate cut to the start of its day must be yesterday's midnight; the time of day is
        // ignored.
        assertEquals(today(0, daysAgo = 1).time, DateUtil.dayStart(Date(bp.getLongExtra("TodayDate", 0))).time)
    }

    @Test
    fun theSpO2AndBloodPressureChartsOfAPickedDayShowItsReadings() {
        watch.addSpO2(today(8, 5, daysAgo = 1), 97)
        watch.addSpO2(today(14, 5, daysAgo = 1), 88)
        watch.addBloodPressure(today(9, daysAgo = 1), 138, 91)
        watch.addBloodPressure(today(18, daysAgo = 1), 121, 79)
        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val page = main!!.get()
        page.tap(R.id.img_date_previous) // the day's readings come from the watch after the page drew the stored ones
        // Both of yesterday's SpO2 readings are charted.
        assertEquals(2, page.findViewById<BarChart>(R.id.bc_specific_bo).data?.entryCount)
        // Systolic values in time order.
        assertEquals(listOf(138, 121), page.findViewById<HomePageBPVIew>(R.id.av_specific_bp).bpList.map { it.sbp })
    }

    @Test
    fun cardChooserHidesExactlyTheRemovedCard() {
        val cards = listOf(R.id.cv_heart, R.id.cv_specific_sleep, R.id.cv_specific_temp, R.id.cv_specific_bo,
            R.id.cv_specific_bp, R.id.cv_pressure, R.id.cv_weight)
        val page = tapTodayCard(R.id.cv_specific_manager)
        // Cards visible before the change; a card already hidden stays out of both lists.
        val before = cards.filter { page.findViewById<View>(it).isShown }
        val chooser = page.started(ManagerSpecificActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shown = chooser.findViewById<RecyclerView>(R.id.rv_enable_motion)
        val labels = (0 until shown.childCount).map { shown.getChildAt(it).findViewById<TextView>(R.id.tv_specific_type).text.toString() }
        assertTrue(labels.toString(), chooser.getString(R.string.manage_sleep) in labels)
        // The stress row is tapped to take its card off the page.
        shown.getChildAt(labels.indexOf(chooser.getString(R.string.home_stress))).performClick()
        chooser.findViewById<View>(R.id.toolbar_save).performClick()
        idle()

        // The page is rebuilt, so the saved card choice is read again.
        main!!.pause().stop().destroy()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // before minus cv_pressure: only the stress card went, the rest keep their order.
        assertEquals(before - R.id.cv_pressure, cards.filter { main!!.get().findViewById<View>(it).isShown })
    }

    @Test
    fun weeklyReportComparesThisWeeksStepsWithLastWeeks() {
        // This week 5000 steps and a week ago 3000, so the rise is 2000.
        watch.addSteps(today(9), 5000, 4000, 200)
        watch.addSteps(today(9, daysAgo = 7), 3000, 2000, 100)
        PreferenceStore.put("TODAY_TYPE", 3)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Seven days back reaches the day a week ago.
        repeat(7) { main!!.get().tap(R.id.img_date_previous) }
        main!!.pause().resume() // the day a week ago is fetched from the watch
        idle()
        main!!.pause().stop().destroy()

        // With TODAY_TYPE 1 the rebuilt page shows iv_weeklys, which is tapped next.
        PreferenceStore.put("TODAY_TYPE", 1)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        main!!.get().tap(R.id.iv_weeklys)
        val report = main!!.get().started(WeeklyNewspaperActivity::class.java)
        assertEquals("5000", report.findViewById<TextView>(R.id.tv_weekly_step).text.toString())
        assertEquals("2000", report.findViewById<TextView>(R.id.tv_weekly_step_up).text.toString())
        assertTrue(report.findViewById<View>(R.id.iv_weekly_step_up).isSelected)
    }

    /**
     * A depth-first list of a view and all its descendants, the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun aWeightIsAddedThroughTheWheelsListedAndDeleted() {
        val page = tapTodayCard(R.id.cv_weight)
        page.tap(R.id.rl_weight_add_data)
        val add = page.started(WeightAddActivity::class.java)
        // Opens the weight picker; its wheels are found by walking the decor view rather than by
        // id.
        add.findViewById<View>(R.id.tv_kg_start).performClick()
        val wheels = add.window.decorView.all().filterIsInstance<WheelView>()
        wheels[0].currentItem = 71 // 72 kg
        wheels[1].currentItem = 5 // .5
        // The last TextView reading OK, the picker's button.
        add.window.decorView.all().filterIsInstance<TextView>().last { it.text == add.getString(R.string.ok) }.performClick()
        add.findViewById<View>(R.id.tv_save).performClick()
        idle()
        // Saving finishes WeightAddActivity.
        assertTrue(add.isFinishing)
        assertEquals("72.5", page.shown<WeightDetailDayFragment>(R.id.tv_weight_v))

        page.tap(R.id.rl_weight_show_all_data)
        val list = page.started(WeightShowAllActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rv_remind)
        assertEquals(1, rows.adapter!!.itemCount)
        // Edit mode shows each row's delete button.
        list.findViewById<View>(R.id.tv_edit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rows.getChildAt(0).findViewById<View>(R.id.img_list_reminder_dele).performClick()
        idle()
        assertEquals(0, rows.adapter!!.itemCount)
        assertEquals("60.0", page.shown<WeightDetailDayFragment>(R.id.tv_weight_v)) // the page is back to the profile weight
    }

    @Test
    fun aWeightTargetPickedInStonesIsKeptInKilograms() {
        PreferenceStore.put("CURR_UNIT_WEIGHT", 2) // stones
        val page = tapTodayCard(R.id.cv_weight)
        page.tap(R.id.tvweight_edit_target)
        // The target dialog is reached through the fragment's targetPopup and its content view.
        val dialog = (page.supportFragmentManager.fragments.single { it is WeightDetailDayFragment } as WeightDetailDayFragment).targetPopup.contentView
        dialog.findViewById<SeekBar>(R.id.seekbar).progress = 11
        dialog.findViewById<View>(R.id.positive).performClick()
        // Stored as whole kilograms, 70.
        assertEquals(70, PreferenceStore.getInt("weight_target", 0)) // 11 st = 69.85 kg
        // Shown back in stones: 70 kg is about 11.02 st, shown as 11.0.
        assertEquals("11.0", page.shown<WeightDetailDayFragment>(R.id.tv_weight_max))
    }
}

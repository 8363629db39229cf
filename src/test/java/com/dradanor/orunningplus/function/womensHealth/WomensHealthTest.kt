/*
 * Exercises the women's health screens with a CRP StandInWatch connected and a new Realm file for
 * each test. It covers the first-entry guide, the mode rows of PhysiologyGoalsSettingActivity, the
 * reminder screens and CalenderPhysiologyActivity's month. Each test checks UserManager's
 * MenstruationBean, PreferenceStore keys and the last WomenHealth the watch got. connectWatch sets
 * the Realm, starts WelcomeActivity, scans and connects. stop tears down every recorded activity,
 * the BLE service, the link and the watches. Helpers find views by type, tap by id, confirm the
 * latest dialog and follow started intents.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.Activity
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.function.womensHealth.firstEntry.InitUserWomensHealthActivity
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleFragment
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleLastFragment
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologyGoalsFragment
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologyMenstrualDaysFragment
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologyMenstrualLongFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.suke.widget.SwitchButton
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import standin.watch.StandInWatch.WomenHealth
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/** Women's health with a CRP watch connected: the setup pages, the cycle settings, what the watch gets. */
@RunWith(RobolectricTestRunner::class)
class WomensHealthTest {
    /**
     * Set in connectWatch; watch.womenHealth holds the last women's health value sent to it.
     */
    private lateinit var watch: StandInWatch
    private val devices get() = DeviceManager.getInstance()
    /**
     * Every controller made by start, closed in stop.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Unlike the other screens' helpers, this start does not idle, so callers idle where posted
     * work matters.
     */
    private fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().also { started += it }.get()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun connectWatch() {
        // The name includes System.nanoTime(), so each test opens its own empty Realm and no
        // stored MenstruationBean leaks between tests.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("women-${System.nanoTime()}").build())
        start(WelcomeActivity::class.java) // the app's start stores its themes, whose colours the screens read
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", StandInWatch.Vendor.CRP))
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        assertTrue(devices.isConnected())
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /**
     * Collects every view of the given type, depth-first with children in index order. A matching
     * view is returned without its children being searched.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * On an activity the id is searched from the window's decor view.
     */
    private fun Activity.tap(id: Int) = window.decorView.tap(id)

    @Test
    fun theCycleSetUpIsStoredAndOnTheWatch() {
        val settings = start(PhysiologyGoalsSettingActivity::class.java)
        // With no cycle set yet, turning the women's health switch on starts the first-entry
        // guide.
        settings.findViewById<SwitchButton>(R.id.sb_voice_setting).toggle()
        idle(1000)
        val guide = start(InitUserWomensHealthActivity::class.java, shadowOf(settings).nextStartedActivity)
        idle()
        // Finds the one fragment of that type in the guide; single fails if there is none or more
        // than one.
        fun <T : Fragment> page(type: Class<T>) = guide.supportFragmentManager.fragments.filterIsInstance(type).single().requireView()
        page(PhysiologicalCycleFragment::class.java).tap(R.id.iv_menstrual_cycle_previous)
        // Each page is passed with its own button. The assertions below expect these taps to leave
        // a 30-day cycle and a 4-day period.
        page(PhysiologyMenstrualDaysFragment::class.java).run { repeat(2) { tap(R.id.iv_menstrual_days_open) }; tap(R.id.iv_menstrual_cycle_previous) }
        page(PhysiologyMenstrualLongFragment::class.java).run { tap(R.id.iv_menstrual_long); tap(R.id.iv_menstrual_cycle_previous_long) }
        page(PhysiologicalCycleLastFragment::class.java).run {
            // A finger drags the year wheel far down and lets go slowly: its first year, last year.
            val t = SystemClock.uptimeMillis()
            // Each event comes i * 1000 ms after the first. The move and the lift are both 100000
            // px below the start, so the finger stops before lifting.
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1e5f, MotionEvent.ACTION_UP to 1e5f).forEachIndexed { i, (action, y) ->
                findViewById<View>(R.id.wv_three).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000L, action, 10f, 10f + y, 0))
            }
            idle(1000)
            tap(R.id.iv_menstrual_cycle_previous_last)
        }
        page(PhysiologicalCycleNoticeFragment::class.java).tap(R.id.iv_menstrual_cycle_previous_notice)
        page(PhysiologyGoalsFragment::class.java).tap(R.id.iv_menstrual_cycle_previous_complete)
        idle()
        // The last page's tap finishes the guide.
        assertTrue(guide.isFinishing)
        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        // Formats today's day and month, appends last year and parses the result, giving the same
        // day last year at midnight.
        val lastStart = SimpleDateFormat("d-M-yyyy").parse(SimpleDateFormat("d-M-").format(Date()) + lastYear)!!
        UserManager.getInstance().getMenstruationBean().run {
            // The list is typed Any? so the Ints and the Date compare in one assertion.
            assertEquals(listOf<Any?>(30, 4, lastStart), listOf(periodMenstruation, period, lastTimeMenstruation))
        }
        // WomenHealth is read here as mode, cycle days, period days, period start in milliseconds,
        // reminder lead days and minutes of the day. Mode 1 is cycle tracking.
        assertEquals(WomenHealth(1, 30, 4, lastStart.time, 0, 0), watch.womenHealth) // the setup alone puts it on the watch

        // Back on the settings screen, the cycle row opens the cycle settings; a cycle picked there is stored and sent.
        val again = start(PhysiologyGoalsSettingActivity::class.java, shadowOf(guide).nextStartedActivity)
        // The guide then opens the settings screen again, and its cycle row opens
        // PhysiologyGoalsSettingRemindActivity.
        again.tap(R.id.rl_setting_goals_cycle)
        val cycle = start(PhysiologyGoalsSettingRemindActivity::class.java, shadowOf(again).nextStartedActivity)
        cycle.tap(R.id.tv_time_cycle)
        val picker = cycle.findViewById<ViewGroup>(android.R.id.content)
        // The picker wheel's items start at 21 days, so index 32 - 21 = 11 selects 32.
        picker.all(WheelView::class.java).first { it.visibility == View.VISIBLE }.currentItem = 32 - 21
        // The OK button is the one TextView whose text is the ok string.
        picker.all(TextView::class.java).single { it.text == cycle.getString(R.string.ok) }.performClick()
        idle()

        assertEquals(32, UserManager.getInstance().getMenstruationBean().periodMenstruation)
        assertEquals(WomenHealth(1, 32, 4, lastStart.time, 0, 0), watch.womenHealth)
        // The period reminder is armed for the next period's start: 32 days on.
        val next = Calendar.getInstance().apply { time = lastStart; add(Calendar.DAY_OF_MONTH, 32) }
        assertEquals(next.timeInMillis, shadowOf(cycle.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.triggerAtTime)
    }

    @Test
    fun theWatchGetsTheModeChosenWithThatModesDateAndReminder() {
        // Cycle and pregnancy fields hold different values, so each sent WomenHealth shows which
        // set it came from.
        val bean = MenstruationBean().apply {
            periodMenstruation = 30; period = 6; lastTimeMenstruation = Date(1000); endHour = 8; endMinute = 15
            pregnancyLastTimeMenstruation = Date(2000); pregnancyEndHour = 21; pregnancyEndMinute = 5
        }
        // Lead days: 2 for the cycle reminder and 7 for pregnancy.
        PreferenceStore.put("REMINDTIMEDAY", 2)
        PreferenceStore.put("PREGNANCY_REMIND_TIME_DAY", 7)
        // Switched off (none), then on as cycle, preparing for pregnancy, pregnancy.
        val sent = listOf(null, "0", "1", "2").map { mode ->
            mode?.let { PreferenceStore.put("first_womens_health_button_open", true); PreferenceStore.put("first_selected_mode", it) }
            // setWomenHealth is called directly on DeviceManager, with no screen involved.
            devices.setWomenHealth(bean)
            watch.womenHealth
        }
        val cycle = WomenHealth(0, 30, 6, 1000, 2, 8 * 60 + 15)
        // No stored mode sends 0, and a stored mode n sends n + 1. Mode 3 uses the pregnancy
        // start, 2000, its 7 lead days and 21 * 60 + 5 = 1265 minutes.
        assertEquals(listOf(cycle, cycle.copy(mode = 1), cycle.copy(mode = 2), WomenHealth(3, 30, 6, 2000, 7, 21 * 60 + 5)), sent)
    }

    /** The state after the first setup: a cycle stored, women's health on in period tracking. */
    private fun setUpCycle() {
        // A 30-day cycle and 4-day period starting at 1000 ms.
        UserManager.getInstance().saveMenstruationBean(MenstruationBean().apply { periodMenstruation = 30; period = 4; lastTimeMenstruation = Date(1000) })
        // Both first-entry flags are set true, so the screens skip the guide.
        listOf("first_womens_health", "first_womens_health_button_open").forEach { PreferenceStore.putBoolean(it, true) }
        // MENSTRUAL_CYCLE_SETTING 1 means cycle tracking here; the pregnancy calendar tests store
        // 2.
        PreferenceStore.put("MENSTRUAL_CYCLE_SETTING", 1)
    }

    /**
     * Clicks the positive button of the most recent dialog.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()

    /** The screen this activity started, which must be [screen]. */
    private fun <T : Activity> Activity.opened(screen: Class<T>): T =
        shadowOf(this).nextStartedActivity.let { assertEquals(screen.name, it?.component?.className); start(screen, it) }

    /** The screen that a tap on [row] opens. */
    private fun <T : Activity> Activity.open(row: Int, screen: Class<T>): T { tap(row); return opened(screen) }

    @Test
    fun eachModeChosenIsStoredAndPutOnTheWatch() {
        setUpCycle()
        val settings = start(PhysiologyGoalsSettingActivity::class.java)
        // Choosing trying to conceive sends mode 2 without a dialog.
        settings.tap(R.id.rl_setting_goals_prepare)
        assertEquals(2, watch.womenHealth?.mode)
        // Opened again, the screen marks trying to conceive.
        assertEquals(View.VISIBLE, start(PhysiologyGoalsSettingActivity::class.java).findViewById<View>(R.id.sb_voice3).visibility)
        // The pregnancy and cycle rows each ask first, and the mode is sent only after confirm.
        settings.tap(R.id.rl_setting_pregnancy)
        confirm()
        assertEquals(3, watch.womenHealth?.mode)
        settings.tap(R.id.rl_setting_goals_cycle)
        confirm()
        // Back in cycle tracking, the stored cycle is sent with lead 0 and time 0.
        assertEquals(WomenHealth(1, 30, 4, 1000, 0, 0), watch.womenHealth)
    }

    @Test
    fun cycleTrackingChosenAfterTryingToConceiveIsAskedStoredAndMarked() {
        setUpCycle()
        val settings = start(PhysiologyGoalsSettingActivity::class.java)
        settings.tap(R.id.rl_setting_goals_prepare)
        // Changing from trying to conceive to cycle tracking asks first; after confirm, mode 1 is
        // sent and sb_voice2 is shown.
        settings.tap(R.id.rl_setting_goals_cycle)
        confirm()
        assertEquals(1, watch.womenHealth?.mode)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.sb_voice2).visibility)
    }

    @Test
    fun theReminderLeadTimePickedReachesTheWatch() {
        setUpCycle()
        // From the reminder settings, tv_time_remindertime2 opens MessageRemindActivity, where
        // tv_weeks_before gives a 7-day lead.
        start(PhysiologyGoalsSettingRemindActivity::class.java).open(R.id.tv_time_remindertime2, MessageRemindActivity::class.java).tap(R.id.tv_weeks_before)
        assertEquals(WomenHealth(1, 30, 4, 1000, 7, 0), watch.womenHealth)
    }

    @Test
    fun pregnancyModeOpensItsScreenWithItsReminderAndIntroduction() {
        setUpCycle()
        val settings = start(PhysiologyGoalsSettingActivity::class.java)
        settings.tap(R.id.rl_setting_pregnancy)
        confirm()
        // opened asserts the class of the started screen before building it, so each step also
        // checks the navigation.
        val pregnancy = settings.opened(PhysiologyGoalsSettingPregnancyActivity::class.java)
        pregnancy.open(R.id.tv_pregnancy_remind, PregnancyRemindActivity::class.java)
        pregnancy.open(R.id.tv_pregnancy_about, MenstruationIntPregnancyActivity::class.java)
    }

    @Test
    fun theCalendarMarksThePeriodDaysOfTheStoredCycle() {
        // The period starts on the 2nd of this month at 00:00; only the hour and minute are
        // cleared.
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 2); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
        UserManager.getInstance().saveMenstruationBean(MenstruationBean().apply { periodMenstruation = 35; period = 5; lastTimeMenstruation = first.time })
        val month = start(CalenderPhysiologyActivity::class.java).findViewById<View>(R.id.fragment_containers)
        // A day counts as marked when it is at full alpha and its bottom drawable was created from
        // women_menstrual_day.
        val period = month.all(TextView::class.java).filter { it.alpha == 1f && it.compoundDrawables[3] != null &&
            shadowOf(it.compoundDrawables[3]).createdFromResId == R.mipmap.women_menstrual_day }
        // A 5-day period from the 2nd marks the days 2 to 6.
        assertEquals((2..6).map { "$it" }, period.map { it.text.toString() })
    }

    @Test
    fun aDayTappedInThePregnancyCalendarBeforeItsLastPeriodIsPickedIsHandled() {
        setUpCycle()
        PreferenceStore.put("MENSTRUAL_CYCLE_SETTING", 2)
        val month = start(CalenderPhysiologyActivity::class.java).findViewById<View>(R.id.fragment_containers)
        // performClick returns true only when a click listener ran on the first full-alpha day.
        assertTrue(month.all(TextView::class.java).first { it.alpha == 1f }.performClick())
    }

    /** The days of the month shown with a mark under them: [mark], or any. */
    private fun Activity.markedDays(mark: Int? = null) = findViewById<View>(R.id.fragment_containers).all(TextView::class.java)
        .filter { day -> day.alpha == 1f && day.compoundDrawables[3]?.let { mark == null || shadowOf(it).createdFromResId == mark } == true }
        .map { it.text.toString() }

    @Test
    fun aPeriodBegunLateLastMonthIsMarkedThisMonthOnlyOnTheDaysItLasts() {
        // Five days from two days before the 1st: the 1st to the 3rd of this month.
        val begun = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); add(Calendar.DAY_OF_MONTH, -2) }
        UserManager.getInstance().saveMenstruationBean(MenstruationBean().apply { periodMenstruation = 35; period = 5; lastTimeMenstruation = begun.time })
        assertEquals(listOf("1", "2", "3"), start(CalenderPhysiologyActivity::class.java).markedDays(R.mipmap.women_menstrual_day))
    }

    @Test
    fun thePregnancyCalendarMarksNoTrimesterInTheMonthBeforeTheLastPeriod() {
        setUpCycle()
        // The pregnancy's last period is the 1st of this month; MENSTRUAL_CYCLE_SETTING 2 shows
        // the pregnancy calendar.
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
        UserManager.getInstance().saveMenstruationBean(UserManager.getInstance().getMenstruationBean().apply { pregnancyLastTimeMenstruation = first.time })
        PreferenceStore.put("MENSTRUAL_CYCLE_SETTING", 2)
        val calendar = start(CalenderPhysiologyActivity::class.java)
        // imageButtonDown changes the shown month to the month before the last period, where no
        // day may carry any mark.
        calendar.tap(R.id.imageButtonDown)
        assertEquals(emptyList<String>(), calendar.markedDays())
    }

    @Test
    fun theLastPeriodPageSavesFebruarysLastDayForThe31stOfFebruary() {
        val guide = start(InitUserWomensHealthActivity::class.java)
        val year = Calendar.getInstance().get(Calendar.YEAR) - 1
        guide.supportFragmentManager.fragments.filterIsInstance<PhysiologicalCycleLastFragment>().single().run {
            // The page's fields are set directly, without the wheels, to 31 February of last year.
            selectedDay = 31; selectedMonth = 2; selectedYear = year
            requireView().tap(R.id.iv_menstrual_cycle_previous_last)
        }
        // getActualMaximum gives that February's last day, 28 or 29, which must be what gets
        // stored.
        val lastDay = GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
        assertEquals(GregorianCalendar(year, Calendar.FEBRUARY, lastDay).time, UserManager.getInstance().getMenstruationBean().lastTimeMenstruation)
    }
}

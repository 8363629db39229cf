package com.dradanor.orunningplus.function.main.sport

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.main.constant.EventType
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.startSport.SportHistoryActivity
import com.dradanor.orunningplus.function.sportStatistics.week.Model_Type_Month
import com.dradanor.orunningplus.function.sportStatistics.week.Model_Type_Week
import com.dradanor.orunningplus.function.sportStatistics.week.WeekStatisFragment
import com.dradanor.orunningplus.function.strava.StravaResponeActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SportTest {
    /**
     * Holds controllers in creation order. stop walks this list reversed, so a details or web page
     * goes before the main screen under it.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private val devices get() = DeviceManager.getInstance()

    /**
     * Runs only the tasks already due on the paused main looper; it does not advance time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        devices.disconnect()
        StandInWatch.removeAll()
        idle()
    }

    /**
     * Fails with a NullPointerException if the id is not in the activity.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Same lookup, for a list row or a fragment page.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A stand-in watch (CRP unless told, with heart rate), found and connected through the app's scan. */
    private fun connectedWatch(vendor: StandInWatch.Vendor = StandInWatch.Vendor.CRP): StandInWatch {
        // Drains leftover main-thread work before enabling the adapter and scanning.
        idle()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", vendor))
        watch.features += StandInWatch.Feature.HEART_RATE // it says so when it connects: heart-rate rows show
        var found: BluetoothDeviceInfo? = null
        devices.startScan { found = it }
        idle()
        devices.connect(found!!)
        idle()
        return watch
    }

    /**
     * Returns midnight today plus minute. Calendar's lenient fields roll over, so today(60) is
     * 01:00.
     */
    private fun today(minute: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** The main screen (which syncs the watch) on its sport tab, the list laid out. */
    private fun sportTab(): MainActivity {
        // Stored before MainActivity is built, since the page type is read as the screen sets up.
        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        // The sport tab is the second menu item.
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        idle()
        // measure(0, 0) passes UNSPECIFIED specs. The 1080 by 2000 layout makes the RecyclerView
        // create its row views; without it getChildAt(0) gives null.
        main.findViewById<RecyclerView>(R.id.rv_sport_list).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        return main
    }

    /** The details page that a tap on [row] of the list opens. */
    private fun details(main: Activity, row: View): SportDetailsActivity {
        // Drops intents recorded earlier, so the one read below is the tap's.
        shadowOf(main).clearNextStartedActivities()
        row.performClick()
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SportDetailsActivity::class.java.name, intent.component!!.className)
        // Builds the details page from the exact intent the list started and tracks it for
        // teardown.
        return Robolectric.buildActivity(SportDetailsActivity::class.java, intent).setup().also { started += it; idle() }.get()
    }

    /** The walks' statistics page of [timeModel] (week or month) for [date], shown over [main]. */
    private fun statistics(main: MainActivity, timeModel: Int, date: Date): View {
        // selectedDate is set before the fragment is added, so its view is first built for that
        // date.
        val page = WeekStatisFragment(timeModel, 1).apply { selectedDate = date }
        // commitNow adds the page synchronously over the activity's content.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        return page.requireView()
    }

    @Test
    fun theWeekAndMonthStatisticsShowEachDaysDistanceAndThePeriodsPace() {
        val watch = connectedWatch()
        val days = listOf(Calendar.JULY to 3, Calendar.JULY to 29, Calendar.AUGUST to 1)
            .map { (month, day) -> Calendar.getInstance().apply { set(2024, month, day, 8, 0, 0) }.time }
        // The third argument is the duration in seconds, here 1800 s per walk. The distances in
        // metres are 3000, 2000 and 1000 for indices 0, 1 and 2.
        days.forEachIndexed { i, day -> watch.addSport(day, 1, 1800, 0, 3000 - 1000 * i, 100, 0) } // 3, 2 and 1 km walks
        // Queries each of the three days, so all three walks are pulled from the watch.
        days.forEach { devices.todayQuery(it) }
        val main = sportTab()
        // Reads the bar heights of the chart's first data set, in entry order.
        fun bars(page: View) = page.findViewById<BarChart>(R.id.bc_sport_week).data.getDataSetByIndex(0)
            .let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        val week = statistics(main, Model_Type_Week, days[2]) // Sunday 28 July to Saturday 3 August
        // 29 July is the week's second day (2 km) and 1 August its fifth (1 km). The 3 July walk
        // lies outside the week.
        assertEquals(listOf(0f, 2f, 0f, 0f, 1f, 0f, 0f), bars(week))
        // The expected pace is the mean of each walk's own pace. (1800 s / 2 km + 1800 s / 1 km) /
        // 2 = (900 + 1800) / 2 = 1350 s, which is 22'30" per km.
        assertEquals("22'30\" /km ", week.text(R.id.tv_sport_details_pace))
        val month = statistics(main, Model_Type_Month, days[1])
        // Month entries are indexed by day minus one. Index 2 is 3 July (3 km) and index 28 is 29
        // July (2 km); the August walk is outside July.
        assertEquals(listOf(3f, 2f), bars(month).let { listOf(it[2], it[28]) })
        assertEquals("5.00", month.text(R.id.tv_sport_details_distance))
        // The same rule over the month: (600 + 900) / 2 = 750 s, which is 12'30" per km.
        assertEquals("12'30\" /km ", month.text(R.id.tv_sport_details_pace))
    }

    @Test
    fun theWeekStatisticsKeepThePickedSportWithoutAViewAcrossADateChangeAndAfterARecreation() {
        val watch = connectedWatch()
        // Seven days of 86,400,000 ms before 00:10 today.
        val lastWeek = Date(today(10).time - 7 * 86_400_000L)
        watch.addSport(today(10), 1, 1800, 0, 3000, 100, 0) // a 3 km walk
        watch.addSport(today(20), 2, 1800, 0, 5000, 300, 0) // a 5 km run
        watch.addSport(lastWeek, 2, 1800, 0, 4000, 250, 0) // a 4 km run the week before
        // Queries both days, so last week's run is synced too.
        listOf(today(0), lastWeek).forEach { devices.todayQuery(it) }
        val main = sportTab()
        statistics(main, Model_Type_Week, Date())
        // single fails if there is not exactly one WeekStatisFragment.
        fun FragmentManager.page() = fragments.single { it is WeekStatisFragment }
        fun Fragment.distance() = requireView().findViewById<BarChart>(R.id.bc_sport_week).data.getDataSetByIndex(0)
            .let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.also { assertEquals(7, it.size) }.sum()
        val fragments = main.supportFragmentManager
        val page = fragments.page()
        // At first only this week's 3 km walk counts, so walks are the picked type.
        assertEquals(3f, page.distance())
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws. This collector
        // catches a throw from the detached page's handler, which would otherwise only be logged.
        val failures = object { val thrown = mutableListOf<Throwable>(); @Subscribe fun on(e: SubscriberExceptionEvent) { thrown += e.throwable } }
        EventBus.getDefault().register(failures)
        fragments.beginTransaction().detach(page).commitNow() // its view goes, as in a back stack
        EventBus.getDefault().post(MessageEvent(EventType.EVENT_SEND_BUS_SPORT, 2)) // runs picked
        EventBus.getDefault().unregister(failures)
        // The event reached the page with no view, and no subscriber threw.
        assertEquals(listOf<Throwable>(), failures.thrown)
        fragments.beginTransaction().attach(page).commitNow()
        // After reattaching, the page shows the runs picked while it was detached: today's 5 km
        // run.
        assertEquals(5f, page.distance())
        // performClick runs the handler synchronously, so the chart is read without an idle.
        page.requireView().findViewById<View>(R.id.img_date_previous).performClick()
        assertEquals(4f, page.distance()) // last week's run, not its walks
        // started.last() is the main screen's controller here. recreate builds a new MainActivity
        // whose fragment manager restores the page.
        val recreated = (started.last().recreate().get() as MainActivity).supportFragmentManager.also { idle() }
        assertEquals(5f, recreated.page().distance()) // this week's runs again
    }

    @Test
    fun aTennisWorkoutsDetailsNameItsType() {
        // Type 16 for 3600 s, with no distance.
        connectedWatch().addSport(today(10), 16, 3600, 0, 0, 400, 0)
        val main = sportTab()
        val details = details(main, main.findViewById<RecyclerView>(R.id.rv_sport_list).getChildAt(0))
        assertEquals(main.getString(R.string.sport_type_tennis), details.text(R.id.tv_sport_type))
    }

    @Test
    fun theHistoryPageListsTheStoredWorkouts() {
        val watch = connectedWatch()
        watch.addSport(today(10), 2, 1800, 3200, 5000, 320, 140)
        watch.addSport(today(60), 6, 3600, 0, 20000, 500, 0)
        sportTab()
        // Opened after sportTab has synced both workouts. Its returned main screen is not needed.
        val history = Robolectric.buildActivity(SportHistoryActivity::class.java).setup().also { started += it }.get()
        idle()
        assertEquals(2, history.findViewById<RecyclerView>(R.id.rv_sport_list).adapter!!.itemCount)
    }

    @Test
    fun aWorkoutWithoutHeartRateOpensItsDetailsWithTimePaceAndDistance() {
        connectedWatch().addSport(today(10), 1, 2400, 2600, 2000, 90, 0) // a walk, no heart rate recorded
        val main = sportTab()
        val details = details(main, main.findViewById<RecyclerView>(R.id.rv_sport_list).getChildAt(0))
        assertEquals("2.00", details.text(R.id.tv_distance))
        // 2400 s is 40 minutes.
        assertEquals("00:40:00", details.text(R.id.tv_sport_details_time))
        // 2 km in 40 minutes is 2 / (40 / 60) = 3 km per hour.
        assertEquals("3.00", details.text(R.id.tv_sport_details_pace)) // km/h for a walk
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.rl_pace).visibility)
    }

    @Test
    fun theGoTabShowsThisMonthsTotalWhenFirstShown() {
        // An MTK watch this time.
        connectedWatch(StandInWatch.Vendor.MTK).addSport(today(10), 1, 2400, 2600, 2000, 90, 0) // a 2 km walk
        val main = sportTab()
        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.action_main_ic_startsport
        idle()
        // Only the end of the text is checked: 2 km formatted as 02.00.
        assertTrue(main.text(R.id.ttv_total).endsWith(" 02.00 km"))
    }

    @Test
    fun theGoTabsPreviouslyPickedModelLosesItsHighlightWhenAnotherIsPicked() {
        connectedWatch(StandInWatch.Vendor.MTK)
        val main = sportTab()
        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.action_main_ic_startsport
        idle()
        // Lays out the model list so its item views exist to be read and clicked.
        val models = main.findViewById<RecyclerView>(R.id.rv_sport_model).apply { measure(0, 0); layout(0, 0, 1080, 200) }
        fun labelColor(position: Int) = models.getChildAt(position).findViewById<TextView>(R.id.tv_select_type).currentTextColor
        val plain = labelColor(1) // the run, not picked yet; the walk is
        models.getChildAt(1).performClick()
        idle()
        // Lays out again so the rebound items show the new pick.
        models.apply { measure(0, 0); layout(0, 0, 1080, 200) }
        // The walk, picked before, now has the colour the run had while unpicked.
        assertEquals(plain, labelColor(0))
    }

    @Test
    fun theStravaRedirectOpensStravaResponeActivityWithItsCode() {
        connectedWatch().addSport(today(10), 2, 1800, 3200, 5000, 320, 140)
        val main = sportTab()
        val details = details(main, main.findViewById<RecyclerView>(R.id.rv_sport_list).getChildAt(0))
        details.findViewById<View>(R.id.iv_strava).performClick()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(details).nextStartedActivity)
            .setup().also { started += it }.get()
        // Walks a fixed view path under fl_main to reach the page's WebView.
        val page = (web.findViewById<ViewGroup>(R.id.fl_main).getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        val redirect = Uri.parse("xs://com.dradanor.avonsmart/stravaRespone?state=&code=abc123&scope=activity:write")
        // A minimal request that carries the redirect URI for the client's override check.
        val request = object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the page's client took the redirect instead of loading it.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request))
        val sent = shadowOf(web).nextStartedActivity
        // Resolves the started intent through the package manager, so an intent matched by the
        // manifest passes as well as an explicit one.
        assertEquals(StravaResponeActivity::class.java.name, web.packageManager.resolveActivity(sent, 0)!!.activityInfo.name)
        assertEquals("abc123", sent.data!!.getQueryParameter("code"))
    }

    @Test
    fun theWatchesWorkoutIsListedAndItsDetailsShowItsValuesAndHeartRate() {
        val watch = connectedWatch()
        // A 30-minute run today (5 km, 3200 steps, 320 kcal) with three heart rate samples, and two heart rate readings in it.
        val start = today(10)
        // The trailing 120, 150 and 185 are the three heart rate samples.
        watch.addSport(start, 2, 1800, 3200, 5000, 320, 140, 120, 150, 185)
        // Readings 5 and 20 minutes after the start, both inside the 30-minute run.
        watch.addHeartRate(Date(start.time + 300_000), 130)
        watch.addHeartRate(Date(start.time + 1_200_000), 150)

        val main = sportTab()
        val list = main.findViewById<RecyclerView>(R.id.rv_sport_list)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals(main.getString(R.string.sport_type_run), row.text(R.id.tv_sport_model))
        assertEquals("5.00", row.text(R.id.tv_sport_distance))
        assertEquals("00:30:00", row.text(R.id.tv_sport_time))
        assertEquals("320.00", row.text(R.id.tv_sport_kcal))
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = tabs.menu.getItem(0).itemId // the today page's workout card has its heart rate row
        idle()
        // The today page's workout card shows 140, the average given to addSport.
        assertEquals("140", main.text(R.id.tv_sport_hr))

        val details = details(main, row)
        assertEquals(main.getString(R.string.sport_type_run), details.text(R.id.tv_sport_type))
        assertEquals("5.00", details.text(R.id.tv_distance))
        assertEquals("00:30:00", details.text(R.id.tv_sport_details_time))
        assertEquals("320.00", details.text(R.id.tv_sport_details_calories))
        assertEquals("3200", details.text(R.id.tv_sport_details_distance))
        assertEquals("140 ${main.getString(R.string.today_bpm_oneup)}", details.text(R.id.tv_sport_hr))
        // One chart entry per heart rate sample.
        assertEquals(3, details.findViewById<LineChart>(R.id.bc_heart_chart).data.entryCount)
        // Only 185 of the samples 120, 150 and 185 is above 178. A third of 1800 s is 600 s, shown
        // as 00:10:00.
        assertEquals("00:10:00 min", details.text(R.id.tv_heart_1)) // a third of it above 178
        assertEquals("${main.getString(R.string.sport_chart_pace_fast)} 185", details.text(R.id.heart_chart_fastest))
    }

    @Test
    fun eachTabOfTheDetailsScrollsToItsPartWithOrWithoutTheMapTab() {
        connectedWatch().addSport(today(10), 2, 1800, 3200, 5000, 320, 140, 120, 150, 185)
        val main = sportTab()
        val details = details(main, main.findViewById<RecyclerView>(R.id.rv_sport_list).getChildAt(0))
        // Lays out the decor view at exactly 320 by 470, so the scroll view has a fixed height and
        // the section tops below are final.
        details.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY)); layout(0, 0, 320, 470) }
        val strip = details.findViewById<NavigationTabStrip>(R.id.nts_date)
        val overview = details.findViewById<View>(R.id.ll_detail).top
        val charts = details.findViewById<View>(R.id.ll_report).top
        // Selects the tab with its animation flag set, then reads where the scroll view ended up.
        fun scrolledTo(tab: Int) = strip.setTabIndex(tab, true).let { details.findViewById<ScrollView>(R.id.scrollView).scrollY }
        assertEquals(listOf(charts, overview), listOf(scrolledTo(1), scrolledTo(0))) // no GPS points: Overview | Charts
        strip.setTitles(intArrayOf(R.string.map, R.string.overview, R.string.chart)) // as onMapReady does with GPS points
        // With three titles the indices shift by one, and Charts and Overview become tabs 2 and 1.
        assertEquals(listOf(charts, overview), listOf(scrolledTo(2), scrolledTo(1)))
    }
}

/*
 * Walks InitUserInfoActivity's ViewPager pages as a user would: typing text, tapping next, and
 * dragging WheelView pickers with synthetic touch events. It then reads UserManager's UserInfo and
 * PreferenceStore to check what was saved. start sets init, and every helper reads the current
 * page through init.fragments at pager.currentItem, so start must run first. Page indexes used: 0
 * name, 1 photo, 2 gender, 3 birthday, 4 weight, 5 height, 6 walk stride, 7 run stride, 8 goals
 * start, 9 to 12 goals, 13 pairing. The last test checks that a FitCloudSleep row is copied into
 * SleepBean records.
 */
package com.dradanor.orunningplus.function.welcome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.common.base.data.db.helper.DBHelper
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.vicpin.krealmextensions.queryAll
import data.greendao.bean.FitCloudSleep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration

/** The onboarding pages, as the user goes through them: what was chosen ends up in UserInfo. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Set by start; helpers used before start throw UninitializedPropertyAccessException.
     */
    private lateinit var init: InitUserInfoActivity
    /**
     * A getter, so it always looks the pager up in the current init.
     */
    private val pager get() = init.findViewById<ViewPager>(R.id.vp_welcome)

    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
    }

    private fun start() {
        init = Robolectric.buildActivity(InitUserInfoActivity::class.java).setup().get()
        settle()
    }

    /** Lets the frames run (layout, the pager's and wheels' animations). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Finds the view in the fragment shown at pager.currentItem. requireView throws if that
     * fragment has no view yet, which is why settle follows page changes.
     */
    private fun <T : View> onPage(id: Int): T = init.fragments[pager.currentItem].requireView().findViewById(id)

    private fun next() {
        // Each page has its own iv_next; it is looked up on the page currently shown.
        onPage<View>(R.id.iv_next).performClick()
        settle()
    }

    /** Drags the wheel of the current page up by about [rows] rows, lets it settle, and returns what it shows. */
    private fun spin(id: Int, rows: Int): String {
        // Drags the wheel from its centre straight up by rows times a row height. The row height
        // is taken as a seventh of the wheel's height; a negative count drags it down.
        val wheel = onPage<WheelView>(id)
        val before = wheel.currentItem
        val y = wheel.height / 2f
        // Example: a wheel 700 px high gives 100 px per row, so spin(id, 9) moves the finger 900
        // px up.
        val row = wheel.height / 7f
        val time = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // The move comes 500 ms after the down event and the up event 500 ms after that, at the
        // same point, so the drag ends where the finger stops.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_MOVE, 10f, y - rows * row, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 10f, y - rows * row, 0))
        settle()
        // The drag must change the wheel's item; otherwise the value returned would be an
        // untouched default.
        assertNotEquals(before, wheel.currentItem)
        // Returns the adapter's item at the new position as text, which is what the page shows.
        return wheel.adapter.getItem(wheel.currentItem).toString()
    }

    @Test
    fun profilePagesSaveWhatWasEntered() {
        start()
        // A 21-character name is rejected with the user_info_chage_message toast, and the pager
        // stays on page 0.
        onPage<EditText>(R.id.et_username).setText("A name of twenty-one!")
        onPage<View>(R.id.iv_saveusername).performClick()
        assertEquals(init.getString(R.string.user_info_chage_message), ShadowToast.getTextOfLatestToast())
        assertEquals(0, pager.currentItem)
        onPage<EditText>(R.id.et_username).setText("Ada")
        onPage<View>(R.id.iv_saveusername).performClick()
        assertEquals(1, pager.currentItem)

        // The photo button must start an ACTION_GET_CONTENT picker for a result. The result is
        // delivered with a file URI, whose string iconPath must equal.
        onPage<View>(R.id.iv_selectphoto).performClick()
        val picker = shadowOf(init).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(init).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/me.png")))
        next()

        // Choosing female must store gender 0.
        onPage<View>(R.id.iv_female).performClick()
        next()

        val day = spin(R.id.wv_one, 9)
        spin(R.id.wv_two, 2)
        // The month is read as its wheel index plus one, so index 0 is month 1.
        val month = onPage<WheelView>(R.id.wv_two).currentItem + 1
        val year = spin(R.id.wv_three, -6)
        next()

        // The weight page's third wheel switches kg to lb. The weight is the text of wheel one
        // followed by wheel two: for example "15" and "2" give 152 lb.
        spin(R.id.wv_three, 1) // kg -> lb
        // Saved in kilograms: 152 lb times 0.45359236 is about 68.95 kg, as checked below.
        val pounds = spin(R.id.wv_one, 3) + spin(R.id.wv_two, 4)
        next()

        // Height and the two strides are read the same way, as the two wheels' texts joined into
        // one number.
        val height = spin(R.id.wv_one, 5) + spin(R.id.wv_two, 3)
        next()
        val walk = spin(R.id.wv_one, 4) + spin(R.id.wv_two, 2)
        next()
        // The run page's second wheel is read without dragging, so its shown value is part of the
        // expected stride.
        val run = spin(R.id.wv_one, -3) + onPage<WheelView>(R.id.wv_two).let { it.adapter.getItem(it.currentItem) }
        next()

        val user = UserManager.getInstance().getUserInfo()
        assertEquals("Ada", user.name)
        assertEquals("file:///sdcard/me.png", user.iconPath)
        assertEquals(0, user.gender)
        assertEquals("$year-$month-$day", SimpleDateFormat("yyyy-M-d").format(user.birthday!!))
        // The pound choice on the weight page stored CURR_UNIT 1.
        assertEquals(1, PreferenceStore.getInt("CURR_UNIT", 0))
        assertEquals(pounds.toFloat() * 0.45359236f, user.weight, 0.001f)
        assertEquals(height.toFloat(), user.height, 0.001f)
        assertEquals(walk.toFloat(), user.walkingStride, 0.001f)
        assertEquals(run.toFloat(), user.runningStride, 0.001f)
        assertEquals(8, pager.currentItem) // the goals
    }

    /** A day the month lacks, 31 February, saves the month's last day, not a day of March. */
    @Test
    fun aDayTheMonthLacksSavesTheMonthsLastDay() {
        start()
        // Jumps straight to the birthday page. The day wheel dragged down one row shows 31, and
        // the month wheel moved up one row gives February.
        pager.currentItem = 3
        settle()
        assertEquals("31", spin(R.id.wv_one, -1))
        spin(R.id.wv_two, 1)
        next()
        // The year wheel is untouched. Its year is a leap year, so 31 February is saved as the
        // 29th.
        assertEquals("1996-2-29", SimpleDateFormat("yyyy-M-d").format(UserManager.getInstance().getUserInfo().birthday!!))
    }

    @Test
    fun goalPagesSaveTheGoals() {
        start()
        // Starts at the first goal page: steps, then distance, calories and sleep.
        pager.currentItem = 9
        settle()
        val steps = spin(R.id.wv_one, 3)
        next()
        val distance = spin(R.id.wv_one, -2)
        next()
        val calories = spin(R.id.wv_one, 4)
        next()
        val hours = spin(R.id.wv_one, 1)
        val minutes = spin(R.id.wv_two, 30)
        next()

        val user = UserManager.getInstance().getUserInfo()
        assertEquals(steps.toInt(), user.stepGoal)
        assertEquals(distance.toFloat(), user.distanceGoal)
        assertEquals(calories.toFloat(), user.caloriesGoal)
        // The sleep goal is stored in minutes: for example, 8 hours and 30 minutes give 510.
        assertEquals(hours.toInt() * 60 + minutes.toInt(), user.sleepGoal)
        assertEquals(13, pager.currentItem) // pairing
    }

    /** Untouched wheels save what they show; the goals' "skip" jumps to pairing. */
    @Test
    fun untouchedWheelsSaveTheirShownDefaults() {
        start()
        pager.currentItem = 4
        settle()
        // From the weight page, four untouched nexts save weight, height, walk and run stride. One
        // more passes the goals' start page, and four more save the goals, ending on page 13.
        repeat(4) { next() } // weight, height, walk and run stride
        next() // the goals' start page
        repeat(4) { next() }
        val user = UserManager.getInstance().getUserInfo()
        assertEquals(60f, user.weight)
        // The height wheel's first value is what gets saved.
        assertEquals(170f, user.height) // the wheel's first value, not UserInfo's 175
        assertEquals(7000, user.stepGoal)
        assertEquals(5f, user.distanceGoal)
        assertEquals(3600f, user.caloriesGoal)
        assertEquals(480, user.sleepGoal)

        // On the goals' start page, btn_skin_goal jumps straight to pairing, page 13.
        pager.currentItem = 8
        settle()
        onPage<View>(R.id.btn_skin_goal).performClick()
        assertEquals(13, pager.currentItem)
    }

    @Test
    fun heightInFeetAndInchesIsSavedInCentimetres() {
        start()
        pager.currentItem = 5
        settle()
        // Switches the height page to feet and inches. The texts carry ' and " marks, which are
        // trimmed before parsing.
        spin(R.id.wv_three, 1) // cm -> ft-in
        val feet = spin(R.id.wv_one, 1).trimEnd('\'').toInt()
        val inches = spin(R.id.wv_two, 7).trimEnd('"').toInt()
        next()
        assertEquals(1, PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0))
        // Stored in centimetres: for example, 5 feet 7 inches is 152.4 + 17.78 = 170.18.
        assertEquals(feet * 30.48f + inches * 2.54f, UserManager.getInstance().getUserInfo().height, 0.001f)
    }

    @Test
    fun heightPageShownAgainAfterFeetThenCentimetres() {
        // Switching to feet, picking a value, switching back to cm and leaving and re-entering the
        // page must still let next advance from page 5 to 6.
        start()
        pager.currentItem = 5
        settle()
        spin(R.id.wv_three, 1) // cm -> ft-in
        spin(R.id.wv_one, 1)
        spin(R.id.wv_three, -1) // back to cm
        pager.currentItem = 6
        settle()
        pager.currentItem = 5
        settle()
        next()
        assertEquals(6, pager.currentItem)
    }

    /** A pound unit stored earlier does not turn the kilograms the page shows into pounds. */
    @Test
    fun weightShownInKilogramsIsSavedInKilogramsAfterPoundsWereStored() {
        // A pound unit is stored before the activity starts, but the page shows kilograms, so the
        // 60 it shows is saved unchanged.
        PreferenceStore.putInt("CURR_UNIT", 1)
        start()
        pager.currentItem = 4
        settle()
        next()
        assertEquals(60f, UserManager.getInstance().getUserInfo().weight)
    }

    @Test
    fun walkStrideKeepsItsPickWhenShownAgain() {
        start()
        // The stride picked on page 6 must survive leaving for page 5 and coming back, and then be
        // saved by next.
        pager.currentItem = 6
        settle()
        val walk = spin(R.id.wv_one, 4) + spin(R.id.wv_two, 2)
        pager.currentItem = 5
        settle()
        pager.currentItem = 6
        settle()
        next()
        assertEquals(walk.toFloat(), UserManager.getInstance().getUserInfo().walkingStride, 0.001f)
    }

    /** Old FitCloud sleep is copied into the sleep records, though the old BLE sleep table is empty. */
    @Test
    fun oldFitCloudSleepIsMigrated() {
        // One old FitCloudSleep row is inserted before start. The deep value of the SleepBean
        // copied from it must be 90.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).fitCloudSleepDao
            .insert(FitCloudSleep(null, "AA:BB:CC:DD:EE:FF", false, 120, 90, 10, 2020, 5, 3, 6))
        start()
        // Polls every 50 ms for up to 5 seconds, stopping as soon as a SleepBean with that MAC
        // address exists.
        val end = System.currentTimeMillis() + 5000 // the copy runs off the main thread
        while (SleepBean().queryAll().none { it.macAddress == "AA:BB:CC:DD:EE:FF" } && System.currentTimeMillis() < end) Thread.sleep(50)
        // single fails if the copy produced no row or more than one for that address.
        assertEquals(90, SleepBean().queryAll().single { it.macAddress == "AA:BB:CC:DD:EE:FF" }.deep)
    }
}

/*
 * Runs the app's dial features end to end under Robolectric. Each test connects a StandInWatch
 * through the app's own scan and opens the screens the user would open. Every controller it builds
 * goes into `started`. The tests then tap views and answer pickers by hand, and check what reached
 * the watch (`dialFiles`, `shownDial`) or what Realm saved (`ZdDialCustomEntity`). The main looper
 * is idled after every action, and transfers are awaited by polling with short sleeps. `stop()`
 * undoes the shared state after each test: activities, the BLE service, the connection, placed
 * watches and the backend.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesign.MainFragment
import com.dradanor.orunningplus.function.dialDesign.PointerFragment
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity
import com.dradanor.orunningplus.function.dialSelect.DialCustomActivity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.settings.SettingsAdapter
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.DialCustomView.Element
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.vicpin.krealmextensions.queryFirst
import core.app.common.utils.ByteUtils
import local.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialTest {
    /**
     * Only the tests that call `start` bring this server up, but `stop()` stops it after every
     * test.
     */
    private val backend = BackendStandIn()
    /**
     * Every controller built by a test is appended in creation order, so `stop()` can tear them
     * down newest first and `recreatedOnItsPage` can take the last designer.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Runs only the main-looper tasks that are already due, without advancing the clock, so
     * delayed posts need `idleFor` instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        started.reversed().forEach { it.pause().stop().destroy() }
        (RuntimeEnvironment.getApplication() as OSportApplciation).bleService?.onDestroy()
        DeviceManager.getInstance().disconnect()
        StandInWatch.removeAll()
        backend.stop()
        idle()
    }

    /** The main screen on its dial tab; with [storage] the app may write where dials are saved. */
    private fun dialTab(storage: Boolean = true): MainActivity {
        // Set before MainActivity is built so that it reads this value at creation; every test
        // that opens MainActivity stores the same value first.
        PreferenceStore.put("TODAY_TYPE", 3)
        // Internet and read access are always granted; write access depends on `storage`, which
        // `aDialWhoseDownloadCannotStartLeavesTheTabUsable` turns off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (storage) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The arguments are total, free and available block counts for that folder.
        ShadowStatFs.registerStats(AppConfig.dialFolder, 1000, 1000, 1000) // free space where dials are saved
        // `setup()` drives the activity through create, start, resume and visible; keeping its
        // controller in `started` lets `stop()` tear it down.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = tabs.menu.getItem(2).itemId // today, sport, dial, settings
        idle()
        return main
    }

    /**
     * Returns the card of the first dial in the online list; it needs at least one offered dial,
     * or `getChildAt(0)` returns null.
     */
    private fun MainActivity.firstDial(): View {
        val list = findViewById<RecyclerView>(R.id.rv_dial)
        // A RecyclerView creates no child views until it is laid out, so it is measured and given
        // fixed 1080×1920 bounds here; other helpers repeat this before every `getChildAt`.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0).findViewById(R.id.card_dial_item)
    }

    @Test
    fun aDialPickedOnTheDialTabIsDownloadedFromTheBackendAndSentToTheWatch() {
        // Byte values follow the index and wrap every 256, for example byte 257 is 1, so any
        // truncated or reordered transfer fails the array comparison.
        val dial = File.createTempFile("dial", ".bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val preview = File.createTempFile("preview", ".png")
        backend.start(BackendStandIn.DEFAULT_PORT)
        // The first argument matches the `platformCode` that `connectedWatch` gives the watch,
        // which ties this dial to the connected watch.
        backend.addDial("P7", "online", "7", "Blue", preview, dial)
        val watch = connectedWatch()
        val files = backend.dialFileBase("7")
        // The watch offers dial 7 with preview and file addresses built from the backend's file
        // base plus the temp files' names, so the app has to download both from the backend.
        watch.offeredDials.add(StandInWatch.Dial(7, "Blue", files + preview.name, files + dial.name))
        dialTab().firstDial().performClick()

        // Waits up to 200 × 50 ms (about 10 s), idling the main looper each pass, and stops
        // sleeping once a file arrives.
        repeat(200) { if (watch.dialFiles.isEmpty()) { Thread.sleep(50); idle() } }
        assertEquals(1, watch.dialFiles.size)
        assertArrayEquals(dial.readBytes(), watch.dialFiles.last())
    }

    @Test
    fun aDialFilePickedWithTheTabsFileIconGoesToTheWatchAndAnotherFileGetsTheAlert() {
        val watch = connectedWatch()
        val main = dialTab()
        val face = ByteArray(3000) { it.toByte() }
        // Taps the tab's file icon and answers the picker request it produced with a file of the
        // given name and the same 3000 bytes, then lets the app react.
        fun pick(name: String) {
            main.findViewById<View>(R.id.iv_select_file).performClick()
            answerDocumentPicker(main, shadowOf(main).nextStartedActivityForResult.intent, name, face)
            idle()
        }
        // With this name the app shows an alert whose title is the `select_file_file` string
        // instead of sending the file.
        pick("notes.txt")
        assertEquals(main.getString(R.string.select_file_file),
            ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        // With this name a CommonDialog asks for confirmation, and its positive button starts the
        // transfer.
        pick("face.bin")
        (ShadowDialog.getLatestDialog() as CommonDialog).findViewById<View>(R.id.positive).performClick()
        // Waits up to 100 × 50 ms; `single()` then also fails if more than one file was sent.
        repeat(100) { if (watch.dialFiles.isEmpty()) { Thread.sleep(50); idle() } }
        assertArrayEquals(face, watch.dialFiles.single())
    }

    /** Lays out a list of the watch's two preset dials (and the entry to the user's designs) and taps its item [index]. */
    private fun tapDial(list: RecyclerView, index: Int) {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Three items (two presets plus the designs entry) confirm that `index` points at the
        // expected preset.
        assertEquals(3, list.adapter!!.itemCount)
        list.getChildAt(index).performClick()
        idle()
    }

    @Test
    fun anMtkWatchsPresetDialsOpenFromTheDialTabAndTheSettingsRowAndATappedOneIsShown() {
        // MTK watch with the dial feature, dial version 1 and presets 3 and 5, which are what both
        // dial lists below show.
        val watch = connectedWatch(StandInWatch.Vendor.MTK) {
            features += StandInWatch.Feature.DIALS
            dialVersion = 1
            presetDials += listOf(3L, 5L)
        }
        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        tabs.selectedItemId = R.id.action_main_ic_dial
        idle()
        // Item 1 is the second preset, so the watch should now show dial 5.
        tapDial(main.findViewById(R.id.rv_dial_select), 1)
        assertEquals(5L, watch.shownDial)

        tabs.selectedItemId = R.id.action_main_ic_device
        idle()
        val rows = main.findViewById<RecyclerView>(R.id.rv_settings)
        // The dial row is found by its label, since its position in the settings list is not
        // fixed.
        val dials = (rows.adapter as SettingsAdapter).data.indexOfFirst { (it as SettingItem).itemText == main.getString(R.string.settings_dial) }
        // Scrolling binds the row, because `findViewHolderForAdapterPosition` returns null for
        // positions with no bound holder.
        rows.scrollToPosition(dials)
        idle()
        // Drops activities started earlier, so that the next started activity is the one opened by
        // this row's click.
        shadowOf(main).clearNextStartedActivities()
        rows.findViewHolderForAdapterPosition(dials)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DialSelectActivity::class.java.name, intent.component!!.className)
        // Robolectric records started activities but does not launch them, so the select screen is
        // built from the recorded intent.
        val select = Robolectric.buildActivity(DialSelectActivity::class.java, intent).setup().also { started += it }.get()
        idle()
        // Item 0 is the first preset, so the watch should switch to dial 3.
        tapDial(select.findViewById(R.id.rv_dial_select), 0)
        assertEquals(3L, watch.shownDial)
    }

    @Test
    fun refreshingTheDialTabKeepsOneCardADialAndEnds() {
        val watch = connectedWatch()
        // Three dials with ids 1 to 3 and empty addresses, enough to fill the list without any
        // downloads.
        repeat(3) { watch.offeredDials.add(StandInWatch.Dial(it + 1, "Dial $it", "", "")) }
        val main = dialTab()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.srl_dial)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)) // the tab's own refresh, 5 s after it opens
        refresh.autoRefresh()
        // Ten seconds of virtual time lets the refresh finish and its result reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Still three cards after two refreshes, with no duplicates appended.
        assertEquals(3, main.findViewById<RecyclerView>(R.id.rv_dial).adapter!!.itemCount)
        // `None` means the layout left its refreshing state.
        assertEquals(RefreshState.None, refresh.state)
    }

    @Test
    fun aDialWhoseDownloadCannotStartLeavesTheTabUsable() {
        val watch = connectedWatch()
        watch.offeredDials.add(StandInWatch.Dial(7, "Blue", "", "http://127.0.0.1:1/dial.bin"))
        val main = dialTab(storage = false) // Aria refuses to start a download without it
        // Tapped twice, so the tab has to keep handling taps after the first download fails to
        // start.
        repeat(2) { main.firstDial().performClick(); idle() }
        assertEquals(main.getString(R.string.watchpusherror), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPickedPhotoBecomesAFaceOnTheWatch() {
        val watch = connectedWatch()
        val main = dialTab()
        main.findViewById<View>(R.id.btn_custom).performClick()
        // The button only records an intent, so the custom-face screen is built from it.
        val custom = Robolectric.buildActivity(CustomClockFaceActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().also { started += it }.get()
        custom.findViewById<View>(R.id.iv_selectphoto).performClick()
        // Color 0 makes the picked picture fully transparent; the test checks only that a file
        // arrives, not its pixels.
        answerPicker(custom, 0)
        custom.findViewById<View>(R.id.btn_start).performClick()
        idle()
        // There is no polling here, so the file must reach the watch within the preceding
        // `idle()`.
        assertEquals(1, watch.dialFiles.size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the designer reads the pixels of the pictures it scales
    fun aRoundFaceDesignedWithHandsAndWeatherIsBuiltAndOnTheWatch() {
        // A 360×360 round watch, opened at the camera button of the round designer.
        val (watch, design) = designer(DialDesignRoundActivity::class.java, R.id.img_dial_design_wallpaper_camera) {
            dialWidth = 360; dialHeight = 360; roundDial = true
        }
        answerPicker(design, PICKED)
        val picker = design.findViewById<RecyclerView>(R.id.scroll_picker_round_dial_design)
        picker.smoothScrollBy(picker.width * 2 / 3, 0) // two layouts on: hands with two elements
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the scroll runs frame by frame
        // Element layouts hold no children until laid out, so the grid is measured and placed
        // before it is tapped.
        val elements = design.mainFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        elements.measure(0, 0); elements.layout(0, 0, 1080, 1920)
        elements.getChildAt(4).performClick() // steps, distance, calories, date, weather
        design.findViewById<View>(R.id.img_dial_design_main_pointer).performClick()
        idle()
        val hands = design.pointerFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        hands.measure(0, 0); hands.layout(0, 0, 1080, 1920)
        // Taps the hands at position 1, which the saved design below records as 2.
        hands.getChildAt(1).performClick()
        val file = push(design, R.id.bt_round_dial_design_push, watch)
        // Bytes 4 to 7 of the built file must read as this tag.
        assertEquals("JKDZ", String(file, 4, 4))
        assertTrue(file.hasPixels(PICKED)) // the picked picture is its background
        // The first saved design is read back, which shows the push also stored it.
        val saved = ZdDialCustomEntity().queryFirst()!! // the design, as its edit label reopens it
        assertEquals(2, saved.dialPointerSerialImg)
        assertEquals(listOf(0, 5), saved.dialElements.toList()) // steps and weather
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNumberStyleTappedFirstInARoundDesignIsMarked() {
        val (_, design) = designer(DialDesignRoundActivity::class.java, R.id.img_dial_design_wallpaper_photo) {
            dialWidth = 360; dialHeight = 360; roundDial = true
        }
        // Opens the digits page of the round designer.
        design.findViewById<View>(R.id.img_dial_design_main_number).performClick()
        idle()
        val styles = design.numberFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        styles.measure(0, 0); styles.layout(0, 0, 1080, 1920)
        styles.getChildAt(2).performClick() // no style is marked yet
        // Laid out again so the rebound child shows the state after the tap.
        styles.measure(0, 0); styles.layout(0, 0, 1080, 1920)
        // The tapped style's select mark must show even though no style was marked before.
        assertEquals(View.VISIBLE, styles.getChildAt(2).findViewById<View>(R.id.img_dial_design_item_select).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPicturePickedForASquareDesignIsItsBackgroundOnTheWatch() {
        val (watch, design) = designer(DialDesignActivity::class.java, R.id.img_dial_design_wallpaper_camera)
        answerPicker(design, PICKED)
        // The pushed file must contain a row of the picked colour, which shows the picture became
        // the background.
        assertTrue(push(design, R.id.bt_dial_design_push, watch).hasPixels(PICKED))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSquareDesignIsOfferedTheSquareBackgroundsAndThePickedOneIsOnTheWatch() {
        val (watch, design) = designer(DialDesignActivity::class.java, R.id.img_dial_design_wallpaper_photo)
        // Opens the background page, picks its first entry and returns it to the designer.
        val picked = pickFirstBackground(design)
        // Square designers are offered the square set first.
        assertEquals(R.mipmap.dial_design_dial_bg_type0, picked)
        val bitmap = BitmapFactory.decodeResource(design.resources, picked)
        // The centre pixel of the chosen resource must appear as a row in the pushed file.
        assertTrue(push(design, R.id.bt_dial_design_push, watch).hasPixels(bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRoundDesignIsOfferedTheRoundBackgrounds() {
        val (_, design) = designer(DialDesignRoundActivity::class.java, R.id.img_dial_design_wallpaper_photo) {
            dialWidth = 360; dialHeight = 360; roundDial = true
        }
        // The round designer must offer the round background first instead of the square set.
        assertEquals(R.mipmap.dial_design_round_dial_bg, pickFirstBackground(design))
    }

    @Test
    fun aSquareDesignWithStepsDateAndBatteryTurnedDigitalShowsTheStepsInTheMiddle() {
        val (_, design) = designer(DialDesignActivity::class.java, R.id.img_dial_design_main_pointer)
        // The grid of elements lives in the designer's MainFragment, found among its fragments.
        val main = design.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
        val grid = main.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        for (element in listOf(Element.STEP, Element.DATE, Element.ELECTRICITY)) {
            // Each element's position in `dialElementList` is used as the grid child index. This
            // relies on all items being laid out inside the 1080×1920 bounds in list order.
            grid.getChildAt(main.dialElementList.indexOfFirst { it.element == element }).performClick()
        }
        // Switches the layout to digits; the middle slot should then show the steps value.
        main.requireView().findViewById<View>(R.id.img_dial_design_main_number).performClick()
        idle()
        val middle = design.findViewById<View>(R.id.view_dial_layout_element_c_num)
        assertEquals("10000", middle.findViewById<TextView>(R.id.tv_dial_design_layout_element_value).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSquareDesignReopenedShowsAndSendsItsHandStyle() {
        val (watch, design) = designer(DialDesignActivity::class.java, R.id.img_dial_design_main_pointer)
        val styles = design.supportFragmentManager.fragments.filterIsInstance<PointerFragment>().first().requireView()
            .findViewById<RecyclerView>(R.id.rv_dial_design_item)
        styles.measure(0, 0); styles.layout(0, 0, 1080, 1920)
        styles.getChildAt(2).performClick() // the third hands
        push(design, R.id.bt_dial_design_push, watch)
        // Reopens the saved design the way its edit label does, which records the designer's
        // intent on `design`.
        DialSelectActions.edit(design, ZdDialCustomEntity().queryFirst()!!) // as its edit label reopens it
        // `visible()` attaches the window, so the reopened views hold their drawables before the
        // check.
        val reopened = Robolectric.buildActivity(DialDesignActivity::class.java, shadowOf(design).nextStartedActivity).setup().visible().also { started += it; idle() }.get()
        // Decoded once here so its bytes can be searched for in the second pushed file.
        val hour = BitmapFactory.decodeResource(reopened.resources, R.mipmap.dial_design_pointer_hour3)
        // Reads every pixel, row by row, so two bitmaps can be compared as arrays.
        fun Bitmap.pixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        // The reopened hour hand must show exactly the third hour-hand picture saved before.
        assertArrayEquals((reopened.getDrawable(R.mipmap.dial_design_pointer_hour3) as BitmapDrawable).bitmap.pixels(), (reopened.findViewById<ImageView>(R.id.img_dial_layout_element_pointer1).drawable as BitmapDrawable).bitmap.pixels())
        reopened.findViewById<View>(R.id.bt_dial_design_push).performClick()
        // Waits for a second file, the one sent by the reopened designer.
        repeat(100) { if (watch.dialFiles.size < 2) { Thread.sleep(50); idle() } }
        // ISO-8859-1 maps each byte to one character, so a substring test is a byte-sequence
        // search for the hour picture's encoding.
        assertTrue(String(watch.dialFiles[1], Charsets.ISO_8859_1).contains(String(ByteUtils.bitmapToBytes(hour), Charsets.ISO_8859_1)))
    }

    @Test
    fun aRoundDesignRecreatedOnItsDigitsPageStillTakesAnElementTap() {
        designer(DialDesignRoundActivity::class.java, R.id.img_dial_design_main_number) { dialWidth = 360; dialHeight = 360; roundDial = true }
        // The designer is recreated while its digits page is showing.
        val design = recreatedOnItsPage(R.id.vp_round_dial_design) as DialDesignRoundActivity
        // Closing the digits page returns to the element grid of the recreated designer.
        design.numberFragment!!.requireView().findViewById<View>(R.id.img_dial_design_page_close).performClick()
        idle()
        val elements = design.mainFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        elements.measure(0, 0); elements.layout(0, 0, 1080, 1920)
        elements.getChildAt(0).performClick() // steps
        // After recreation the tap must still reach the current dial item, which then holds only
        // steps.
        assertEquals(listOf(Element.STEP), design.currentDialItem!!.elements.map { it.element })
    }

    @Test
    fun aSquareDesignRecreatedOnItsHandsPageStillTakesAnElementTap() {
        designer(DialDesignActivity::class.java, R.id.img_dial_design_main_pointer)
        val design = recreatedOnItsPage(R.id.vp_dial_design) as DialDesignActivity
        design.supportFragmentManager.fragments.filterIsInstance<PointerFragment>().first().requireView()
            .findViewById<View>(R.id.img_dial_design_page_close).performClick()
        idle()
        val main = design.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
        val grid = main.requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // The first grid child is steps.
        grid.getChildAt(0).performClick() // steps
        // After recreation the tap must still reach the design entity, which then holds only
        // steps.
        assertEquals(listOf(Element.STEP), design.dialDesignEntity!!.elements.map { it.element })
    }

    /** Lets the last designer's pager [pages] settle on the page it turned to (its first page let go), then recreates it as a rotation does; the new designer. */
    private fun recreatedOnItsPage(pages: Int): Activity {
        // The last started controller is the designer, because `designer()` appends it last.
        val pager = (started.last().get() as Activity).findViewById<ViewPager>(pages)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the time of the pager's scroll
        repeat(2) { pager.computeScroll() } // its last frames: at the page, then the scroll ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Fewer than six children are left, meaning the pager released its first page.
        assertTrue(pager.childCount < 6) // its first page let go
        // `recreate()` returns the same controller, now holding the new instance.
        return (started.last().recreate().get() as Activity).also { idle() }
    }

    /** Opens the background page that [design] asked for, taps its first background and hands it back; its drawable. */
    private fun pickFirstBackground(design: Activity): Int {
        // Taking the request consumes it, so each designer request is answered once.
        val asked = shadowOf(design).nextStartedActivityForResult
        val backgrounds = Robolectric.buildActivity(DialBgActivity::class.java, asked.intent).setup().also { started += it }.get()
        val list = backgrounds.findViewById<RecyclerView>(R.id.rv_dial_bg)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // Hands the background screen's result back to the designer as if it had finished.
        shadowOf(design).receiveResult(asked.intent, shadowOf(backgrounds).resultCode, shadowOf(backgrounds).resultIntent)
        idle()
        // Returns 0 when the result carries no background extra.
        return shadowOf(backgrounds).resultIntent.getIntExtra("dial_design_bg", 0)
    }

    /**
     * An MTK watch with dials (set up by [has]); the dial tab's last entry (the user's designs), then its
     * design entry: the designer [cls] that opens, whose wallpaper page's [button] is tapped.
     */
    private fun <T : Activity> designer(cls: Class<T>, button: Int, has: StandInWatch.() -> Unit = {}): Pair<StandInWatch, T> {
        // Every designer test uses an MTK watch with dial version 1; `has` can add size and shape.
        val watch = connectedWatch(StandInWatch.Vendor.MTK) { features += StandInWatch.Feature.DIALS; dialVersion = 1; has() }
        PreferenceStore.put("TODAY_TYPE", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.action_main_ic_dial
        idle()
        val dials = main.findViewById<RecyclerView>(R.id.rv_dial_select)
        dials.measure(0, 0); dials.layout(0, 0, 1080, 1920)
        // The last item of the dial list is the entry to the user's designs.
        dials.getChildAt(dials.childCount - 1).performClick()
        val custom = Robolectric.buildActivity(DialCustomActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { started += it }.get()
        custom.findViewById<View>(R.id.ll_dial_custom_design).performClick()
        val intent = shadowOf(custom).nextStartedActivity
        // Checks that the watch's shape chose the expected designer class.
        assertEquals(cls.name, intent.component!!.className)
        // Made visible and idled, so the designer's pages exist before `button` is tapped.
        val design = Robolectric.buildActivity(cls, intent).setup().visible().also { started += it; idle() }.get()
        design.findViewById<View>(button).performClick()
        return watch to design
    }

    /** Answers the system's picker that [activity] opened with a picture of [color], by a content address. */
    private fun answerPicker(activity: Activity, color: Int) {
        val photo = Uri.parse("content://media/external/images/media/1")
        // A 300×300 picture filled with one colour, stored as PNG, which is lossless, so that
        // colour survives decoding.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        // Answers the activity's last picker request with the content address of the picture.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle()
    }

    /** Pushes the design; the dial file the watch got, once the app saved the design (told that the file arrived). */
    private fun push(design: Activity, button: Int, watch: StandInWatch): ByteArray {
        design.findViewById<View>(button).performClick()
        // The design is saved once the file has arrived, so its entity is polled, up to 100 × 50
        // ms, before reading `dialFiles`.
        repeat(100) { if (ZdDialCustomEntity().queryFirst() == null) { Thread.sleep(50); idle() } }
        // Exactly one transfer is expected per design.
        assertEquals(1, watch.dialFiles.size)
        return watch.dialFiles.last()
    }

    /** Whether a dial file holds a row of pixels of [color], written as the app writes pixels. */
    private fun ByteArray.hasPixels(color: Int): Boolean {
        // Encodes an 8×1 row of the colour through the app's own `bitmapToBytes`, so the byte
        // layout matches the file. A match needs at least eight consecutive pixels of that colour.
        val row = ByteUtils.bitmapToBytes(Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
        // ISO-8859-1 keeps one character per byte, so `contains` acts as a byte-sequence search.
        return String(this, Charsets.ISO_8859_1).contains(String(row, Charsets.ISO_8859_1))
    }

    companion object {
        /**
         * The colour of every picture answered by `answerPicker` in the design tests, searched for
         * in the pushed files.
         */
        private const val PICKED = 0xFFCC6633.toInt()

        /** A stand-in watch (CRP unless told, set up by [has]), found and connected through the app's scan. */
        fun connectedWatch(vendor: StandInWatch.Vendor = StandInWatch.Vendor.CRP, has: StandInWatch.() -> Unit = {}): StandInWatch {
            // The companion cannot use the instance's `idle()`, so it builds its own.
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            idle()
            // The adapter is enabled before scanning.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // Places the watch so the app's scan can find it; `has` configures it before
            // placement.
            val watch = StandInWatch.place(StandInWatch("Stand-in", "AA:BB:CC:DD:EE:01", vendor, platformCode = "P7").apply(has))
            var found: BluetoothDeviceInfo? = null
            // The callback keeps the last device reported by the scan.
            DeviceManager.getInstance().startScan { found = it }
            idle()
            // Throws if the scan reported nothing during the preceding idle.
            DeviceManager.getInstance().connect(found!!)
            idle()
            return watch
        }

        /** Answers the document picker that [activity] opened with [request]: a file [name] holding [content], as FileUtils reads it. */
        fun answerDocumentPicker(activity: Activity, request: Intent, name: String, content: ByteArray) {
            // The document address carries the URI-encoded file name under the Download folder.
            val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F" + Uri.encode(name))
            // A cursor with only the display-name column answers the app's query for the file's
            // name.
            shadowOf(activity.contentResolver).setCursor(uri, RoboCursor().apply { setColumnNames(listOf(OpenableColumns.DISPLAY_NAME)); setResults(arrayOf(arrayOf(name))) })
            // The supplier returns a fresh stream on every open, so the file can be read more than
            // once.
            shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { content.inputStream() }
            // Delivers the picked document as the result of `request`; the caller idles
            // afterwards.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        }
    }
}

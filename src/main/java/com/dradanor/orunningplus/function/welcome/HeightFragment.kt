/*
 * Collects the user's height during the welcome flow on three wheels: a whole-number wheel, a
 * fraction wheel and a unit wheel that switches between centimetres and feet/inches.
 * setupWheelViews builds the wheels from the CURR_UNIT_HEIGHT preference. The unit wheel writes
 * that same preference, and the Next handler and WheelSelectListener read it back to decide how to
 * read the selected labels. On Next the two labels are converted to centimetres, written to a
 * freshly read user record and saved before the next page is shown. The wheels are rebuilt on
 * resume and on an UPDATE_UNIT_SET event, and initView applies theme colours after building them.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener
import com.dradanor.orunningplus.view.WheelView.view.WheelView

import kotlinx.android.synthetic.main.fragment_height.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeightFragment : BaseFragment() {
    /**
     * Last labels of the first and second wheels, such as "170" and ".0" in centimetres or "5'"
     * and "8\"" in feet/inches; WheelSelectListener overwrites them as the wheels move, and the
     * Next handler overwrites them from the adapters.
     */
    var heightInteger: String = "170"
    var heightDecimal: String = ".0"
    /**
     * Read once when the fragment is constructed, so a later change to the setting is not seen by
     * this instance.
     */
    private val skinEnabled = AppConfig.getInstance().isSkinEnabled()

    /**
     * Read again on Next before the height is set: every page saves the whole record, so an older
     * copy would undo what the pages before saved.
     */
    private var userInfo = UserManager.getInstance().getUserInfo()
    /**
     * Height in centimetres; the first wheel falls back to it when heightInteger does not parse as
     * an Int, and each successful Next replaces it.
     */
    var heightCm = 175F
    private fun setupWheelViews() {
        iv_previous.setOnClickListener {
            showWelecomPrevious()
        }
        iv_next.setOnClickListener {
            // Takes the labels from the adapters at the moment of the tap, so the converted value
            // matches what the wheels show.
            heightInteger = wv_one.adapter.getItem(wv_one.currentItem).toString()
            heightDecimal = wv_two.adapter.getItem(wv_two.currentItem).toString()
            try {
                // Centimetre mode joins the two labels and parses them, so "172" and ".5" give
                // 172.5.
                if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    (heightInteger + heightDecimal).let {
                        heightCm = it.toFloat()
                    }
                } else {
                    // Feet/inches mode strips the marks and converts, so "5'" and "8\"" give 5 *
                    // 30.48 + 8 * 2.54 = 152.4 + 20.32 = 172.72 cm.
                    heightInteger = heightInteger.replace("'", "")
                    heightDecimal = heightDecimal.replace("\"", "").replace(".", "")
                    (heightInteger.toInt() * 30.48f).let {
                        heightCm = it + heightDecimal.toInt() * 2.54f
                    }
                }
            } catch (e: Exception) {
                // On a parse failure the handler logs and returns, so nothing is saved and the
                // page does not advance.
                AppLogger.log("身高转换异常  " + e.toString())
                return@setOnClickListener
            }
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.height = heightCm
            UserManager.getInstance().updateUserInfo(userInfo, false)
            showWelecomNext()
        }
        // 设置数据
        val integerList: ArrayList<String> = ArrayList()
        val ftList: ArrayList<String> = ArrayList()
        val decimalList: ArrayList<String> = ArrayList()
        val inList: ArrayList<String> = ArrayList()
        // The centimetre wheel spans 120..220 (101 entries) with fractions .0 to .9; the imperial
        // wheels span 3' to 7' and 0" to 11".
        for (i in 120..220) {
            integerList.add(i.toString())
        }
        for (i in 0..9) {
            decimalList.add(".$i")
        }
        for (i in 3..7) {
            ftList.add("$i'")
        }
        for (i in 0..11) {
            inList.add("$i\"")
        }
        // Index 0 is centimetres and index 1 is feet/inches, matching the values stored in
        // CURR_UNIT_HEIGHT.
        val unitList = OSportApplciation.getContext().resources.run {
            listOf(
                getString(R.string.sport_unit_cm),
                getString(R.string.ftin)
            )
        }
        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2.0f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor())

        val isCm = PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0
        val firstWheelList: MutableList<String> = if (isCm) {
            // Clamps the stored whole number into 120..220 and turns it into an index: "170" gives
            // 170 - 120 = 50, and 250 gives 100, the last entry.
            wv_one.currentItem = (heightInteger.toIntOrNull() ?: heightCm.toInt()).coerceIn(120, 220) - 120
            integerList
        } else {
            wv_one.currentItem = 4
            ftList
        }
        wv_one.adapter = ArrayWheelAdapter(firstWheelList)
        // Both lists are passed so that the listener can choose between them by the unit
        // preference at the moment of selection.
        wv_one.setOnItemSelectedListener(WheelSelectListener(
            0,
            this,
            integerList,
            ftList
        ))
        wv_two.setTextXOffset(10)
        wv_two.setLineSpacingMultiplier(2.0f)
        wv_two.dividerType = WheelView.DividerType.FILL
        wv_two.setTextColorCenter(getIconColor())
        // The second wheel always starts at its first entry, ".0" or "0\"".
        wv_two.currentItem = 0
        val secondWheelList: MutableList<String> = if (isCm) {
            decimalList

        } else {
            inList
        }
        wv_two.adapter = ArrayWheelAdapter(secondWheelList)
        wv_two.setOnItemSelectedListener(WheelSelectListener(
            1,
            this,
            decimalList,
            inList
        ))
        //功能区有单位的
        wv_three.setTextXOffset(10)
        wv_three.setLineSpacingMultiplier(2.0f)
        // Non-cyclic, so the two unit entries do not wrap around.
        wv_three.setCyclic(false)
        wv_three.dividerType = WheelView.DividerType.FILL
        wv_three.setTextColorCenter(getIconColor())
        if (isCm) wv_three.currentItem = 0 else wv_three.currentItem = 1
        wv_three.adapter = ArrayWheelAdapter(unitList)
        // Swaps both value wheels to the chosen unit's lists and stores the index as
        // CURR_UNIT_HEIGHT, which decides the conversion used on Next.
        wv_three.setOnItemSelectedListener {
            if (it == 0) {
                wv_one.adapter = ArrayWheelAdapter(integerList)
                wv_two.adapter = ArrayWheelAdapter(decimalList)
            } else {
                wv_one.adapter = ArrayWheelAdapter(ftList)
                wv_two.adapter = ArrayWheelAdapter(inList)
            }
            PreferenceStore.putInt("CURR_UNIT_HEIGHT", it)
        }
    }

    /**
     * Keeps heightInteger or heightDecimal in step with one value wheel. first holds that wheel's
     * centimetre list and second its imperial list, and the preference read on each selection
     * decides which list the index is looked up in.
     */
    class WheelSelectListener(
        val type: Int, //0代表第一个滑轮，1代表第二个
        val fragment: HeightFragment,
        val first: List<String>,
        val second: List<String>
    ) : OnItemSelectedListener {

        override fun onItemSelected(index: Int) {
            when (type) {
                0 -> { //第一个滑轮滑动
                    if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                        fragment.heightInteger = first[index]
                    } else {
                        fragment.heightInteger = second[index]
                    }
                }
                1 -> { //第二个滑轮滑动
                    if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                        fragment.heightDecimal = first[index]
                    } else {
                        fragment.heightDecimal = second[index]
                    }
                }
                else -> {
                    // setupWheelViews only ever builds this listener with type 0 or 1.
                    throw NullPointerException()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_height
    }

    override fun initInjector() {
    }

    override fun initView() {
        // Pairs with unRegisterEventBus in onDestroy; onGetEvent only receives UPDATE_UNIT_SET
        // events while the fragment is registered.
        super.registerEventBus(this)
        iv_progress.setImageResource(R.mipmap.progress_1_select)

        tv_welcome_goals.setTextColor(getBGGrayColor())
        tv_welcome_personal.setTextColor(getTextColor())
        tv_welcome_device.setTextColor(getBGGrayColor())
        setupWheelViews()
        // 主题美化
        if (getNavBackColor1() != "") {
            if (!skinEnabled) {
                // Uses white when the first background colour entry is empty and otherwise parses
                // that entry; the four labels are then set to white.
                fl_profile_height.setBackgroundColor(
                    if (TextUtils.isEmpty(getBackGroundColorLists()?.get(0)) || getBackGroundColorLists()?.get(
                            0
                        ) == ""
                    ) ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    ) else Color.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
                tv_profile_height.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
                tv_welcome_personal.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
                tv_welcome_goals.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
                tv_welcome_device.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.white
                    )
                )
            }
            // A global text colour overrides the white set above on all four labels.
            if (getglobalTextColor1() != "") {
                tv_profile_height.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_personal.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_goals.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_device.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                // Exactly two background colours give a left-to-right gradient; any other count
                // uses the first entry alone.
                if (getBackGroundColorLists()?.size == 2) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(
                                getBackGroundColorLists()?.get(0)
                            ),
                            ColorUtils.parseColor(
                                getBackGroundColorLists()?.get(1)
                            )
                        )
                    )
                    fl_profile_height.background = drawable
                } else {
                    fl_profile_height.setBackgroundColor(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, so events can still arrive while
        // the view is gone; onGetEvent checks for that case.
        super.unRegisterEventBus(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // The view check skips the rebuild when the fragment has no view, because setupWheelViews
        // needs the wheel views.
        if (event.presenter == "UPDATE_UNIT_SET" && view != null) {
            setupWheelViews()
        }
    }

    override fun viewResume() {
        AppLogger.log("viewResume")
        // The wheels are rebuilt on every resume so that they follow the current CURR_UNIT_HEIGHT,
        // keeping the wheel positions.
        val oneItem = wv_one.currentItem
        val twoItem = wv_two.currentItem
        setupWheelViews()
        wv_one.currentItem = oneItem
        wv_two.currentItem = twoItem
    }

    /**
     * Nothing to load: the page's values come from the fixed lists built in setupWheelViews.
     */
    override fun lazyLoadData() {

    }
}

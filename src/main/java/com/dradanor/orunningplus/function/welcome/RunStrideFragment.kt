/*
 * Collects the user's running stride during the welcome flow with two value wheels and a unit
 * wheel, then stores it in centimetres on the user info. initWheels builds the item lists and
 * wires the three wheels and the previous and next buttons. The stored preference CURR_UNIT_HEIGHT
 * (0 for centimetres, otherwise feet and inches) decides which lists the value wheels show and how
 * the next button converts the picks. initView runs it once and applies theme colours, while
 * viewResume and an UPDATE_UNIT_SET event rebuild the wheels. The event bus registration made in
 * initView is released in onDestroy.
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

import kotlinx.android.synthetic.main.fragment_stride.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RunStrideFragment : BaseFragment() {
    /**
     * The defaults match the centimetre wheels' start position, 55 and .0; the next button
     * overwrites both from the wheels before using them.
     */
    var integerPart = "55"
    var decimalPart = ".0"
    /**
     * Read once when the fragment is constructed, so a later theme change is not seen by this
     * instance.
     */
    val customTheme: Boolean = AppConfig.getConfig().isCustomTheme()
    /**
     * Only a starting value; the next button fetches the user info again just before saving.
     */
    var userInfo = UserManager.getInstance().getUserInfo()
    /**
     * Always held in centimetres, whatever unit the wheels show.
     */
    var runningStride = 55f

    override fun getLayoutId(): Int {
        return R.layout.fragment_stride
    }

    override fun initInjector() {

    }

    /**
     * Can run several times (from initView, viewResume and the unit event); each run rebuilds the
     * lists and replaces adapters, listeners and click handlers.
     */
    fun initWheels() {

        iv_previous.setOnClickListener { showWelecomPrevious() }

        iv_next.setOnClickListener {
            // The adapters are read directly rather than relying on the selection listeners, so
            // the values match what the wheels show even if no item was ever selected.
            integerPart = wv_one.adapter.getItem(wv_one.currentItem).toString()
            decimalPart = wv_two.adapter.getItem(wv_two.currentItem).toString()
            // If parsing fails, nothing is saved and the flow does not advance.
            try {
                if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    // In centimetre mode the two strings join into one number, e.g. "55" and ".3"
                    // give 55.3.
                    runningStride = (integerPart + decimalPart).toFloat()
                } else {
                    // feet and inches to centimetres
                    integerPart = integerPart.replace("'", "")
                    // Stripping the foot, inch and dot marks leaves bare integers for toInt.
                    decimalPart = decimalPart.replace("\"", "").replace(".", "")
                    // For example, "2'" and "6\"" give 2 * 30.48 + 6 * 2.54 = 76.2 cm.
                    runningStride = integerPart.toInt() * 30.48f + decimalPart.toInt() * 2.54f
                }
            } catch (e: Exception) {
                AppLogger.log("转换异常  $e")
                return@setOnClickListener
            }
            // Fetched again so the save builds on the latest stored user info rather than the copy
            // taken at construction.
            userInfo = UserManager.getInstance().getUserInfo()
            userInfo.runningStride = runningStride
            UserManager.getInstance().saveUserInfo(userInfo)
            showWelecomNext()
        }
        // 选项1
        val options1Items = ArrayList<String>()
        val feetItems = ArrayList<String>()
        // 选项2
        val options2Items = ArrayList<String>()
        val inchItems = ArrayList<String>()
        // Gives 121 centimetre values from 30 to 150, so index 25 is "55".
        for (i in 30..150) {
            options1Items.add(i.toString())
        }
        for (i in 0..9) {
            options2Items.add(".$i")
        }
        // Feet run from 1' to 7' and inches from 0" to 11", so the inch wheel never reaches a full
        // foot.
        for (i in 1..7) {
            feetItems.add("$i'")
        }
        for (i in 0..11) {
            inchItems.add("$i\"")
        }
        // Index order matters: 0 is centimetres and 1 is feet and inches, the same numbers stored
        // in CURR_UNIT_HEIGHT.
        val list = arrayOf(
            OSportApplciation.getContext().resources.getString(R.string.sport_unit_cm),
            OSportApplciation.getContext().resources.getString(R.string.ftin))
            .toList()

        wv_one.setTextXOffset(10)
        wv_one.setLineSpacingMultiplier(2f)
        wv_one.setDividerType(WheelView.DividerType.FILL)
        wv_one.setTextColorCenter(getIconColor());
        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            // Index 25 in the 30..150 list is 55, matching the default integerPart.
            wv_one.setCurrentItem(25)
            wv_one.setAdapter(ArrayWheelAdapter(options1Items.toList()))
        } else {
            wv_one.setCurrentItem(0)
            wv_one.setAdapter(ArrayWheelAdapter(feetItems.toList()))
        }
        wv_one.setOnItemSelectedListener(
                object : OnItemSelectedListener {
                    override fun onItemSelected(current: Int) {
                        // The preference is read at selection time, so the lookup follows
                        // whichever list the unit wheel last switched to.
                        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                            integerPart = options1Items[current]
                        } else {
                            integerPart = feetItems[current]
                        }
                    }
                })


        wv_two.setTextXOffset(10)
        wv_two.setLineSpacingMultiplier(2f)
        wv_two.setDividerType(WheelView.DividerType.FILL)
        wv_two.setTextColorCenter(getIconColor());
        wv_two.setCurrentItem(0)
        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            wv_two.setAdapter(ArrayWheelAdapter(options2Items.toList()))
        } else {
            wv_two.setAdapter(ArrayWheelAdapter(inchItems.toList()))
        }
        wv_two.setOnItemSelectedListener(
                object : OnItemSelectedListener {
                    override fun onItemSelected(current: Int) {
                        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                            decimalPart = options2Items[current]
                        } else {
                            decimalPart = inchItems[current]
                        }
                    }
                })



        wv_three.setTextXOffset(10)
        wv_three.setLineSpacingMultiplier(2f)
        // The unit wheel stops at its two ends instead of wrapping around.
        wv_three.setCyclic(false)
        wv_three.setDividerType(WheelView.DividerType.FILL)
        wv_three.setTextColorCenter(getIconColor());
        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            wv_three.setCurrentItem(0)
        } else {
            wv_three.setCurrentItem(1)
        }
        wv_three.setAdapter(ArrayWheelAdapter(list))
        wv_three.setOnItemSelectedListener(
                object : OnItemSelectedListener {
                    override fun onItemSelected(current: Int) {
                        if (current == 0) {
                            // Switching back to centimetres keeps the value wheels' current
                            // positions.
                            wv_one.setAdapter(ArrayWheelAdapter(options1Items))
                            wv_two.setAdapter(ArrayWheelAdapter(options2Items))
                        } else {
                            // Reset first because the feet list has only 7 entries, and a position
                            // from the 121-entry centimetre list could fall outside it.
                            wv_one.setCurrentItem(0)
                            wv_one.setAdapter(ArrayWheelAdapter(feetItems))
                            wv_two.setAdapter(ArrayWheelAdapter(inchItems))
                        }
                        // Stored after the adapters change; the value listeners and the next
                        // button read this value to pick the list and the conversion.
                        PreferenceStore.putInt("CURR_UNIT_HEIGHT", current)
                    }
                })
    }

    override fun initView() {
        // Paired with unRegisterEventBus in onDestroy.
        registerEventBus(this)
        tv_stride_title.text = OSportApplciation.getContext().resources.getString(R.string.running_stride)
        iv_progress.setImageResource(R.mipmap.progress_1_select)
        tv_welcome_goals.setTextColor(getBGGrayColor())
        tv_welcome_personal.setTextColor(getTextColor())
        tv_welcome_device.setTextColor(getBGGrayColor())
        initWheels()

        // Theme colours apply only when a navigation background colour is configured.
        if (getNavBackColor1() != "") {
            if (!customTheme) {
                val titleColor = getBackGroundColorLists()?.get(0)
                // Falls back to white when the first background colour is empty or null.
                fl_stride_title.setBackgroundColor(if (titleColor == "" || TextUtils.isEmpty(titleColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(titleColor))
                val rightColor = getBackGroundColorLists()?.get(0)
                rl_stride_right.setBackgroundColor(if (rightColor == "" || TextUtils.isEmpty(rightColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(rightColor))
                val leftColor = getBackGroundColorLists()?.get(0)
                rl_stride_left.setBackgroundColor(if (leftColor == "" || TextUtils.isEmpty(leftColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(leftColor))
                tv_welcome_personal.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_goals.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_welcome_device.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                tv_stride_title.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
            }
            // Runs after the built-in theme block, so a global text colour overrides the white
            // text set there.
            if (getglobalTextColor1() != "") {
                tv_stride_title.setTextColor(ColorUtils.parseColor((getglobalTextColor1())))
                tv_welcome_personal.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_goals.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                tv_welcome_device.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                // Exactly two background colours make a left-to-right gradient title bar; any
                // other count uses only the first colour.
                if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                    var gradientDrawable = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),ColorUtils.parseColor(getBackGroundColorLists()?.get(1))));
                    fl_stride_title.setBackground(gradientDrawable)
                } else {
                    fl_stride_title.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }
        }
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {
        AppLogger.log("viewResume")
        // The wheels are rebuilt, keeping their positions.
        val oneItem = wv_one.currentItem
        val twoItem = wv_two.currentItem
        // initWheels sets the wheels back to their starting positions, which is why the positions
        // saved above are restored afterwards.
        initWheels()
        wv_one.setCurrentItem(oneItem)
        wv_two.setCurrentItem(twoItem)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens in onDestroy rather than onDestroyView, so events can arrive while
        // no view exists; onGetEvent checks for that.
        unRegisterEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // The view check keeps initWheels from touching the synthetic view references when the
        // fragment has no view.
        if (event.type.equals("UPDATE_UNIT_SET") && view != null) {
            initWheels()
        }
    }
}

/*
 * Runs the welcome step where the user picks a walking stride on three wheels: a whole value, a
 * fractional part and a unit, either cm or feet and inches. initPickers fills the wheels according
 * to the CURR_UNIT_HEIGHT preference and wires them up. UnitSelectListener copies each selection
 * into strideWhole and strideFraction, and the unit wheel swaps the lists and stores the new unit.
 * The Next arrow rereads both wheels, converts the result to centimetres and saves it in the user
 * info before advancing. initView also applies theme colours, and the pickers are rebuilt on an
 * UPDATE_UNIT_SET event and on each viewResume.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import base.app.core.ViewIds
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
import com.dradanor.orunningplus.view.them.ThemeTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WalkStrideFragment : BaseFragment() {

    /**
     * Together the defaults make "55.0", which is the label the cm wheels start on (index 25 of
     * wholes and index 0 of fractions).
     */
    private var strideWhole: String = "55"
    private var strideFraction: String = ".0"
    /**
     * This is read once when the fragment is constructed, so a theme change made afterwards is not
     * seen by initView.
     */
    private val isThemeDefault = AppConfig.getSettings().isDefaultTheme
    /**
     * This is captured at construction; the Next handler fetches it again before saving.
     */
    var userInfo = UserManager.getInstance().getUserInfo()
    /**
     * Keeps its previous value when conversion throws; nothing is then saved.
     */
    var walkingStride = 55f
    override fun initInjector() {
    }

    /**
     * Registers for EventBus here, paired with the unregistration in onDestroy. The pickers are
     * built before the theme colouring, which only changes backgrounds and text colours.
     */
    override fun initView() {
        registerEventBus(this)
        this.requireView().findViewById<ThemeTextView>(ViewIds.tv_stride_title).text =
            OSportApplciation.getContext().resources.getString(R.string.welcome_stride_title)
        this.requireView().findViewById<ImageView>(ViewIds.iv_progress)
            .setImageResource(R.mipmap.progress_1_select)
        this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_goals)
            .setTextColor(getBGGrayColor())
        this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_personal)
            .setTextColor(getTextColor())
        this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_device)
            .setTextColor(getBGGrayColor())
        initPickers()
        // Theme colours apply only when a navigation back colour is set. For a non-default theme,
        // the title bar and both side panels take the first background colour, falling back to
        // white when it is empty or null (TextUtils.isEmpty is true for null), and the four titles
        // turn white.
        if (getNavBackColor1() != "") {
            if (!isThemeDefault) {
                this.requireView().findViewById<FrameLayout>(ViewIds.fl_stride_title)
                    .setBackgroundColor(
                        if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) Color.WHITE else Color.parseColor(
                            backGroundColorLists?.get(0)
                        )
                    )
                this.requireView().findViewById<RelativeLayout>(ViewIds.rl_stride_right).setBackgroundColor(
                    if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) Color.WHITE else Color.parseColor(
                        backGroundColorLists?.get(0)
                    )
                )
                this.requireView().findViewById<RelativeLayout>(ViewIds.rl_stride_left).setBackgroundColor(
                    if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(backGroundColorLists?.get(0))) Color.WHITE else Color.parseColor(
                        backGroundColorLists?.get(0)
                    )
                )
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_stride_title)
                    .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_personal)
                    .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_goals)
                    .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_device)
                    .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.white))
            }
            // This runs after the block above, so a global text colour overrides the white titles,
            // and the title bar's background is replaced as well.
            if (getglobalTextColor1() != "") {
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_stride_title).setTextColor(
                    ColorUtils.parse(
                        getglobalTextColor1()
                    )
                )
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_personal)
                    .setTextColor(ColorUtils.parse(getglobalTextColor1()))
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_goals)
                    .setTextColor(ColorUtils.parse(getglobalTextColor1()))
                this.requireView().findViewById<ThemeTextView>(ViewIds.tv_welcome_device)
                    .setTextColor(ColorUtils.parse(getglobalTextColor1()))
                // Exactly two background colours give a left-to-right gradient; any other count
                // uses the first colour alone.
                if (backGroundColorLists?.size == 2) {
                    val mColors = IntArray(2)
                    mColors[0] = ColorUtils.parse(backGroundColorLists?.get(0))
                    mColors[1] = ColorUtils.parse(backGroundColorLists?.get(1))
                    val mGradientDrawable =
                        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors)
                    this.requireView().findViewById<FrameLayout>(ViewIds.fl_stride_title)
                        .setBackground(mGradientDrawable)
                } else {
                    this.requireView().findViewById<FrameLayout>(ViewIds.fl_stride_title)
                        .setBackgroundColor(ColorUtils.parse(backGroundColorLists?.get(0)))
                }

            }
        }

    }

    override fun lazyLoadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stride
    }

    /**
     * Called by UnitSelectListener on every wheel change and by the Next handler, which overwrites
     * whatever the listener stored.
     */
    fun setStrideWhole(strideWhole: String) {
        this.strideWhole = strideWhole
    }

    fun setStrideFraction(strideFraction: String) {
        this.strideFraction = strideFraction
    }


    /**
     * Rebuilds the wheels from scratch, so each call sets new adapters, listeners and starting
     * positions.
     */
    fun initPickers() {
        this.requireView().findViewById<ImageView>(ViewIds.iv_previous)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showWelecomPrevious()
                }
            })

        this.requireView().findViewById<ImageView>(ViewIds.iv_next)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The wheels are read directly here, so the saved value matches what is shown
                    // even if no selection event has fired since the adapters were set.
                    setStrideWhole(requireView().findViewById<WheelView>(ViewIds.wv_one).let { it.adapter.getItem(it.currentItem).toString() })
                    setStrideFraction(requireView().findViewById<WheelView>(ViewIds.wv_two).let { it.adapter.getItem(it.currentItem).toString() })
                    try {
                        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {

                            // Centimetre labels concatenate into a decimal: "55" and ".3" give
                            // "55.3", so walkingStride becomes 55.3.
                            walkingStride = (strideWhole + strideFraction).toFloat()

                        } else {

                            // feet and inches to centimetres
                            setStrideWhole(strideWhole.replace("'", ""))
                            // Quote marks are stripped so toInt can parse.
                            setStrideFraction(strideFraction.replace("\"", "").replace(".", ""))
                            // For example, 5' and 7" become 5 and 7, giving 5 × 30.48 + 7 × 2.54 =
                            // 152.4 + 17.78 = 170.18 cm.
                            walkingStride =
                                strideWhole.toInt() * 30.48f + strideFraction.toInt() * 2.54f
                        }
                    } catch (e: Exception) {
                        // A failed parse is logged and the step neither saves nor advances.
                        AppLogger.log("身高转换异常  ${e.toString()}")
                        return
                    }

                    // The user info is fetched again so that the saved record is the manager's
                    // current one rather than the copy taken at construction.
                    userInfo = UserManager.getInstance().getUserInfo()
                    userInfo.walkingStride = walkingStride
                    UserManager.getInstance().saveUserInfo(userInfo)
                    showWelecomNext()
                }
            })

        var wholes = ArrayList<String>()
        var fractions = ArrayList<String>()
        var feets = ArrayList<String>()
        var inchs = ArrayList<String>()
        // This gives 121 labels from "30" to "150"; index 25 is "55".
        for (i in 30..150) {
            wholes.add(i.toString())
        }

        // This gives ten fractional labels, ".0" to ".9".
        for (i in 0..9) {
            fractions.add(".$i")

        }

        // These give feet labels 1' to 7' and inch labels 0" to 11"; the Next handler strips these
        // marks before parsing.
        for (i in 1..7) {
            feets.add(i.toString() + "'")

        }
        for (i in 0..11) {
            inchs.add(i.toString() + "\"")

        }


        // Index 0 is cm and index 1 is feet and inches, the same values that are stored under
        // CURR_UNIT_HEIGHT.
        val unitList = listOf(
            OSportApplciation.getContext().resources.getString(R.string.sport_unit_cm),
            OSportApplciation.getContext().resources.getString(R.string.ftin)
        )

        this.requireView().findViewById<WheelView>(ViewIds.wv_one).setTextXOffset(10)
        this.requireView().findViewById<WheelView>(ViewIds.wv_one).setLineSpacingMultiplier(2.0f)
        this.requireView().findViewById<WheelView>(ViewIds.wv_one)
            .setDividerType(WheelView.DividerType.FILL)
        this.requireView().findViewById<WheelView>(ViewIds.wv_one).setTextColorCenter(getIconColor())
        // Each wheel's list depends on the stored unit at the moment initPickers runs.
        var wheelItems =
            if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) wholes.toList() else feets.toList()
        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            // In cm the first wheel starts on index 25, the "55" label; in feet it starts on 1'.
            this.requireView().findViewById<WheelView>(ViewIds.wv_one).currentItem =
                25
        } else {
            this.requireView().findViewById<WheelView>(ViewIds.wv_one).currentItem =
                0
        }
        this.requireView().findViewById<WheelView>(ViewIds.wv_one)
            .setAdapter(ArrayWheelAdapter(wheelItems))
        // The listener is given both lists and chooses between them by the stored unit at
        // selection time; the second wheel's listener gets fractions and inches in the same way.
        this.requireView().findViewById<WheelView>(ViewIds.wv_one)
            .setOnItemSelectedListener(UnitSelectListener(0, this, wholes, feets))


        this.requireView().findViewById<WheelView>(ViewIds.wv_two).setTextXOffset(10)
        this.requireView().findViewById<WheelView>(ViewIds.wv_two).setLineSpacingMultiplier(2.0f)
        this.requireView().findViewById<WheelView>(ViewIds.wv_two)
            .setDividerType(WheelView.DividerType.FILL)
        this.requireView().findViewById<WheelView>(ViewIds.wv_two).setTextColorCenter(getIconColor())
        this.requireView().findViewById<WheelView>(ViewIds.wv_two).currentItem = 0
        wheelItems =
            if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) fractions.toList() else inchs.toList()
        this.requireView().findViewById<WheelView>(ViewIds.wv_two)
            .setAdapter(ArrayWheelAdapter(wheelItems))
        this.requireView().findViewById<WheelView>(ViewIds.wv_two)
            .setOnItemSelectedListener(UnitSelectListener(1, this, fractions, inchs))

        this.requireView().findViewById<WheelView>(ViewIds.wv_three).setTextXOffset(10)
        this.requireView().findViewById<WheelView>(ViewIds.wv_three).setLineSpacingMultiplier(2.0f)
        // Only the unit wheel is made non-cyclic, so it stops at its two ends.
        this.requireView().findViewById<WheelView>(ViewIds.wv_three).setCyclic(false)
        this.requireView().findViewById<WheelView>(ViewIds.wv_three)
            .setDividerType(WheelView.DividerType.FILL)
        this.requireView().findViewById<WheelView>(ViewIds.wv_three)
            .setTextColorCenter(getIconColor())
        // The unit wheel starts on the stored unit, so its position matches the lists chosen
        // above.
        if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            this.requireView().findViewById<WheelView>(ViewIds.wv_three).currentItem =
                0
        } else {
            this.requireView().findViewById<WheelView>(ViewIds.wv_three).currentItem =
                1
        }
        this.requireView().findViewById<WheelView>(ViewIds.wv_three)
            .setAdapter(ArrayWheelAdapter(unitList))
        this.requireView().findViewById<WheelView>(ViewIds.wv_three)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // Switching unit swaps both wheels' lists; only the imperial branch resets the
                    // first wheel to index 0.
                    if (index == 0) {
                        this@WalkStrideFragment.requireView().findViewById<WheelView>(ViewIds.wv_one)
                            .setAdapter(ArrayWheelAdapter(wholes))
                        this@WalkStrideFragment.requireView().findViewById<WheelView>(ViewIds.wv_two)
                            .setAdapter(ArrayWheelAdapter(fractions))
                    } else {
                        this@WalkStrideFragment.requireView().findViewById<WheelView>(ViewIds.wv_one).currentItem =
                            0
                        this@WalkStrideFragment.requireView().findViewById<WheelView>(ViewIds.wv_one)
                            .setAdapter(ArrayWheelAdapter(feets))
                        this@WalkStrideFragment.requireView().findViewById<WheelView>(ViewIds.wv_two)
                            .setAdapter(ArrayWheelAdapter(inchs))
                    }
                    // The unit is stored after the swap, so later wheel selections and the Next
                    // handler read the new unit.
                    PreferenceStore.putInt("CURR_UNIT_HEIGHT", index)

                }
            })


    }

    /**
     * Unregisters from EventBus, balancing the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // The pickers are rebuilt only while the view exists, because initPickers calls
        // requireView, which throws without one.
        if (event.presenter == "UPDATE_UNIT_SET" && view != null) {
            initPickers()
        }
    }

    override fun viewResume() {
        AppLogger.log("viewResume")
        // Rebuilding reattaches listeners each time the view resumes, keeping the wheel positions.
        val oneItem = this.requireView().findViewById<WheelView>(ViewIds.wv_one).currentItem
        val twoItem = this.requireView().findViewById<WheelView>(ViewIds.wv_two).currentItem
        // initPickers resets the first wheel to 25 or 0 and the second to 0, so the saved
        // positions are put back afterwards.
        initPickers()
        this.requireView().findViewById<WheelView>(ViewIds.wv_one).currentItem = oneItem
        this.requireView().findViewById<WheelView>(ViewIds.wv_two).currentItem = twoItem
    }
}

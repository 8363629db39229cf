/*
 * Builds a dial-design page where the user picks a scale colour and a limited number of data
 * elements for the current watch face. initView themes the title, close icon and backgrounds from
 * the base fragment's colour settings, and wires the close icon to post a CloseEvent. onStart runs
 * after the view exists and rebuilds both lists on every start. Each colour tap goes straight to
 * the host DialDesignRoundActivity, while element picks stay in selectedElements, seeded from the
 * activity's current dial and capped by maxElementCount. Each adapter gets the same list its click
 * handler changes, so flipping a flag and then calling notify is what redraws a cell.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.app.core.ViewIds
import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore
import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialElementAdapter
import com.dradanor.orunningplus.function.dialDesign.DialScaleAdapter
import com.dradanor.orunningplus.view.DialCustomView
import com.dradanor.orunningplus.view.them.ThemeTextView
import org.greenrobot.eventbus.EventBus

/**
 * The fragment reads and writes dial state through its host activity.
 */
class ElementSelectFragment : BaseFragment() {
    /**
     * Cast again on each access, so this throws ClassCastException if the fragment is hosted by
     * any other activity.
     */
    val dialDesign get() = requireActivity() as DialDesignRoundActivity
    /**
     * Assigned in onStart, so it must not be read before the first start.
     */
    lateinit var dialElementAdapter: DialElementAdapter
    /**
     * The activity's current dial, taken in onStart; its elements seed the selection and its
     * column counts set the limit.
     */
    lateinit var dialConfig:DialDesignEntity
    /**
     * The same list object that dialElementAdapter displays, so the defaultModel flags changed
     * here are what the grid draws.
     */
    lateinit var dialElementList:MutableList<DialElementItem>
    // 可选元素的最大数量
    var maxElementCount = 0
    /**
     * Picks for the current dial, kept unique by presenter and never grown past maxElementCount by
     * this code.
     */
    private val selectedElements = mutableListOf<DialElementItem>()

    /**
     * A stateless singleton, so one instance serves as the close icon's listener across view
     * recreations.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Closing goes through the default EventBus rather than the activity; whatever
            // subscribes to CloseEvent decides what closes.
            EventBus.getDefault().post(CloseEvent(0, 0))
        }
    }

    /**
     * The scale layout is shared with the scale page; the page title set in initView sets this
     * page apart.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_scale
    }

    override fun initInjector() {

    }

    /**
     * Runs before onStart, so onStart's lookups by view id find views that this method has already
     * themed.
     */
    override fun initView() {
        // Theming is applied only when the navigation image colour is not an empty string;
        // otherwise the layout's own colours stay.
        if (getnavImageColor1() != "") {
            val darkMode = AppConfig.getInstance().isDarkMode()
            // Text tinting is skipped only for the white theme in dark mode; in that case the
            // title and icon keep their layout colours.
            if (getThemeColor()?.themeName != "white" || !darkMode) {
                // An empty globalTextColor gives white; any other value is parsed with
                // Color.parseColor, which throws on a string it cannot read.
                if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title)
                        .setTextColor(Color.WHITE)
                } else {
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title)
                        .setTextColor(Color.parseColor(getThemeColor()?.globalTextColor))
                }
                if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                    requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close)
                        .setColorFilter(Color.WHITE)
                } else {
                    requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close)
                        .setColorFilter(Color.parseColor(getThemeColor()?.globalTextColor))
                }
            }

            // Exactly two colors give a left-to-right gradient. Any other size uses only the first
            // entry; a missing or empty list gives white.
            if (getBackGroundColorLists()?.size == 2) { //左右渐变色
                // colors[0] is the left end and colors[1] the right end of the LEFT_RIGHT
                // gradient.
                val colors = IntArray(2)
                val firstColor = getBackGroundColorLists()?.get(0)

                colors[0] = if (firstColor == "" && TextUtils.isEmpty(firstColor)) {
                    Color.WHITE
                } else {
                    Color.parseColor(firstColor)
                }

                val secondColor = getBackGroundColorLists()?.get(1)

                colors[1] = if (secondColor == "" && TextUtils.isEmpty(secondColor)) {
                    Color.WHITE
                } else {
                    Color.parseColor(secondColor)
                }

                // Each layout gets its own drawable with the same gradient.
                val tempColor =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)//创建drawable
                // A drawable keeps the bounds of the view it is drawn in, so sharing one instance
                // between two layouts would make them fight over those bounds.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg)
                    .background=tempColor
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg)
                    .background=GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            } else {//纯色
                // getOrNull(0) makes an empty list fall back to white here instead of throwing on
                // index 0.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg)
                    .setBackgroundColor(
                        if (getBackGroundColorLists()?.getOrNull(0) == "" ||
                            TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))
                        ) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0))
                    )
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg)
                    .setBackgroundColor(
                        if (getBackGroundColorLists()?.getOrNull(0) == "" ||
                            TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))
                        ) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(0))
                    )
            }
        }

        // The title and close handler are set whether or not theming ran above.
        requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title)
            .setText(R.string.watchface_infograph)
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close)
            .setOnClickListener(CloseClickListener)
    }

    override fun viewResume() {

    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // Eight colour choices, built fresh each start with the first (index 0, no colour) marked
        // selected, so the highlight resets on every return to the page.
        val list = arrayListOf(
            DialScaleItem(
                true, 0,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_no,
                color = DialDesignColors.getColor(R.color.dial_design_no)
            ),
            DialScaleItem(
                false, 1,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_black,
                color = DialDesignColors.getColor(R.color.dial_design_black)
            ),
            DialScaleItem(
                false, 2,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_red,
                color = DialDesignColors.getColor(R.color.dial_design_red)
            ),
            DialScaleItem(
                false, 3,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_blue,
                color = DialDesignColors.getColor(R.color.dial_design_blue)
            ),
            DialScaleItem(
                false, 4,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_gree,
                color = DialDesignColors.getColor(R.color.dial_design_gree)
            ),
            DialScaleItem(
                false, 5,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_magenta,
                color = DialDesignColors.getColor(R.color.dial_design_magenta)
            ),
            DialScaleItem(
                false, 6,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_yellow,
                color = DialDesignColors.getColor(R.color.dial_design_yellow)
            ),
            DialScaleItem(
                false, 7,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_navyblue,
                color = DialDesignColors.getColor(R.color.dial_design_navyblue)
            )
        )


        // Seven elements in fixed order; the heart-rate removal below depends on HEART_RATE being
        // at index 1.
        val elementList = mutableListOf(
            DialElementItem(false, DialCustomView.Element.STEP,  DialDesignColors.getString(R.string.welcome_setmysetp_title)),
            DialElementItem(false, DialCustomView.Element.HEART_RATE,  DialDesignColors.getString(R.string.manage_hr)),
            DialElementItem(false, DialCustomView.Element.DISTANCE,  DialDesignColors.getString(R.string.manage_distance)),
            DialElementItem(false, DialCustomView.Element.CALORIES,  DialDesignColors.getString(R.string.sport_detail_calories)),
            DialElementItem(false, DialCustomView.Element.DATE,  DialDesignColors.getString(R.string.sport_chart_time)),
            DialElementItem(false, DialCustomView.Element.WEATHER,  DialDesignColors.getString(R.string.settings_weather)),
            DialElementItem(false, DialCustomView.Element.ELECTRICITY,  DialDesignColors.getString(R.string.watchface_electric_quantity)),
        )
        // The flag defaults to false, so heart rate is shown only when support has been stored as
        // true; the grid then has six cells instead of seven.
        if (!PreferenceStore.getBoolean("device_support_hr", false)) {
            elementList.removeAt(1)
        }

        // Cleared first because onStart can run many times, and old picks would otherwise count
        // against the limit twice.
        selectedElements.clear()
        // Throws NullPointerException if the activity has no current dial yet.
        dialConfig = dialDesign.currentDialItem!!

        // Custom dials use customColumns, the others normalColumns; this count caps both the
        // seeding below and later taps.
        maxElementCount = if (!dialConfig.isCustom) {
            dialConfig.normalColumns
        } else {
            dialConfig.customColumns
        }

        dialConfig.elements.forEach {
            AppLogger.log("getDialElementList $it")
            // Example: with a limit of 2 and saved elements STEP, STEP, DATE, WEATHER, the second
            // STEP is skipped as a duplicate and WEATHER as over the limit, leaving STEP and DATE.
            if (!selectedElements.any { selectedElement -> selectedElement.presenter == it.presenter } && selectedElements.size < maxElementCount
            ) {
                selectedElements.add(it)
            }
        }
        // Flags cells by presenter match, not by identity, because the saved elements are separate
        // objects from the ones built above.
        elementList.forEach {
            AppLogger.log("getDialElementList $it")
            if (selectedElements.any { selectedElement -> selectedElement.presenter == it.presenter }) {
                it.defaultModel = true
            }
        }
        dialElementList = elementList

        val dialScaleAdapter = DialScaleAdapter(R.layout.item_dial_design_scale, list)
        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_color).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Clears every flag, then sets one, so exactly one colour stays selected after each tap.
        dialScaleAdapter.setOnItemClickListener { _, _, position ->
            list.forEach {
                it.isSelected = false
            }

            list[position].isSelected = true
            // The activity receives the chosen item at once, so the preview changes without any
            // save step on this page.
            dialDesign.updateScaleItemDial(list[position])

            // A full refresh is needed because the previously selected row changes as well as the
            // tapped one, and its position is not tracked.
            dialScaleAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_color)
            .adapter = dialScaleAdapter

        dialElementAdapter = DialElementAdapter(R.layout.item_dial_design_element, dialElementList)

        // Four columns, so seven elements take two rows and six still take two.
        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_item).layoutManager =
            GridLayoutManager(activity,4)
        dialElementAdapter.setOnItemClickListener { adapter, _, position ->
            // 是否已选满
            val isFull = selectedElements.size >= maxElementCount

            // isFull is read before the change, so a tap that removes a pick works even when the
            // limit is reached.
            val element = dialElementList[position]
            if (element.defaultModel) { // 移除
                // Removes every pick with this presenter, matching the presenter-based check used
                // when seeding.
                selectedElements.removeAll { it.presenter == element.presenter }
            } else { // 添加
                // Example: with a limit of 2 and STEP and DATE picked, tapping WEATHER returns
                // here unchanged; tapping DATE first drops the count to 1, so WEATHER can then be
                // added.
                if (isFull) {
                    return@setOnItemClickListener
                }
                selectedElements.add(element)
            }

            // The flip comes after the list update in both branches, so flag and list stay in
            // step; the early return above leaves both untouched.
            element.defaultModel = !element.defaultModel
            // Only the tapped cell is redrawn, since no other flag changed.
            adapter.notifyItemChanged(position)
        }

        // The adapter is attached last, after its click listener, so the first tap already has a
        // handler.
        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_item)
            .adapter = dialElementAdapter

    }
}

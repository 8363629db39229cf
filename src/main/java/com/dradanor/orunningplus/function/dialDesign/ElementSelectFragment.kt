/*
 * Shows the dial design page, where the user picks a colour swatch and which data elements appear
 * on the watch face. initView themes the header and backgrounds from the inherited theme fields,
 * and onStart rebuilds both lists each time the fragment starts. The element grid is seeded from
 * the saved elements of DialDesignEntity.current. Saved elements are de-duplicated and capped by a
 * limit taken from the entity's column count, and matching grid items are flagged selected before
 * the adapter is created. Clicks are passed to listener objects that get this fragment, or the
 * colour list and its adapter.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.bean.dial.DialDesignEntity
import com.dradanor.core.function.dialdesign.DialElementClickListener
import app.base.core.bean.dial.DialElementItem
import app.module.core.ui.dial.DialScaleClickListener
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.DialCustomView
import com.dradanor.orunningplus.view.them.ThemeTextView

class ElementSelectFragment : BaseFragment() {
    /**
     * Casts on each access, so it throws ClassCastException if the host activity is not a
     * DialDesignActivity.
     */
    val dialDesign get() = requireActivity() as DialDesignActivity
    /**
     * Elements kept from the saved entity after de-duplication and capping; cleared at the start
     * of each onStart pass so repeated starts do not pile up entries.
     */
    private val selectedElements: MutableList<DialElementItem> = mutableListOf()

    /**
     * Assigned in onStart from DialDesignEntity.current and not before, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dialDesignEntity: DialDesignEntity

    private lateinit var dialElementAdapter: DialElementAdapter;
    /**
     * Rebuilt from scratch on every onStart, so selection flags from an earlier pass never carry
     * over.
     */
    lateinit var dialElementList: List<DialElementItem>

    /**
     * Holds normalColumns for a non-custom dial or customColumns for a custom one; for a custom
     * dial it is the cap itself, otherwise it indexes elementLimits.
     */
    var elementCount = 0;

    // Maximum number of selectable elements per layout when the dial is not custom
    private val elementLimits = listOf(0, 1, 0, 1, 2, 3)


    override fun getLayoutId(): Int = R.layout.fragment_dial_design_scale

    override fun initInjector() {

    }

    /**
     * Uses the same rule as the assignment to elementCount in onStart, without storing the result.
     */
    fun elementCountOf(entity: DialDesignEntity): Int =
        if (!entity.isCustom) entity.normalColumns else entity.customColumns

    override fun initView() {
        // All theming is skipped when the inherited nav colour is an empty string, which leaves
        // the layout's own colours in place.
        if (getnavImageColor1() != "") {
            val isDark = AppConfig.getInstance().isDark
            // Title and close icon keep their default colours only when the theme is "white" and
            // dark mode is on.
            if (themeColor?.themeName != "white" || !isDark) {
                // An empty globalTextColor gives white; any other value goes to Color.parseColor,
                // which throws on a string it cannot parse.
                requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setTextColor(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )
                requireView().findViewById<ImageView>(R.id.img_dial_design_page_close).setColorFilter(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )
            }
            // Exactly two colors give a left-to-right gradient, each background with its own
            // drawable. Any other size uses only the first entry as a flat
            // color; a missing or empty list gives white.
            if (backGroundColorLists?.size == 2) {
                // Each of the two entries falls back to white when it is an empty string; anything
                // else must be a colour string that Color.parseColor accepts.
                val colors = intArrayOf(
                    if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                            backGroundColorLists?.get(0)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    },
                    if (backGroundColorLists?.get(
                            1
                        ) == "" && TextUtils.isEmpty(backGroundColorLists?.get(1))
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(1))
                    }
                )
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg)
                    .setBackground(gradientDrawable)
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .setBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors))
            } else {
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg).setBackgroundColor(
                    if (backGroundColorLists?.getOrNull(0) == "" || TextUtils.isEmpty(
                            backGroundColorLists?.getOrNull(0)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    }
                )
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg).setBackgroundColor(
                    if (backGroundColorLists?.getOrNull(0) == "" || TextUtils.isEmpty(
                            backGroundColorLists?.getOrNull(0)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    }
                )
            }
        }
        // Runs whether or not the theme block above ran, so the title and close action are always
        // set.
        requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title)
            .setText(R.string.watchface_infograph)
        // Shares the single CloseClickListener object, so tapping close only posts a CloseEvent
        // and does not touch this fragment.
        requireView().findViewById<ImageView>(R.id.img_dial_design_page_close)
            .setOnClickListener(CloseClickListener)
    }

    override fun viewResume() {

    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * All list state is rebuilt here and not in initView, so returning to the fragment re-reads
     * the currently saved entity.
     */
    override fun onStart() {
        super.onStart()

        // Eight swatches with ids 0 to 7, in display order. Only the first is built with true as
        // its first argument.
        val colorItems = mutableListOf(
            DialScaleItem(
                true,
                0,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_no,
                color = DialDesignColors.getColor(R.color.dial_design_no)
            ),
            DialScaleItem(
                false,
                1,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_black,
                color = DialDesignColors.getColor(R.color.dial_design_black)
            ),
            DialScaleItem(
                false,
                2,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_red,
                color = DialDesignColors.getColor(R.color.dial_design_red)
            ),
            DialScaleItem(
                false,
                3,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_blue,
                color = DialDesignColors.getColor(R.color.dial_design_blue)
            ),
            DialScaleItem(
                false,
                4,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_gree,
                color = DialDesignColors.getColor(R.color.dial_design_gree)
            ),
            DialScaleItem(
                false,
                5,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_magenta,
                color = DialDesignColors.getColor(R.color.dial_design_magenta)
            ),
            DialScaleItem(
                false,
                6,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_yellow,
                color = DialDesignColors.getColor(R.color.dial_design_yellow)
            ),
            DialScaleItem(
                false,
                7,
                selectRes = R.mipmap.dial_design_color_select,
                icon1Res = R.mipmap.dial_design_color_navyblue,
                color = DialDesignColors.getColor(R.color.dial_design_navyblue)
            )
        );

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val adapter = DialScaleAdapter(R.layout.item_dial_design_scale, colorItems)
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).layoutManager =
            linearLayoutManager
        // The listener gets the same list instance and adapter that the RecyclerView shows, so
        // changes it makes to the items can be shown through that adapter.
        adapter.setOnItemClickListener(DialScaleClickListener(this, colorItems, adapter))
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).adapter = adapter


        // The order matters: HEART_RATE must stay at index 1, because the heart-rate check below
        // removes it by position.
        dialElementList = mutableListOf<DialElementItem>(
            DialElementItem(
                false,
                DialCustomView.Element.STEP,
                DialDesignColors.getString(R.string.welcome_setmysetp_title)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.HEART_RATE,
                DialDesignColors.getString(R.string.manage_hr)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.DISTANCE,
                DialDesignColors.getString(R.string.manage_distance)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.CALORIES,
                DialDesignColors.getString(R.string.sport_detail_calories)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.DATE,
                DialDesignColors.getString(R.string.sport_chart_time)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.WEATHER,
                DialDesignColors.getString(R.string.settings_weather)
            ),
            DialElementItem(
                false,
                DialCustomView.Element.ELECTRICITY,
                DialDesignColors.getString(R.string.watchface_electric_quantity)
            )
        )

        // On a device without heart-rate support, removeAt(1) drops HEART_RATE and leaves six
        // items; reordering the list above would remove a different element.
        if (!PreferenceStore.getBoolean("device_support_hr", false)) {
            dialElementList = dialElementList.toMutableList().apply {
                removeAt(1)
            }
        }
        selectedElements.clear()

        // Throws NullPointerException if no current entity has been set before the fragment
        // starts.
        dialDesignEntity = DialDesignEntity.current!!

        elementCount =
            if (!dialDesignEntity.isCustom) dialDesignEntity.normalColumns else dialDesignEntity.customColumns;

        val dialElements = dialDesignEntity.dialElements

        AppLogger.log("getDialElementList $dialElements")

        // Walks the saved elements in order. An element already kept, compared by reference, is
        // skipped, and keeping stops once the cap is reached. Example: non-custom, normalColumns
        // 5, so the cap is elementLimits[5] = 3. The saved list [DATE, STEP, STEP, HEART_RATE,
        // DISTANCE] keeps STEP, HEART_RATE and DISTANCE. DATE is skipped and the second STEP is a
        // duplicate.
        for (item in dialElements) {
            var alreadyTaken = false;
            for (selected in selectedElements) {
                if (selected.element === item.element) {
                    alreadyTaken = true
                }
            }
            // A non-custom column count of 0 or 2 gives a cap of 0, so nothing is kept; the count
            // must be within 0..5 to index elementLimits.
            val count = if (dialDesignEntity.isCustom) elementCount else elementLimits[elementCount]
            if (!alreadyTaken && selectedElements.count() < count) {
                // For non-custom dials with more than one column, DATE and ELECTRICITY never use a
                // capped slot, because they are forced on separately below.
                if (!dialDesignEntity.isCustom && elementCount>1) {
                    if (item.element == DialCustomView.Element.DATE || item.element == DialCustomView.Element.ELECTRICITY)
                        continue
                    selectedElements.add(item)
                } else {
                    selectedElements.add(item)
                }

            }
        }



        // Flags each grid item whose element was kept above, so the grid reflects the saved
        // selection after the de-duplication and cap.
        for (item in dialElementList) {
            AppLogger.log("getDialElementList $item")
            var isSaved = false;
            for (selected in selectedElements) {
                if (selected.element === item.element) {
                    if (selected.element == DialCustomView.Element.ELECTRICITY || selected.element == DialCustomView.Element.DATE) {
                        isSaved = true
                    } else {
                        isSaved = true
                    }

                }
            }
            // Flags are only set to true, never cleared, which is safe because every item was just
            // created unselected.
            if (isSaved) {
                item.isSelected = true;
            }

            // Forces DATE and ELECTRICITY on for non-custom dials with more than one column.
            // Example: normalColumns 3 gives one saved element plus these two selected.
            if (!dialDesignEntity.isCustom && elementCount>1) {
                if (item.element === DialCustomView.Element.DATE)
                    item.isSelected = true;
                if (item.element === DialCustomView.Element.ELECTRICITY)
                    item.isSelected = true;
            }


        }


        // Four-column grid; the adapter is built only after all flags are set, so the first bind
        // already shows the saved selection.
        val linearLayoutManager2 = GridLayoutManager(activity, 4)
        dialElementAdapter = DialElementAdapter(R.layout.item_dial_design_element, dialElementList)
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).layoutManager =
            linearLayoutManager2
        // The listener gets this fragment rather than the list, so the fragment's public state
        // must already be filled in, as it is at this point.
        dialElementAdapter.setOnItemClickListener(DialElementClickListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).adapter = dialElementAdapter
    }
}

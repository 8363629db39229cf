/*
 * Builds the pointer page of the round dial designer: it tints the header and backgrounds from the
 * current theme, then fills a horizontal strip of eight pointer colors and a three-column grid of
 * six pointer styles. The first stored ZdDialInfo decides, by whether the dial is exactly 228 by
 * 228, which image set the style grid and its matching hour and second hand images use. A color
 * tap records its index and color in DialDesignColors before calling actionPointer with the type.
 * A style tap calls the other actionPointer overload with the position and the hand list. Each
 * list keeps one highlighted item by clearing the old selection before marking the new one.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.event.CloseEvent
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DialDesignColors

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialDesign.DialScaleAdapter
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryFirst

import org.greenrobot.eventbus.EventBus

/**
 * Page of the round dial designer for choosing the pointer color and the pointer style. Each
 * choice is reported straight to the hosting DialDesignRoundActivity.
 */
class PointerFragment : BaseFragment() {
    /**
     * Resolved on every access, so the cast happens only when a click listener runs.
     * requireActivity throws if the fragment is detached, and the cast throws if the host is any
     * other activity.
     */
    private val dialDesign get() = requireActivity() as DialDesignRoundActivity
    override fun getLayoutId(): Int {
        // This layout provides every view looked up by id in initView, including both
        // RecyclerViews, the title, the close icon and the two background layouts.
        return R.layout.fragment_dial_design_scale
    }

    /**
     * Left empty; all setup of this page happens in initView.
     */
    override fun initInjector() {
    }

    override fun initView() {
        // Theme colors are applied only when getnavImageColor1() returns a non-empty string;
        // otherwise the layout's own colors stay and only the title, close action and lists are
        // set up below.
        if (getnavImageColor1() != "") {
            val isWhite = AppConfig.getInstance().isWhiteTheme()
            // The title and close icon are recolored unless the theme is named "white" and
            // AppConfig also reports the white theme; either check failing alone is enough to
            // recolor.
            if (getThemeColor()?.themeName != "white" || !isWhite) {
                val titleColor = getThemeColor()?.globalTextColor
                // White is used only when the text color is exactly the empty string. Any other
                // value goes to Color.parseColor, which accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on text it cannot parse.
                requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title)
                    .setTextColor(
                        if (titleColor == "" && TextUtils.isEmpty(
                                titleColor
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                titleColor
                            )
                        }
                    )
                val closeColor = getThemeColor()?.globalTextColor
                // Same color rule as the title, applied as a color filter so the close icon's
                // shape keeps its alpha while its pixels take the theme text color.
                requireView().findViewById<ImageView>(R.id.img_dial_design_page_close)
                    .setColorFilter(
                        if (closeColor == "" && TextUtils.isEmpty(
                                closeColor
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                closeColor
                            )
                        }
                    )
            }
            // Exactly two entries give a left-to-right gradient; any other count, including zero,
            // one or three, falls to the solid-color branch, which uses only the first entry.
            if (getBackGroundColorLists()?.size == 2) {
                val startColor = getBackGroundColorLists()?.get(0)
                val endColor = getBackGroundColorLists()?.get(1)
                // Example: ["#FF0000", "#0000FF"] fades from red at the left edge to blue at the
                // right; an empty string in either slot becomes white at that end.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        if (startColor == "" && TextUtils.isEmpty(startColor)) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                startColor
                            )
                        }, if (endColor == "" && TextUtils.isEmpty(
                                endColor
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                endColor
                            )
                        }
                    )
                )
                // Each layout gets its own drawable with the same gradient.
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg)
                    .background = gradientDrawable
                // A Drawable holds one set of bounds, so assigning the same instance to two views
                // of different size would make them overwrite each other's bounds. newDrawable
                // builds a second instance from the shared constant state.
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg).background =
                    gradientDrawable.constantState!!.newDrawable()
            } else {
                // getOrNull yields null for an empty list, and the null-safe call yields null when
                // there is no list at all. Because this check uses ||, both cases, like an empty
                // string, give white. Example: ["#112233"] paints both layouts #112233.
                val scaleBgColor = getBackGroundColorLists()?.getOrNull(0)
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg)
                    .setBackgroundColor(
                        if (scaleBgColor == "" || TextUtils.isEmpty(
                                scaleBgColor
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                scaleBgColor
                            )
                        }
                    )
                val pageBgColor = getBackGroundColorLists()?.getOrNull(0)
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .setBackgroundColor(
                        if (pageBgColor == "" || TextUtils.isEmpty(
                                pageBgColor
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(
                                pageBgColor
                            )
                        }
                    )
            }
        }
        // Set after the coloring above, so the title shows the pointer string whether or not any
        // theme colors were applied.
        requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setText(R.string.watchface_pointer)
        requireView().findViewById<ImageView>(R.id.img_dial_design_page_close)
            .setOnClickListener {
                // The page does not close itself; it posts CloseEvent(0, 0) on the default
                // EventBus, and whichever subscriber is registered handles it.
                EventBus.getDefault().post(CloseEvent(0, 0))
            }
        // queryFirst returns the first stored ZdDialInfo or null. With none stored, a new object
        // is created only in memory with an id from incrementaID, and its dialWidth and dialHeight
        // decide which image set is chosen below.
        var bmpInfoData = ZdDialInfo().queryFirst()
        if (bmpInfoData == null) {
            bmpInfoData = ZdDialInfo()
            bmpInfoData.id = bmpInfoData.incrementaID()
        }
        // Eight colors with types 0 to 7, each type equal to its list index. Only index 0 starts
        // selected, so the strip first highlights the no-color image at index 0.
        val mColorItemList = arrayListOf(
            DialScaleItem(
                true,
                0,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_no,
                0,
                DialDesignColors.getColor(R.color.dial_design_no)
            ),
            DialScaleItem(
                false,
                1,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_black,
                0,
                DialDesignColors.getColor(R.color.dial_design_black)
            ),
            DialScaleItem(
                false,
                2,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_red,
                0,
                DialDesignColors.getColor(R.color.dial_design_red)
            ),
            DialScaleItem(
                false,
                3,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_blue,
                0,
                DialDesignColors.getColor(R.color.dial_design_blue)
            ),
            DialScaleItem(
                false,
                4,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_gree,
                0,
                DialDesignColors.getColor(R.color.dial_design_gree)
            ),
            DialScaleItem(
                false,
                5,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_magenta,
                0,
                DialDesignColors.getColor(R.color.dial_design_magenta)
            ),
            DialScaleItem(
                false,
                6,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_yellow,
                0,
                DialDesignColors.getColor(R.color.dial_design_yellow)
            ),
            DialScaleItem(
                false,
                7,
                0,
                R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_navyblue,
                0,
                DialDesignColors.getColor(R.color.dial_design_navyblue)
            ),
            //第二参数1-7都是表示的默认颜色
        )

        // 228x228 dials use their own pointer images
        val mRoundPointerList: MutableList<DialScaleItem>
        // Only a dial of exactly 228 by 228 uses the _228 hand images; every other size, including
        // a new unsaved record, uses the general round set.
        if (bmpInfoData.dialWidth == 228 && bmpInfoData.dialHeight == 228) {
            // Each item carries the background and selection frame images, then an hour hand and a
            // second hand image. This list is never shown in an adapter; it is only handed to the
            // activity when a style is tapped.
            mRoundPointerList = mutableListOf(
                DialScaleItem(
                    false,
                    1,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour1_228,
                    R.mipmap.dial_design_pointer_second1_228,
                ),
                DialScaleItem(
                    false,
                    2,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour2_228,
                    R.mipmap.dial_design_pointer_second2_228,
                ),
                DialScaleItem(
                    false,
                    3,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour3_228,
                    R.mipmap.dial_design_pointer_second3_228,
                ),
                DialScaleItem(
                    false,
                    4,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour4_228,
                    R.mipmap.dial_design_pointer_second4_228,
                ),
                DialScaleItem(
                    false,
                    5,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour5_228,
                    R.mipmap.dial_design_pointer_second5_228,
                ),
                DialScaleItem(
                    false,
                    6,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_hour6_228,
                    R.mipmap.dial_design_pointer_second6_228,
                )
            )
        } else {
            // Same six types in the same order as the 228 branch, so a position picks the same
            // style number in either image set.
            mRoundPointerList = mutableListOf(
                DialScaleItem(
                    false,
                    1,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour1,
                    R.mipmap.dial_design_round_pointer_second1,
                ),
                DialScaleItem(
                    false,
                    2,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour2,
                    R.mipmap.dial_design_round_pointer_second2,
                ),
                DialScaleItem(
                    false,
                    3,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour3,
                    R.mipmap.dial_design_round_pointer_second3,
                ),
                DialScaleItem(
                    false,
                    4,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour4,
                    R.mipmap.dial_design_round_pointer_second4,
                ),
                DialScaleItem(
                    false,
                    5,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour5,
                    R.mipmap.dial_design_round_pointer_second5,
                ),
                DialScaleItem(
                    false,
                    6,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_pointer_hour6,
                    R.mipmap.dial_design_round_pointer_second6,
                )
            )
        }
        // The grid previews, one image per style, chosen by the same 228 by 228 check so the
        // previews match the hands passed on a tap.
        val mRoundList: MutableList<DialScaleItem>
        if (bmpInfoData.dialWidth == 228 && bmpInfoData.dialHeight == 228) {
            // Types 1 to 6 sit at indices 0 to 5, in the same order as mRoundPointerList. A grid
            // position therefore indexes the matching hands: tapping position 2 shows pointer3 and
            // passes element 2, whose type is 3.
            mRoundList = mutableListOf(
                DialScaleItem(
                    false,
                    1,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer1_228
                ),
                DialScaleItem(
                    false,
                    2,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer2_228
                ),
                DialScaleItem(
                    false,
                    3,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer3_228
                ),
                DialScaleItem(
                    false,
                    4,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer4_228
                ),
                DialScaleItem(
                    false,
                    5,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer5_228
                ),
                DialScaleItem(
                    false,
                    6,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer6_228
                )
            )
        } else {
            mRoundList = mutableListOf(
                DialScaleItem(
                    false,
                    1,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_1
                ),
                DialScaleItem(
                    false,
                    2,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_2
                ),
                DialScaleItem(
                    false,
                    3,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_3
                ),
                DialScaleItem(
                    false,
                    4,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_4
                ),
                DialScaleItem(
                    false,
                    5,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_5
                ),
                DialScaleItem(
                    false,
                    6,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_pointer_6
                )
            )
        }
        // The strip scrolls sideways in one row with all eight color items; the style grid below
        // uses the same item layout.
        val colorAdapter =
            DialScaleAdapter(R.layout.item_dial_design_scale, mColorItemList)
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Example: tapping position 3 stores Pair(3, the blue color) in DialDesignColors and calls
        // actionPointer(3). The stored pair is written before the activity is told, so code
        // reached from actionPointer that reads DialDesignColors sees the new color.
        colorAdapter.setOnItemClickListener { _, _, position ->
            DialDesignColors.setIndxAndColor(
                Pair(
                    mColorItemList[position].type,
                    mColorItemList[position].colorID
                )
            )
            dialDesign.actionPointer(mColorItemList[position].type)
            // Every selected item is cleared and redrawn before the tapped one is marked, which
            // keeps exactly one highlight. Tapping the item already selected clears it and then
            // selects it again, so that row is redrawn twice.
            mColorItemList.forEachIndexed { index, item ->
                if (item.isSelect) {
                    item.isSelect = false
                    colorAdapter.notifyItemChanged(index)
                }
            }
            mColorItemList[position].isSelect = true
            colorAdapter.notifyItemChanged(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).adapter =
            colorAdapter
        // This adapter shows the preview list mRoundList, while the click passes
        // mRoundPointerList. The two lists must keep the same length and order, or a tap would
        // send the wrong hands or index past the end.
        val roundPointerAdapter =
            DialScaleAdapter(R.layout.item_dial_design_scale, mRoundList)
        // Three columns lay the six styles out in two rows of three.
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).layoutManager =
            GridLayoutManager(activity, 3)
        // The position is passed as it stands, not the item's type; with this ordering, position 0
        // is style type 1.
        roundPointerAdapter.setOnItemClickListener { _, _, position ->
            dialDesign.actionPointer(position, mRoundPointerList)

            // Same single-selection step as the color strip. No style is selected at first, so
            // until the first tap the loop finds nothing to clear.
            mRoundList.forEachIndexed { index, item ->
                if (item.isSelect) {
                    item.isSelect = false
                    roundPointerAdapter.notifyItemChanged(index)
                }
            }
            mRoundList[position].isSelect = true
            roundPointerAdapter.notifyItemChanged(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).adapter =
            roundPointerAdapter
    }

    /**
     * Nothing is loaded lazily; the lists are built in initView from the stored record.
     */
    override fun lazyLoadData() {
    }

    /**
     * No work on resume, so selections stay as the user left them while the view exists.
     */
    override fun viewResume() {
    }

    /**
     * Only calls super. The adapters and listeners are held by the views, so they go with the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

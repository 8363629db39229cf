/*
 * Builds the scale page of the dial-design screen: a three-column grid of six DialScaleItem
 * entries, with a page title and a close icon. The item list and the adapter are created once in
 * initView. The same instances go to both DialScaleClickListener and the RecyclerView. Closing
 * posts a CloseEvent on the default EventBus rather than acting on the host. After the views are
 * set up, theme values from the base fragment recolour the title, the close icon and both
 * backgrounds, falling back to white for colours given as empty strings.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.event.CloseEvent
import app.module.core.ui.dial.DialScaleClickListener
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppConfig
import org.greenrobot.eventbus.EventBus

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.them.ThemeTextView

class ScaleFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_dial_design_scale

    override fun initInjector() {}

    /**
     * Every lookup here goes through requireView(), which throws if the fragment has no view yet,
     * so this runs only after the view is created.
     */
    override fun initView() {
        requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setText(R.string.watchface_dial)
        requireView().findViewById<ImageView>(R.id.img_dial_design_page_close).setOnClickListener(CloseListener)

        // Only rv_dial_design_item is used on this page; rv_dial_design_color is set to GONE so it
        // takes no space in the layout.
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).visibility = View.GONE

        // The six items use indices 0 to 5 and share the same two background images, differing
        // only in the last image; only the item with index 1 passes true as its first argument.
        val lists = listOf(
            DialScaleItem(
                false,
                0,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_0
            ),
            DialScaleItem(
                true,
                1,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_1
            ),
            DialScaleItem(
                false,
                2,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_2
            ),
            DialScaleItem(
                false,
                3,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_3
            ),
            DialScaleItem(
                false,
                4,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_4
            ),
            DialScaleItem(
                false,
                5,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_scale_type1_5
            )
        )
        val adapter = DialScaleAdapter(R.layout.item_dial_design_scale, lists)

        // Three columns for six items gives two rows of three.
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).layoutManager = GridLayoutManager(activity, 3)
        // The listener is handed the same lists object and adapter that the RecyclerView receives
        // on the next line, so both refer to what the grid draws.
        adapter.setOnItemClickListener(DialScaleClickListener(this, lists, adapter))
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_item).adapter = adapter

        // If getnavImageColor1() returns an empty string, none of the theme colouring below runs
        // and the layout keeps its own colours.
        if (getnavImageColor1() != "") {
            // The title and close icon are recoloured unless the theme is named "white" and a user
            // is logged in; a null themeColor also compares unequal to "white", so it takes this
            // branch too.
            if (themeColor?.themeName != "white" || !AppConfig.getInstance().isLoggedIn) {
                requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setTextColor(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) {
                        Color.WHITE
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )
                // setColorFilter tints the close icon with the same colour the title gets, so the
                // two match.
                requireView().findViewById<ImageView>(R.id.img_dial_design_page_close)
                    .setColorFilter(
                        if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) {
                            Color.WHITE
                        } else {
                            Color.parseColor(themeColor?.globalTextColor)
                        }
                    )
            }

            // Exactly two entries give a left-to-right gradient from entry 0 to entry 1. Any other
            // size, including one, uses entry 0 as a solid colour; a missing or empty list gives
            // white.
            if (backGroundColorLists?.size == 2) {
                // Each entry becomes white if it is exactly empty and is parsed otherwise; for
                // ["#FF0000", "#0000FF"] the result is red at the left edge fading to blue at the
                // right.
                val colors = intArrayOf(
                    if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                            backGroundColorLists?.get(0)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    },
                    if (backGroundColorLists?.get(1) == "" && TextUtils.isEmpty(
                            backGroundColorLists?.get(1)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(1))
                    }
                )
                // The page header and the body each get a drawable with the same gradient.
                val mGradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg)
                    .background = mGradientDrawable
                // A Drawable keeps one set of bounds and one callback, so the header gets its own
                // GradientDrawable rather than sharing mGradientDrawable with the body.
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            } else {
                // getOrNull(0) returns null instead of throwing when the list has no entries, and
                // TextUtils.isEmpty treats that null as empty.
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_scale_bg)
                    .setBackgroundColor(
                        if (backGroundColorLists?.getOrNull(0) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.getOrNull(
                                    0
                                )
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(backGroundColorLists?.get(0))
                        }
                    )
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .setBackgroundColor(
                        if (backGroundColorLists?.getOrNull(0) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.getOrNull(
                                    0
                                )
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(backGroundColorLists?.get(0))
                        }
                    )
            }
        }
    }

    override fun viewResume() {}

    override fun lazyLoadData() {}

    /**
     * A single shared listener object with no fields, so it holds no reference to any fragment
     * instance or view.
     */
    object CloseListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // The actual closing is left to whichever subscriber receives CloseEvent on the
            // default bus.
            EventBus.getDefault().post(CloseEvent(0, 0))
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

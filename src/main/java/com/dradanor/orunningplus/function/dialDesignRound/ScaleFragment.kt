/*
 * Builds the round dial designer's scale page. initView may recolour the title, the close icon and
 * two background containers from the base fragment's theme getters. It then sets the title, hides
 * the colour list and fills a three-column grid with six scale choices. The close icon posts a
 * CloseEvent through ScaleCloseListener, and grid taps go to ScaleItemClickListener, which is
 * given the same list and adapter the grid renders.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialScaleAdapter
import com.dradanor.orunningplus.view.them.ThemeTextView
import base.app.core.ViewIds
import shared.app.core.feature.listener.ScaleItemClickListener
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppConfig

class ScaleFragment : BaseFragment() {
    override fun initInjector() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_scale
    }

    /**
     * Every lookup goes through requireView, so this must run only once the fragment's view
     * exists; requireView throws IllegalStateException otherwise.
     */
    override fun initView() {

        // An empty nav image colour skips all theme recolouring and keeps the layout's own
        // colours; the title, close listener and grid below are set either way.
        if (getnavImageColor1() == ""){

        }else{
            // Text and icon recolouring is skipped only when night mode is on and the theme is
            // named white; every other combination gives both the global text colour.
            if (!AppConfig.getInstance().isNightMode()
                ||getThemeColor()?.themeName != "white"){

                // An empty global text colour falls back to white; any other value goes to
                // Color.parseColor, which expects a form such as #RRGGBB or #AARRGGBB.
                requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setTextColor(
                    if (getThemeColor()?.globalTextColor =="" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        Color.WHITE
                    }
                    else                     Color.parseColor(getThemeColor()?.globalTextColor)

                )


                // The close icon is tinted by the same rule as the title, so both show one colour
                // on the themed header.
                requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setColorFilter(
                    if (getThemeColor()?.globalTextColor =="" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        Color.WHITE
                    }
                    else                     Color.parseColor(getThemeColor()?.globalTextColor)

                )
            }
            // Exactly two entries give a left-to-right gradient from the first colour to the
            // second; a null list, or sizes 0, 1, 3 or more, take the else branch.
            if (getBackGroundColorLists()?.size == 2){
                // Each end of the gradient falls back to white on its own when its entry is an
                // empty string, so ["", "#000000"] fades from white to black.
                val colors: IntArray = intArrayOf(
                    if (getBackGroundColorLists()?.get(0) =="" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0)) ) Color.WHITE else  Color.parseColor(getBackGroundColorLists()?.get(0)),
                    if (getBackGroundColorLists()?.get(1) =="" && TextUtils.isEmpty(getBackGroundColorLists()?.get(1)) ) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(1))
                )
                val  drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                // This container and the header container each get their own GradientDrawable
                // with the same colours, so their bounds stay separate.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg).background = drawable
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg).background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
            }else{
                // Flat fill from the first entry only: a null list, an empty list or an empty
                // first string give white, and ["#FF0000", "#00FF00", "#0000FF"] turns both
                // containers plain red.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) =="" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0)) )Color.WHITE else Color.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )

                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) =="" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0)) )Color.WHITE else Color.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        }





        requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setText(
            R.string.watchface_dial
        )

        // ScaleCloseListener is a stateless object, so attaching it holds no reference to this
        // fragment.
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setOnClickListener(
            ScaleCloseListener
        )
        //取消掉添加讲色功能
        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_color).visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_item).apply {

            // Six choices with indices 0 to 5 share the same background and selection mipmaps and
            // differ only in their preview image; each starts with its flag false.
            val list = arrayListOf(
                DialScaleItem(
                    false,
                    0,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_1
                ),
                DialScaleItem(
                    false,
                    1,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_2
                ),
                DialScaleItem(
                    false,
                    2,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_3
                ),
                DialScaleItem(
                    false,
                    3,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_4
                ),
                DialScaleItem(
                    false,
                    4,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_5
                ),
                DialScaleItem(
                    false,
                    5,
                    R.mipmap.dial_design_round_scale_item_bg,
                    R.mipmap.dial_design_round_scale_item_select,
                    R.mipmap.dial_design_round_scale_type2_6

                )
            )

            val dialScaleAdapter =
                DialScaleAdapter(R.layout.item_dial_design_scale, list)

            // Three spans lay the six items out as two rows of three.
            layoutManager = GridLayoutManager(
                activity,
                3
            )
            // The listener gets this fragment, the list and the adapter, so it acts on the same
            // item objects and adapter the grid displays.
            dialScaleAdapter.setOnItemClickListener(ScaleItemClickListener(this@ScaleFragment, list, dialScaleAdapter)
            )
            adapter = dialScaleAdapter
        }


    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Builds the pointer-face style page on the shared scale layout: a horizontal row of eight colour
 * swatches and a three-column grid of six hand styles, each shown through a DialScaleAdapter whose
 * clicks go to a PointerItemClickListener. Unlike the digital page, all list and adapter setup
 * happens in initView, and the first hand style is always built as the chosen one. After the
 * adapters are attached, the same theme rules as the digital page colour the title, the close icon
 * and both backgrounds from BaseFragment's theme values. All of that theming is gated on
 * getnavImageColor1().
 */
package com.dradanor.orunningplus.function.dialDesign

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.event.CloseEvent
import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_dial_design_scale.*
import org.greenrobot.eventbus.EventBus
import unnamed.PointerItemClickListener

/**
 * Style page for the pointer watch face, using the same layout as NumberFragment. The host
 * activity is never read in this class.
 */
class PointerFragment : BaseFragment() {
    private val dialDesign get() = requireActivity() as DialDesignActivity
    /**
     * This page has its own close listener object, but it posts the same CloseEvent(0, 0) as the
     * digital page's, so a subscriber cannot tell the two pages apart by the event.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(CloseEvent(0, 0))
        }
    }
    /**
     * Same layout as NumberFragment, so any view id renamed there breaks this page too.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_scale
    }

    override fun initInjector() {
    }

    /**
     * Everything for this page, both lists and adapters included, is set up in this one method, so
     * how often they are rebuilt follows how often BaseFragment calls initView.
     */
    override fun initView() {
        tv_dial_design_page_title.setText(R.string.watchface_pointer)
        img_dial_design_page_close.setOnClickListener(
            CloseClickListener)



        val rv: RecyclerView = rv_dial_design_item
        val rvColor: RecyclerView = rv_dial_design_color

        // Identical to the digital page's eight swatches, so a palette change has to be made in
        // both files to keep the pages alike.
        val listColor = listOf(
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
            )
        )
        // The swatch row shares its item layout with the hand-style grid below.
        val scaleColor = DialScaleAdapter(R.layout.item_dial_design_scale, listColor)
        rvColor.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The swatch row passes 0 and the hand grid passes 1, the same numbering the digital page
        // passes to ScaleItemClickListener.
        scaleColor.setOnItemClickListener(PointerItemClickListener(0, this, listColor, scaleColor))
        rvColor.adapter = scaleColor


        // Six hand styles whose second argument runs 1 to 6, not 0 to 5 as on the digital page,
        // with an hour and a second image as the last two arguments. Only the first is built with
        // true, so it is the starting choice on every build.
        val list = listOf(
            DialScaleItem(
                true,
                1,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour1,
                R.mipmap.dial_design_pointer_second1
            ),
            DialScaleItem(
                false,
                2,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour2,
                R.mipmap.dial_design_pointer_second2
            ),
            DialScaleItem(
                false,
                3,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour3,
                R.mipmap.dial_design_pointer_second3
            ),
            DialScaleItem(
                false,
                4,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour4,
                R.mipmap.dial_design_pointer_second4
            ),
            DialScaleItem(
                false,
                5,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour5,
                R.mipmap.dial_design_pointer_second5
            ),
            DialScaleItem(
                false,
                6,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_pointer_hour6,
                R.mipmap.dial_design_pointer_second6
            )
        )

        val scale = DialScaleAdapter(R.layout.item_dial_design_scale, list)

        // Three columns lay the six hand styles out as two rows of three.
        rv.layoutManager = GridLayoutManager(activity, 3)
        scale.setOnItemClickListener(PointerItemClickListener(1,this, list, scale))
        rv.adapter = scale
        // Theming starts only after both adapters are attached, and is skipped entirely when
        // getnavImageColor1() returns an empty string.
        if(getnavImageColor1()!="") {
            var flag = AppConfig.getInstance().isEnabled()
            // The title and icon keep their layout colours only when the theme is named "white"
            // and AppConfig reports enabled. Any other theme name, or isEnabled() returning false,
            // recolours them.
            if(getThemeColor()?.getThemeName() != "white" || !flag ) {
                // An empty global text colour becomes R.color.white; otherwise Color.parseColor
                // reads the string, and it throws IllegalArgumentException if the string is not a
                // colour it knows.
                tv_dial_design_page_title.setTextColor(
                    if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(
                            getThemeColor()?.getGlobalTextColor()
                        )
                    ) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else Color.parseColor(getThemeColor()?.getGlobalTextColor())
                )

                // The close icon gets the same colour as the title, as a tint over its existing
                // image.
                img_dial_design_page_close
                    .setColorFilter(
                        if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(
                                getThemeColor()?.getGlobalTextColor()
                            )
                        )
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            ) else Color.parseColor(getThemeColor()?.getGlobalTextColor())
                    )
            }
            // Two entries give a left-to-right gradient, each background with its own drawable.
            // Any other size uses entry 0 as a solid colour.
            if(getBackGroundColorLists()?.size==2) {
                // Inside this block, list is the two colour ints and shadows the hand-style list
                // above, which the adapter already holds. For example, ["#FF8800", "#0088FF"] runs
                // from orange on the left to blue on the right.
                var list:IntArray = intArrayOf(
                    if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(0)
                        )
                    ) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else Color.parseColor(getBackGroundColorLists()?.get(0)),
                    if (getBackGroundColorLists()?.get(1)== ""&& TextUtils.isEmpty(getBackGroundColorLists()?.get(1))) ContextCompat.getColor(requireContext(), R.color.white) else Color.parseColor(
                        getBackGroundColorLists()?.get(1)
                    ))
                var gradientDrawable:GradientDrawable=GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    list)
                fragment_dial_design_scale_bg.setBackground(gradientDrawable);
                // A fresh GradientDrawable rather than gradientDrawable, because a Drawable keeps
                // one set of bounds and each view resets them to its own size.
                layout_dial_design_page_bg.setBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, list));
            }
            else {
                // getOrNull keeps an empty list from throwing, and a null list or a null or empty
                // entry 0 ends in white. For example, ["#224466"] paints both views that colour,
                // and so would a longer list that starts with it.
                fragment_dial_design_scale_bg.setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else android.graphics.Color.parseColor(getBackGroundColorLists()?.get(0))
                );
                // The header uses the same rule so it matches the page body.
                layout_dial_design_page_bg.setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else android.graphics.Color.parseColor(getBackGroundColorLists()?.get(0))
                )
            }
        }
    }

    /**
     * Nothing is loaded lazily; the page is fully built in initView.
     */
    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    /**
     * Only delegates to the base class; the adapters are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Builds the digital-face style page: a horizontal row of eight colour swatches and a three-column
 * grid of six number styles, each shown through a DialScaleAdapter whose clicks go to a
 * ScaleItemClickListener. initView sets the title and wires the close button to post a CloseEvent
 * on the default EventBus. When a nav colour is configured, it also paints the title, the close
 * icon and both backgrounds from the theme values that BaseFragment exposes. onStart rebuilds both
 * lists and adapters every time it runs, so any selection made in the adapters goes back to the
 * defaults on each start. The style grid marks the entry the host's saved entity points at, but
 * only when that entity is not a pointer design.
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
import shared.app.core.feature.listener.ScaleItemClickListener

/**
 * Style page for the digital watch face. It shares its layout with PointerFragment. The host
 * activity supplies dialDesignEntity, which selects the saved number style.
 */
class NumberFragment : BaseFragment() {
    /**
     * A getter, so the activity is looked up on every read. requireActivity throws
     * IllegalStateException when the fragment is detached, and the cast throws ClassCastException
     * if the host is not a DialDesignActivity. Only onStart reads it.
     */
    private val dialDesign get() = requireActivity() as DialDesignActivity

    /**
     * A stateless singleton, so one instance serves every view it is set on. Closing is left to
     * whatever subscribes to CloseEvent on the default bus.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(CloseEvent(0, 0))
        }
    }

    /**
     * PointerFragment inflates this same layout, so every view id used below must exist in it for
     * both pages.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_scale
    }

    override fun initInjector() {
    }

    /**
     * The title and close button are set unconditionally; everything after that is theming,
     * skipped entirely when getnavImageColor1() returns an empty string.
     */
    override fun initView() {
        tv_dial_design_page_title.setText(R.string.watchface_digital)
        img_dial_design_page_close.setOnClickListener(CloseClickListener)
        if(getnavImageColor1()!="") {
            var flag = AppConfig.getInstance().isEnabled()
            // The title and close icon are recoloured unless the theme name is "white" while
            // AppConfig reports enabled. For example, theme "dark" always recolours, and theme
            // "white" recolours only when isEnabled() is false.
            if(getThemeColor()?.getThemeName() != "white" || !flag ){
                // An empty global text colour falls back to R.color.white. Any other value goes to
                // Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                // throws IllegalArgumentException on anything it cannot parse.
                tv_dial_design_page_title.setTextColor(
                    if (getThemeColor()?.getGlobalTextColor() == "" && TextUtils.isEmpty(
                            getThemeColor()?.getGlobalTextColor()
                        )
                    ) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else Color.parseColor(getThemeColor()?.getGlobalTextColor())
                )

                // Same colour rule as the title, applied as a colour filter so the existing close
                // icon is tinted rather than replaced.
                img_dial_design_page_close.setColorFilter(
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
            // Exactly two entries switch to a gradient. A null list makes size null, which is not
            // 2, so it falls to the solid-colour branch.
            if(getBackGroundColorLists()?.size==2) {
                // Each entry becomes one colour int, with an empty string mapping to white. For
                // example, ["#000000", ""] gives black on the left fading to white on the right.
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
                // The header and the page body each get a drawable with the same gradient.
                var gradientDrawable: GradientDrawable =GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    list)
                layout_dial_design_page_bg.setBackground(gradientDrawable);
                // A Drawable carries one set of bounds, which each view resets for its own size,
                // so reusing gradientDrawable here would let the two views fight over it.
                fragment_dial_design_scale_bg.setBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, list));
            }
            else {
                // Any size other than two, including an empty or null list, uses entry 0.
                // getOrNull turns a missing entry into null, which isEmpty treats as empty, so []
                // or null yields white, while ["#336699"] fills both views with that colour.
                fragment_dial_design_scale_bg.setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else Color.parseColor(getBackGroundColorLists()?.get(0))
                );
                // The header takes the same colour as the page body so the two surfaces match.
                layout_dial_design_page_bg.setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0))) ContextCompat.getColor(
                        requireContext(), R.color.white
                    ) else Color.parseColor(getBackGroundColorLists()?.get(0))
                );
            }
        }
    }

    /**
     * Nothing is loaded lazily on this page; all content is set up in initView and onStart.
     */
    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    /**
     * The lists and adapters are built here rather than in initView, so each return to the started
     * state recreates them and discards earlier adapter state.
     */
    override fun onStart() {
        super.onStart()

        val rv: RecyclerView = rv_dial_design_item
        val rvColor: RecyclerView = rv_dial_design_color
        // Eight swatches whose second argument runs 0 to 7, matching their position; only the
        // first is built with true. The actual colours come from DialDesignColors.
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

        // The swatch row and the style grid share one item layout.
        val scaleColor = DialScaleAdapter(R.layout.item_dial_design_scale, listColor)
        rvColor.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The colour row passes 0 and the style grid passes 1 as the first argument. Otherwise
        // both listeners are built the same way, from this fragment, their own list and their own
        // adapter.
        scaleColor.setOnItemClickListener(ScaleItemClickListener(0, this, listColor, scaleColor))
        rvColor.adapter = scaleColor


        // Six number styles, none built with true. Each second argument equals the item's index,
        // so a numberType used as an index below lands on the item with the same number.
        val list = listOf(


            DialScaleItem(
                false,
                0,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type0
            ),
            DialScaleItem(
                false,
                1,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type1
            ),
            DialScaleItem(
                false,
                2,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type2
            ),
            DialScaleItem(
                false,
                3,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type3
            ),
            DialScaleItem(
                false,
                4,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type4
            ),
            DialScaleItem(
                false,
                5,
                R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select,
                R.mipmap.dial_design_number_type5
            )

        )
        //选中某一项
        dialDesign.dialDesignEntity?.apply {
            // A style is marked only for a saved digital design; a pointer design or a missing
            // entity leaves the grid unmarked. numberType must be 0 to 5: for example, 4 marks the
            // fifth style, while 6 would throw IndexOutOfBoundsException.
            if (!pointer)
                list[numberType].defaultModel = true
        }

        val scale = DialScaleAdapter(R.layout.item_dial_design_scale, list)

        // Three columns lay the six styles out as two rows of three.
        rv.layoutManager = GridLayoutManager(activity, 3)
        scale.setOnItemClickListener(ScaleItemClickListener(1, this, list, scale))
        rv.adapter = scale
    }

    /**
     * Only delegates to the base class; no views or adapters are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

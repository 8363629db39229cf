/*
 * Builds the round-dial number style page. initView colours the title and close icon and paints
 * the page and scale backgrounds from stored theme colours. onStart then builds a horizontal
 * colour list and a three-column grid of number styles, each backed by its own DialScaleAdapter.
 * Each tap changes the selection flags on the tapped and previous items, refreshes both rows and
 * posts a SendBeanEvent on EventBus. Both lists and adapters are rebuilt on every onStart, so
 * selection state lives only in those item objects until the fragment next starts.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.app.core.ViewIds
import app.core.shared.function.dial.DialScaleItem
import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DialDesignColors

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialScaleAdapter
import com.dradanor.orunningplus.view.them.ThemeTextView

import org.greenrobot.eventbus.EventBus

/**
 * Reaches the hosting activity directly so the default number style can be read from its
 * currentDialItem.
 */
class NumberFragment : BaseFragment() {
    /**
     * A getter, so the cast runs on every access and throws if the fragment is detached or hosted
     * by another activity.
     */
    val dialDesign get() = requireActivity() as DialDesignRoundActivity

    override fun initInjector() {

    }

    override fun lazyLoadData() {

    }

    override fun initView() {
        //用户存储的背景颜色
        if (getnavImageColor1() != "") { // 如果不为空，则设置背景颜色
            // With the default theme set to white, the title and close icon keep their layout
            // colours.
            if ((AppConfig.getInstance().isDefaultTheme()) && getThemeColor()?.themeName == "white") {

            } else {
                // Only an empty globalTextColor falls back to white; any other value goes through
                // Color.parseColor, so "#FF0000" gives opaque red.
                requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setTextColor(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(
                        getThemeColor()?.globalTextColor))
                // Tints the close icon with the same colour rule as the title.
                requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setColorFilter(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(
                        getThemeColor()?.globalTextColor))
            }

            // Exactly two stored colours make a left-to-right gradient; any other count takes the
            // solid-colour branch.
            if (getBackGroundColorLists()?.size == 2) {
                // Each end of the gradient falls back to white on its own when its string is
                // empty, so ["", "#000000"] fades from white to black.
                val lists = intArrayOf(
                    if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(0))) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(
                        getBackGroundColorLists()!!.get(0)),
                    if (getBackGroundColorLists()?.get(1) == "" && TextUtils.isEmpty(getBackGroundColorLists()!!.get(1))) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(
                        getBackGroundColorLists()!!.get(1)))
                // The page background and the scale background each get their own drawable.
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, lists)
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg)
                    .setBackground(gradientDrawable)
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg)
                    .setBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, lists))
            } else {
                // getOrNull keeps this branch from indexing an empty list: a missing or empty
                // first entry gives white. A three-entry list uses only its first colour.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_scale_bg)
                    .setBackgroundColor(if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(
                            getBackGroundColorLists()?.getOrNull(0))
                    ) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(getBackGroundColorLists()!!.get(0)))
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg)
                    .setBackgroundColor(if (getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(
                            getBackGroundColorLists()?.getOrNull(0))
                    ) ContextCompat.getColor(requireContext(), com.just.agentweb.R.color.white) else Color.parseColor(getBackGroundColorLists()!!.get(0)))
            }

        }


        // The title text is set whatever theme branch ran above.
        requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setText(R.string.watchface_digital)
        // One shared listener object serves every instance of this fragment.
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setOnClickListener(CloseClickListener)
    }

    /**
     * Layout that holds the title, close icon, both background layouts and both RecyclerViews
     * looked up by ViewIds.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_scale
    }

    override fun viewResume() {

    }

    override fun onStart() {
        // Items are built here rather than in initView, so a return to this page resets both
        // lists.
        super.onStart()
        // Eight colour entries whose second argument matches their list position. The first entry
        // is the only one built with true as its first argument.
        val colorItems: MutableList<DialScaleItem> = mutableListOf(
            DialScaleItem(true, 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, DialDesignColors.getColor(R.color.dial_design_no)),
            DialScaleItem(false, 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, DialDesignColors.getColor(R.color.dial_design_black)),
            DialScaleItem(false, 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, DialDesignColors.getColor(R.color.dial_design_red)),
            DialScaleItem(false, 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, DialDesignColors.getColor(R.color.dial_design_blue)),
            DialScaleItem(false, 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, DialDesignColors.getColor(R.color.dial_design_gree)),
            DialScaleItem(false, 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, DialDesignColors.getColor(R.color.dial_design_magenta)),
            DialScaleItem(false, 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, DialDesignColors.getColor(R.color.dial_design_yellow)),
            DialScaleItem(false, 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, DialDesignColors.getColor(R.color.dial_design_navyblue)),
        )

        // Five number styles, indexed 0 to 4, all built unflagged.
        val scaleItems: MutableList<DialScaleItem> = mutableListOf(
            DialScaleItem(false, 0, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type0),
            DialScaleItem(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type1),
            DialScaleItem(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type2),
            DialScaleItem(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type3),
            DialScaleItem(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type4),
        )
        // 设置默认刻度
        dialDesign.currentDialItem?.takeIf {
            // For a non-custom dial, its numberType picks the style flagged as default. A value
            // outside 0 to 4 throws IndexOutOfBoundsException.
            !it.isCustom

        }?.let { scaleItems[it.numberType].defaultModel = true }
        // 颜色
        val adapter = DialScaleAdapter(R.layout.item_dial_design_scale, colorItems)
        // Colours scroll in one horizontal row.
        val rv_dial_design_color = requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_color)
        rv_dial_design_color.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Tapping the already flagged colour does nothing, so no duplicate event is posted.
        adapter.setOnItemClickListener { _, _, position ->
            if (colorItems[position].defaultModel) {
                return@setOnItemClickListener
            }
            // Assumes one colour item has defaultModel set; the indexing below needs oldIndex to
            // be found.
            val oldIndex = colorItems.indexOfFirst { it.defaultModel }
            // 老的颜色
            if (colorItems[oldIndex].colorImgType != 0) {
                // The old item's colorImgType is cleared when it was non-zero. Otherwise the new
                // item is pre-set to 1, which the step below keeps.
                colorItems[oldIndex].colorImgType = 0
            } else {
                colorItems[position].colorImgType = 1
            }
            colorItems[oldIndex].defaultModel = false
            // Refreshes only the previously flagged row.
            adapter.notifyItemChanged(oldIndex)
            //新的颜色
            if (colorItems[position].colorImgType >= 1) {
                // Trace: if the old item had type 0, the new item ends at 1. If the old item had
                // type 2 and the new one 0, the old item drops to 0 and the new item ends at 2.
                colorItems[position].colorImgType = 1
            } else {
                colorItems[position].colorImgType = 2
            }
            colorItems[position].defaultModel = true
            adapter.notifyItemChanged(position)

            // The list position is sent as the colour index, tagged with the scale posture type.
            EventBus.getDefault().post(SendBeanEvent(position, 0, StrokeConst.POSTURE_TYPE_SCALE))

        }
        rv_dial_design_color.adapter = adapter
        //刻度
        val adapter_item = DialScaleAdapter(R.layout.item_dial_design_scale, scaleItems)
        val rv_dial_design_item = requireView().findViewById<RecyclerView>(ViewIds.rv_dial_design_item)
        // Styles are laid out three per row, so the five items fill two rows.
        rv_dial_design_item.layoutManager = GridLayoutManager(activity, 3)
        // Style selection uses iSSelect, a separate flag from the defaultModel set above.
        adapter_item.setOnItemClickListener { _, _, position ->
            if (scaleItems[position].iSSelect) {
                return@setOnItemClickListener
            }
            // At most one style item has iSSelect set.
            val oldIndex = scaleItems.indexOfFirst { it.iSSelect }
            // On the first tap no item is selected and oldIndex is -1, so nothing is cleared.
            if (oldIndex >= 0) {
                scaleItems[oldIndex].iSSelect = false
                adapter_item.notifyItemChanged(oldIndex)
            }
            scaleItems[position].iSSelect = true
            // Redraws the new row after the old one, so both changes appear together.
            adapter_item.notifyItemChanged(position)

            // Same event shape as the colour list, but tagged with the digital posture type so
            // receivers can tell the two lists apart.
            EventBus.getDefault().post(SendBeanEvent(position, 0, StrokeConst.POSTURE_TYPE_DIGITAL))
        }
        rv_dial_design_item.adapter = adapter_item
    }

    override fun onDestroyView() {
        // Only calls super; the adapters are dropped along with the view.
        super.onDestroyView()
    }

    /**
     * Holds no state, so one singleton can serve every fragment instance.
     */
    private object CloseClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Posts CloseEvent(0, 0) for whatever EventBus subscriber handles closing; the
            // fragment does not close itself.
            EventBus.getDefault().post(CloseEvent(0, 0))
        }

    }
}

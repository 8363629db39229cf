/*
 * Runs the main dial-design screen: a horizontal row of colour choices for the scale, a
 * four-column grid of dial elements, and four entry icons that post CloseEvent over EventBus. The
 * element selection lives in selectedElementList. getDialElementList rebuilds it from the host
 * DialDesignActivity's dialDesignEntity. Grid clicks then edit it, and each click hands it back
 * through setDialElements. initView needs the entity to be set already, because building the grid
 * dereferences it with !!. onStart decides which of the scale and wallpaper entries respond, and
 * theme colours tint the background and labels.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import app.core.shared.function.dial.DialScaleItem
import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.ResourceProvider as ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.DialCustomView.Element
import kotlinx.android.synthetic.main.fragment_dial_design_main.*
import org.greenrobot.eventbus.EventBus

class MainFragment : BaseFragment() {
    /**
     * Casts the host on every read, so it throws when the fragment is detached or hosted by any
     * other activity.
     */
    val dialDesignActivity get() = requireActivity() as DialDesignActivity
    lateinit var dialElementList: MutableList<DialElementItem>
    lateinit var dialElementAdapter: DialElementAdapter
    /**
     * Holds the entity's normalColumns or customColumns, depending on isCustom; getDialElementList
     * and each grid click refresh it.
     */
    var columnCount = 0
    /**
     * Indexed by a normal dial's column count to give its free element slots: 3 columns maps to 1
     * slot, 5 columns maps to 3.
     */
    val columnCountList = listOf(0, 1, 0, 1, 2, 3)
    lateinit var dialDesignEntity: DialDesignEntity
    var selectedElementList = mutableListOf<DialElementItem>()
    override fun getLayoutId() = R.layout.fragment_dial_design_main

    override fun lazyLoadData() {
    }

    //构建表盘元素列表，设备不支持心率时不添加心率项，并标记已选中的元素
    @JvmName("buildDialElementList") fun getDialElementList(): MutableList<DialElementItem> {
        // Items start unselected, and HEART_RATE sits at index 1, so the removal below drops
        // exactly that entry.
        var list = mutableListOf(
            DialElementItem(
                false,
                Element.STEP,
                ResourceUtils.getString(R.string.welcome_setmysetp_title)
            ),
            DialElementItem(false, Element.HEART_RATE, ResourceUtils.getString(R.string.manage_hr)),
            DialElementItem(
                false,
                Element.DISTANCE,
                ResourceUtils.getString(R.string.manage_distance)
            ),
            DialElementItem(false, Element.CALORIES, ResourceUtils.getString(R.string.sport_detail_calories)),
            DialElementItem(false, Element.DATE, ResourceUtils.getString(R.string.sport_chart_time)),
            DialElementItem(
                false,
                Element.WEATHER,
                ResourceUtils.getString(R.string.settings_weather)
            ),
            DialElementItem(false, Element.ELECTRICITY, ResourceUtils.getString(R.string.watchface_electric_quantity))
        )
        if (!PreferenceStore.getBoolean(
                "device_support_hr",
                false
            )
        ) {
            list.removeAt(1)
        }

        // Each call rebuilds the selection from scratch, so it discards grid edits not yet written
        // back to the entity.
        this.selectedElementList.clear()
        dialDesignEntity =  dialDesignActivity.dialDesignEntity!!
        columnCount = if (!dialDesignEntity.isCustom) {
            dialDesignEntity.normalColumns
        } else {
            dialDesignEntity.customColumns
        }
        val elements = dialDesignEntity.dialElements

        AppLogger.log("getDialElementList ${elements}")

        // Copies the entity's elements into the selection in order, skipping duplicates, until the
        // cap is reached. Later elements past the cap are dropped. On normal dials with more than
        // one column, DATE and ELECTRICITY are always kept and do not count against the cap.
        for (el in elements) {
            // Elements are compared by their Element value, so a second entity entry with the same
            // element is ignored.
            var isDIYActive = false
            for (active in this.selectedElementList) {
                if (active.element == el.element) {
                    isDIYActive = true
                }
            }
            // Worked case: a normal dial with 3 columns gives limit 1 and fixed true. For elements
            // [STEP, DATE, DISTANCE, ELECTRICITY], STEP is kept (0 < 1), DATE is kept as fixed,
            // DISTANCE is dropped (1 is not < 1) and ELECTRICITY is kept.
            val limit = if (dialDesignEntity.isCustom) columnCount else columnCountList[columnCount]
            val fixed = !dialDesignEntity.isCustom && columnCount > 1
            if (!isDIYActive) {
                if ((fixed && (el.element == Element.DATE || el.element == Element.ELECTRICITY)) ||
                    this.selectedElementList.count { !fixed || (it.element != Element.DATE && it.element != Element.ELECTRICITY) } < limit
                ) {
                    this.selectedElementList.add(el)
                }
            }
        }


        // Marks every grid item whose element appears in the selection, so the adapter shows the
        // entity's current choices.
        for (item in list) {
            AppLogger.log("getDialElementList $item")
            var isActiveItem = false
            for (selectedItem in this.selectedElementList) {
                if (selectedItem.element == item.element) {
                    if (selectedItem.element == Element.ELECTRICITY ||
                        selectedItem.element == Element.DATE
                    ) {
                        isActiveItem = true
                    } else {
                        isActiveItem = true
                    }
                }
            }
            if (isActiveItem) {
                item.isSelected = true
            }
            // Matches the click handler, which refuses to toggle these two on such dials, so they
            // show as checked even when the entity lacks them.
            if (!dialDesignEntity.isCustom && columnCount > 1) {
                if (item.element == Element.DATE) {
                    item.isSelected = true
                }
                if (item.element == Element.ELECTRICITY) {
                    item.isSelected = true
                }
            }
        }


        return list
    }

    override fun initInjector() {
    }

    override fun initView() {
        // The second CloseEvent argument tells the entries apart: 3 for pointer, 4 for number, 1
        // for wallpaper, 2 for scale.
        img_dial_design_main_pointer
            .setOnClickListener { EventBus.getDefault().post(CloseEvent(0, 3)) }
        img_dial_design_main_number
            .setOnClickListener { EventBus.getDefault().post(CloseEvent(0, 4)) }
        img_dial_design_main_wallpaper
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // wallpaperEnabled is decided in onStart; while it is false, the tap does
                    // nothing.
                    if (wallpaperEnabled) {
                        EventBus.getDefault().post(CloseEvent(0, 1))
                    }
                }
            })
        img_dial_design_main_scale
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only custom dials set scaleEnabled in onStart, so on normal dials this entry
                    // ignores taps.
                    if (scaleEnabled) {
                        EventBus.getDefault().post(CloseEvent(0, 2))
                    }
                }
            })
        // Eight colour options, and the second constructor argument is each one's index. Index 0
        // starts selected, so the click handler always finds a previous selection.
        val dialScaleItems = mutableListOf(
            DialScaleItem(true, 0,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_no,
                color = ResourceUtils.getColor(R.color.dial_design_no)),
            DialScaleItem(
                false, 1,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_black,
                color = ResourceUtils.getColor(R.color.dial_design_black)
            ),
            DialScaleItem(
                false, 2,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_red,
                color = ResourceUtils.getColor( R.color.dial_design_red)
            ),
            DialScaleItem(false, 3,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_blue,
                color = ResourceUtils.getColor( R.color.dial_design_blue)),
            DialScaleItem(false, 4,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_gree,
                color = ResourceUtils.getColor( R.color.dial_design_gree)),
            DialScaleItem(false, 5,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_magenta,
                color = ResourceUtils.getColor( R.color.dial_design_magenta)),
            DialScaleItem(false, 6,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_yellow,
                color = ResourceUtils.getColor( R.color.dial_design_yellow)),
            DialScaleItem(
                false, 7,
                selectRes = R.mipmap.dial_design_color_select, icon1Res = R.mipmap.dial_design_color_navyblue,
                color = ResourceUtils.getColor( R.color.dial_design_navyblue)
            )
        )
        val dialScaleAdapter =
            DialScaleAdapter(
                R.layout.item_dial_design_scale,
                dialScaleItems
            )
        rv_dial_design_color.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        dialScaleAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {


                // Worked case: if item 3 was selected and item 5 is tapped, 3 is cleared and 5 is
                // set. Tapping the selected item clears and re-sets it, and both notifications hit
                // the same row.
                var selectedPosition = 0


                for (i in 0 until dialScaleItems.size) {
                    var item = dialScaleItems[i]
                    if (item.isSelected) {
                        item.isSelected = false
                        selectedPosition = i
                    }
                }
                var item = dialScaleItems[position]
                item.isSelected = true
                dialScaleAdapter.notifyItemChanged(selectedPosition)
                dialScaleAdapter.notifyItemChanged(position)

                // The activity receives the chosen item itself, including its color value.
                dialDesignActivity.applyScaleItem(item)
            }
        })
        rv_dial_design_color.adapter = dialScaleAdapter
        // The grid is built here once; refreshElementList later swaps in a fresh list and
        // selection.
        dialElementList = getDialElementList()
        dialElementAdapter =
            DialElementAdapter(R.layout.item_dial_design_element, dialElementList)

        rv_dial_design_item.layoutManager = GridLayoutManager(
            activity,
            4
        )
        dialElementAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Reads the field, not a captured list, so after refreshElementList the click
                // indexes the new data.
                var item = dialElementList[position]
                columnCount = if (!dialDesignEntity.isCustom) {
                    dialDesignEntity.normalColumns
                } else {
                    dialDesignEntity.customColumns
                }
                // DATE and ELECTRICITY are locked on normal dials with more than one column, and
                // tapping them changes nothing.
                if (!dialDesignEntity.isCustom && columnCount > 1) {
                    if (item.element == Element.ELECTRICITY || item.element==Element.DATE) {
                        return
                    }
                }
                var isChecked = !item.isSelected
                AppLogger.log("点击事件：" + dialElementList)
                // This local copy shadows the field and becomes the slot cap for this click; the
                // field itself stays the raw column count.
                var columnCount = columnCount
                if (isChecked) {
                    AppLogger.log("initList " + columnCount)
                    AppLogger.log("initList " + selectedElementList.size)
                    if (dialDesignEntity != null) {
                        this@MainFragment.columnCount = if (!dialDesignEntity.isCustom) {
                            dialDesignEntity.normalColumns
                        } else {
                            dialDesignEntity.customColumns
                        }
                    }

                    if (!dialDesignEntity.isCustom) {
                        // Worked case: normalColumns 4 maps to 2 free slots. With DATE and
                        // ELECTRICITY already selected the cap rises to 4, so a third selected
                        // entry still leaves room for one more.
                        columnCount = columnCountList[columnCount]
                        // Only dials with more than two columns add the fixed items to the cap. At
                        // two columns the mapped cap is 0, so any addition is refused.
                        if (dialDesignEntity.normalColumns > 2) {
                            for (active in this@MainFragment.selectedElementList) {
                                if (active.element == Element.DATE) {
                                    columnCount++
                                }
                                if (active.element == Element.ELECTRICITY) {
                                    columnCount++
                                }
                            }
                        }
                    }
                    // Custom dials compare customColumns directly against the selection size: with
                    // 3 columns and 3 selected, the click is ignored and the item stays unchecked.
                    if (columnCount <= this@MainFragment.selectedElementList.size) {
                        return
                    }
                    selectedElementList.add(item)
                } else {
                    // Removal goes through the item's equals, because the selection holds the
                    // entity's objects rather than these grid items.
                    selectedElementList.remove(item)
                }
                item.isSelected = isChecked
                dialElementAdapter.notifyItemChanged(position)
                AppLogger.log("方型表盘：" + selectedElementList)
                // Pushes the fragment's own list object to the activity after every accepted
                // toggle.
                dialDesignActivity.setDialElements(selectedElementList)
            }
        })
        rv_dial_design_item.adapter = dialElementAdapter

        // Background theming runs only when the nav image colour is non-empty.
        if (getnavImageColor1() != "") {
            if (getBackGroundColorLists()?.size == 2) {
                // With exactly two configured colours the background becomes a left-to-right
                // gradient, and an empty entry falls back to white. Color.parseColor takes forms
                // such as #RRGGBB and throws on text it cannot parse.
                var colors = intArrayOf(
                    if ((getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(0)
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getBackGroundColorLists()?.get(0)),
                    if ((getBackGroundColorLists()?.get(1) == "" && TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(1)
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getBackGroundColorLists()?.get(1))
                )


                //创建GradientDrawable（）对象，并调用其方法。设置方向、颜色数组参数。
                val drawable: GradientDrawable =
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,  //方向
                        colors
                    );

                // 获取布局控件
                val linearLayout = fragment_dial_design_main_bg

                linearLayout.setBackground(drawable)
            } else {
                // With any other count, the first colour is used as a solid fill, and a missing or
                // empty first entry gives white.
                fragment_dial_design_main_bg.setBackgroundColor(
                    if ((getBackGroundColorLists()?.getOrNull(0) == "" || TextUtils.isEmpty(
                            getBackGroundColorLists()?.getOrNull(0)
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getBackGroundColorLists()?.get(0))
                )
            }
        }
        if (getThemeColor()?.globalTextColor != null) {
            // In night mode with the theme named white, the labels keep their layout colours;
            // otherwise all four take globalTextColor.
            if (AppConfig.config().isNightMode() && getThemeColor()?.themeName == "white") {

            } else {

                tv_pointer.setTextColor(
                    if ((getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor)
                )

                tv_number.setTextColor(
                    if ((getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor)
                )

                tv_wallpaper.setTextColor(
                    if ((getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor)
                )

                tv_scale.setTextColor(
                    if ((getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        ))
                    ) resources.getColor(R.color.white) else Color.parseColor(getThemeColor()?.globalTextColor)
                )

            }
        }
    }

    /**
     * Call this after the activity's entity changes: it rebuilds both the grid data and
     * selectedElementList from that entity.
     */
    fun refreshElementList() {
        var list = getDialElementList()
        dialElementList = list
        dialElementAdapter.setNewData(dialElementList)
    }

    // 刻度、壁纸入口是否可点击
    var scaleEnabled = false
    var wallpaperEnabled = false
    override fun viewResume() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Both flags and icons start in their disabled state, so with no entity on the activity
        // neither entry responds.
        scaleEnabled = false
        wallpaperEnabled = false

        img_dial_design_main_wallpaper
            .setImageResource(R.mipmap.dial_design_wallpaper_default)
        img_dial_design_main_scale
            .setImageResource(R.mipmap.dial_design_scale_default)
        dialDesignActivity.dialDesignEntity?.let {
            // Custom dials enable both scale and wallpaper.
            if (it.isCustom == true) {
                img_dial_design_main_scale
                    .setImageResource(R.mipmap.dial_design_scale)
                img_dial_design_main_wallpaper
                    .setImageResource(R.mipmap.dial_design_wallpaper)
                scaleEnabled = true
                wallpaperEnabled = true
            } else {
                // Normal dials keep the scale entry disabled with its default icon but still allow
                // wallpaper.
                img_dial_design_main_scale
                    .setImageResource(R.mipmap.dial_design_scale_default)
                scaleEnabled = false
                img_dial_design_main_wallpaper
                    .setImageResource(R.mipmap.dial_design_wallpaper)
                wallpaperEnabled = true
            }
        }
    }

}

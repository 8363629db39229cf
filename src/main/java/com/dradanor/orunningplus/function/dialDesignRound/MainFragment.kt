/*
 * Builds the main page of the round dial designer: it colours the background and labels from theme
 * values and wires the pointer, number, wallpaper and scale buttons to EventBus CloseEvent posts.
 * It also fills two lists: a horizontal row of eight scale colours and a four-column grid of dial
 * elements. Taps on either list change the items' selected flags and push the result to the
 * hosting DialDesignRoundActivity through updateScaleItemDial or updateDialElements. The
 * dialElement getter rebuilds the element list from the activity's currentDialItem and refills
 * selectedElements and maxElementCount as it goes, so initView and refreshDialElements both need
 * that item to be non-null. onStart resets the wallpaper and scale flags from the same item each
 * time the fragment starts.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import app.core.shared.function.dial.DialScaleItem
import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.dialDesign.DialElementAdapter
import com.dradanor.orunningplus.function.dialDesign.DialScaleAdapter
import com.dradanor.orunningplus.view.DialCustomView

import org.greenrobot.eventbus.EventBus

/**
 * Reaches the hosting activity directly so taps can push scale and element changes to its dial
 * preview.
 */
class MainFragment : BaseFragment(){
    /**
     * Cast again on each access; it throws if the fragment is detached or hosted by any other
     * activity type.
     */
    private val dialDesign get() = requireActivity() as DialDesignRoundActivity
    /**
     * The element click handler indexes into this list by adapter position, so it must hold the
     * same data the adapter shows; refreshDialElements replaces both together.
     */
    private lateinit var dialElementList: List<DialElementItem>
    private lateinit var dialElementAdapter: DialElementAdapter
    /**
     * These two flags gate the wallpaper and scale taps and are set only in onStart.
     */
    private var wallpaperSelected = false
    private var scaleSelected = false
    /**
     * Assigned by the dialElement getter and read by the element click handler, so the getter must
     * run before any tap.
     */
    private lateinit var dialDesignEntity: DialDesignEntity
    /**
     * Elements currently on the dial, in the order they were added. The getter clears and reseeds
     * this list, taps add to or remove from it, and the whole list is passed to
     * updateDialElements.
     */
    private val selectedElements = mutableListOf<DialElementItem>()

    /**
     * Cap on selectedElements: customColumns for a custom dial, normalColumns otherwise.
     */
    private var maxElementCount = 0

    override fun getLayoutId(): Int = R.layout.fragment_dial_design_main

    override fun initInjector() {

    }
    override fun viewResume() {
    }
    override fun lazyLoadData() {
    }

    override fun initView() {
        // The background is painted only when getnavImageColor1 is non-empty. A two-entry
        // backGroundColorLists gives a left-to-right gradient; any other list gives a solid fill
        // from its first entry.
        if (getnavImageColor1() != ""){
            if (backGroundColorLists!=null&&backGroundColorLists?.size==2){
                // An empty entry falls back to white. Any other string goes to Color.parseColor,
                // which throws IllegalArgumentException if the colour cannot be parsed.
                val myGrad = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(if (("" == backGroundColorLists?.get(0)) && TextUtils.isEmpty(backGroundColorLists?.get(0))) Color.WHITE else Color.parseColor(backGroundColorLists?.get(0)),if (("" == backGroundColorLists?.get(1)) && TextUtils.isEmpty(backGroundColorLists?.get(1))) Color.WHITE else Color.parseColor(backGroundColorLists?.get(1))))
                val mLinearLayout: LinearLayout = requireView().findViewById(R.id.fragment_dial_design_main_bg)
                mLinearLayout.background = myGrad
            }else{
                val mLinearLayout: LinearLayout = requireView().findViewById(R.id.fragment_dial_design_main_bg)
                // getOrNull keeps a null or empty list from throwing, and TextUtils.isEmpty treats
                // a null entry as empty, so that case fills white.
                mLinearLayout.setBackgroundColor(if (("" == backGroundColorLists?.getOrNull(0)) || TextUtils.isEmpty(backGroundColorLists?.getOrNull(0))) Color.WHITE else Color.parseColor(backGroundColorLists?.get(0)))
            }
        }


        // The four labels are skipped for a logged-in user on the theme named white; otherwise
        // they all take globalTextColor.
        if (themeColor?.globalTextColor!=null){
            var defaultModel =  AppConfig.defaultModel
            var isLogin =  AppConfig.userInfo.isLogin
            if(themeColor?.themeName=="white"&&isLogin){

            }else{
                val mTextView: TextView = requireView().findViewById(R.id.tv_pointer)
                mTextView.setTextColor(if (("" == themeColor?.globalTextColor) && TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
                val tvNumber: TextView = requireView().findViewById(R.id.tv_number)
                tvNumber.setTextColor(if (("" == themeColor?.globalTextColor) && TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
                val tvWallpaper: TextView = requireView().findViewById(R.id.tv_wallpaper)
                tvWallpaper.setTextColor(if (("" == themeColor?.globalTextColor) && TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
                val tvScale: TextView = requireView().findViewById(R.id.tv_scale)
                tvScale.setTextColor(if (("" == themeColor?.globalTextColor) && TextUtils.isEmpty(themeColor?.globalTextColor)) Color.WHITE else Color.parseColor(themeColor?.globalTextColor))
            }
        }
        //指针  数字
        requireView()
            .findViewById<ImageView>(R.id.img_dial_design_main_pointer)
            .setOnClickListener(PointerClickListener)

        requireView()
            .findViewById<ImageView>(R.id.img_dial_design_main_number)
            .setOnClickListener(NumberClickListener)

        //壁纸
        requireView()
            .findViewById<ImageView>(R.id.img_dial_design_main_wallpaper)
            .setOnClickListener {
                if(wallpaperSelected) {
                    EventBus.getDefault().post(CloseEvent(0, 1))
                }
            }
        //刻度
        requireView()
            .findViewById<ImageView>(R.id.img_dial_design_main_scale)
            .setOnClickListener {
                if(scaleSelected) {
                    EventBus.getDefault().post(CloseEvent(0, 2))
                }
            }
        // Eight scale colours, types 0 to 7, with only the first preselected. The adapter and the
        // click handler share these item objects, so selection state is kept on the items
        // themselves.
        val scaleColorList = mutableListOf(
            DialScaleItem(type = 0, selected = true, icon1Res = R.mipmap.dial_design_color_no, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_no) ),
            DialScaleItem(type = 1, selected = false, icon1Res = R.mipmap.dial_design_color_black, selectRes = R.mipmap.dial_design_color_select,color = DialDesignColors.getColor(R.color.dial_design_black)),
            DialScaleItem(type = 2, selected = false, icon1Res = R.mipmap.dial_design_color_red, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_red)),
            DialScaleItem(type = 3, selected = false, icon1Res = R.mipmap.dial_design_color_blue, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_blue)),
            DialScaleItem(type = 4, selected = false, icon1Res = R.mipmap.dial_design_color_gree, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_gree)),
            DialScaleItem(type = 5, selected = false, icon1Res = R.mipmap.dial_design_color_magenta, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_magenta)),
            DialScaleItem(type = 6, selected = false, icon1Res = R.mipmap.dial_design_color_yellow, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_yellow)),
            DialScaleItem(type = 7, selected = false, icon1Res = R.mipmap.dial_design_color_navyblue, selectRes = R.mipmap.dial_design_color_select,color =  DialDesignColors.getColor(R.color.dial_design_navyblue)),
        )
        val scaleColorAdapter = DialScaleAdapter(R.layout.item_dial_design_scale, scaleColorList)
        requireView().findViewById<RecyclerView>(R.id.rv_dial_design_color).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        // Single-choice selection: it clears whichever item was selected, marks the tapped one and
        // redraws just those two rows. For example, with item 0 selected and a tap on 3,
        // clearPosition becomes 0, rows 0 and 3 redraw, and item 3 is sent to the activity.
        scaleColorAdapter.setOnItemClickListener { adapter, _, position ->
            var clearPosition = 0
            scaleColorList.forEachIndexed { index, dialScaleItem ->
                if(dialScaleItem.selected) {
                    clearPosition = index
                    dialScaleItem.selected = false
                }
            }
            scaleColorList[position].selected = true
            scaleColorAdapter.notifyItemChanged(clearPosition)
            scaleColorAdapter.notifyItemChanged(position)

            dialDesign.updateScaleItemDial(scaleColorList[position])
        }
        requireView()
            .findViewById<RecyclerView>(R.id.rv_dial_design_color)
            .adapter = scaleColorAdapter
        // Reading dialElement builds a fresh list and also reseeds selectedElements and
        // maxElementCount from the activity's current dial.
        dialElementList = dialElement
        dialElementAdapter = DialElementAdapter(R.layout.item_dial_design_element, dialElementList)
        requireView()
            .findViewById<RecyclerView>(R.id.rv_dial_design_item)
            .apply {
                // Four element rows per line.
                layoutManager = GridLayoutManager(activity, 4)
            }

        // Toggle handler. An add is refused once selectedElements already holds maxElementCount
        // items; the handler returns before the flag, the row or the dial change. Removal is
        // always allowed. For example, with normalColumns 3 and three elements selected, a fourth
        // tap does nothing.
        dialElementAdapter.setOnItemClickListener { adapter, _, position ->
            val item = dialElementList[position]
            val selected = !item.selected
            AppLogger.logValue("点击事件：" + dialElementList)
            // 增加元素
            if(selected) {
                AppLogger.logValue("initList " + maxElementCount)
                AppLogger.logValue("initList " + selectedElements.size)
                // The cap is read again from dialDesignEntity before each add.
                maxElementCount = if (dialDesignEntity.isCustom) dialDesignEntity.customColumns else dialDesignEntity.normalColumns//最大个数
                if (maxElementCount <= selectedElements.size) return@setOnItemClickListener

                selectedElements.add(item)
            } else {
                // 减小元素
                selectedElements.remove(item)
            }
            // The flag flips only after the cap check, so a refused add leaves the row as it was.
            item.selected = selected
            dialElementAdapter.notifyItemChanged(position)
            dialDesign.updateDialElements(selectedElements)
        }

        requireView()
            .findViewById<RecyclerView>(R.id.rv_dial_design_item)
            .adapter = dialElementAdapter

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // 默认显示
        scaleSelected = false
        wallpaperSelected = false
        requireView().findViewById<ImageView>(R.id.img_dial_design_main_wallpaper).setImageResource(R.mipmap.dial_design_wallpaper_default)
        requireView().findViewById<ImageView>(R.id.img_dial_design_main_scale).setImageResource(R.mipmap.dial_design_scale_default)
        if(null != dialDesign.currentDialItem) {
            if (dialDesign.currentDialItem!!.isCustom) {
                //默认显示该选项
                requireView().findViewById<ImageView>(R.id.img_dial_design_main_scale).setImageResource(R.mipmap.dial_design_scale)
                requireView().findViewById<ImageView>(R.id.img_dial_design_main_wallpaper).setImageResource(R.mipmap.dial_design_wallpaper)
                scaleSelected = true
                wallpaperSelected = true
            }else{
                requireView().findViewById<ImageView>(R.id.img_dial_design_main_scale).setImageResource(R.mipmap.dial_design_scale_default)
                scaleSelected = false
                requireView().findViewById<ImageView>(R.id.img_dial_design_main_wallpaper).setImageResource(R.mipmap.dial_design_wallpaper)
                wallpaperSelected = true
            }
        }
    }

    /**
     * 更新表盘元素显示
     */
    fun refreshDialElements() {
        // The list is rebuilt through the getter, which resets selectedElements to the current
        // dial's saved state. The adapter is updated only if initView has already created it.
        dialElementList=dialElement
        AppLogger.logValue("MainFragment更新 " + dialElementList)
        if(::dialElementAdapter.isInitialized){
            dialElementAdapter.setNewData(dialElementList)
        }
    }

    /**
     * 获取表盘元素列表，已选中的元素标记为选中
     */
    private val dialElement: MutableList<DialElementItem>
        get() {
            // Seven elements in a fixed order; index 1 is heart rate.
            val elements = mutableListOf<DialElementItem>(
                DialElementItem(element = DialCustomView.Element.STEP, selected = false, name = DialDesignColors.getString(R.string.welcome_setmysetp_title)),
                DialElementItem(element = DialCustomView.Element.HEART_RATE, selected = false, name = DialDesignColors.getString(R.string.manage_hr)),
                DialElementItem(element = DialCustomView.Element.DISTANCE, selected = false, name = DialDesignColors.getString(R.string.manage_distance)),
                DialElementItem(element = DialCustomView.Element.CALORIES, selected = false, name = DialDesignColors.getString(R.string.sport_detail_calories)),
                DialElementItem(element = DialCustomView.Element.DATE, selected = false, name = DialDesignColors.getString(R.string.sport_chart_time)),
                DialElementItem(element = DialCustomView.Element.WEATHER, selected = false, name = DialDesignColors.getString(R.string.settings_weather)),
                DialElementItem(element = DialCustomView.Element.ELECTRICITY, selected = false, name = DialDesignColors.getString(R.string.watchface_electric_quantity))
            )
            //判断是否支持心率
            if (!PreferenceStore.getBoolean("device_support_hr", false)) {
                // Index 1 is the heart-rate entry, removed when the stored preference says the
                // device does not support it.
                elements.removeAt(1)
            }
            // Clearing first makes each read start from the dial's saved elements instead of
            // adding to earlier taps.
            selectedElements.clear()
            // The !! throws NullPointerException when the activity has no current dial item.
            dialDesignEntity = dialDesign.currentDialItem!!
            maxElementCount = if (dialDesignEntity.isCustom) dialDesignEntity.customColumns  else dialDesignEntity.normalColumns//最大个数
            AppLogger.logValue("返回的元素个数：" + maxElementCount)
            AppLogger.logValue("返回的元素：" + dialDesignEntity.dialElements)
            //以选中的元素，当然位置顺序不变，最多显示个数
            val elStr = dialDesignEntity.dialElements
            // Copies the dial's saved elements in their stored order, skipping any element already
            // present and stopping at maxElementCount. For example, saved STEP, STEP, DATE with a
            // cap of 2 gives STEP, DATE.
            elStr.forEach {
                AppLogger.logValue("getDialElementList " + it)
                var flag = false
                selectedElements.forEach { el ->
                    if (el.element == it.element) {
                        flag = true
                    }
                }
                if (!flag && selectedElements.size < maxElementCount) {
                    selectedElements.add(it)
                }
            }
            //标记已选中的元素
            elements.forEach {
                AppLogger.logValue("getDialElementList " + it)
                var flag = false
                selectedElements.forEach { el ->
                    if (el.element == it.element) {
                        flag = true
                    }
                }
                if (flag) {
                    it.selected = true
                }
            }

            return elements
        }
}

/*
 * Renders an editable square watch-face preview and turns it into bitmaps and scaled element
 * coordinates. Callers pick a dial type with setPointerDial or setNumberDial and a slot count with
 * the matching count setter, which rebuilds a location list. setDialElementList then pairs list
 * entries with those locations by index and fills each slot with a sample icon and text.
 * getDialElementStateList reads the same DialElementState objects back and writes scaled positions
 * and sizes into them. showDialElementForegroundVisible hides the foreground so getDialBackground
 * can capture the bare face, while getDialPreview captures it with its elements. isPointer, the
 * two counts, the two location lists, the two element lists and bgBitmap are shared state these
 * steps read, so a count setter must run before the list setter for the pairing to line up.
 */
package com.dradanor.orunningplus.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppLogger
import app.shared.helper.common.CommonUtils
import app.shared.view.bitmap.util.ViewBitmapUtil
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.view.drag.utils.ScreenUtil
import java.util.ArrayList

class DialCustomView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Holds what inflate returns. Because inflate is called with attachToRoot true, it returns
     * this view itself, so captures and screen-position maths use the whole component as their
     * origin.
     */
    private lateinit var view: View
    /**
     * Each tv_/img_ pair below is the value text and icon that initView finds inside one slot
     * container. They are assigned during construction; reading one before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var tv_element_t_pointer: TextView

    private lateinit var img_element_t_pointer: ImageView
    private lateinit var tv_element_b_pointer: TextView

    private lateinit var img_element_b_pointer: ImageView
    private lateinit var tv_element_l_pointer: TextView

    private lateinit var img_element_l_pointer: ImageView
    private lateinit var tv_element_r_pointer: TextView

    private lateinit var img_element_r_pointer: ImageView
    private lateinit var tv_element_l_num: TextView

    private lateinit var img_element_l_num: ImageView
    private lateinit var tv_element_c_num: TextView

    private lateinit var img_element_c_num: ImageView
    private lateinit var tv_element_r_num: TextView

    private lateinit var img_element_r_num: ImageView
    /**
     * Slot counts from the last count-setter call. They start at 3, but the matching location
     * lists stay empty until a count setter runs, so nothing is placed before then.
     * numDialElementCount also decides whether DATE and ELECTRICITY move to the corners (above 2)
     * and whether the corners show at all (above 1).
     */
    private var pointerDialElementCount=3
    private var numDialElementCount=3
   //默认状态
    private var pointerDialElementList: List<DialElementState> = arrayListOf(
        DialElementState(
            elementType = Element.STEP,
            isText = true
        ),
        DialElementState(
            elementType = Element.DISTANCE,
            isText = true
        ),
        DialElementState(
            elementType = Element.CALORIES,
            isText = true
        ),
        DialElementState(
            elementType = Element.ELECTRICITY,
            isVariableIcon = true
        )
    )

    /**
     * Default number-dial elements, used until setNumDialElementList replaces the reference. As
     * with the pointer defaults, order matters because entries are matched to slots by index.
     */
    private var numDialElementList: List<DialElementState> = arrayListOf(
        DialElementState(
            elementType = Element.DATE,
            isText = true
        ),
        DialElementState(
            elementType = Element.ELECTRICITY,
            isVariableIcon = true
        ),
        DialElementState(
            elementType = Element.STEP,
            isText = true
        ),
        DialElementState(
            elementType = Element.DISTANCE,
            isText = true
        ),
        DialElementState(
            elementType = Element.CALORIES,
            isText = true
        )
    )

    /**
     * Slot identifiers written into DialElementState.elementLocation. The location lists built
     * here hold only the four POINTER_ values and NUMBER_LEFT, NUMBER_CENTER and NUMBER_RIGHT; the
     * number dial's corners are driven through their own views instead.
     */
    enum class ElementLocation{
        //指针
        POINTER_TOP,
        POINTER_BOTTOM,
        POINTER_LEFT,
        POINTER_RIGHT,

        //数字
        //左上
        NUMBER_TOP_LEFT,
        //右上
        NUMBER_TOP_RIGHT,
        //中
        NUMBER_CENTER,
        //左
        NUMBER_LEFT,
        //右
        NUMBER_RIGHT,
    }


    /**
     * Builds the view tree once at construction. It inflates the square preview layout into this
     * view, caches each slot's text and icon, switches to the pointer dial and hides every slot.
     * isPointer is still false when this runs, so setPointerDial really does flip the layouts.
     */
    private fun initView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_dial_design_preview_square, this, true)

        // Every slot container uses the same child ids, so each lookup first finds the container
        // by its ViewIds id and then searches inside it. A plain findViewById on the child id
        // would only return the first match in the tree.
        img_element_b_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_b_pointer)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_b_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_b_pointer)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)


        img_element_t_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_t_pointer)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_t_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_t_pointer)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)

        img_element_l_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_l_pointer)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_l_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_l_pointer)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)

        img_element_r_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_r_pointer)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_r_pointer = view.findViewById<View>(ViewIds.view_dial_layout_element_r_pointer)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)

        img_element_l_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_l_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        img_element_c_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_c_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)

        img_element_r_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num)
            .findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        tv_element_r_num = view.findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num)
            .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
//默认设置指针表盘
        setPointerDial()
        // Runs after setPointerDial, so the dial opens with every slot, the corner text and the
        // top-right image invisible. Slots reappear only through showElement once an element list
        // is set.
        clearElementContent()
    }

    // region 辅助

    /**
     * 清除元素内容
     */
    private fun clearElementContent() {
        // Uses INVISIBLE rather than GONE, so hidden slots keep their space and the layout around
        // them does not reflow. Only the slot containers and corners are touched; the ll_ pointer
        // containers toggled by the count setter keep their state.
        findViewById<View>(ViewIds.view_dial_layout_element_t_pointer).visibility = View.INVISIBLE
        findViewById<View>(ViewIds.view_dial_layout_element_b_pointer).visibility = View.INVISIBLE
        findViewById<View>(ViewIds.view_dial_layout_element_l_pointer).visibility = View.INVISIBLE
        findViewById<View>(ViewIds.view_dial_layout_element_r_pointer).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.ll_dial_layout_element_top_left_num).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).visibility = View.INVISIBLE
    }

    /**
     * 预览效果
     */
    private fun changeView(isPreview: Boolean) {
        // Called only by getDialPreview. With no custom background, true shows
        // dial_design_dial_bg_type0 on both the pointer and number background images, and false
        // restores dial_design_scale_item_bg, the same image setDialBg(null) sets. A custom
        // bgBitmap is left untouched either way.
        if (bgBitmap == null) {
            if (isPreview){
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_dial_bg_type0)
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_dial_bg_type0)
            }else{
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
            }
        }
        // top_item_bg is toggled only on a pointer dial with four elements: hidden for the preview
        // capture and shown again afterwards. With any other count, or on the number dial, it
        // keeps whatever state it had.
        if (isPointer) {
            if (pointerDialElementCount == 4){
                if (isPreview)
                findViewById<ImageView>(ViewIds.top_item_bg).visibility=View.INVISIBLE
                else  findViewById<ImageView>(ViewIds.top_item_bg).visibility=View.VISIBLE
            }

        }
    }


    /**
     * Fills one slot container and makes it visible. A variable icon hides the value text and lets
     * the icon size itself; otherwise the icon is forced to a square of 13F passed through
     * ScreenUtil.dip2px, and the text is shown. The text is written in both cases, so an icon-only
     * element receives an empty string.
     */
    private fun showElement(element: View, isVariable: Boolean, text: String, iconRes: Int) {
        element.visibility = View.VISIBLE
        val tv = element.findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        val img = element.findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        if (isVariable) {
            tv.visibility = View.GONE
            // layoutParams is changed in place and then assigned back, because the assignment is
            // what makes the view request a new layout.
            val layoutParams = img.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            img.layoutParams = layoutParams
        } else {
            val layoutParams = img.layoutParams
            layoutParams.height = ScreenUtil.dip2px(OSportApplciation.appContext(), 13F)
            layoutParams.width = ScreenUtil.dip2px(OSportApplciation.appContext(), 13F)
            img.layoutParams = layoutParams
            tv.visibility = View.VISIBLE
        }
        tv.text = text
        img.setImageResource(iconRes)
    }


    // endregion

    // region 显示隐藏元素(指针、数字)

    private fun showPointerDialElementT(show: Boolean) {
        // The four pointer helpers use GONE, so a hidden pointer slot gives up its space. The
        // number-dial helpers below use INVISIBLE and keep it.
        if (show) {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_t_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_t_pointer).visibility = View.GONE
        }
    }

    private fun showPointerDialElementB(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_b_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_b_pointer).visibility = View.GONE
        }
    }

    private fun showPointerDialElementL(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_l_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_l_pointer).visibility = View.GONE
        }
    }

    private fun showPointerDialElementR(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_r_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.ll_dial_layout_element_r_pointer).visibility = View.GONE
        }
    }

    /**
     * Top-left corner group of the number dial; setNumDialElementList writes its placeholder text.
     */
    private fun showNumDialElementTopLeft(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(ViewIds.ll_dial_layout_element_top_left_num).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ll_dial_layout_element_top_left_num).visibility = View.INVISIBLE
        }
    }

    private fun showNumDialElementTopRight(show: Boolean) {
        if (show) {
            findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).visibility = View.INVISIBLE
        }
    }

    /**
     * Each number slot has its own background image (element_bg_l, _c, _r), toggled together with
     * it here. hideElementBg later toggles only those images around captures.
     */
    private fun showNumDialElementL(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.element_bg_l).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num).visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.element_bg_l).visibility = View.INVISIBLE
        }
    }

    private fun showNumDialElementC(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.element_bg_c).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num).visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.element_bg_c).visibility = View.INVISIBLE
        }
    }

    private fun showNumDialElementR(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.element_bg_r).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num).visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.element_bg_r).visibility = View.INVISIBLE
        }
    }

    // endregion

    // region 数字/指针表盘相关

    fun isPointer(): Boolean {
        return isPointer
    }

    /**
     * True while the pointer layout is shown. setPointerDial and setNumberDial switch layouts only
     * when this flag differs, and setPointer changes the flag alone. So after setPointer(true), a
     * later setPointerDial() skips its visibility switch.
     */
    private var isPointer=false
    fun setPointer(isPointer:Boolean ){
        this.isPointer= isPointer
    }

    fun setPointerDialHour(@DrawableRes iconRes: Int) {
        // pointer1 and pointer2 are separate image views whose drawables are replaced directly; no
        // rotation is applied here.
        findViewById<ImageView>(ViewIds.img_dial_layout_element_pointer1).setImageResource(iconRes)
    }
    fun setPointerDialSecond(@DrawableRes iconRes: Int) {
        findViewById<ImageView>(ViewIds.img_dial_layout_element_pointer2).setImageResource(iconRes)
    }
    fun setPointerDialSecondColor(color: Int) {
        // A color of 0 is ignored and the existing color filter stays, which also means fully
        // transparent black cannot be applied this way.
        if (color == 0) return
        findViewById<ImageView>(ViewIds.img_dial_layout_element_pointer2).setColorFilter(color)
    }
    /**
     * 设置刻度表盘
     */
    fun setPointerDialScale(show: Boolean, @DrawableRes iconRes: Int) {
        // When hidden, the scale image is only made INVISIBLE; its drawable is replaced only when
        // it is shown.
        if (show) {
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_scale).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_scale).setImageResource(iconRes)

        } else {
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_scale).visibility = View.INVISIBLE
        }
    }
    /**
     * Switches to the pointer layout and hides the number layout with GONE. It does nothing if
     * isPointer is already true. The number dial's count and element list are kept, not cleared.
     */
    fun setPointerDial() {
        if (!isPointer) {
            isPointer = true
            findViewById<RelativeLayout>(ViewIds.rl_dial_layout_preview_square_pointer).visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.rl_dial_layout_preview_square_num).visibility = View.GONE
        }
    }

    /**
     * 设置指针表盘元素个数
     */
    fun setPointerDialElementCount(count: Int) {
        pointerDialElementCount=count

        var b = false
        var t = false
        var l = false
        var r = false
        // Maps a count to pointer slots: 1 uses bottom; 2 bottom and top; 3 bottom, left and
        // right; 4 all four. Any other value, negative ones included, throws before any visibility
        // or list change, but after pointerDialElementCount has already been stored.
        when (count) {
            0 -> {  }
            1 -> {  b = true }
            2 -> {  b = true;t = true }
            3 -> {  b = true;l = true;r = true }
            4 -> {  b = true;t = true;l = true;r = true }
            else -> throw Exception("dial element overstep.type Pointer")
        }

        showPointerDialElementB(b)
        showPointerDialElementT(t)
        showPointerDialElementL(l)
        showPointerDialElementR(r)

        // The location list is rebuilt in the fixed order bottom, top, left, right, and
        // setPointerDialElementList pairs element i with entry i. Example: count 3 gives
        // [POINTER_BOTTOM, POINTER_LEFT, POINTER_RIGHT], so the third element lands on the right.
        pointerDialElementLocationList.clear()
        if (b){
            pointerDialElementLocationList.add(ElementLocation.POINTER_BOTTOM)
        }
        if (t){
            pointerDialElementLocationList.add(ElementLocation.POINTER_TOP)
        }
        if (l){
            pointerDialElementLocationList.add(ElementLocation.POINTER_LEFT)
        }
        if (r){
            pointerDialElementLocationList.add(ElementLocation.POINTER_RIGHT)
        }
    }

    /**
     * Mirror of setPointerDial for the number layout. The pointer layout becomes GONE and the
     * number FrameLayout VISIBLE, but only when isPointer was true.
     */
    fun setNumberDial() {
        if (isPointer) {
            isPointer = false
            findViewById<RelativeLayout>(ViewIds.rl_dial_layout_preview_square_pointer).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.rl_dial_layout_preview_square_num).visibility = View.VISIBLE
        }
    }
    fun setNumDialNumColor(color: Int) {
        // Same zero rule as setPointerDialSecondColor; the filter goes on the hour and minute
        // digit images together.
        if (color == 0) return
        findViewById<ImageView>(ViewIds.img_dial_layout_element_hour).setColorFilter(color)
        findViewById<ImageView>(ViewIds.img_dial_layout_element_minute).setColorFilter(color)
    }
    /**
     * 设置数字表盘元素个数
     */
    fun setNumDialElementCount(count: Int) {
        CommonUtils.logInt("元素的个数设置：count = ", count, AppLogger.logger)
        numDialElementCount=count
        var c = false
        var l = false
        var r = false

        var tl = false
        var tr = false
        // Maps a count to number slots: 1 uses only the center; 2 only the two corners; 3 both
        // corners and the center; 4 the corners plus left and right; 5 every slot. Any other value
        // throws after numDialElementCount has been stored.
        when (count) {
            0 -> { }
            1 -> {        c = true }
            2 -> { tl = true; tr = true }
            3 -> { tl = true; tr = true; c = true }
            4 -> { tl = true; tr = true; l = true;      r = true }
            5 -> { tl = true; tr = true; l = true; c = true; r = true }
            else -> throw Exception("dial element overstep.type Num")
        }

        this.showNumDialElementTopLeft(tl)
        this.showNumDialElementTopRight(tr)
        this.showNumDialElementC(c)
        this.showNumDialElementL(l)
        this.showNumDialElementR(r)
        // Only left, center and right enter the location list, in that order; the corners depend
        // on numDialElementCount instead. Example: count 4 gives [NUMBER_LEFT, NUMBER_RIGHT], and
        // count 2 gives an empty list, so no list element is placed.
        numDialElementLocationList.clear()
        if (l){
            numDialElementLocationList.add(ElementLocation.NUMBER_LEFT)
        }
        if (c){
            numDialElementLocationList.add(ElementLocation.NUMBER_CENTER)
        }
        if (r){
            numDialElementLocationList.add(ElementLocation.NUMBER_RIGHT)
        }
    }

    // endregion

    // region 元素属性
    fun setDialBg(dialBg: Bitmap?) {
        // bgBitmap is only ever assigned here. A null call clears it, so the default-background
        // swaps in changeView and showDialElementForegroundVisible apply again.
        if (dialBg != null) {
            bgBitmap = dialBg
            AppLogger.logger.log("bgBitmap 不等于空")
            // The pointer and number background images get the same bitmap, so switching dial type
            // keeps the chosen background.
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageBitmap(dialBg)
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageBitmap(dialBg)
        } else {
            bgBitmap = null
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
            findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
        }
    }

    /**
     * Applies the color to every slot's value text and to the top-left corner text. Icons and the
     * top-right image are not tinted here.
     */
    fun setDialElementColor(color: Int) {
        tv_element_b_pointer.setTextColor(color)
        tv_element_t_pointer.setTextColor(color)
        tv_element_l_pointer.setTextColor(color)
        tv_element_r_pointer.setTextColor(color)
        tv_element_l_num.setTextColor(color)
        tv_element_c_num.setTextColor(color)
        tv_element_r_num.setTextColor(color)
        findViewById<TextView>(ViewIds.tv_dial_layout_element_top_left_num).setTextColor(color)
    }

    // endregion

    // region 表盘元素相关(指针、数字)

    /**
     * 获取当前界面元素状态
     */
    fun getDialElementStateList(screenWight: Int, screenHigh: Int): List<DialElementState> {
        // Dispatches on the current dial type. Positions come from getLocationOnScreen and view
        // sizes, so this needs to run after layout; before that, widths read as 0.
        return if (isPointer) {
            getPointerDialElementStateList(screenWight,screenHigh)
        } else {
            getNumberDialElementStateList(screenWight,screenHigh)
        }
    }

    /**
     * 设置表盘元素
     */
    fun setDialElementList(list: List<DialElementState>) {
        // Hides every slot first, so a slot with no matching element stays invisible. Each state
        // is then normalised in place: ELECTRICITY and WEATHER become icon-only, and every other
        // type becomes text. These are the caller's objects, so the caller's list sees the new
        // flags.
        clearElementContent()
        list.forEach {
            it.isText = it.elementType != Element.ELECTRICITY && it.elementType != Element.WEATHER
            it.isVariableIcon = it.elementType == Element.ELECTRICITY || it.elementType == Element.WEATHER
        }
        // In either branch the list is stored by reference, and the location list from the last
        // count call decides which entries get shown.
        if (isPointer) {
            setPointerDialElementList(list)
        } else {
            list.forEach {
                AppLogger.logger.log("setDialElementList $it")
            }
            setNumDialElementList(list)
        }
    }


    /**
     * Toggles only the number slots' background images for the given count, using the same
     * count-to-slot mapping as setNumDialElementCount. isShow = true makes them INVISIBLE and
     * false makes them VISIBLE. Counts 0 and 2 have no side slots and change nothing.
     */
    fun hideElementBg(isShow: Boolean,count: Int){
        val visibility=if (isShow) View.INVISIBLE else View.VISIBLE
        when(count){
            1,3 ->{
                findViewById<ImageView>( ViewIds.element_bg_c).visibility  = visibility
            }
            4 ->{
                findViewById<ImageView>( ViewIds.element_bg_l).visibility  = visibility
                findViewById<ImageView>( ViewIds.element_bg_r).visibility  = visibility
            }
            5 ->{
                findViewById<ImageView>( ViewIds.element_bg_l).visibility  = visibility
                findViewById<ImageView>( ViewIds.element_bg_c).visibility  = visibility
                findViewById<ImageView>( ViewIds.element_bg_r).visibility  = visibility
            }
        }

    }

    /**
     * Pointer slots in the order built by setPointerDialElementCount. Wherever this list is read,
     * index i is paired with element i of pointerDialElementList.
     */
    private val pointerDialElementLocationList: MutableList<ElementLocation> = mutableListOf()

    /**
     * Only the first min(list size, slot count) elements are placed; any extras stay in
     * pointerDialElementList but are shown nowhere. Example: four elements STEP, DISTANCE,
     * CALORIES, ELECTRICITY with count 3 put STEP bottom, DISTANCE left and CALORIES right, and
     * ELECTRICITY is skipped.
     */
    private fun setPointerDialElementList(elementList: List<DialElementState>) {
        pointerDialElementList =elementList
        val size=Math.min(elementList.size, pointerDialElementLocationList.size)
        for (i in 0 until size){
            val elementLocation=pointerDialElementLocationList[i]
            val element=elementList[i]

            val isVariableIcon=element.isVariableIcon
            val elementType=element.elementType
            // The chosen slot is written back into the element itself. Later passes over the same
            // objects rely on it.
            element.elementLocation=elementLocation
            AppLogger.logger.log("表盘视图元素状态 $element")
            val iconRes: Int
            var text = ""
            // Picks a sample icon and sample text for each type. WEATHER and ELECTRICITY get an
            // icon with empty text, and types without a case here (the HOUR_ and MINUTE_ values)
            // fall back to the step icon with empty text.
            when(elementType){
                Element.STEP -> {
                    iconRes =  R.mipmap.dial_design_element_step
                    text = "10000"
                }
                Element.HEART_RATE -> {
                    iconRes =  R.mipmap.dial_design_element_hr
                    text = "086"
                }
                Element.DISTANCE -> {
                    iconRes =  R.mipmap.dial_design_element_dis
                    text = "4.02"
                }
                Element.CALORIES -> {
                    iconRes =  R.mipmap.dial_design_element_cal
                    text = "0102"
                }
                Element.DATE -> {
                    iconRes =  R.mipmap.dial_design_element_date
                    text = "6"
                }
                Element.WEATHER -> {
                    iconRes =  R.mipmap.dial_design_element_weather
                }
                Element.ELECTRICITY -> {
                    iconRes =  R.mipmap.dial_design_square_element_battery_pointer
                }
                Element.EXERCISE_TIME -> {
                    iconRes =  R.mipmap.dial_design_element_time
                    text = "04:02"
                }

                else ->{
                    iconRes =  R.mipmap.dial_design_element_step
                }
            }

            // The else branch covers the NUMBER_ values, which are never put into the pointer
            // location list.
            when(elementLocation) {
                ElementLocation.POINTER_BOTTOM -> {
                    showElement(findViewById<View>(ViewIds.view_dial_layout_element_b_pointer), isVariableIcon, text, iconRes)
                }
                ElementLocation.POINTER_TOP -> {
                    showElement(findViewById<View>(ViewIds.view_dial_layout_element_t_pointer), isVariableIcon, text, iconRes)
                }
                ElementLocation.POINTER_LEFT -> {
                    showElement(findViewById<View>(ViewIds.view_dial_layout_element_l_pointer), isVariableIcon, text, iconRes)
                }
                ElementLocation.POINTER_RIGHT -> {
                    showElement(findViewById<View>(ViewIds.view_dial_layout_element_r_pointer), isVariableIcon, text, iconRes)
                }
                else-> {}
            }
        }
    }

    /**
     * Number slots in the order built by setNumDialElementCount: left, center, right, for
     * whichever are in use.
     */
    private var numDialElementLocationList: MutableList<ElementLocation> = mutableListOf()
    /**
     * Places number-dial elements. When the count is above 2, DATE and ELECTRICITY belong to the
     * fixed corners, so they are taken out of a local copy before the remaining entries are paired
     * by index with the location list. numDialElementList itself keeps the full list.
     */
    private fun setNumDialElementList(list: List<DialElementState>) {
        numDialElementList=list
        AppLogger.logger.log("数字表盘的元素："+list)
        val mutableList=ArrayList<DialElementState>()
        mutableList.addAll(numDialElementList)

        val mutableLocationList=ArrayList<ElementLocation>()
        mutableLocationList.addAll(numDialElementLocationList)
        var tlElement: DialElementState? = null
        var trElement: DialElementState? = null
        var tlIndex = -1
        var trIndex= -1
        // If DATE or ELECTRICITY appears more than once, the later index overwrites the earlier
        // one, so the last occurrence is the one taken out. slotElementList picks the same entry
        // with indexOfLast.
        for (j in 0 until mutableList.size){
            val elementType=mutableList[j].elementType
            if (elementType == Element.DATE){
                tlElement = mutableList[j]
                tlIndex=j
            }
            if (elementType == Element.ELECTRICITY){
                trElement = mutableList[j]
                trIndex=j
            }
        }
        // With more than two elements, the top-left and top-right corners show DATE and
        // ELECTRICITY. The entries found at tlIndex and trIndex are dropped from this local copy,
        // the higher index first, before the rest are paired with the left, center and right slots.
        // With one or two elements nothing is removed.
        if (numDialElementCount>2){
            // Example: [DATE, ELECTRICITY, STEP, DISTANCE, CALORIES] gives tlIndex 0 and trIndex
            // 1, so index 1 and then index 0 are removed. That leaves [STEP, DISTANCE, CALORIES]
            // for left, center and right at count 5. If either type is absent, its index is -1 and
            // only the other is removed.
            if (trIndex>tlIndex) mutableList.removeAt(trIndex)
            if (tlIndex!=-1) mutableList.removeAt(tlIndex)
            if (trIndex!=-1&&trIndex<tlIndex) mutableList.removeAt(trIndex)
        }
        // The corners reappear here because clearElementContent hid them. The top-left always gets
        // the placeholder "06" and the top-right image keeps its drawable, whatever the list's
        // DATE and ELECTRICITY entries hold.
        if (numDialElementCount > 1) {
            findViewById<LinearLayout>(ViewIds.ll_dial_layout_element_top_left_num).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_dial_layout_element_top_left_num).text = "06"
            findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).visibility = View.VISIBLE
        }

        // At count 2 the location list is empty, so this loop places nothing and only the corners
        // show.
        val size=Math.min(mutableList.size, mutableLocationList.size)
        for (i in 0 until size){
            val elementLocation=mutableLocationList[i]
            val element=mutableList[i]
            val isVariableIcon=element.isVariableIcon
            val elementType=element.elementType
            element.elementLocation=elementLocation
            val iconRes: Int
            var text = ""
            when(elementType){
                Element.STEP -> {
                    iconRes =  R.mipmap.dial_design_element_step
                    text = "10000"
                }
                Element.HEART_RATE -> {
                    iconRes =  R.mipmap.dial_design_element_hr
                    text = "086"
                }
                Element.DISTANCE -> {
                    iconRes =  R.mipmap.dial_design_element_dis
                    text = "4.02"
                }
                Element.CALORIES -> {
                    iconRes =  R.mipmap.dial_design_element_cal
                    text = "0102"
                }
                Element.DATE -> {
                    // For counts above 1, a DATE or ELECTRICITY still in the copy (above count 2
                    // that can only be an earlier duplicate) is skipped with continue, so its slot
                    // stays hidden. At count 1 it goes to the center like any other type.
                    if (numDialElementCount > 1) {
                        continue
                    }
                    iconRes =  R.mipmap.dial_design_element_date
                    text = "6"
                }
                Element.WEATHER -> {
                    iconRes =  R.mipmap.dial_design_element_weather
                }
                Element.ELECTRICITY -> {
                    if (numDialElementCount > 1) {
                        continue
                    }
                    iconRes =  R.mipmap.dial_design_square_element_battery_pointer
                }
                Element.EXERCISE_TIME -> {
                    iconRes =  R.mipmap.dial_design_element_time
                    text = "04:02"
                }

                else ->{
                    iconRes =  R.mipmap.dial_design_element_step
                }
            }

            when(elementLocation) {
                ElementLocation.NUMBER_CENTER -> {
                    showElement(findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num), isVariableIcon, text, iconRes)
                }
                ElementLocation.NUMBER_RIGHT -> {
                    showElement(findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num), isVariableIcon, text, iconRes)
                }
                ElementLocation.NUMBER_LEFT -> {
                    showElement(findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num), isVariableIcon, text, iconRes)
                }
                else-> {}
            }
        }
        // Puts the removed corner entries back at their original indices, lower index first, so
        // the logged list follows the input order. Example: trIndex 0 and tlIndex 1 insert
        // ELECTRICITY at 0 here and DATE at 1 below. contains uses data-class equality, so an
        // equal entry still present blocks the insert, and when nothing was removed nothing is
        // added.
        if (trIndex in 0 until tlIndex&&trElement!=null&&!mutableList.contains(trElement)){
            mutableList.add(trIndex,trElement)
        }
        if (tlElement!=null&&!mutableList.contains(tlElement)){
            mutableList.add(tlIndex,tlElement)

        }
        if (trElement!=null&&!mutableList.contains(trElement)){
            mutableList.add(trIndex,trElement)
        }
        AppLogger.logger.log("数字表盘的元素duibi："+mutableList)

    }

    private fun slotElementList(): List<DialElementState> {
        // Returns the entries that fill the side slots, matching the removal in
        // setNumDialElementList. At counts up to 2 that is the whole list; above that, the list
        // without its last DATE and last ELECTRICITY. A missing type yields index -1, which no
        // position matches. The list is new, but its state objects are shared with
        // numDialElementList.
        if (numDialElementCount <= 2) return numDialElementList
        val tlIndex = numDialElementList.indexOfLast { it.elementType == Element.DATE }
        val trIndex = numDialElementList.indexOfLast { it.elementType == Element.ELECTRICITY }
        return numDialElementList.filterIndexed { i, _ -> i != tlIndex && i != trIndex }
    }

    /**
     *  设置表盘元素前景显示与隐藏
     */
    private fun showDialElementForegroundVisible(isShow: Boolean) {
        // Hides (false) or restores (true) the foreground around a background capture. With no
        // custom bgBitmap, false shows the type0 image and true the scale_item image, the reverse
        // of changeView's flag. In a filled slot, a text element loses only its value text while
        // its icon stays, and an icon-only element hides its whole container.
        if (bgBitmap == null) {
            if (!isShow){
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_dial_bg_type0)
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_dial_bg_type0)
            }else{
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
                findViewById<ImageView>(ViewIds.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
            }
        }
        if (isPointer) {
            if (pointerDialElementCount == 4){
                if (!isShow) findViewById<ImageView>(ViewIds.top_item_bg).visibility=View.INVISIBLE
                else  findViewById<ImageView>(ViewIds.top_item_bg).visibility=View.VISIBLE
            }

        }
        val visible=if (!isShow)  View.INVISIBLE else View.VISIBLE

        if (isPointer){
            // Walks the same index pairing used to place the elements, so a slot with no element
            // is left untouched.
            val size=Math.min(pointerDialElementList.size, pointerDialElementLocationList.size)
            for (i in 0 until size){
                val elementLocation=pointerDialElementLocationList[i]
                val element=pointerDialElementList[i]

                val isVariableIcon=element.isVariableIcon
                element.elementLocation=elementLocation
                AppLogger.logger.log("表盘视图元素状态 $element")
                if (!isVariableIcon){
                    val view: TextView?=when(elementLocation){
                        ElementLocation.POINTER_BOTTOM->{
                            tv_element_b_pointer
                        }
                        ElementLocation.POINTER_TOP->{
                            tv_element_t_pointer
                        }
                        ElementLocation.POINTER_LEFT-> {
                            tv_element_l_pointer
                        }
                        ElementLocation.POINTER_RIGHT->{
                            tv_element_r_pointer
                        }
                        else-> null
                    }
                    view?.visibility=visible
                }else{
                    when(elementLocation) {
                        ElementLocation.POINTER_BOTTOM->{
                            findViewById<View>(ViewIds.view_dial_layout_element_b_pointer).visibility=visible
                        }
                        ElementLocation.POINTER_TOP->{
                            findViewById<View>(ViewIds.view_dial_layout_element_t_pointer).visibility=visible
                        }
                        ElementLocation.POINTER_LEFT->{
                            findViewById<View>(ViewIds.view_dial_layout_element_l_pointer).visibility=visible
                        }
                        ElementLocation.POINTER_RIGHT->{
                            findViewById<View>(ViewIds.view_dial_layout_element_r_pointer).visibility=visible
                        }
                        else-> {}
                    }
                }
            }
            // rl_dial_layout_element_pointer is toggled as a whole, on top of the per-slot changes
            // above.
            findViewById<RelativeLayout>(ViewIds.rl_dial_layout_element_pointer).visibility=visible
        }else{
            // slotElementList reproduces the removal of DATE and ELECTRICITY, so index i lines up
            // with the slot that setNumDialElementList filled.
            val slotList=slotElementList()
            val size=Math.min(slotList.size, numDialElementLocationList.size)
            for (i in 0 until size){
                val elementLocation=numDialElementLocationList[i]
                val element=slotList[i]
                val isVariableIcon=element.isVariableIcon
                if (!isVariableIcon){
                    val view: TextView?=when(elementLocation){
                        ElementLocation.NUMBER_LEFT-> {
                            tv_element_l_num
                        }
                        ElementLocation.NUMBER_CENTER->{
                            tv_element_c_num
                        }
                        ElementLocation.NUMBER_RIGHT->{
                            tv_element_r_num
                        }

                        else-> null
                    }
                    view?.visibility=visible
                }else{
                    when(elementLocation) {
                        ElementLocation.NUMBER_LEFT->{
                            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_l_num).visibility=visible
                        }
                        ElementLocation.NUMBER_CENTER->{
                            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_c_num).visibility=visible
                        }
                        ElementLocation.NUMBER_RIGHT->{
                            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_r_num).visibility=visible
                        }
                        else-> {}
                    }
                }
            }
            // The top-right image is toggled only while the corners are in use (count above 1).
            // The top-left text and the hour and minute images are toggled at any count.
            if (numDialElementCount>1) findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).visibility=visible
            findViewById<TextView>(ViewIds.tv_dial_layout_element_top_left_num).visibility =visible
            findViewById<ImageView>(ViewIds.img_dial_layout_element_hour).visibility=visible
            findViewById<ImageView>(ViewIds.img_dial_layout_element_minute).visibility=visible
        }
    }

    // endregion

    // region 获取表盘背景和预览图
    fun getDialBackground(screenWight: Int, screenHigh: Int): Bitmap {
        // Captures the face without its foreground. Elements are hidden first, along with the
        // number-slot background images on the number dial; after the capture both are restored,
        // the slot backgrounds through hideElementBg with the same count.
        showDialElementForegroundVisible(false)
        if (!isPointer){
            hideElementBg(true,numDialElementCount)
        }
        val bitmap=ViewBitmapUtil.captureView(view)
        showDialElementForegroundVisible(true)
        if (!isPointer){
            hideElementBg(false,numDialElementCount)
        }

        // Scales the capture to the target size. The ratios are target over captured size; for
        // example, a 600×600 capture for 240×240 gives 0.4 and 0.4. They go to
        // CommonUtils.scaleMatrix, and createBitmap applies the result over the whole source with
        // filtering on.
        val w = bitmap.width
        val h = bitmap.height
        //计算压缩的比率
        val scaleW = screenWight.toFloat() / w
        val scaleH = screenHigh.toFloat() / h
        //获取想要缩放的matrix
        val matrix = CommonUtils.scaleMatrix(scaleW, scaleH)
        //获取新的bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    /**
     * Captures the face with its elements for a preview. changeView(true) only swaps a default
     * background to type0 and, on a four-element pointer dial, hides top_item_bg. The number-slot
     * background images are hidden as in getDialBackground, and both changes are reverted after
     * the capture.
     */
    fun getDialPreview(screenWight: Int, screenHigh: Int): Bitmap {
        changeView(true)
        if (!isPointer){
            hideElementBg(true,numDialElementCount)
        }
        val bitmap=ViewBitmapUtil.captureView(view)
        changeView(false)
        if (!isPointer){
            hideElementBg(false,numDialElementCount)
        }

        val w = bitmap.width
        val h = bitmap.height
        //计算压缩的比率
        val scaleW = screenWight.toFloat() / w
        val scaleH = screenHigh.toFloat() / h
        //获取想要缩放的matrix
        val matrix = CommonUtils.scaleMatrix(scaleW, scaleH)
        //获取新的bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    /**
     * Custom background set by setDialBg. While it is null, changeView and
     * showDialElementForegroundVisible swap between the two built-in background images.
     */
    private var bgBitmap: Bitmap? = null

    /**
     * Builds the number-dial state list in this order: the DATE and ELECTRICITY corner entries
     * when the count is above 1, then the side-slot elements in location order, then HOUR_H,
     * HOUR_L, MINUTE_H, MINUTE_L. Each position is the element's screen offset from this view's
     * top-left, divided by a multiple from ViewBitmapUtil.calcMultiple and truncated with toInt.
     */
    private fun getNumberDialElementStateList(screenWight: Int,screenHigh: Int): List<DialElementState> {
        //获取控件位置

        val array = intArrayOf(0, 0)

        view.getLocationOnScreen(array)

        val x = array[0]

        val y = array[1]

        val width = view.width
        val high = view.height

        // The same two divisors are applied to every element below, so all positions and sizes
        // share one scaled space.
        val widthMultiple = ViewBitmapUtil.calcMultiple(width, screenWight, 5)
        val heightMultiple = ViewBitmapUtil.calcMultiple(high, screenHigh, 5)
        AppLogger.logger.log("表盘视图坐标点: $x, $y")
        AppLogger.logger.log("表盘视图 width: $width, height: $high")
        AppLogger.logger.log("表盘视图 screenWight: $screenWight, screenHigh: $screenHigh")
        AppLogger.logger.log("表盘视图 widthMultiple: $widthMultiple, heightMultiple: $heightMultiple")
        AppLogger.logger.log("元素个数：$numDialElementCount")
        val list = arrayListOf<DialElementState>()

        val mutableList=ArrayList<DialElementState>()
        // The side-slot entries are the stored state objects themselves, so the rowX, rowY, width
        // and height written below also change numDialElementList's entries.
        mutableList.addAll(slotElementList())

        val mutableLocationList=ArrayList<ElementLocation>()
        mutableLocationList.addAll(numDialElementLocationList)
        // The corner entries are new objects, not the list's own DATE and ELECTRICITY entries.
        // They get only a position, so their width and height stay 0, and the DATE entry keeps the
        // defaults isText = false and isVariableIcon = false.
        if (numDialElementCount>1){
            val    tlElement =  DialElementState(elementType = Element.DATE )
            tlElement.let {
                val array1 = intArrayOf(0, 0)
                findViewById<TextView>(ViewIds.tv_dial_layout_element_top_left_num).getLocationOnScreen(array1)
                val x1 = array1[0]
                val y1 = array1[1]
                updatePosition(it,  x1, y1,x,y,widthMultiple,heightMultiple)
                list.add(it)
            }
            val  trElement = DialElementState(elementType = Element.ELECTRICITY,isVariableIcon= true )
            trElement.let {
                val array1 = intArrayOf(0, 0)
                findViewById<ImageView>(ViewIds.img_dial_layout_element_top_right).getLocationOnScreen(array1)
                val x1 = array1[0]
                val y1 = array1[1]
                updatePosition(it,  x1, y1,x,y,widthMultiple,heightMultiple)
                list.add(it)
            }
        }
        val size=Math.min(mutableList.size, mutableLocationList.size)
        for (i in 0 until size){
            val elementLocation=mutableLocationList[i]
            val element=mutableList[i]

            val isVariableIcon=element.isVariableIcon
            element.elementLocation=elementLocation
               AppLogger.logger.log("表盘视图元素位置 $elementLocation")
            var array1: IntArray
            var tx: Int
            var ty: Int
            var tW: Int
            var tH: Int
            when (elementLocation) {
                ElementLocation.NUMBER_CENTER -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_c_num.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_c_num.width
                        tH = img_element_c_num.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_c_num.getLocationOnScreen(array1)
                        // Text elements report the horizontal middle of the value text and its top
                        // edge; icon elements report the icon's top-left corner. Example: text at
                        // screen x 340 with width 60, view at x 100 and widthMultiple 2 give rowX
                        // (340 + 30 − 100) / 2 = 135.
                        tx = array1[0] + tv_element_c_num.width / 2
                        ty = array1[1]
                        tW = tv_element_c_num.width
                        tH = tv_element_c_num.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                ElementLocation.NUMBER_LEFT -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_l_num.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_l_num.width
                        tH = img_element_l_num.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_l_num.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_l_num.width / 2
                        ty = array1[1]
                        tW = tv_element_l_num.width
                        tH = tv_element_l_num.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }
                ElementLocation.NUMBER_RIGHT -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_r_num.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_r_num.width
                        tH = img_element_r_num.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_r_num.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_r_num.width / 2
                        ty = array1[1]
                        tW = tv_element_r_num.width
                        tH = tv_element_r_num.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                else -> { }
            }
            list.add(element)
        }
        // The time digits are appended at every count, as icon-only entries with no width or
        // height.
        val hourH =  DialElementState(elementType = Element.HOUR_H,isVariableIcon = true)
        val hourL =  DialElementState(elementType = Element.HOUR_L,isVariableIcon = true)
        val minuteH =  DialElementState(elementType = Element.MINUTE_H,isVariableIcon = true)
        val minuteL =  DialElementState(elementType = Element.MINUTE_L,isVariableIcon = true)

        val hourLocation = intArrayOf(0, 0)
        findViewById<ImageView>(ViewIds.img_dial_layout_element_hour).getLocationOnScreen(hourLocation)
        val hourX = hourLocation[0]
        val hourY = hourLocation[1]
        hourH.rowX = ((hourX - x) / widthMultiple).toInt()
        hourH.rowY = ((hourY - y) / heightMultiple).toInt()
        // The high digit takes the image's left edge and the low digit its horizontal middle, both
        // at the same y. Example: hour image at x 300 with width 80, view at x 100 and
        // widthMultiple 2 give HOUR_H 100 and HOUR_L (300 + 40 − 100) / 2 = 120.
        hourL.rowX = ((hourX + findViewById<ImageView>(ViewIds.img_dial_layout_element_hour).width / 2 - x) / widthMultiple).toInt()
        hourL.rowY = ((hourY - y) / heightMultiple).toInt()
        list.add(hourH)
        list.add(hourL)
        val minuteLocation = intArrayOf(0, 0)
        findViewById<ImageView>(ViewIds.img_dial_layout_element_minute).getLocationOnScreen(minuteLocation)
        val minuteX = minuteLocation[0]
        val minuteY = minuteLocation[1]
        minuteH.rowX = ((minuteX - x) / widthMultiple).toInt()
        minuteH.rowY = ((minuteY - y) / heightMultiple).toInt()
        minuteL.rowX = ((minuteX + findViewById<ImageView>(ViewIds.img_dial_layout_element_minute).width / 2 - x) / widthMultiple).toInt()
        minuteL.rowY = ((minuteY - y) / heightMultiple).toInt()
        list.add(minuteH)
        list.add(minuteL)
        return list
    }

    /**
     * Writes only the scaled offset; used for the corner entries, which carry no size.
     */
    private fun  updatePosition(
        element: DialElementState,
        tx: Int,
        ty: Int,
        x: Int,
        y: Int,
        widthMultiple: Double,
        heightMultiple: Double

    ){

        element.rowX = ((tx - x) / widthMultiple).toInt()
        element.rowY = ((ty - y) / heightMultiple).toInt()


    }
    /**
     * Writes the scaled offset and the scaled size. toInt truncates toward zero, so a
     * 13-pixel-wide icon with widthMultiple 2 reports width 6.
     */
    private fun  updateElement(
        element: DialElementState,
        tx: Int,
        ty: Int,
        x: Int,
        y: Int,
        widthMultiple: Double,
        heightMultiple: Double,
        tW: Int,
        tH: Int
    ) {
        element.rowX = ((tx - x) / widthMultiple).toInt()
        element.rowY = ((ty - y) / heightMultiple).toInt()
        element.width = (tW / widthMultiple).toInt()
        element.height = (tH / heightMultiple).toInt()
    }

    /**
     * Pointer counterpart of getNumberDialElementStateList. Elements are paired with
     * pointerDialElementLocationList by index and measured the same way, with no corner or
     * time-digit entries. Elements beyond the slot count are left out of the result.
     */
    private fun getPointerDialElementStateList(screenWight: Int,screenHigh: Int): List<DialElementState> {
        //获取控件位置

        val array = intArrayOf(0, 0)

        view.getLocationOnScreen(array)

        val x = array[0]

        val y = array[1]

        val width = view.width
        val high = view.height

        val widthMultiple = ViewBitmapUtil.calcMultiple(width, screenWight, 5)
        val heightMultiple = ViewBitmapUtil.calcMultiple(high, screenHigh, 5)
        AppLogger.logger.log("表盘视图坐标点: $x, $y")
        AppLogger.logger.log("表盘视图 width: $width, height: $high")
        AppLogger.logger.log("表盘视图 screenWight: $screenWight, screenHigh: $screenHigh")
        AppLogger.logger.log("表盘视图 widthMultiple: $widthMultiple, heightMultiple: $heightMultiple")
        AppLogger.logger.log("元素个数：$pointerDialElementCount")
        val list = arrayListOf<DialElementState>()

        // The returned entries are the objects held in pointerDialElementList, so their positions
        // and sizes are updated in place.
        val size=Math.min(pointerDialElementList.size, pointerDialElementLocationList.size)
        for (i in 0 until size){
            val elementLocation=pointerDialElementLocationList[i]
            val element=pointerDialElementList[i]
            val isVariableIcon=element.isVariableIcon
            element.elementLocation=elementLocation
               AppLogger.logger.log("表盘视图元素位置 $elementLocation")
            var array1: IntArray
            var tx: Int
            var ty: Int
            var tW: Int
            var tH: Int
            when (elementLocation) {
                ElementLocation.POINTER_TOP -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_t_pointer.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_t_pointer.width
                        tH = img_element_t_pointer.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_t_pointer.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_t_pointer.width / 2
                        ty = array1[1]
                        tW = tv_element_t_pointer.width
                        tH = tv_element_t_pointer.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                ElementLocation.POINTER_BOTTOM -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_b_pointer.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_b_pointer.width
                        tH = img_element_b_pointer.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_b_pointer.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_b_pointer.width / 2
                        ty = array1[1]
                        tW = tv_element_b_pointer.width
                        tH = tv_element_b_pointer.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                ElementLocation.POINTER_LEFT -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_l_pointer.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_l_pointer.width
                        tH = img_element_l_pointer.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_l_pointer.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_l_pointer.width / 2
                        ty = array1[1]
                        tW = tv_element_l_pointer.width
                        tH = tv_element_l_pointer.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                ElementLocation.POINTER_RIGHT -> {
                    if (isVariableIcon) {
                        array1 = intArrayOf(0, 0)
                        img_element_r_pointer.getLocationOnScreen(array1)
                        tx = array1[0]
                        ty = array1[1]
                        tW = img_element_r_pointer.width
                        tH = img_element_r_pointer.height
                    } else {
                        array1 = intArrayOf(0, 0)
                        tv_element_r_pointer.getLocationOnScreen(array1)
                        tx = array1[0] + tv_element_r_pointer.width / 2
                        ty = array1[1]
                        tW = tv_element_r_pointer.width
                        tH = tv_element_r_pointer.height
                    }
                    updateElement(element, tx, ty, x, y, widthMultiple, heightMultiple, tW, tH)
                    AppLogger.logger.log("表盘视图元素 variableIcon $isVariableIcon 坐标点: $tx, $ty")
                    AppLogger.logger.log("表盘视图元素 坐标点: ${element.rowX}, ${element.rowY}")
                }

                else -> {}
            }
            list.add(element)
        }

        return list
    }

    // endregion

    data class DialElementState(
        val elementType: Element,
        var isText: Boolean = false,
        var isVariableIcon: Boolean = false,
        var rowX: Int = 0,
        var rowY: Int = 0,
        var elementLocation: ElementLocation = ElementLocation.POINTER_BOTTOM,
        var tintColor: Int = 0,
        var width: Int = 0,
        var height: Int = 0
    )

    /**
     * Pairs a NumberTime with a fixed position; only tintColor can change after construction.
     */
    data class DialNumberTimeState(
        val elementType: NumberTime,
        val rowX: Int,
        val rowY: Int,
        val isTint: Boolean = false,
        var tintColor: Int = 0
    )

    /**
     * Element types. HOUR_H through MINUTE_L appear only as entries of the number-dial state list;
     * placed in a slot, they would fall back to the step icon.
     */
    enum class Element {
        //步数
        STEP,

        //心率
        HEART_RATE,

        //距离
        DISTANCE,

        //卡路里
        CALORIES,

        //日期
        DATE,

        //天气
        WEATHER,

        //电量
        ELECTRICITY,

        //锻炼时长
        EXERCISE_TIME,

        HOUR_H,
        HOUR_L,
        MINUTE_H,
        MINUTE_L,
    }
    /**
     * The same four time-digit names as the last Element values, as a separate type used by
     * DialNumberTimeState.
     */
    enum class NumberTime {
        HOUR_H,
        HOUR_L,
        MINUTE_H,
        MINUTE_L,
    }

    // region init
    init {
        // This init block is the last initializer in the class, and Kotlin runs initializers in
        // source order, so every property, including isPointer = false and the empty location
        // lists, is set before initView runs. If the block sat above the isPointer property, that
        // initializer would reset isPointer to false after setPointerDial had set it, leaving the
        // pointer layout visible while the flag said otherwise.
        initView(mContext)
    }

    // endregion
}

/*
 * Implements a round watch-face designer that lays out a fixed set of child views as either a
 * hand-driven (pointer) dial or a digital (number) dial with up to four data elements around it.
 * setLayout chooses the mode and element count and requests a new layout. onMeasure measures the
 * children and binds the child fields, and onLayout places them by the chosen mode.
 * setDialElementList fills the visible element slots with sample values and icons. getDialPreview
 * and getDialBackground capture the view as scaled bitmaps, temporarily toggling visibility around
 * the capture. getDialElementStateList converts the on-screen element and digit positions into
 * target-sized coordinates.
 */
package com.dradanor.orunningplus.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import base.app.core.ViewIds
import app.base.core.bean.dial.DialElementItem
import com.dradanor.orunningplus.utils.AppLogger
import app.shared.helper.common.CommonUtils
import app.shared.view.bitmap.util.ViewBitmapUtil
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.view.drag.utils.ScreenUtil

/**
 * Depends on child order, not ids, for most of its layout: index 0 is the background ImageView,
 * 1–4 are the element containers, 5 the scale image, 6 and 7 the hour and minute digit images, 8
 * and 9 the hour and second hands, and 10 the colon TextView. Adding, removing or reordering
 * children in the inflated content breaks the casts in initView and the index-based placement.
 */
class CircleDialCustomView : ViewGroup {

    /**
     * Like the other lateinit view fields, this is bound only inside initView, which runs from
     * onMeasure. Any method that reads these fields before the first measure pass throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bgView: ImageView
    private lateinit var element_bg_1: ImageView
    private lateinit var element_bg_2: ImageView
    private lateinit var element_bg_3: ImageView
    private lateinit var element_bg_4: ImageView

    private lateinit var pointerScaleView: ImageView
    private lateinit var hourView: ImageView
    private lateinit var minuteView: ImageView
    private lateinit var pointerHourView: ImageView
    private lateinit var pointerSecondView: ImageView
    private lateinit var colonView: TextView
    /**
     * Holds the element states built by setDialElementList, in slot order. It is read by the
     * capture and geometry methods. getDialElementStateList writes positions back into these same
     * objects.
     */
    private val dialElementList: MutableList<DialCustomView.DialElementState> = ArrayList()
    /**
     * childView1..childView4 are children 1–4, the element containers that numLayout and
     * pointerLayout position. Slot meaning depends on the mode and the count; for example,
     * childView1 is at the bottom in most layouts but top-right in the three-element number
     * layout.
     */
    private lateinit var childView1: View
    private lateinit var childView2: View
    private lateinit var childView3: View
    private lateinit var childView4: View
    private lateinit var tv_element_1: TextView
    private lateinit var img_element_1: ImageView
    private lateinit var tv_element_2: TextView
    private lateinit var img_element_2: ImageView
    private lateinit var tv_element_3: TextView
    private lateinit var img_element_3: ImageView
    private lateinit var tv_element_4: TextView
    private lateinit var img_element_4: ImageView
    /**
     * Inset in pixels from the view edge for element containers in pointer mode. numLayoutPadding
     * plays the same role in number mode.
     */
    private val pointerLayoutPadding = 50
    private val numLayoutPadding = 30
    /**
     * Chooses between pointerLayout and numLayout in onLayout. It also decides which widgets
     * showItem, the capture helpers and getDialElementStateList treat as the time display.
     */
    var isPointer = true
    /**
     * Number of element slots in use, expected to be 0–4. numLayout and showItem have no branch
     * for other values, so those leave positions and visibility as they were. It also caps how
     * many entries of dialElementList are drawn and measured.
     */
    var itemCount = 0
    /**
     * Records the last colour passed to setNumDialNumColor, including 0. Within this class it is
     * only written.
     */
    var numberTintColor = 0

    /**
     * Non-null once setDialBg has received a bitmap. While it stays null, the capture helpers swap
     * the background drawable between the plain and gray mipmaps around each capture. Once set,
     * they leave the background image alone.
     */
    private var bgBitmap: Bitmap? = null

    /**
     * All three constructors only forward to ViewGroup. No attributes are read and no children are
     * created here; the children come from the inflated layout.
     */
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * 切换表盘元素背景和表盘底图，用于生成预览图
     */
    private fun changeDialElementBackgroundColor(isOpen: Boolean) {
        // Opening for a preview hides the element backgrounds (INVISIBLE) so they are absent from
        // the captured bitmap. Closing makes them VISIBLE again.
        val visibility = if (isOpen) INVISIBLE else VISIBLE
        // Only the four-element pointer layout has its second element background toggled here,
        // looked up by id. In number mode all four are toggled below instead.
        if (itemCount == 4&&isPointer) {
            findViewById<ImageView>(ViewIds.round_dial_element_bg_2).visibility = visibility
        }
        // Without a custom background, the plain round image is shown for the capture and the gray
        // one is restored afterwards. The gray image is therefore the on-screen default in that
        // case.
        if (bgBitmap == null) {
            if (isOpen) {
                findViewById<RoundImageView>(ViewIds.round_dial_design_itme_bg).setImageResource(R.mipmap.dial_design_round_dial_bg)
            } else {
                findViewById<RoundImageView>(ViewIds.round_dial_design_itme_bg).setImageResource(
                    R.mipmap.dial_design_round_dial_gray_bg
                )
            }
        }

        // Uses the lateinit element_bg fields, so this relies on initView having run during a
        // measure pass.
        if (!isPointer) {
            element_bg_1.visibility = visibility
            element_bg_2.visibility = visibility
            element_bg_3.visibility = visibility
            element_bg_4.visibility = visibility
        }
    }

    private fun initView() {
        // Casts fail with a ClassCastException if the child at that index is not the expected
        // type. Binding happens on every measure, so the fields follow the current child list.
        bgView = getChildAt(0) as ImageView
        childView1 = getChildAt(1)
        childView2 = getChildAt(2)
        childView3 = getChildAt(3)
        childView4 = getChildAt(4)
        pointerScaleView = getChildAt(5) as ImageView
        hourView = getChildAt(6) as ImageView
        minuteView = getChildAt(7) as ImageView
        pointerHourView = getChildAt(8) as ImageView
        pointerSecondView = getChildAt(9) as ImageView
        colonView = getChildAt(10) as TextView
        // Each element container holds a value TextView and an icon ImageView under the same inner
        // ids. The outer content id picks the slot, and the inner id picks the widget inside it.
        tv_element_1 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_1).findViewById(R.id.tv_dial_design_layout_element_value)
        img_element_1 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_1).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_2 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_2).findViewById(R.id.tv_dial_design_layout_element_value)
        img_element_2 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_2).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_3 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_3).findViewById(R.id.tv_dial_design_layout_element_value)
        img_element_3 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_3).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_4 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_4).findViewById(R.id.tv_dial_design_layout_element_value)
        img_element_4 =
            findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_4).findViewById(R.id.img_dial_design_layout_element_icon)
        // The element background images sit inside the four element RelativeLayouts. These are the
        // views hidden during preview and background capture in number mode.
        element_bg_1 =
            findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).findViewById(R.id.round_dial_element_bg_1)
        element_bg_2 =
            findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).findViewById(R.id.round_dial_element_bg_2)
        element_bg_3 =
            findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).findViewById(R.id.round_dial_element_bg_3)
        element_bg_4 =
            findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).findViewById(R.id.round_dial_element_bg_4)
    }

    /**
     * Places the digit images, the colon and the element containers for number mode from measured
     * sizes. Pixel offsets are fixed per count, and with fewer elements the remaining containers
     * are not positioned here. showItem hides them instead.
     */
    private fun numLayout() {
        /******************************布局时分 */
        val hour = getChildAt(6) as ImageView
        val minute = getChildAt(7) as ImageView
        val colon = getChildAt(10)
        // Hour and minute sit 20 px either side of the centre line in every branch except 3 and 4.
        // Example at width 400 with a 100-wide hour image: the hour spans 80–180 and the minute
        // starts at 220. The colon is centred on x 200.
        when (itemCount) {
            // With no elements the time moves down: digit bottoms sit 75 px above the view bottom
            // and the colon bottom 60 px above it.
            0 -> {
                setHourPosition(
                    width / 2 - hour.measuredWidth - 20,
                    height - 75 - hour.measuredHeight,
                    width / 2 - 20,
                    height - 75
                )
                setMinutePosition(
                    width / 2 + 20,
                    height - 75 - minute.measuredHeight,
                    width / 2 + 20 + minute.measuredWidth,
                    height - 75
                )
                setColonPosition(
                    width / 2 - colon.measuredWidth / 2,
                    height - 60 - colon.measuredHeight,
                    width / 2 + colon.measuredWidth / 2,
                    height - 60
                )
            }
            // One element: the time is centred vertically, and the single container is centred
            // horizontally numLayoutPadding above the bottom edge.
            1 -> {
                setHourPosition(
                    width / 2 - hour.measuredWidth - 20,
                    height / 2 - hour.measuredHeight / 2,
                    width / 2 - 20,
                    height / 2 + hour.measuredHeight / 2
                )
                setMinutePosition(
                    width / 2 + 20,
                    height / 2 - minute.measuredHeight / 2,
                    width / 2 + 20 + minute.measuredWidth,
                    height / 2 + minute.measuredHeight / 2
                )
                setColonPosition(
                    width / 2 - colon.measuredWidth / 2,
                    height / 2 - colon.measuredHeight / 2,
                    width / 2 + colon.measuredWidth / 2,
                    height / 2 + colon.measuredHeight / 2
                )

                /*****************下 */
                childView1.layout(
                    width / 2 - childView1.measuredWidth / 2,
                    height - childView1.measuredHeight - numLayoutPadding,
                    width / 2 + childView1.measuredWidth / 2,
                    height - numLayoutPadding
                )
            }
            // Two elements: same centred time, with container 1 at the bottom and container 2 at
            // the top, each inset by numLayoutPadding.
            2 -> {
                /******************************布局时分 */
                setHourPosition(
                    width / 2 - hour.measuredWidth - 20,
                    height / 2 - hour.measuredHeight / 2,
                    width / 2 - 20,
                    height / 2 + hour.measuredHeight / 2
                )
                setMinutePosition(
                    width / 2 + 20,
                    height / 2 - minute.measuredHeight / 2,
                    width / 2 + 20 + minute.measuredWidth,
                    height / 2 + minute.measuredHeight / 2
                )
                setColonPosition(
                    width / 2 - colon.measuredWidth / 2,
                    height / 2 - colon.measuredHeight / 2,
                    width / 2 + colon.measuredWidth / 2,
                    height / 2 + colon.measuredHeight / 2
                )
                /*****************下 */
                childView1.layout(
                    width / 2 - childView1.measuredWidth / 2,
                    height - childView1.measuredHeight - numLayoutPadding,
                    width / 2 + childView1.measuredWidth / 2,
                    height - numLayoutPadding
                )

                /*****************上 */
                childView2.layout(
                    width / 2 - childView2.measuredWidth / 2,
                    numLayoutPadding,
                    width / 2 + childView2.measuredWidth / 2,
                    numLayoutPadding + childView2.measuredHeight
                )
            }
            // Three elements: hour and minute are stacked vertically, each ending 30 px left of
            // centre with a 20 px gap between them. This branch positions no colon. Containers go
            // top-right, right and bottom-right.
            3 -> {
                /******************************布局时分 */
                setHourPosition(
                    width / 2 - hour.measuredWidth - 30,
                    height / 2 - hour.measuredHeight - 10,
                    width / 2 - 30,
                    height / 2 - 10
                )
                // The minute's right edge matches the hour's (width/2 − 30), so the two digit
                // images are right-aligned in a column.
                setMinutePosition(
                    width / 2 - minute.measuredWidth - 30,
                    height / 2 + 10,
                    width / 2 - 30,
                    height / 2 + minute.measuredHeight + 10
                )
                /*****************上 */
                childView1.layout(
                    width / 2 + childView1.measuredWidth / 2 - 70,
                    numLayoutPadding + 10,
                    width / 2 + childView1.measuredWidth * 3 / 2 - 70,
                    numLayoutPadding + childView1.measuredHeight + 10
                )

                /*****************右 */
                childView2.layout(
                    width - numLayoutPadding - childView2.measuredWidth,
                    height / 2 - childView2.measuredHeight / 2,
                    width - numLayoutPadding,
                    height / 2 + childView2.measuredHeight / 2
                )

                /*****************下 */
                childView3.layout(
                    width / 2 + childView3.measuredWidth / 2 - 70,
                    height - (numLayoutPadding + childView3.measuredHeight + 10),
                    width / 2 + childView3.measuredWidth * 3 / 2 - 70,
                    height - (numLayoutPadding + 10)
                )
            }
            // Four elements: the time is pushed left so the right side is free. The hour starts at
            // x 55, and the minute follows after a 40 px gap. Example with a 100-wide hour image:
            // the hour spans 55–155 and the minute starts at 195.
            4 -> {
                /******************************布局时分 */
                setHourPosition(
                    55,
                    height / 2 - hour.measuredHeight / 2,
                    hour.measuredWidth + 55,
                    height / 2 + hour.measuredHeight / 2
                )
                // The minute uses the hour image's height for its vertical bounds. This lines the
                // two images up only when both have the same height, which setHourAndMinuteSize
                // arranges at 76 px.
                setMinutePosition(
                    hour.measuredWidth + 55 + 40,
                    height / 2 - hour.measuredHeight / 2,
                    hour.measuredWidth + 55 + 40 + minute.measuredWidth,
                    height / 2 + hour.measuredHeight / 2
                )
                // Centres the colon in the 40 px gap, 20 px after the hour's right edge. With the
                // 100-wide hour that gives centre x 175.
                setColonPosition(
                    hour.measuredWidth + 55 + 20 - colon.measuredWidth / 2,
                    height / 2 - colon.measuredHeight / 2,
                    hour.measuredWidth + 55 + 20 + colon.measuredWidth / 2,
                    height / 2 + colon.measuredHeight / 2
                )

                /****下 */
                childView1.layout(
                    width / 2 - childView1.measuredWidth / 2,
                    height - childView1.measuredHeight - numLayoutPadding,
                    width / 2 + childView1.measuredWidth / 2,
                    height - numLayoutPadding
                )
                /****上 */
                childView2.layout(
                    width / 2 - childView2.measuredWidth / 2,
                    numLayoutPadding,
                    width / 2 + childView2.measuredWidth / 2,
                    numLayoutPadding + childView2.measuredHeight
                )

                /****右上 */
                childView3.layout(
                    width - childView3.measuredWidth - numLayoutPadding - 20,
                    numLayoutPadding + childView3.measuredHeight - 45,
                    width - numLayoutPadding - 20,
                    numLayoutPadding + childView3.measuredHeight * 2 - 45
                )

                /****右下 */
                childView4.layout(
                    width - childView4.measuredWidth - numLayoutPadding - 20,
                    height - numLayoutPadding - childView4.measuredHeight * 2 + 45,
                    width - numLayoutPadding - 20,
                    height - numLayoutPadding - childView4.measuredHeight + 45
                )
            }
        }


    }

    /**
     * Lays out children 1–5 by slot for pointer mode, then centres both hands and the scale. Slot
     * 1 is bottom, 2 is top, 3 is left, 4 is right, and 5 is a full-height strip at the left edge.
     */
    private fun pointerLayout() {
        // Index 5 is the scale image. Its slot-5 bounds are replaced by the centred
        // pointerScaleView.layout call at the end of this method, so the scale ends up centred.
        for (index in 1..5) {
            val child = getChildAt(index)
            val childWidth: Int = child.measuredWidth
            val childHeight: Int = child.measuredHeight
            var childLeft: Int
            var childRight: Int
            var childTop: Int
            var childBottom: Int
            // Three elements uses bottom, right and left rather than bottom, top and left. Index 2
            // is moved into the right slot, and index 3 stays in the left slot.
            var slot = index
            // 三个元素时第二个元素放在右侧
            if (itemCount==3&&index==2){
                slot = 4
            }
            when (slot) {
                1 -> {
                    childLeft = width / 2 - childWidth / 2
                    childTop = height - childHeight - pointerLayoutPadding
                    childRight = width / 2 + childWidth / 2
                    childBottom = height - pointerLayoutPadding
                }
                2 -> {
                    childLeft = width / 2 - childWidth / 2
                    childTop = pointerLayoutPadding
                    childRight = width / 2 + childWidth / 2
                    childBottom = pointerLayoutPadding + childHeight
                }
                3 -> {
                    childLeft = pointerLayoutPadding
                    childTop = height / 2 - childHeight / 2
                    childRight = childWidth + pointerLayoutPadding
                    childBottom = height / 2 + childHeight / 2
                }
                4 -> {
                    childLeft = width - childWidth - pointerLayoutPadding
                    childTop = height / 2 - childHeight / 2
                    childRight = width - pointerLayoutPadding
                    childBottom = height / 2 + childHeight / 2
                }
                // Spans the full height of the view with the child's measured width.
                5 -> {
                    childLeft = 0
                    childTop = 0
                    childRight = childWidth
                    childBottom = height
                }
                else -> {
                    childLeft = 0
                    childTop = 0
                    childRight = 0
                    childBottom = 0
                }
            }
            // Children beyond itemCount are still laid out in their slots. showItem keeps them
            // INVISIBLE, so they take space but do not draw.
            child.layout(childLeft, childTop, childRight, childBottom)
        }
        /******************************布局指针 */
        val circleDialPointerHourLeft: Int = width / 2 - pointerHourView.measuredWidth / 2
        val circleDialPointerHourTop: Int = height / 2 - pointerHourView.measuredHeight / 2
        val circleDialPointerHourRight: Int = width / 2 + pointerHourView.measuredWidth / 2
        val circleDialPointerHourBottom: Int = height / 2 + pointerHourView.measuredHeight / 2
        // Both hands get one box centred on the view, sized from the hour hand's measured size.
        // The second hand image is therefore drawn inside the hour hand's bounds.
        pointerHourView.layout(
            circleDialPointerHourLeft,
            circleDialPointerHourTop,
            circleDialPointerHourRight,
            circleDialPointerHourBottom
        )
        pointerSecondView.layout(
            circleDialPointerHourLeft,
            circleDialPointerHourTop,
            circleDialPointerHourRight,
            circleDialPointerHourBottom
        )

        /******************************布局表盘 */
        pointerScaleView.layout(
            width / 2 - pointerScaleView.measuredWidth / 2,
            height / 2 - pointerScaleView.measuredHeight / 2,
            width / 2 + pointerScaleView.measuredWidth / 2,
            height / 2 + pointerScaleView.measuredHeight / 2
        )
    }

    /**
     * 背景居中，再按指针表盘或数字表盘放置子view
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        /******************************布局背景 */
        val circleDialLeft = width / 2 - bgView.measuredWidth / 2
        // The background is centred on the view at its measured size. The mode branch below then
        // positions everything else.
        val circleDialTop = height / 2 - bgView.measuredHeight / 2
        val circleDialRight = width / 2 + bgView.measuredWidth / 2
        val circleDialBottom = height / 2 + bgView.measuredHeight / 2
        bgView.layout(circleDialLeft, circleDialTop, circleDialRight, circleDialBottom)
        if (isPointer) {
            pointerLayout()
        } else {
            numLayout()
        }

    }

    /**
     * setColonPosition, setMinutePosition and setHourPosition only forward bounds to the bound
     * colon, minute and hour views. They keep numLayout's branches short.
     */
    private fun setColonPosition(left: Int, top: Int, right: Int, bottom: Int) {
        colonView.layout(
            left, top, right, bottom
        )
    }

    private fun setMinutePosition(left: Int, top: Int, right: Int, bottom: Int) {
        minuteView.layout(left, top, right, bottom)
    }

    private fun setHourPosition(left: Int, top: Int, right: Int, bottom: Int) {
        hourView.layout(left, top, right, bottom)
    }

    /**
     * 指定控件的大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this view's own size from the specs. Each child is then measured
        // against the same parent specs, so numLayout and pointerLayout can read measuredWidth and
        // measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            measureChild(
                child,
                widthMeasureSpec,
                heightMeasureSpec
            )
        }
        // Runs after measuring so that the lateinit fields exist before onLayout and the capture
        // methods use them. This makes the first measure pass a precondition for most public
        // methods.
        initView()
    }

    /**
     * 设置表盘
     */
    fun setDialBg(bgBitmap: Bitmap?) {
        // A null argument is ignored and keeps the current background and bgBitmap.
        if (bgBitmap != null) {
            this.bgBitmap = bgBitmap
            findViewById<RoundImageView>(ViewIds.round_dial_design_itme_bg).setImageBitmap(bgBitmap)
        }
    }

    /**
     * 设置表盘元素文字颜色
     */
    fun setDialElementColor(color: Int) {
        // Rebinds each value TextView through children 1–4 before colouring it, so colouring works
        // without depending on an earlier initView call. The same colour is applied to all four
        // slots, whether or not they are visible.
        tv_element_1 =
            getChildAt(1).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_1).findViewById(R.id.tv_dial_design_layout_element_value)
        tv_element_1.setTextColor(color)
        tv_element_2 =
            getChildAt(2).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_2).findViewById(R.id.tv_dial_design_layout_element_value)
        tv_element_2.setTextColor(color)
        tv_element_3 =
            getChildAt(3).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_3).findViewById(R.id.tv_dial_design_layout_element_value)
        tv_element_3.setTextColor(color)
        tv_element_4 =
            getChildAt(4).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_4).findViewById(R.id.tv_dial_design_layout_element_value)
        tv_element_4.setTextColor(color)
    }

    /**
     * 设置数表盘数字颜色
     */
    fun setNumDialNumColor(color: Int) {
        // Passing 0 records 0 but skips the tint, so any colour filter set earlier stays on the
        // digits and the colon.
        numberTintColor = color
        if (color != 0) {
            findViewById<ImageView>(ViewIds.round_dial_hour_img).setColorFilter(color)
            findViewById<ImageView>(ViewIds.round_dial_minute_img).setColorFilter(color)
            findViewById<TextView>(ViewIds.round_dial_colon_tv).setTextColor(color)
        }
    }


    /**
     * 设置指针小时
     */
    fun setPointerDialHour(@DrawableRes drawableId: Int) {
        findViewById<ImageView>(ViewIds.round_dial_pointer_hour_img).setImageResource(drawableId)
    }

    /**
     * 设置指针秒
     */
    fun setPointerDialSecond(@DrawableRes drawableId: Int) {
        findViewById<ImageView>(ViewIds.round_dial_pointer_second_img).setImageResource(drawableId)
    }

    /**
     * 设置秒针颜色
     */
    fun setPointerDialSecondColor(color: Int) {
        // A 0 colour is ignored, leaving the current filter on the second hand.
        if (color != 0) {
            findViewById<ImageView>(ViewIds.round_dial_pointer_second_img).setColorFilter(color)
        }
    }

    /**
     * 设置表盘刻度
     */
    fun setScaleDial(drawableId: Int) {
        // -1 means no scale: the scale image becomes INVISIBLE but keeps its layout space. Any
        // other value is used as a drawable id and shown.
        if (drawableId != -1) {
            findViewById<ImageView>(ViewIds.round_dial_scale_img).visibility = VISIBLE
            findViewById<ImageView>(ViewIds.round_dial_scale_img).setImageResource(drawableId)
        } else {
            findViewById<ImageView>(ViewIds.round_dial_scale_img).visibility = INVISIBLE
        }
    }

    //得到表盘预览图
    fun getDialPreview(targetWidth: Int, targetHeight: Int): Bitmap {
        // The hide–capture–restore order matters: the element backgrounds are hidden only for the
        // capture, then brought back for the on-screen view. If captureView throws, the restore
        // call does not run.
        changeDialElementBackgroundColor(true)
        val bitmap = ViewBitmapUtil.captureView(this)
        changeDialElementBackgroundColor(false)

        // Width and height here shadow the view's own size and refer to the captured bitmap.
        val width = bitmap.width
        val height = bitmap.height
        val matrix = scaleMatrix(
            targetWidth / width.toFloat(),
            targetHeight / height.toFloat()
        )
        // Scales the capture to the target size, which may be non-uniform, with filtering.
        // Example: a 400×400 capture for a 240×240 target gives scale factors of 0.6 on both axes.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    //得到表盘背景图(无表盘元素)
    fun getDialBackground(targetWidth: Int, targetHeight: Int): Bitmap {
        // Hides the element texts, backgrounds, variable icons and the time widgets, so the
        // capture shows the dial without them. Passing true afterwards restores them.
        showDialElementForegroundVisible(false)
        val bitmap = ViewBitmapUtil.captureView(this)
        showDialElementForegroundVisible(true)

        val width = bitmap.width
        val height = bitmap.height
        val matrix = scaleMatrix(
            targetWidth / width.toFloat(),
            targetHeight / height.toFloat()
        )
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Builds a matrix that only scales, with separate x and y factors. It serves both capture
     * methods and setHourAndMinuteSize.
     */
    private fun scaleMatrix(w: Float, h: Float): Matrix {
        val matrix = Matrix()
        matrix.postScale(w, h)
        return matrix
    }

    //设置表盘元素
    fun setDialElementList(list: List<DialElementItem>) {
        // Builds new states from each item's element, then replaces the stored list, so earlier
        // states and any positions written into them are dropped.
        val stateList: MutableList<DialCustomView.DialElementState> = ArrayList()
        for (dial in list) {
            stateList.add(DialCustomView.DialElementState(dial.element))
        }
        dialElementList.clear()
        dialElementList.addAll(stateList)

        // WEATHER and ELECTRICITY are treated as variable icons with no text. Every other element
        // type is a text element. This flag later decides whether the icon or the text view is
        // measured.
        stateList.forEach {
            val isText: Boolean = when (it.elementType) {
                DialCustomView.Element.WEATHER, DialCustomView.Element.ELECTRICITY -> false
                else -> true
            }
            it.isText = isText
            it.isVariableIcon = !isText
        }

        // Only the first itemCount entries are drawn. Example: three items with itemCount 2 fill
        // slots 1 and 2, and the third stays in dialElementList without being shown.
        val length = Math.min(dialElementList.size, itemCount)
        for (index in 0 until length) {
            val itemState = dialElementList[index]
            val isIcon = itemState.isVariableIcon
            // The value text stays empty for icon-only types and any unlisted type. Listed types
            // get fixed sample strings for display in the designer.
            var valueStr = ""
            val drawableId: Int = when (itemState.elementType) {
                DialCustomView.Element.ELECTRICITY -> {
                    R.mipmap.dial_design_square_element_battery_pointer
                }
                DialCustomView.Element.STEP -> {
                    R.mipmap.dial_design_element_step
                }
                DialCustomView.Element.DISTANCE -> {
                    R.mipmap.dial_design_element_dis
                }
                DialCustomView.Element.CALORIES -> {
                    R.mipmap.dial_design_element_cal
                }
                DialCustomView.Element.HEART_RATE -> {
                    R.mipmap.dial_design_element_hr
                }
                DialCustomView.Element.DATE -> {
                    R.mipmap.dial_design_element_date
                }
                DialCustomView.Element.WEATHER -> {
                    R.mipmap.dial_design_element_weather
                }
                else -> {
                    R.mipmap.dial_design_element_step
                }
            }
            // These are placeholder readings, not live data, so every preview shows the same
            // numbers.
            when (itemState.elementType) {
                DialCustomView.Element.STEP -> {
                    valueStr = "10000"
                }
                DialCustomView.Element.DISTANCE -> {
                    valueStr = "4.02"
                }
                DialCustomView.Element.CALORIES -> {
                    valueStr = "0102"
                }
                DialCustomView.Element.HEART_RATE -> {
                    valueStr = "086"
                }
                DialCustomView.Element.DATE -> {
                    valueStr = "6"
                }
                else -> {}
            }
            // The list index picks the slot directly: the first entry goes to content container 1,
            // the second to container 2, and so on.
            when (index) {
                0 -> {
                    val elementItemLayout =
                        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_1)
                    showElement(elementItemLayout, isIcon, valueStr, drawableId)
                }
                1 -> {
                    val elementItemLayout =
                        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_2)
                    showElement(elementItemLayout, isIcon, valueStr, drawableId)
                }
                2 -> {
                    val elementItemLayout =
                        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_3)
                    showElement(elementItemLayout, isIcon, valueStr, drawableId)
                }
                3 -> {
                    val elementItemLayout =
                        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_4)
                    showElement(elementItemLayout, isIcon, valueStr, drawableId)
                }
            }
        }
    }

    /**
     * Decodes the hour and minute digit resources and rescales each to exactly 100×76 pixels,
     * whatever the source size. Example: a 200×152 source is scaled by 0.5 on both axes.
     */
    fun setHourAndMinuteSize() {
        var bitmap: Bitmap = BitmapFactory.decodeResource(
            OSportApplciation.getContext().resources,
            R.mipmap.dial_round_design_num_hour
        )
        var width: Int = bitmap.width
        var height: Int = bitmap.height
        // Both factors are computed separately, so a source with a different aspect ratio is
        // stretched to 100×76.
        var matrix = scaleMatrix(
            100f / width,
            76f / height
        );
        var newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        findViewById<ImageView>(ViewIds.round_dial_hour_img).setImageBitmap(newBitmap)
        bitmap = BitmapFactory.decodeResource(
            OSportApplciation.getContext().resources,
            R.mipmap.dial_round_design_num_minute
        )
        width = bitmap.width
        height = bitmap.height
        matrix = scaleMatrix(
            100f / width,
            76f / height
        );
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        findViewById<ImageView>(ViewIds.round_dial_minute_img).setImageBitmap(newBitmap)
    }

    /**
     * 设置表盘类型和元素数量
     */
    fun setLayout(isPointer: Boolean, count: Int) {
        // The mode and count are stored before showItem runs, because showItem reads isPointer to
        // pick which time widgets to show.
        this.isPointer = isPointer
        itemCount = count
        showItem(count)
    }

    fun showItem(count: Int) {
        // Container visibility follows the count: containers 1..count become VISIBLE and the rest
        // INVISIBLE. Counts outside 0–4 leave the containers as they were.
        when (count) {
            0 -> {
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).visibility =
                    INVISIBLE
            }
            1 -> {
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).visibility =
                    INVISIBLE
            }
            2 -> {
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).visibility =
                    INVISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).visibility =
                    INVISIBLE
            }
            3 -> {
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).visibility =
                    INVISIBLE
            }
            4 -> {
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element1).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element2).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element3).visibility =
                    VISIBLE
                findViewById<RelativeLayout>(ViewIds.dial_design_round_dial_element4).visibility =
                    VISIBLE
            }
        }




        // Pointer mode shows the two hands and hides the digits and colon; number mode does the
        // reverse. INVISIBLE keeps the hidden views' layout space.
        if (isPointer) {
            findViewById<ImageView>(ViewIds.round_dial_hour_img).visibility = INVISIBLE
            findViewById<ImageView>(ViewIds.round_dial_minute_img).visibility = INVISIBLE
            findViewById<TextView>(ViewIds.round_dial_colon_tv).visibility = INVISIBLE
            findViewById<ImageView>(ViewIds.round_dial_pointer_hour_img).visibility = VISIBLE
            findViewById<ImageView>(ViewIds.round_dial_pointer_second_img).visibility = VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.round_dial_hour_img).visibility = VISIBLE
            findViewById<ImageView>(ViewIds.round_dial_minute_img).visibility = VISIBLE
            findViewById<TextView>(ViewIds.round_dial_colon_tv).visibility = VISIBLE
            findViewById<ImageView>(ViewIds.round_dial_pointer_hour_img).visibility = INVISIBLE
            findViewById<ImageView>(ViewIds.round_dial_pointer_second_img).visibility = INVISIBLE
        }
        // Triggers a new layout so onLayout re-runs with the new mode and count branch.
        requestLayout()
    }

    /**
     * Hides the inner content layouts of all four slots. showElement makes a slot's content
     * visible again when setDialElementList fills it.
     */
    fun clearElementContent(){
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_1).visibility =
            INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_2).visibility =
            INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_3).visibility =
            INVISIBLE
        findViewById<LinearLayout>(ViewIds.view_dial_layout_element_content_4).visibility =
            INVISIBLE
    }

    private fun showElement(
        elementItemLayout: View,
        displayIcon: Boolean,
        value: String,
        resId: Int
    ) {
        // Makes the container visible first, which undoes clearElementContent for this slot.
        elementItemLayout.visibility = VISIBLE
        val elementValueTv: TextView =
            elementItemLayout.findViewById(R.id.tv_dial_design_layout_element_value)
        val elementIconImg: ImageView =
            elementItemLayout.findViewById(R.id.img_dial_design_layout_element_icon)

        //是否显示图标
        if (displayIcon) {
            // Icon mode hides the text with GONE and lets the icon take its natural size.
            elementValueTv.visibility = GONE
            elementIconImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            elementIconImg.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the same params object back through setLayoutParams makes the size change
            // take effect by requesting a new layout. Changing the fields alone does not do this.
            elementIconImg.layoutParams = elementIconImg.layoutParams
        } else {
            // Text mode shrinks the icon to 15 dp square so it sits beside the value text.
            elementIconImg.layoutParams.width =
                ScreenUtil.dip2px(OSportApplciation.getContext(), 15f)
            elementIconImg.layoutParams.height =
                ScreenUtil.dip2px(OSportApplciation.getContext(), 15f)
            elementIconImg.layoutParams = elementIconImg.layoutParams

            elementValueTv.visibility = VISIBLE
            CommonUtils.logWithPrefix("表盘文本：",value,AppLogger)
        }
        // The text is set even in icon mode, where it stays GONE; the empty string from
        // setDialElementList is written in that case.
        elementValueTv.text = value
        elementIconImg.setImageResource(resId)
    }

    /**
     * Unlike setScaleDial, this changes only visibility and keeps the current scale image.
     */
    fun showDialScale(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(ViewIds.round_dial_scale_img).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.round_dial_scale_img).visibility = View.INVISIBLE
        }
    }

    fun testColor() {

    }

    //是否显示表盘元素前景(包括文字、图标、背景)
    private fun showDialElementForegroundVisible(isVisible: Boolean) {
        // Shared by both directions of the background capture: false hides the foreground for
        // capture, and true restores it.
        var viewVisibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        // With no custom background the image is swapped the opposite way to
        // changeDialElementBackgroundColor's argument: hiding shows the plain image, and restoring
        // brings back the gray one.
        if (bgBitmap == null) {
            if (!isVisible) {
                findViewById<RoundImageView>(ViewIds.round_dial_design_itme_bg).setImageResource(R.mipmap.dial_design_round_dial_bg)
            } else {
                findViewById<RoundImageView>(ViewIds.round_dial_design_itme_bg).setImageResource(
                    R.mipmap.dial_design_round_dial_gray_bg
                )
            }
        }
        // As in the preview path, only the four-element pointer layout toggles its second element
        // background by id.
        if (itemCount == 4&&isPointer) {
            if (!isVisible) {
                findViewById<ImageView>(ViewIds.round_dial_element_bg_2).visibility =
                    View.INVISIBLE
            } else {
                findViewById<ImageView>(ViewIds.round_dial_element_bg_2).visibility =
                    View.VISIBLE
            }
        }


        //表盘元素文字
        tv_element_1.visibility = viewVisibility
        tv_element_2.visibility = viewVisibility
        tv_element_3.visibility = viewVisibility
        tv_element_4.visibility = viewVisibility

        //表盘元素背景图
        if (!isPointer) {
            // Element backgrounds are hidden only in number mode, matching
            // changeDialElementBackgroundColor.
            element_bg_1.visibility = viewVisibility
            element_bg_2.visibility = viewVisibility
            element_bg_3.visibility = viewVisibility
            element_bg_4.visibility = viewVisibility
        }
        //表盘元素图标
        val imgList = listOf(
            img_element_1,
            img_element_2,
            img_element_3,
            img_element_4
        )
        //表盘元素文本
        val tvList = listOf(
            tv_element_1,
            tv_element_2,
            tv_element_3,
            tv_element_4
        )
        // Only icon-type elements have their icon toggled. Icons of text elements are left as they
        // are, so they remain in the captured background. The text of an icon element is set to
        // GONE in both directions.
        for (index in 0 until dialElementList.size) {
            val elementState = dialElementList[index]
            when (elementState.elementType) {
                //表盘元素被设定为变量图标类型时，根据表盘元素类型配置显示对应图标
                DialCustomView.Element.WEATHER, DialCustomView.Element.ELECTRICITY -> {
                    imgList[index].visibility = viewVisibility
                    tvList[index].visibility = View.GONE
                }
                else -> {}
            }
        }
        // Hides or shows whichever time display the mode uses. The colon is not toggled here.
        if (isPointer) {
            findViewById<ImageView>(ViewIds.round_dial_pointer_hour_img).visibility =
                viewVisibility
            findViewById<ImageView>(ViewIds.round_dial_pointer_second_img).visibility =
                viewVisibility
        } else {
            findViewById<ImageView>(ViewIds.round_dial_hour_img).visibility = viewVisibility
            findViewById<ImageView>(ViewIds.round_dial_minute_img).visibility = viewVisibility
        }

    }

    /**
     * Returns element and time-digit positions in target-bitmap coordinates. It uses on-screen
     * positions, so it needs a completed layout with the view attached.
     */
    fun getDialElementStateList(
        targetWidth: Int,
        targetHeight: Int
    ): List<DialCustomView.DialElementState> {
        // One array is reused for every getLocationOnScreen call below. Each reading is copied out
        // before the next call overwrites it.
        var location = intArrayOf(0, 0)
        this.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        val viewWidth = this.width
        val viewHeight = this.height
        // Positions and sizes below are divided by these factors to map view pixels onto the
        // target size. Example: with xScale 2, an element at screen x 300 inside a view at x 100
        // gets rowX 100.
        val xScale = ViewBitmapUtil.calcMultiple(viewWidth, targetWidth, 5)
        val yScale = ViewBitmapUtil.calcMultiple(viewHeight, targetHeight, 5)
        val dialElementStateList = mutableListOf<DialCustomView.DialElementState>()
        // Uses the same cap as setDialElementList, so only displayed elements are measured and
        // returned.
        val length = Math.min(dialElementList.size, itemCount)
        for (index in 0 until length) {
            val dialElementState = dialElementList[index]
            val isVariableIcon = dialElementState.isVariableIcon
            when (index) {
                0 -> {
                    var elementX = 0
                    var elementY = 0
                    var elementWidth = 0
                    var elementHeight = 0
                    // Icons report their top-left corner and full size.
                    if (isVariableIcon) {
                        img_element_1.getLocationOnScreen(location)
                        elementX = location[0]
                        elementY = location[1]
                        elementWidth = img_element_1.width
                        elementHeight = img_element_1.height
                    } else {
                        tv_element_1.getLocationOnScreen(location)
                        // Text elements report the horizontal centre of the text view rather than
                        // its left edge. Example: a text view at screen x 260 and 80 wide gives
                        // elementX 300.
                        elementX = location[0] + tv_element_1.width / 2
                        elementY = location[1]
                        elementWidth = tv_element_1.width
                        elementHeight = tv_element_1.height
                    }
                    // Offsets are taken from the dial view's own screen origin before scaling, so
                    // the result does not depend on where the view sits on screen.
                    dialElementState.rowX = ((elementX - viewX) / xScale).toInt()
                    dialElementState.rowY = ((elementY - viewY) / yScale).toInt()
                    dialElementState.width = (elementWidth / xScale).toInt()
                    dialElementState.height = (elementHeight / yScale).toInt()
                }
                1 -> {
                    var elementX = 0
                    var elementY = 0
                    var elementWidth = 0
                    var elementHeight = 0
                    if (isVariableIcon) {
                        img_element_2.getLocationOnScreen(location)
                        elementX = location[0]
                        elementY = location[1]
                        elementWidth = img_element_2.width
                        elementHeight = img_element_2.height
                    } else {
                        tv_element_2.getLocationOnScreen(location)
                        elementX = location[0] + tv_element_2.width / 2
                        elementY = location[1]
                        elementWidth = tv_element_2.width
                        elementHeight = tv_element_2.height
                    }
                    dialElementState.rowX = ((elementX - viewX) / xScale).toInt()
                    dialElementState.rowY = ((elementY - viewY) / yScale).toInt()
                    dialElementState.width = (elementWidth / xScale).toInt()
                    dialElementState.height = (elementHeight / yScale).toInt()
                }
                2 -> {
                    var elementX = 0
                    var elementY = 0
                    var elementWidth = 0
                    var elementHeight = 0
                    if (isVariableIcon) {
                        img_element_3.getLocationOnScreen(location)
                        elementX = location[0]
                        elementY = location[1]
                        elementWidth = img_element_3.width
                        elementHeight = img_element_3.height
                    } else {
                        tv_element_3.getLocationOnScreen(location)
                        elementX = location[0] + tv_element_3.width / 2
                        elementY = location[1]
                        elementWidth = tv_element_3.width
                        elementHeight = tv_element_3.height
                    }
                    dialElementState.rowX = ((elementX - viewX) / xScale).toInt()
                    dialElementState.rowY = ((elementY - viewY) / yScale).toInt()
                    dialElementState.width = (elementWidth / xScale).toInt()
                    dialElementState.height = (elementHeight / yScale).toInt()
                }
                3 -> {
                    var elementX = 0
                    var elementY = 0
                    var elementWidth = 0
                    var elementHeight = 0
                    if (isVariableIcon) {
                        img_element_4.getLocationOnScreen(location)
                        elementX = location[0]
                        elementY = location[1]
                        elementWidth = img_element_4.width
                        elementHeight = img_element_4.height
                    } else {
                        tv_element_4.getLocationOnScreen(location)
                        elementX = location[0] + tv_element_4.width / 2
                        elementY = location[1]
                        elementWidth = tv_element_4.width
                        elementHeight = tv_element_4.height
                    }
                    dialElementState.rowX = ((elementX - viewX) / xScale).toInt()
                    dialElementState.rowY = ((elementY - viewY) / yScale).toInt()
                    dialElementState.width = (elementWidth / xScale).toInt()
                    dialElementState.height = (elementHeight / yScale).toInt()
                }
            }
            // Adds the same object stored in dialElementList, so its position fields are updated
            // in place as well.
            dialElementStateList.add(dialElementState)
        }

        //区分时分
        //hour
        val hourImage = findViewById<ImageView>(ViewIds.round_dial_hour_img)
        // The digit-image sizes are computed in both modes, but the hour and minute states are
        // added to the result only for number dials.
        var hourHeight = hourImage.height
        val hourWidth = findViewById<ImageView>(ViewIds.round_dial_hour_img).width
        hourHeight = (hourHeight / yScale).toInt()
        // Each digit image is split into two equal halves, one per digit. With a width of 100 and
        // an xScale of 2, each half is 25 wide.
        var leftHourWidth = (hourWidth / xScale / 2).toInt()
        var rightHourWidth = (hourWidth / xScale / 2).toInt()
        // Each digit image gives two states, one per digit, each half the scaled image width wide.
        // The H and L element types tell them apart.
        val hourStateH = DialCustomView.DialElementState(
            DialCustomView.Element.HOUR_H,
            false,
            true,
            width = leftHourWidth,
            height = hourHeight
        )
        val hourStateL = DialCustomView.DialElementState(
            DialCustomView.Element.HOUR_L,
            false,
            true,
            width = rightHourWidth,
            height = hourHeight
        )
        //minute
        val minuteImage = findViewById<ImageView>(ViewIds.round_dial_minute_img)
        var minuteHeight = minuteImage.height
        val minuteWidth = findViewById<ImageView>(ViewIds.round_dial_minute_img).width
        minuteHeight = (minuteHeight / yScale).toInt()
        val leftMinuteWidth = (minuteWidth / xScale / 2).toInt()
        val rightMinuteWidth = (minuteWidth / xScale / 2).toInt()
        val minuteStateH = DialCustomView.DialElementState(
            DialCustomView.Element.MINUTE_H,
            false,
            true,
            width = rightMinuteWidth,
            height = minuteHeight
        )
        val minuteStateL = DialCustomView.DialElementState(
            DialCustomView.Element.MINUTE_L,
            false,
            true,
            width = leftMinuteWidth,
            height = minuteHeight
        )
        // Pointer dials return only the element states.
        if (!isPointer) {
            findViewById<ImageView>(ViewIds.round_dial_hour_img).getLocationOnScreen(location)
            val hourHalfWidth = findViewById<ImageView>(ViewIds.round_dial_hour_img).width / 2
            val hourX = (location[0])
            val hourY = (location[1])
            hourStateH.rowX = ((hourX - viewX) / xScale).toInt()
            hourStateH.rowY = ((hourY - viewY) / yScale).toInt()
            dialElementStateList.add(hourStateH)
            // The second hour digit starts half the image width to the right of the first,
            // measured in view pixels before scaling. Example: an image at screen x 180, a view at
            // x 100, width 100 and xScale 2 give HOUR_H rowX 40 and HOUR_L rowX 65.
            hourStateL.rowX = ((hourX + hourHalfWidth - viewX) / xScale).toInt()
            hourStateL.rowY = ((hourY - viewY) / yScale).toInt()
            dialElementStateList.add(hourStateL)


            findViewById<ImageView>(ViewIds.round_dial_minute_img).getLocationOnScreen(location)
            val minuteHalfWidth = findViewById<ImageView>(ViewIds.round_dial_minute_img).width / 2
            val minuteX = (location[0])
            val minuteY = (location[1])
            minuteStateH.rowX = ((minuteX - viewX) / xScale).toInt()
            minuteStateH.rowY = ((minuteY - viewY) / yScale).toInt()
            dialElementStateList.add(minuteStateH)
            // The minute digits follow the same split as the hour: MINUTE_L starts half the minute
            // image width to the right of MINUTE_H.
            minuteStateL.rowX = ((minuteX + minuteHalfWidth - viewX) / xScale).toInt()
            minuteStateL.rowY = ((minuteY - viewY) / yScale).toInt()
            dialElementStateList.add(minuteStateL)
        }
        // Order in the result: the displayed elements in slot order, then, for number dials,
        // HOUR_H, HOUR_L, MINUTE_H and MINUTE_L.
        return dialElementStateList
    }
}

/*
 * Keeps the titles and the selected index and draws everything itself. A lifted touch is mapped to
 * a tab and passed to setTabIndex, which stores the index, calls the listener's start, requests a
 * redraw and calls its end. onDraw then colours the titles and places the underline from that
 * index. setTitles drops a selection that no longer fits the new titles.
 */
package com.dradanor.orunningplus.view.navigationtabstrip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of equally wide tab titles with a line under the selected one. Tapping a title selects it
 * and tells the listener (start, then end of the change).
 */
class NavigationTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String, index: Int)
        fun onEndTabSelected(title: String, index: Int)
    }

    private val density = resources.displayMetrics.density
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * density
    }
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var activeColor = Color.WHITE
    private var inactiveColor = Color.GRAY
    private var listener: OnTabStripSelectedIndexListener? = null

    var titles: Array<String> = emptyArray()
        private set

    /** The selected tab, -1 before any is selected. */
    private var tabIndex = -1

    /** The titles from string resources, left to right. */
    fun setTitles(titleResIds: IntArray) {
        titles = Array(titleResIds.size) { context.getString(titleResIds[it]) }
        // An index left beyond the new titles would break indexing in setTabIndex's callers and
        // onDraw, so it falls back to -1, which means no underline.
        if (tabIndex >= titles.size) tabIndex = -1
        invalidate()
    }

    fun setActiveColor(color: Int) {
        activeColor = color
        invalidate()
    }

    fun setInactiveColor(color: Int) {
        inactiveColor = color
        invalidate()
    }

    fun setOnTabStripSelectedIndexListener(listener: OnTabStripSelectedIndexListener) {
        this.listener = listener
    }

    /** Selects tab index; with force also when it is already selected. */
    fun setTabIndex(index: Int, force: Boolean) {
        // An index out of range is ignored; tapping the tab that is already selected does nothing
        // unless force is set.
        if (index !in titles.indices || (index == tabIndex && !force)) return
        tabIndex = index
        // Both listener calls run before the strip is redrawn, because invalidate only schedules
        // drawing.
        listener?.onStartTabSelected(titles[index], index)
        invalidate()
        listener?.onEndTabSelected(titles[index], index)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height is used as given, otherwise 40dp; the width is always the spec's size.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            (40 * density).toInt()
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (titles.isEmpty()) return false
        // Only ACTION_UP selects a tab, and returning true for every event keeps the gesture so
        // that ACTION_UP arrives.
        if (event.action == MotionEvent.ACTION_UP) {
            // With width 300 and 3 titles each tab is 100 wide, so x = 250 gives tab 2; touches
            // past either edge are clamped.
            val index = (event.x / (width.toFloat() / titles.size)).toInt().coerceIn(0, titles.size - 1)
            setTabIndex(index, false)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (titles.isEmpty()) return
        val tabWidth = width.toFloat() / titles.size
        // The ascent is negative, so this centres the text's box on the middle of the height.
        val baseline = height / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2
        titles.forEachIndexed { i, title ->
            titlePaint.color = if (i == tabIndex) activeColor else inactiveColor
            canvas.drawText(title, tabWidth * i + tabWidth / 2, baseline, titlePaint)
        }
        if (tabIndex >= 0) {
            stripPaint.color = activeColor
            // The underline covers the middle half of the tab: with tabs 100 wide, tab 1 runs from
            // 125 to 175, 3dp tall at the bottom.
            val left = tabWidth * tabIndex + tabWidth / 4
            canvas.drawRect(left, height - 3 * density, left + tabWidth / 2, height.toFloat(), stripPaint)
        }
    }
}

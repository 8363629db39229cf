package com.dradanor.orunningplus.view.Progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A flat goal bar: a grey track filled from the left by the share of the goal reached
 * (setPercent takes a ratio, 0.75 fills three quarters). Values past 1 fill the bar; negative or
 * not-a-number values leave it empty.
 */
class ProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(76, 175, 80) }
    private val rect = RectF()
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var label: String? = null

    var percent: Float = 0f
        private set

    fun setPercent(percent: Float) {
        this.percent = if (percent.isNaN() || percent < 0f) 0f else minOf(percent, 1f)
        invalidate()
    }

    /** The bar with text drawn over it from the left, in textColor. */
    fun setPercent(percent: Float, text: String, textColor: Int) {
        label = text
        labelPaint.color = textColor
        setPercent(percent)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        if (percent > 0f) {
            rect.set(left, top, left + (right - left) * percent, bottom)
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        label?.let {
            labelPaint.textSize = (bottom - top) * 0.7f
            canvas.drawText(it, left + radius, (top + bottom) / 2 - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint)
        }
    }
}

package com.dradanor.orunningplus.view.HomeProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.avonsmart.R

/**
 * The day's activity as three rings, outside in: steps, distance and calories, each filled by its
 * share of the goal (1 = goal reached; more is drawn as a full ring).
 */
class ProgressCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val percents = FloatArray(3)
    private val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.distance_deep_green),
        ContextCompat.getColor(context, R.color.calories_deep_red)
    )
    private val track = ContextCompat.getColor(context, R.color.gray_e6)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    /** Shares of the step, distance and calorie goals; a NaN or infinite share (no goal) counts as 0. */
    fun setPercent(step: Float, distance: Float, calories: Float) {
        floatArrayOf(step, distance, calories).forEachIndexed { i, value ->
            percents[i] = if (value.isFinite()) value.coerceIn(0f, 1f) else 0f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val ring = size / 10
        paint.strokeWidth = ring * 0.8f
        for (i in 0..2) {
            val inset = ring / 2 + i * ring * 1.2f
            oval.set(
                (width - size) / 2 + inset, (height - size) / 2 + inset,
                (width + size) / 2 - inset, (height + size) / 2 - inset
            )
            paint.color = track
            canvas.drawArc(oval, 0f, 360f, false, paint)
            paint.color = colors[i]
            canvas.drawArc(oval, -90f, 360f * percents[i], false, paint)
        }
    }
}

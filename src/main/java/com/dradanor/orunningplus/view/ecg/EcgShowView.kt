/*
 * setData parses the text into floats once and schedules a redraw, so onDraw only scales and draws
 * the stored samples: the grid first (mode 1 only), then the trace over it.
 */
package com.dradanor.orunningplus.view.ecg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * An ECG trace: the samples (ECGBean.ecgDataArr, comma-separated numbers) drawn left to right,
 * scaled to the view's height. Mode 0 draws the trace alone (a preview in the lists), mode 1 also
 * the paper grid behind it (the detail screen).
 */
class EcgShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val tracePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(244, 67, 54)
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    private val gridPaint = Paint().apply { color = Color.rgb(255, 205, 210); strokeWidth = 1f }

    var samples: List<Float> = emptyList()
        private set
    var mode = 0
        private set

    fun setData(data: String?, mode: Int) {
        // Entries that don't parse as numbers are dropped, so "1, x,3" gives [1, 3]; null or empty
        // text gives no samples.
        samples = data.orEmpty().split(',').mapNotNull { it.trim().toFloatOrNull() }
        this.mode = mode
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mode == 1) {
            val step = 20f
            var x = 0f
            while (x <= width) { canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint); x += step }
            var y = 0f
            while (y <= height) { canvas.drawLine(0f, y, width.toFloat(), y, gridPaint); y += step }
        }
        // Fewer than two samples draw no trace, though mode 1 still draws the grid.
        if (samples.size < 2) return
        val min = samples.minOrNull()!!
        val max = samples.maxOrNull()!!
        // A flat trace uses a range of 1 so the division stays defined, and it lies along the
        // bottom edge.
        val range = if (max > min) max - min else 1f
        val dx = width.toFloat() / (samples.size - 1)
        val path = Path()
        samples.forEachIndexed { i, v ->
            val y = height - (v - min) / range * height
            if (i == 0) path.moveTo(0f, y) else path.lineTo(i * dx, y)
        }
        canvas.drawPath(path, tracePaint)
    }
}

package com.dradanor.orunningplus.view.LinChart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dradanor.avonsmart.R

/**
 * The sleep chart of the week and month pages: one row per night, top to bottom, each a bar of
 * its segments in order (awake, light and deep in their colours), as long as the night's segments
 * against the longest night shown. A night without data is an empty row. setData hands over the
 * nights, the width of a row in pixels and the mode (0 week, 1 month: lower rows); setView then
 * builds the rows.
 */
class LinChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var chartData: List<SleepLineChartData> = emptyList()
    private var layoutWidth = 0
    private var chartMode = 0

    init {
        orientation = VERTICAL
    }

    /** Keeps the nights to draw and drops the rows shown so far; setView builds the new ones. */
    fun setData(chartData: List<SleepLineChartData>, width: Int, chartMode: Int) {
        this.chartData = chartData
        this.layoutWidth = width
        this.chartMode = chartMode
        removeAllViews()
    }

    /** One row per night of the data last set. */
    fun setView() {
        removeAllViews()
        val longest = chartData.maxOfOrNull { night -> minutesOf(night) } ?: 0
        val density = resources.displayMetrics.density
        val rowHeight = ((if (chartMode == 1) 12 else 32) * density + 0.5f).toInt()
        val rowWidth = if (layoutWidth > 0) layoutWidth else LayoutParams.MATCH_PARENT
        for (night in chartData) {
            addView(NightView(context, night, longest), LayoutParams(rowWidth, rowHeight))
        }
    }

    private fun minutesOf(night: SleepLineChartData): Int = night.dataList?.sumOf { it.sleepTypeTime } ?: 0

    /** One night: its segments side by side, scaled so that [longest] minutes fill the row. */
    private inner class NightView(
        context: Context,
        private val night: SleepLineChartData,
        private val longest: Int
    ) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val segments = night.dataList ?: return
            if (longest <= 0) return
            val gap = height * 0.2f
            var x = 0f
            for (segment in segments) {
                val w = segment.sleepTypeTime.toFloat() / longest * width
                paint.color = ContextCompat.getColor(context, colorOf(segment.sleepType))
                canvas.drawRect(x, gap, x + w, height - gap, paint)
                x += w
            }
        }

        private fun colorOf(sleepType: Int): Int = when (sleepType) {
            0 -> R.color.yellow_sleep_color
            1 -> R.color.blue_sleep_color
            2 -> R.color.deepblue_sleep_color
            else -> R.color.gray_date_text_color
        }
    }
}

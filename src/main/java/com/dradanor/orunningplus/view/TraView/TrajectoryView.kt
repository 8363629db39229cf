package com.dradanor.orunningplus.view.TraView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.model.LatLng

/**
 * The route of a sport session drawn as a line: the points are scaled to fit the view (padding
 * left free), north up, with the start and end marked.
 */
class TrajectoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(33, 150, 243)
        style = Paint.Style.STROKE
        strokeWidth = 4f
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val startPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(76, 175, 80) }
    private val endPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(244, 67, 54) }

    var locationList: List<LatLng> = emptyList()
        private set

    fun setLocationList(list: List<LatLng>) {
        locationList = ArrayList(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (locationList.isEmpty()) return
        val minLat = locationList.minOf { it.latitude }
        val maxLat = locationList.maxOf { it.latitude }
        val minLon = locationList.minOf { it.longitude }
        val maxLon = locationList.maxOf { it.longitude }
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // one scale for both axes, so the route keeps its shape
        val lonK = Math.cos(Math.toRadians((minLat + maxLat) / 2))
        val span = maxOf(maxLat - minLat, (maxLon - minLon) * lonK)
        val scale = if (span > 0) minOf(w, h) / span else 0.0
        val offsetX = paddingLeft + (w - (maxLon - minLon) * lonK * scale).toFloat() / 2
        val offsetY = paddingTop + (h - (maxLat - minLat) * scale).toFloat() / 2
        fun x(p: LatLng) = offsetX + ((p.longitude - minLon) * lonK * scale).toFloat()
        fun y(p: LatLng) = offsetY + ((maxLat - p.latitude) * scale).toFloat()
        val path = Path()
        locationList.forEachIndexed { i, p -> if (i == 0) path.moveTo(x(p), y(p)) else path.lineTo(x(p), y(p)) }
        canvas.drawPath(path, linePaint)
        val first = locationList.first()
        val last = locationList.last()
        canvas.drawCircle(x(first), y(first), 6f, startPaint)
        canvas.drawCircle(x(last), y(last), 6f, endPaint)
    }
}

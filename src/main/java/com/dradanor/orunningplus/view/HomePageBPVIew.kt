package com.dradanor.orunningplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dradanor.orunningplus.bean.BPBean
import java.util.Calendar

/**
 * The blood-pressure card's chart: one vertical bar per reading at its time of day (00:00 at the
 * left, 24:00 at the right), from the diastolic up to the systolic value on a 40..200 mmHg scale.
 */
class HomePageBPVIew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var bpList: List<BPBean> = emptyList()
        private set
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE5, 0x39, 0x35) }

    fun setBPData(list: List<BPBean>) {
        bpList = ArrayList(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        barPaint.strokeWidth = width / 144f
        val c = Calendar.getInstance()
        for (bp in bpList) {
            val date = bp.date ?: continue
            c.time = date
            val x = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 1440f * width
            canvas.drawLine(x, y(bp.dbp), x, y(bp.sbp), barPaint)
        }
    }

    private fun y(mmHg: Int): Float = height - (mmHg.coerceIn(MIN, MAX) - MIN) / (MAX - MIN).toFloat() * height

    private companion object {
        const val MIN = 40
        const val MAX = 200
    }
}

/*
 * Builds a vertical stack of sleep-timeline rows, one HomeLinChartView per SleepLineChartData
 * entry. setData only stores the list, the target width and the chart mode, and clears the
 * existing children. addChartViews must be called afterwards to rebuild the rows, because nothing
 * here triggers it. Every row gets the same width, a 32dp height and bar bounds derived from that
 * height, except that in mode 1 the first row is 40dp tall.
 */
package com.dradanor.orunningplus.function.main.todaySpecific.linChart

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData

class HomeLinChartLayout : LinearLayout {
    var chartData: List<SleepLineChartData>? = null
    var layoutWidth = 0


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    /**
     * Only this constructor sets vertical orientation, and its addChartViews call returns at once
     * because chartData is still null.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        addChartViews()
    }

    /**
     * Measures the bounds of the letter M at a 3dp text size and returns its pixel width and
     * height, in that order.
     */
    private fun getTextWH(): IntArray {
        val w_h = IntArray(2)
        val rect = Rect()
        val paint = Paint()
        paint.textSize = (3 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
        paint.getTextBounds("M", 0, 1, rect)
        w_h[0] = rect.width()
        w_h[1] = rect.height()
        return w_h
    }

    /**
     * 设置数据
     */
    var chartMode = 0
    fun setData(
        chartData: List<SleepLineChartData>,
        width: Int,
        chartMode: Int
    ) {
        this.chartData = chartData
        this.layoutWidth = width
        this.chartMode = chartMode
        removeAllViews()
    }


    /**
     * 添加图表
     */
    fun addChartViews() {
        if (null == chartData || chartData!!.isEmpty()) return
        if (chartMode == 0) {
            var len = 10
            for (item in chartData!!) {
                if (!TextUtils.isEmpty(item.sleepLatency)) {
                    if (len <= item.sleepLatency!!.length)
                        len = item.sleepLatency!!.length
                }
            }
            val w_h = getTextWH()
            val pad = w_h[0] / len * 2 * 2
        }
        // The chart area is the layout width minus a fixed 200px label allowance, e.g. 1080 - 200
        // = 880px, which the view then uses as its minute scale.
        val yTitleWidth = 200
        val chartViewWidth = layoutWidth - yTitleWidth
        // Dimensions convert dp to px with rounding: at density 3, 10dp gives 30.5 → 30 and 32dp
        // gives 96, so a 1080px layout yields 1050 × 96 rows.
        val childWidth = layoutWidth - (10 * context.resources.displayMetrics.density + 0.5f).toInt()
        val chartHeight =
            (32 * context.resources.displayMetrics.density + 0.5f).toInt()
        // This one LayoutParams instance is shared by every row except a mode-1 first row, and
        // weight 1 splits any spare space along the layout's orientation.
        val params = LayoutParams(
            childWidth,
            chartHeight, 1f
        )
        params.gravity = Gravity.CENTER
        for (i in chartData!!.indices) {
            val d = chartData!![i]

            val singChartView = HomeLinChartView(context)

            // 图表宽度
            singChartView.chartWidth = chartViewWidth.toFloat()
            // Bar bounds scale with height, not width. With chartHeight 96: H2 13.44, H3
            // 20.16, Top1 and Top2 4.8, Top3 13.44, so deep bars start where light bars end.
            singChartView.mChartH1 = 0 * chartHeight.toFloat()
            singChartView.mChartH2 = 0.14f * chartHeight.toFloat()
            val lightBottom = singChartView.mChartH2
            singChartView.mChartH3 = 0.21f * chartHeight.toFloat()
            singChartView.mChartTop1 = 0.05f * chartHeight.toFloat()
            singChartView.mChartTop2 = singChartView.mChartTop1
            singChartView.mChartTop3 = lightBottom
            singChartView.mData = d
            singChartView.postInvalidate()
            if (0 == i) {
                if (chartMode == 1) {
                    // The taller first row still gets bar bounds computed from the 32dp
                    // chartHeight above.
                    val firstParams =  LayoutParams(
                        layoutWidth - (10 * context.resources.displayMetrics.density + 0.5f).toInt(),
                        (40 * context.resources.displayMetrics.density + 0.5f).toInt(), 1f
                    )
                    firstParams.gravity = Gravity.CENTER
                    addView(singChartView, firstParams)
                } else {
                    addView(singChartView, params)
                }
            } else addView(singChartView, params)
        }
    }
}

/*
 * Builds a vertical stack of HomeLinChartView rows, one for each SleepLineChartData entry, sized
 * from a pixel width that the caller supplies. setChartData stores the list, width and style and
 * clears the old rows, but it does not build new ones, so addChartViews must be called after it.
 * Each row gets band geometry derived from the stored width. The style only changes the height of
 * the first row.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.linChart

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData

class HomeLinChartLayout : LinearLayout {
    private var mData: List<SleepLineChartData>? = null
    /**
     * Full pixel width passed to setChartData. Both the row width and the bar geometry are derived
     * from it.
     */
    private var mWidth: Int = 0
    private var mStyle: Int=0

    /**
     * 设置数据、宽度和样式，并清空已有的子视图
     * style 0 表示 首页显示，1 表示 sleep 页面
     */

    fun setChartData(data: List<SleepLineChartData>,width:Int,style:Int){
        mData=data
        mWidth=width
        mStyle=style
        // The old rows are removed here, and new rows appear only when addChartViews runs next.
        removeAllViews()
    }
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        // mData is still null at this point, so this call returns without adding any rows.
        addChartViews()
    }

    fun addChartViews(){
        var chctWidth = 10

        // Missing or empty data leaves the layout with no rows.
        if (mData.isNullOrEmpty()) return
        /**
         * chctWidth 取所有数据中 sleepLatency 的最大长度
         */
        if(mStyle==0) {
            mData!!.forEachIndexed { _, data ->
                if (!TextUtils.isEmpty(data.sleepLatency)) {
                    if (chctWidth <= data.sleepLatency!!.length)
                        chctWidth = data.sleepLatency!!.length
                }
            }
            val textWH = getTextWH()
            val textWidth = textWH[0]
            val density = context.resources.displayMetrics.density
        }
        // Bars span 200 px less than the full width. For example, mWidth 1000 gives a chartWidth
        // of 800.
        val chartWidth =mWidth-200
        val width = (mWidth - (context.resources.displayMetrics.density * 10 + 0.5f).toInt())
        val height = (context.resources.displayMetrics.density * 32 + 0.5f).toInt()

        // This single LayoutParams object is shared by every row that uses the default 32dp
        // height.
        val lp = LayoutParams(width, height, 1f)
        lp.gravity = Gravity.CENTER
        mData!!.forEachIndexed { position, data ->
            val sleepLineChart = HomeLinChartView(context)
            sleepLineChart.mChartWidth = chartWidth.toFloat()
            // Band edges are fractions of chartWidth. With 800, every band ends at y 168, awake
            // and deep bands start at 40, and light bands start at 112, so light bars are drawn
            // shorter.
            sleepLineChart.mChartH1 = chartWidth * 0.21f
            sleepLineChart.mChartH2 = chartWidth * 0.21f
            sleepLineChart.mChartH3 = chartWidth * 0.21f
            sleepLineChart.mChartTop1 = chartWidth * 0.05f
            sleepLineChart.mChartTop2 = chartWidth * 0.14f
            sleepLineChart.mChartTop3 = chartWidth * 0.05f
            sleepLineChart.mData = data
            sleepLineChart.postInvalidate()
            // Only the first row in style 1 is 40dp tall. Every other row uses the shared 32dp
            // params.
            if (position == 0) {
                if(mStyle==1) {
                    //sleep 显示
                    val width = mWidth - (context.resources.displayMetrics.density * 10 + 0.5f).toInt()
                    val height = (context.resources.displayMetrics.density * 40 + 0.5f).toInt()

                    val lp = LayoutParams(width, height, 1f)
                    lp.gravity = Gravity.CENTER
                    this.addView(sleepLineChart, lp)
                }else{
                    this.addView(sleepLineChart, lp)
                }
            } else {
                this.addView(sleepLineChart, lp)
            }
        }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr)

    /**
     * Returns the pixel width and height of "M" drawn at a text size of about 3dp, at index 0 and
     * index 1.
     */
    private fun getTextWH(): IntArray {
        var mTextWH = IntArray(2)
        val mBounds1 = Rect()
        val mPaint1 = Paint()
        mPaint1.textSize = (context.resources.displayMetrics.density * 3 + 0.5f).toInt().toFloat()
        mPaint1.getTextBounds("M", 0, 1, mBounds1)
        mTextWH[0] = mBounds1.width()
        mTextWH[1] = mBounds1.height()
        return mTextWH
    }


}

/*
 * Draws one sleep row on a canvas: five fixed time labels along the bottom, two dashed guide
 * lines, then a colored bar for each sleep segment in mData. Label and line colors come from the
 * theme stored under THEME and from the dark-mode flag. The horizontal scale maps 600 minutes,
 * counted from 22:00, onto chartWidth. The owner must set chartWidth, the mChart bar bounds and
 * mData before the view draws, because mData is lateinit and onDraw reads it unconditionally.
 */
package com.dradanor.orunningplus.function.main.todaySpecific.linChart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeLinChartView : View {
    /**
     * Bars are clipped at startOffset + chartWidth, while the first bar starts at startOffset − 20
     * = 60px.
     */
    val startOffset = 80
    lateinit var mData: SleepLineChartData
    var chartWidth = 0f
    /**
     * Scratch bounds for the segment being drawn; they persist between draws, so a segment with an
     * unrecognised sleepType reuses the previous values.
     */
    var barTop = 0
    var barBottom = 0f

    // Bar bottoms (H) and tops (Top) for awake (1), light (2) and deep (3) sleep
    var mChartH1 = 0f
    var mChartH2 = 0f
    var mChartH3 = 0f
    var mChartTop1 = 0f
    var mChartTop2 = 0f
    var mChartTop3 = 0f
    private var sleepPaint: Paint? = null
    val y_title = arrayOf("22:00", "00:00", "02:00", "05:00", "08:00")

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStype: Int) : super(
        context,
        attrs,
        defStype
    )


    var themeColor: DataColorBean? = null

    /**
     * Read once when the view is created, so a later dark-mode change is only seen by a new view.
     */
    private val isDarkTheme = AppConfig.instance().isDarkMode


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        var theme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(theme)

        // Without a globalTextColor the paint keeps its default color. In dark mode or the black
        // theme a non-empty globalTextColor is parsed and an empty one falls back to white; other
        // themes use the pickerview title color.
        if (themeColor?.globalTextColor != null)
            if (isDarkTheme) {
                paint.color =
                    if (themeColor?.globalTextColor != "" || !TextUtils.isEmpty(themeColor?.globalTextColor)) Color.parseColor(
                        themeColor?.globalTextColor
                    ) else ContextCompat.getColor(context, R.color.white)
            } else if (themeColor?.themeName == "black") {
                paint.color =
                    if (themeColor?.globalTextColor != "" || !TextUtils.isEmpty(themeColor?.globalTextColor)) Color.parseColor(
                        themeColor?.globalTextColor
                    ) else ContextCompat.getColor(context, R.color.white)
            } else {
                paint.color = ContextCompat.getColor(
                    OSportApplciation.getContext(), com.dradanor.avonsmart.R.color.pickerview_topbar_title
                )
            }


        // 10dp label text, e.g. 30px at density 3.
        paint.textSize = (10 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()


        if (null != mData.sleepLatency && mData.sleepLatency?.split("")?.size!! > 1) {
            val strs = ThemeColorProvider.parseSleepBeans(
                DateFormatUtil.parseSleepLatency(mData.sleepLatency)
            )
            if (1 <= strs.size) {
                val s = strs[0]
                var s_str: String? = null
                when (s.sleepMode) {
                    0 -> {
                        s_str = "${String.format("%02d", s.hour)}:${String.format("%02d", s.minute)}"
                    }
                    else -> {
                        val startTime = DateFormatUtil.parseTime(
                            "${s.hour}:${s.minute}",
                            SimpleDateFormat("HH:mm", Locale.getDefault())
                        )
                        val endDate = Date((startTime + s.subTime * 60 * 1000))
                        s_str = SimpleDateFormat("HH:mm").format(endDate)
                    }
                }
                DateFormatUtil.release(
                    DateFormatUtil.parseSleepLatency(mData.sleepLatency)
                )
            }
        }

        // 预留图表下文字的空间
        var chartViewHeight = height - 10f
        // The baseline sits 10px above the bottom, and the labels are chartWidth/4 apart starting
        // at x 50: with chartWidth 880 they land at 50, 270, 490, 710 and 930.
        var yDry = (chartWidth / 4)
        var top = chartViewHeight
        // Taller views draw the labels at the bottom edge with narrower spacing
        if (height > 190) {
            chartViewHeight = height.toFloat()
            top = chartViewHeight
            yDry = (chartWidth / 4) - 10f
        }
        var textX = (80 - 30).toFloat()
        for (i in y_title.indices) {
            canvas.drawText(y_title[i], textX, top, paint)
            textX += yDry
        }

        //绘制虚线
        theme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(theme)

        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Same theme rules as the label paint, except that dark mode parses grayTextColor while
        // the black theme still uses globalTextColor; a missing grayTextColor selects the gray
        // date text resource.
        if (themeColor?.grayTextColor != null) {
            if (isDarkTheme) {
                linePaint.color =
                    if (themeColor?.grayTextColor != "" || !TextUtils.isEmpty(themeColor?.grayTextColor)) Color.parseColor(
                        themeColor?.grayTextColor
                    ) else ContextCompat.getColor(context, R.color.white)
            } else if (themeColor?.themeName == "black") {
                linePaint.color =
                    if (themeColor?.globalTextColor != "" || !TextUtils.isEmpty(themeColor?.globalTextColor)) Color.parseColor(
                        themeColor?.globalTextColor
                    ) else ContextCompat.getColor(context, R.color.white)
            } else {
                linePaint.color = ContextCompat.getColor(
                    OSportApplciation.getContext(), com.dradanor.avonsmart.R.color.pickerview_topbar_title
                )
            }
        } else {
            linePaint.color = resources.getColor(com.dradanor.avonsmart.R.color.gray_date_text_color)
        }
        linePaint.strokeWidth = 0.1f
        // Dashes are 3px on and 3px off, and both guides span x 60 to width − 55.
        linePaint.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)
        val portion = height / 20
        val viewHeight = height
        // Narrow charts put the top guide at y 0 and wider ones at height/20 − 13; the bottom
        // guide sits 37px above the bottom edge, e.g. at y 59 in a 96px row.
        if (chartWidth < 600)
            canvas.drawLine(60f, 0f, width - 55f, 0f, linePaint)
        else canvas.drawLine(60f, portion - 13f, width - 55f, portion - 13f, linePaint)
        canvas.drawLine(60f, viewHeight - 37f, width - 55f, viewHeight - 37f, linePaint)


        val wm = OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val height1 = dm.heightPixels
        var height2 = height1 / 3


        // Bars need sleepLatency to hold a date and a time separated by a space; the date part and
        // the hour before the first colon are taken from it.
        if (null == mData.sleepLatency || mData.sleepLatency?.split(" ")?.size!! <= 1) return
        sleepPaint = Paint()
        var startTime = (startOffset - 20).toFloat()
        // An hour from 21 to 23 measures from 22:00 on the same date; any other hour measures from
        // 22:00 on the date DateFormatUtil.dayOffset returns.
        val endHour: Int = Integer.valueOf(
            mData.sleepLatency!!.split(" ").toTypedArray()[1].split(":").toTypedArray()[0]
        )
        val startDay = mData.sleepLatency!!.split(" ").toTypedArray()[0]
        // Minutes between 22:00 of the chart's start day and the sleep start
        val chartTime = DateFormatUtil.minuteDiff(
            (if (endHour in 21..23) startDay else DateFormatUtil.dayOffset(startDay)) + " 22:00:00",
            mData.sleepLatency
        ).toFloat()
        // The scale is chartWidth/600 px per minute: with chartWidth 880, a 90-minute offset moves
        // the first bar from 60 to 192, and a non-positive offset leaves it at 60.
        if (chartTime > 0) startTime += chartWidth / 600 * chartTime
        // The right limit equals chartWidth + 80, e.g. 960 when chartWidth is 880.
        val allTime = chartWidth / 600 * 5 * 120 + startOffset
        // Segments are laid end to end in list order, each sleepTypeTime minutes wide. A return
        // inside this inline forEach exits onDraw, so no segment after a clipped or off-chart one
        // is drawn.
        mData.dataList!!.forEach {
            // Types 0, 1 and 2 pick the awake, light and deep colors and bounds. barTop is
            // truncated to Int, so a Top1 of 4.8 becomes 4.
            when (it.sleepType) {
                0 -> {
                    sleepPaint!!.color = ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        com.dradanor.avonsmart.R.color.sleep_details_awake
                    )
                    barBottom = mChartH1
                    barTop = mChartTop1.toInt()
                }
                1 -> {
                    sleepPaint!!.color = ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        com.dradanor.avonsmart.R.color.sleep_details_light
                    )
                    barBottom = mChartH2
                    barTop = mChartTop2.toInt()
                }
                2 -> {
                    sleepPaint!!.color = ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        com.dradanor.avonsmart.R.color.sleep_details_deep
                    )
                    barBottom = mChartH3
                    barTop = mChartTop3.toInt()
                }
            }
            sleepPaint!!.isAntiAlias = true
            val endTime = chartWidth / 600 * it.sleepTypeTime + startTime
            if (startTime > allTime) return
            // Clip the last bar at the right end of the chart
            if (endTime > allTime) {
                canvas.drawRect(startTime, barTop.toFloat(), allTime, barBottom, sleepPaint!!)
                return
            }
            canvas.drawRect(startTime, barTop.toFloat(), endTime, barBottom, sleepPaint!!)
            startTime = endTime
        }

    }

}

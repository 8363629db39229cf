/*
 * Draws one night of sleep for a single SleepLineChartData: a time axis labelled 22:00 to 08:00,
 * two dashed guide lines, and a row of coloured bars for sleep stages. The parent layout sets the
 * band geometry fields and mData before the view is drawn. On every pass, onDraw reads theme
 * colours through PreferenceStore and ThemeColorProvider. Bar positions map minutes after 22:00
 * onto the chart at mChartWidth / 600 pixels per minute, so 600 minutes fill mChartWidth.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.linChart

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
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeLinChartView : View {

    lateinit var mSleepPaint: Paint

    /**
     * Bottom y of the type 0 band. mChartH2 and mChartH3 are the bottoms for types 1 and 2, and
     * each is used as the rectangle's lower edge in onDraw.
     */
    var mChartH1 = 0f

    var mChartH2 = 0f

    var mChartH3 = 0f

    /**
     * Top y of the type 0 band. mChartTop2 and mChartTop3 are the tops for types 1 and 2.
     */
    var mChartTop1 = 0f

    var mChartTop2 = 0f

    var mChartTop3 = 0f

    /**
     * Holds the band of the segment being drawn. It keeps its value between segments and draws, so
     * a sleepType other than 0, 1 or 2 reuses the last chosen band.
     */
    private var mCurrentTop = 0

    private var mCurrentY = 0f

    var mChartWidth = 0f

    /**
     * Horizontal base for the bars. They start at mOffset - 20 = 60, which matches the left edge
     * of the guide lines, and they are cut off at mChartWidth + mOffset.
     */
    private val mOffset = 80

    /**
     * Must be assigned before the first draw, because reading a lateinit property earlier throws.
     */
    lateinit var mData: SleepLineChartData

    /**
     * Five labels spaced evenly across the chart. Only the two end labels carry text.
     */
    val y_title = arrayOf("22:00", "", "", "", "08:00")

    /**
     * Read once per instance from AppConfig, so a change of mode only shows on newly created
     * views.
     */
    private val mIsDark: Boolean
    var themeColor: DataColorBean? = null
    constructor(context: Context) : super(context) {
        mIsDark = AppConfig.getInstance().isDarkMode
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mIsDark = AppConfig.getInstance().isDarkMode
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        mIsDark = AppConfig.getInstance().isDarkMode
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        val theme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getDataColor(theme)
        // Text colour: dark mode and the "black" theme parse the theme's globalTextColor, while
        // other light themes use a fixed resource. If globalTextColor is null, the paint keeps its
        // default colour.
        if (themeColor?.globalTextColor != null) {
            if (mIsDark) {
                paint.color =
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                    else Color.parseColor(themeColor?.globalTextColor)

            } else {
                if (themeColor?.themeName!="black") {
                    paint.color = ContextCompat.getColor(OSportApplciation.getContext(),com.dradanor.avonsmart.R.color.pickerview_topbar_title)
                }else{
                    paint.color = if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                    else Color.parseColor(themeColor?.globalTextColor)
                }
            }
        }
        paint.textSize = (context.resources.displayMetrics.density * 10 + 0.5f).toInt().toFloat()
        var sleepTime: List<SleepBean>? = null
        if (mData.sleepLatency != null && mData.sleepLatency?.split("")?.size!! > 1) {
            sleepTime =
                SleepDataManager.getSleepList(DateFormatUtil.DateUtil.parseSleepLatency(mData.sleepLatency))
            if (sleepTime!!.isNotEmpty()) {
                val bean = sleepTime.first()
                var xtimes = ""
                if (bean.sleepMode != 0) {
                    val date = Date(DateFormatUtil.DateUtil.parseTime(
                        StringBuilder("").append(bean.hour).append(":")
                            .append(bean.minute).toString(),
                        SimpleDateFormat("HH:mm", Locale.getDefault())) + bean.subTime * 1000 * 60)
                    xtimes = SimpleDateFormat("HH:mm").format(date)
                } else {
                    xtimes = String.format("%02d", bean.hour) + ":" + String.format("%02d",
                        bean.minute)
                }
            }
        }
        // Views taller than 190 px draw the labels on the bottom edge with 10 px less spacing, and
        // shorter views draw them 10 px above it. For example, mChartWidth 800 and height 150 give
        // a baseline of 140 and labels at x 50, 250, 450, 650 and 850.
        var mHeight: Float = (height - 10).toFloat()
        var tans: Float = mChartWidth / 4;
        if (height > 190) {
            mHeight = height.toFloat()
            tans = mChartWidth / 4 - 10
        }
        var leftTans = 50f

        for (index in 0..4) {
            canvas.drawText(y_title[index], leftTans, mHeight, paint)
            leftTans += tans
        }

        val theme2 = PreferenceStore.getInt("THEME", 2)
        themeColor=ThemeColorProvider.getDataColor(theme2)
        //横线
        val paintXline = Paint(Paint.ANTI_ALIAS_FLAG)
        // The guide lines follow the same theme rules, but dark mode reads grayTextColor. When
        // grayTextColor is null, a gray resource is used instead.
        if(themeColor?.grayTextColor!=null){
            if (mIsDark) {
                paintXline.color =
                    if (themeColor?.grayTextColor == "" && TextUtils.isEmpty(themeColor?.grayTextColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                    else Color.parseColor(themeColor?.grayTextColor)

            } else {
                if(themeColor?.themeName!="black") {
                    paintXline.color = ContextCompat.getColor(OSportApplciation.getContext(),com.dradanor.avonsmart.R.color.pickerview_topbar_title)
                }else{
                    paintXline.color = if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                    else Color.parseColor(themeColor?.globalTextColor)
                }
            }

        }else {
            paintXline.color = resources.getColor(com.dradanor.avonsmart.R.color.gray_date_text_color)
        }
        paintXline.strokeWidth = 0.1f
        paintXline.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0F)
        val hei = getHeight() / 20

        // Charts at least 600 px wide draw the top line at a twentieth of the view height minus
        // 13, and narrower charts draw it at y 0. The bottom line always sits 37 px above the
        // bottom edge.
        if (mChartWidth >= 600 ) {
            canvas.drawLine(60f,hei - 13f,getWidth() - 55f,hei - 13f,paintXline)
        }else{
            canvas.drawLine(60f,0f,getWidth() - 55f,0f,paintXline)
        }
        canvas.drawLine(60f,getHeight() - 37f,getWidth() - 55f,getHeight() - 37f,paintXline)
        val wm =
            OSportApplciation.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val h = metrics.heightPixels / 3

        // Bars are drawn only when sleepLatency holds a date and a time separated by a space.
        if (mData.sleepLatency != null && mData.sleepLatency?.split(" ")?.size!! > 1) {
            mSleepPaint = Paint()
            var startX = (mOffset - 20).toFloat()
            val dataTime = mData.sleepLatency!!
            val times = dataTime.split(" ")[1]
            val hour: Int = times.split(":").get(0).toInt()
            val startDate = mData.sleepLatency!!.split(" ")[0]
            // A start hour outside 21 to 23 is treated as after midnight, so the origin moves to
            // 22:00 of the previous date. For example, a start at 01:30 lies 210 minutes after
            // 22:00 of the day before.
            val currentStartDate: String = if (21 > hour || 23 < hour) {
                DateFormatUtil.DateUtil.getPreviousDate(startDate)
            } else startDate
            val currentStartTime: String = StringBuilder().append(currentStartDate).append(" ")
                .append("22:00:00").toString()
            val differenceTime = DateFormatUtil.DateUtil.getMinutesBetween(currentStartTime,
                mData.sleepLatency)
            // A start before 22:00 gives no offset. With mChartWidth 600, a 90-minute gap moves
            // the first bar from x 60 to x 150.
            if (differenceTime > 0) {
                val left = (mChartWidth / 600 * differenceTime).toFloat()
                startX += left
            }
            // The right limit works out to mChartWidth + mOffset, which is ten hours after the
            // origin plus the 80 px base. For example, a width of 800 gives a limit of 880.
            val stop = (mChartWidth / 600 * 5 * 120).toFloat() + mOffset
            // Segments are laid end to end in list order: each is sleepTypeTime minutes wide and
            // starts where the previous one ended.
            for (sleepData in mData.dataList!!) {
                when (sleepData.sleepType) {
                    0 -> {
                        mSleepPaint.color =
                            ContextCompat.getColor(OSportApplciation.getContext(),
                                com.dradanor.avonsmart.R.color.sleep_details_awake)
                        mCurrentY = mChartH1
                        mCurrentTop = mChartTop1.toInt()
                    }
                    1 -> {
                        mSleepPaint.color =
                            ContextCompat.getColor(OSportApplciation.getContext(),
                                com.dradanor.avonsmart.R.color.sleep_details_light)
                        mCurrentY = mChartH2
                        mCurrentTop = mChartTop2.toInt()
                    }
                    2 -> {
                        mSleepPaint.color =
                            ContextCompat.getColor(OSportApplciation.getContext(),
                                com.dradanor.avonsmart.R.color.sleep_details_deep)
                        mCurrentY = mChartH3
                        mCurrentTop = mChartTop3.toInt()
                    }
                }

                mSleepPaint.isAntiAlias = true
                val end = startX + (mChartWidth / 600 * sleepData.sleepTypeTime).toFloat()
                // A segment that starts past the limit ends the drawing. A segment that crosses
                // the limit is clipped at stop and also ends the loop.
                if (startX > stop) break
                if (end > stop) {
                    canvas.drawRect(startX, mCurrentTop.toFloat(), stop, mCurrentY, mSleepPaint)
                    break
                }
                canvas.drawRect(startX, mCurrentTop.toFloat(), end, mCurrentY, mSleepPaint)
                startX = end;
            }
        }
    }
}

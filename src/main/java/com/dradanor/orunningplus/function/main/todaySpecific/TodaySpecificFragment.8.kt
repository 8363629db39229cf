package com.dradanor.orunningplus.function.main.todaySpecific

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity
import com.vicpin.krealmextensions.querySorted
import base.app.tools.date.CalendarUtils
import app.base.core.function.main.today.circle.TodayPresenter
import com.dradanor.orunningplus.function.main.today.contract.TodayView
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_today_specific.*

class TodaySpecificFragment : BaseFragment(), TodayView {

    private lateinit var mPresenter: TodayPresenter

    private val heartRateEntries: ArrayList<Entry> = ArrayList()
    private val tempEntries: ArrayList<Entry> = ArrayList()
    private val weightEntries: ArrayList<Entry> = ArrayList()

    private val isHeartSupported: Boolean = false
    private val isBound: Boolean = false
    // Matched against dateStr in every heart rate query, so the labels only ever reflect records
    // of this day.
    private var currentDate: String? = null

    // Each label is written several times and the last write wins. When any reading above 0 exists
    // for currentDate, the rate label ends on that latest reading. Otherwise it ends on the last
    // element of list.
    private fun showHeartRateData(list: List<HeartRateBean>) {
        // Cleared first so each call builds the chart points from list alone and never appends to
        // an earlier day's points.
        heartRateEntries.clear()
        tv_last_hr_time.text = "00:00"
        tv_hr_line.text = "0"
        // latest reading of the selected day
        val heartRateBeans = HeartRateBean().querySorted("date", Sort.DESCENDING) {
            equalTo("dateStr", currentDate)
            greaterThan("heartrate", 0)
        }
        if (heartRateBeans.isNotEmpty()) {
            var heartRateBean: HeartRateBean = heartRateBeans[0]
            DateUtil.recordDate(heartRateBean.date)
            tv_last_hr_time.text = this.timeFormatData(heartRateBean.date)
            tv_hr_line.text = heartRateBean.heartrate.toString()
        }

        // This query keeps zero readings. The time label can then show the day's latest record
        // even when its rate is 0, while the rate label keeps the latest non-zero value.
        val heartRateBeans2 = HeartRateBean().querySorted("date", Sort.DESCENDING) {
            equalTo("dateStr", currentDate)
        }

        if (heartRateBeans2.isNotEmpty()) {
            DateUtil.recordDate(heartRateBeans2.first().date)
            tv_last_hr_time.text =
                this.timeFormatData(heartRateBeans2.first().date)
        }

        for (heartRateBean in list) {
            val date = heartRateBean.date
            if (date != null) {
                DateUtil.recordDate(date)
                tv_last_hr_time.text = this.timeFormatData(date)
            }
            tv_hr_line.text = heartRateBean.heartrate.toString()
            val heartRateBeans3 = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                equalTo("dateStr", currentDate)
                greaterThan("heartrate", 0)
            }
            if (heartRateBeans3.isNotEmpty()) {
                val heartRateBean = heartRateBeans3[0]
                DateUtil.recordDate(heartRateBean.date)
                tv_last_hr_time.text = this.timeFormatData(heartRateBean.date)
                tv_hr_line.text = heartRateBean.heartrate.toString()
            }
            // Matches the element's own timestamp, so after the loop the time label follows the
            // last element of list whenever a stored record has that date.
            val heartRateBeans4 = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                equalTo("date", date)
            }
            if (heartRateBeans4.isNotEmpty()) {
                DateUtil.recordDate(heartRateBeans4.first().date)
                tv_last_hr_time.text =
                    this.timeFormatData(heartRateBeans4.first().date)
            }
            if (heartRateBeans3.isNotEmpty()) {
                tv_hr_line.text = heartRateBeans3.first().heartrate.toString()
            }
            // Example: a reading at 14:35 gives x = (14 * 60 + 35) / 10 = 87.5, and 23:59 gives
            // 143.9.
            val hour = CalendarUtils.getHour(date)
            val minute = CalendarUtils.getMinute(date)
            // x: minute of the day in ten-minute steps
            heartRateEntries.add(Entry((hour.times(60).plus(minute)).toFloat() / 10, heartRateBean.heartrate.toFloat()))
        }
    }
    private fun setupHeartRateChart(type: String, lineChart: LineChart, values: List<Entry>, color: Int) {
        val data = LineDataSet(values, "")
        data.T0(color)
        data.c1(color)
        data.b1(1f)
        data.A = true
        lineChart.setDrawBorders(false)
        data.I = false
        data.x = color
        data.y = 70
        data.B = 4
        val xAxis = lineChart.xAxis
        val leftAxis = lineChart.axisLeft
        lineChart.description.isEnabled = false
        leftAxis.j(1)
        leftAxis.r = false
        leftAxis.t = false
        leftAxis.i = 0
        leftAxis.c(5f, 5f, 0f)
        // Only the exact string "heart" selects the 50/200 pair; every other type gets 34/41.
        if (type == "heart"){
            leftAxis.h(50f)
            leftAxis.g(200f)
        }else{
            leftAxis.h(34f)
            leftAxis.g(41f)
        }
        xAxis.e = 0
        // Axis colours are only touched when a global text colour is set, so an empty one leaves
        // the chart's own colours in place.
        if (getglobalTextColor1() != "") {
            // Both flags are fixed at false here, so the resource colours in this branch are the
            // ones applied.
            if (!isHeartSupported && !isBound) {
                leftAxis.e = ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                leftAxis.g = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
                leftAxis.i = ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
            } else {
                // A non-empty theme value must be a string Color.parseColor accepts, such as
                // "#RRGGBB", or it throws IllegalArgumentException.
                leftAxis.e = getHomeCellBackColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                leftAxis.g = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                leftAxis.i = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
            }

        }

        xAxis.I = 2
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false //- 是否启用轴右侧
        val legend = lineChart.legend
        legend.isEnabled = false
        xAxis.t = true
        xAxis.s = false
        xAxis.h(-0.1f)
        xAxis.b(2f, 4f, 0f)

        if (getglobalTextColor1() != "") {
            if (!isHeartSupported && !isBound) {
                xAxis.e = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
                xAxis.i = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
            } else {
                xAxis.e = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                xAxis.i = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                lineChart.setBackgroundColor(
                    getHomeCellBackColor1().let {
                        if (it == "" && TextUtils.isEmpty(it)) {
                            R.color.white
                        } else {
                            android.graphics.Color.parseColor(it)
                        }
                    }
                )
            }
        }

        val des = lineChart.description
        des.isEnabled = false
        val lineData = LineData(data)
        lineData.l(false)
        lineChart.data = lineData
        lineChart.invalidate() // refresh
        lineChart.g(1000)
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(false)
        val axisLeft = lineChart.axisLeft
        axisLeft.j(2)
        axisLeft.r = true
        val noDataText = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
        lineChart.setNoDataText(noDataText)
        xAxis.g(144f)
        xAxis.j(5)
        xAxis.k(DurationAxisFormatter())
    }

    private fun setupWeightChart(lineChart: LineChart, values: List<Entry>) {
        val data = LineDataSet(values, "")
        data.b1(3f)
        data.T0(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))
        data.c1(ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color))
        data.I = true

        val xAxis = lineChart.xAxis
        xAxis.I = 2
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false //- 是否启用轴右侧
        val legend = lineChart.legend
        legend.isEnabled = false
        xAxis.t = true
        xAxis.s = false
        xAxis.h(-0.5f)

        if (getglobalTextColor1() != "") {
            // The same Color.parseColor rule applies: a malformed colour string throws instead of
            // falling back.
            xAxis.e = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            xAxis.i = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
        }

        val des = lineChart.description
        des.isEnabled = false


        val left = lineChart.axisLeft
        left.j(10)
        left.r = false
        left.t = false
        left.c(5f, 5f, 0f)
        // A missing key reads as 0. Any stored value other than 0 or 2 takes the 551 pair.
        val unit = PreferenceStore.SharedPrefUtils.getInt("CURR_UNIT_WEIGHT", 0)
        when (unit) {
            0 -> {
                left.h(0f)
                left.g(250f)
            }
            2 -> {
                left.h(0f)
                left.g(40f)
            }
            else -> {
                left.h(0f)
                left.g(551f)
            }
        }
        if (getglobalTextColor1() != "") {
            left.e = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            left.g = getThemeColor()?.getGlobalTextColor().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            left.i = getThemeColor()?.getGlobalTextColor().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
        }
        val lineData = LineData(data)
        lineData.l(false)
        lineChart.data = lineData
        lineChart.invalidate() // refresh

        data.d1(3f)
        lineChart.g(1000)
        //不能缩放
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(false)
        val noDataText = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
        lineChart.setNoDataText(noDataText)
        val axisLeft = lineChart.axisLeft
        axisLeft.j(0)
        axisLeft.r = true
        xAxis.g(7f)
        xAxis.i(1f)
        xAxis.h(-0.5f)
        xAxis.j(5)
        xAxis.k(EmptyAxisFormatter())
    }

    // The icon fades from 1 to 0 in 800 ms and back, forever, so one full blink lasts 1600 ms.
    // Stopping swaps in an empty AnimationSet and hides the icon.
    private fun setPermissionIconBlinking(blinking: Boolean) {
        var animation: Animation?
        animation = if (blinking) {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = 800
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            alphaAnimation
        } else {
            val animationSet = AnimationSet(true)
            animationSet.cancel()
            animationSet.reset()
            animationSet
        }
        img_today_permission?.animation = animation
        if (blinking) {
            img_today_permission.visibility = View.VISIBLE
            // The click listener is only set while blinking, and opens DiagnosticsActivity.
            img_today_permission.setOnClickListener {
                startTo(DiagnosticsActivity::class.java)
            }
        } else {
            img_today_permission.visibility = View.GONE
        }
    }
    // With an empty list the label stays "00:00" and the entries stay cleared. Otherwise the label
    // ends on the last element's time, or null when that date is null.
    fun showWeightData(weight: List<WeightBean>) {
        weightEntries.clear()
        tv_last_weight_time.text = "00:00"
        if (weight.isNotEmpty()) {
            for (weightBean in weight) {
                val date = weightBean.date
                tv_last_weight_time.text = if (date != null) this.timeFormatData(date) else null
            }
            // Entries are rebuilt only for a non-empty list.
            this.buildWeightEntries()
        }
        AppLogger.log("showtempdateweight== $weight++$weightEntries")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("回调到fragment")
        // Only this request/result pair carries a picked date. SELECT_DATE is read as
        // "yyyy-MM-dd", and the data!! throws NullPointerException when no Intent comes back.
        if (1 == requestCode && resultCode == 2) {
            val value = data!!.getStringExtra("SELECT_DATE")
            val Date = DateUtil.parseDate(value, "yyyy-MM-dd")
            // An unparseable value leaves the current date unchanged.
            if (Date != null) {
                updateDate(Date)
            }
            AppLogger.log("接收到选择值 $value")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistered on detach so no bus event reaches a fragment that is no longer attached.
        unRegisterEventBus(this)
        // Reading an uninitialised lateinit property throws UninitializedPropertyAccessException,
        // so detaching before the presenter was assigned must skip this call.
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }
}

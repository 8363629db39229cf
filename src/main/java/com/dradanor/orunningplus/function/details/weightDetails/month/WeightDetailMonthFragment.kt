/*
 * Shows one month of body-weight records as a line chart, with the latest value above it, in
 * kilograms, stones or pounds. loadWeightData queries the records for the year and month of
 * selectedDate. It fills the shared entries list with one point per day and sets the headline
 * value. setupChart then draws whatever entries holds, so every refresh calls the two in that
 * order. A refresh happens on first view setup, when the date selector changes, and when a
 * unit-change event arrives through EventBus.
 */
package com.dradanor.orunningplus.function.details.weightDetails.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.function.weight.WeightShowAllActivity
import com.dradanor.orunningplus.function.weight.WeightUnit
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted

import de.hdodenhof.circleimageview.CircleImageView

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_weight_deatail_month.*

import org.greenrobot.eventbus.ThreadMode

import io.realm.Sort

/**
 * The lazy-load and resume hooks are empty, so all data work starts in initView and in the
 * listeners that initView and initInjector install.
 */
class WeightDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {

    private val xValues = ArrayList<String>()
    private val yValues = ArrayList<Entry>()
    /**
     * Weight unit code, read at creation and again on each unit-change event: 0 is kilograms, 2 is
     * stones, and any other value is pounds. It selects the conversion, the y-axis range and the
     * unit labels.
     */
    private var unit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
    private var weightBean = WeightBean()
    /**
     * Profile data whose weight fills days without a record, and fills the headline when the month
     * has no records.
     */
    private var userInfo = UserManager.getInstance().getUserInfo()
    private val globalTextColor = AppConfig.getInstance().getGlobalTextColor()
    private val isNight = PreferenceStore.getBoolean("IS_NIGHT", false)
    private val homeCellBackColor = AppConfig.getInstance().getHomeCellBackColor()
    /**
     * Kilogram weight of the last record loaded; when a month has no records it keeps its previous
     * value, which is then only written to the log.
     */
    private var lastWeight = 0.0f
    /**
     * Any date inside the month to show; only its year and month drive the query, and they also
     * decide how many days get points.
     */
    var selectedDate: Date = Date()
    override fun getLayoutId(): Int {
        return R.layout.fragment_weight_deatail_month
    }

    override fun lazyLoadData() {}

    override fun viewResume() {}

    // Converts the kilogram value to the current unit (0 = kg, 2 = st, otherwise lb), truncated to one decimal
    private fun formatWeight(weight: Float): String {
        userInfo.weight
        var value: Float
        if (unit == 0) {
            value = weight
        } else if (unit == 2) {
            // For example, 70 kg gives 70 × 0.15747312 ≈ 11.023 st, which is floored below to
            // 11.0.
            value = weight * 0.15747312f
        } else {
            // For example, 70 kg gives 70 / 0.45359236 ≈ 154.32 lb, which is floored below to
            // 154.3.
            value = weight / 0.45359236f
        }
        val format = DecimalFormat("0.0")
        try {
            val floorFormat = DecimalFormat("0.0")
            floorFormat.roundingMode = RoundingMode.FLOOR
            // toFloat() parses only '.' decimals, so this throws in locales that format with ','.
            // The retry forces '.' and also floors. If that also
            // fails, the unrounded value is returned and the error is logged.
            value = floorFormat.format(value).toFloat()
        } catch (e: Exception) {
            // retry with '.' as decimal separator
            val symbols = DecimalFormatSymbols()
            symbols.decimalSeparator = '.'
            format.decimalFormatSymbols = symbols
            format.roundingMode = RoundingMode.FLOOR
            try {
                value = format.format(value).toFloat()
            } catch (e2: Exception) {
                AppLogger.log("数字格式化异常 $e2")
            }
        }
        // Kotlin's Float string always uses '.', so callers can parse this result back with
        // toFloat() in any locale.
        return "$value"
    }

    override fun initInjector() {
        // Picking another date reloads data before redrawing, because setupChart only reads
        // entries and loadWeightData is what refills it for the new selectedDate.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeightData()
                setupChart(lc_weight_month, entries)
            }
        })
    }

    /**
     * Chart points shared by loadWeightData, which clears and refills the list, and setupChart,
     * which wraps it in a new data set. Here x is the day of the month and y is the converted
     * weight.
     */
    val entries = ArrayList<Entry>()
    private val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    override fun initView() {
        // Theme colors apply only when a global text color is configured; otherwise the layout's
        // own colors stay.
        if (getglobalTextColor1() != "") {
            rl_crad_weight.setBackgroundColor(
                ColorParser.parseColor(
                    getHomeCellBackColor1()
                )
            )
            rl_weight_add_data.setBackgroundColor(
                ColorParser.parseColor(
                    getHomeCellBackColor1()
                )
            )
            tv_weight_show_all_data.setTextColor(
                ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )
            tv_weight_all_record.setTextColor(
                ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )

            tv_weight_kg.setTextColor(
                ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )
            tv_weight_v.setTextColor(
                ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )

            tv_weight_kg3.setTextColor(
                ColorParser.parseColor(
                    getglobalTextColor1()
                )
            )

            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(
                ColorParser.parseColor(
                    getnavTextColor1()
                )
            )
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(
                ColorParser.parseColor(
                    getnavTextColor1()
                )
            )
            val colorLists = getBackGroundColorLists()
            // Two theme colors give a left-to-right gradient on the header, and any other count
            // uses the first color alone.
            if (colorLists?.size == 2) {
                val colors1 = intArrayOf(
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(0)
                    ),
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(1)
                    )
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors1)
                ll_sleep.background = gradientDrawable
            } else {
                ll_sleep.setBackgroundColor(
                    ColorParser.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        }
        if (getnavImageColor1() != "") {
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous)
                .setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next)
                .setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) R.color.white else Color.parseColor(getnavImageColor1()))
        }
        rl_weight_add_data.setOnClickListener {
            startTo(WeightAddActivity::class.java)
        }
        rl_weight_show_all_data.setOnClickListener {
            startTo(WeightShowAllActivity::class.java)
        }
        rl_weight_all_record.setOnClickListener {
            startTo(WeightUnit::class.java)
        }
        // Labels and data are set before the first draw; loadWeightData also writes the headline
        // text, so it needs the views bound.
        updateUnitLabels()
        loadWeightData()
        setupChart(lc_weight_month, entries)
    }
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }

    private fun setupChart(chart: LineChart, entries: List<Entry>) {
        val vSet1 = LineDataSet(entries, "")
        vSet1.setLineWidth(3f)
        vSet1.setColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))
        vSet1.setCircleColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color))
        vSet1.setDrawCircles(true)
        val xAxis = lc_weight_month.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val rightAxis = lc_weight_month.axisRight
        rightAxis.isEnabled = false
        val legend = lc_weight_month.legend
        legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        // Settings made after setData override this minimum and the label count of 10 below. The x
        // axis then runs from day 1 to day 31, and the left axis shows exactly 3 evenly spaced
        // labels.
        xAxis.axisMinimum = -0.5f
        if (getglobalTextColor1() != "") {
            xAxis.textColor =  if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                getglobalTextColor1()
            )
            xAxis.axisLineColor =  if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                getglobalTextColor1()
            )
        }
        val desc = lc_weight_month.description
        desc.isEnabled = false
        val leftAxis = lc_weight_month.axisLeft
        leftAxis.setLabelCount(10)
        leftAxis.setLabelCount(leftAxis.labelCount, false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        // Each range covers about the same body weights: 10–250 kg matches about 1.6–39.4 st, and
        // 22–551 lb since 250 / 0.45359236 ≈ 551.
        if (unit == 0) {
            leftAxis.axisMinimum = 10f
            leftAxis.axisMaximum = 250f
        } else if (unit == 2) {
            leftAxis.axisMinimum = 1f
            leftAxis.axisMaximum = 39f
        } else {
            leftAxis.axisMinimum = 22f
            leftAxis.axisMaximum = 551f
        }
        if (getglobalTextColor1() != "") {
            leftAxis.textColor =  if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(
                getglobalTextColor1()
            )
            leftAxis.gridColor =  if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) R.color.white else Color.parseColor(
                getThemeColor()?.globalTextColor
            )
            leftAxis.axisLineColor =  if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) R.color.white else Color.parseColor(
                getThemeColor()?.globalTextColor
            )
        }
        // A new LineData is built on every call, so each redraw replaces the previous points
        // instead of adding to them.
        val data = LineData(vSet1)
        data.setDrawValues(false)
        chart.setData(data)
        chart.invalidate()
        vSet1.setCircleRadius(3f)
        chart.animateX(1000)
        chart.setScaleEnabled(false)
        // With touch and scaling off, the chart is display only.
        chart.setTouchEnabled(false)
        chart.setNoDataText(OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone));
        val l = chart.axisLeft
        l.setLabelCount(3)
        l.setLabelCount(l.labelCount, true)
        xAxis.axisMaximum = 31f

        xAxis.setLabelCount(11)

        xAxis.axisMinimum = 1f
        // A granularity of 1 keeps the x labels on whole days.
        xAxis.granularity = 1f
        xAxis.valueFormatter = xAxis.valueFormatter
    }
    private fun updateUnitLabels() {
        // Uses the same unit codes as formatWeight; stones use a fixed string, while kg and lb
        // come from resources.
        if (unit == 0) {
            tv_weight_kg.setText(OSportApplciation.getContext().resources.getString(R.string.kg))
            tv_weight_kg3.setText(OSportApplciation.getContext().resources.getString(R.string.kg))
        } else if (unit == 2) {
            tv_weight_kg.setText("st")
            tv_weight_kg3.setText("st")
        } else {
            tv_weight_kg.setText(OSportApplciation.getContext().resources.getString(R.string.lb))
            tv_weight_kg3.setText(OSportApplciation.getContext().resources.getString(R.string.lb))
        }
    }

    // Last day of the selected month that gets a point: today for the current month, the month's
    // length for past months, and none for future months.
    private fun lastChartDay(): Int {
        val now = Calendar.getInstance()
        val selected = Calendar.getInstance()
        selected.time = selectedDate
        // Months are compared as year × 12 + month, so each next month is exactly one higher even
        // across a year change. December (month 11) is followed by January (month 0) of the next
        // year, so the index moves by 12 − 11 = 1.
        val nowIndex = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)
        val selectedIndex = selected.get(Calendar.YEAR) * 12 + selected.get(Calendar.MONTH)
        return when {
            selectedIndex < nowIndex -> selected.getActualMaximum(Calendar.DAY_OF_MONTH)
            selectedIndex == nowIndex -> now.get(Calendar.DAY_OF_MONTH)
            else -> 0
        }
    }

    private fun loadWeightData() {
        // Fetches all records of the selected year and month in ascending date order, so later
        // records come last.
        val weightList: List<WeightBean> = weightBean.querySorted("date", Sort.ASCENDING) {
            equalTo("year", DateUtil.getYear(selectedDate))
            equalTo("month", DateUtil.getMonth(selectedDate))
        }
        // The list is cleared first so a month change or a unit change never mixes old and new
        // points.
        entries.clear()
        val lastDay = lastChartDay()
        // one point per day; days without a record fall back to the profile weight
        for (i in 1..31) {
            var weightValue = 0f
            // Scans the whole month list for each day. When a day has several records, the last
            // one in date order wins, and a value of zero or less counts as no record.
            weightList.forEach {
                if (it.day == i) {
                    weightValue = it.weightValue
                }
            }
            if (weightValue > 0) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                val currentDate = calendar.get(Calendar.DAY_OF_MONTH)
                // Points run up to and including today in the current month, over the whole month
                // in past months, and not at all in future months.
                if (i <= lastDay) {
                    // The value goes through formatWeight and back to Float, so the point is in
                    // the current unit and floored to one decimal. For a 30-day past month lastDay
                    // is 30, so day 31 gets no point.
                    entries.add(Entry(i.toFloat(), formatWeight(weightValue).toFloat()))
                }
                AppLogger.log("输出monthSum=$weightValue")
            } else {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                val currentDate = calendar.get(Calendar.DAY_OF_MONTH)
                AppLogger.log("输出monthSum==$i+$currentDate" )
                // Fallback points use the same day range as recorded points.
                if (i <= lastDay) {
                    // With no records at all, the line is flat at the profile weight for every day
                    // up to lastDay.
                    entries.add(Entry(i.toFloat(), formatWeight(userInfo.weight).toFloat()))
                }
            }
        }
        // The headline shows the month's last record in date order, or the profile weight when the
        // month is empty.
        if (weightList.isNotEmpty()) {
            lastWeight = weightList.last().weightValue
            tv_weight_v.setText(formatWeight(lastWeight))
        } else {
            tv_weight_v.setText(formatWeight(userInfo.weight))
        }
        AppLogger.log("输出weightValue" + lastWeight + entries)
    }
    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration done in onStart.
        unRegisterEventBus(this)
    }
    /**
     * Sticky delivery means a unit-change event posted before registration still arrives once the
     * fragment registers. The handler runs on the posting thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "event_change_unit") {
            // Reloading converts the stored kilogram values again. The chart is rebuilt afterwards
            // because its y-axis range also depends on unit.
            unit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
            loadWeightData()
            updateUnitLabels()
            setupChart(lc_weight_month, entries)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

}

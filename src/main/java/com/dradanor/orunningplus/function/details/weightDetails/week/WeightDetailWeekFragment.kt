/*
 * Shows one week of body-weight records as a seven-point line chart, plus a weight figure in the
 * user's chosen unit (kilograms, stone or pounds). loadWeekData reads the records around
 * selectedDate from Realm. It picks one value per day of the week and fills chartEntries and the
 * weight text. setupChart then styles the chart, builds the day labels and draws those entries, so
 * it must run after loadWeekData. unitType, selectedDate and chartEntries are the shared state;
 * the date selector and the unit-change event each change one of them and rerun the same
 * load-then-draw sequence, with formatWeight converting the stored kilogram values for both text
 * and chart.
 */
package com.dradanor.orunningplus.function.details.weightDetails.week

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.weight.WeightAddActivity
import com.dradanor.orunningplus.function.weight.WeightShowAllActivity
import com.dradanor.orunningplus.function.weight.WeightUnit
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import base.app.tools.date.CalendarUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_weight_deatail_week.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeightDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {

        /**
         * Chart points for the shown week: x is the day index 0..6 and y the weight already
         * converted by formatWeight. loadWeekData clears and refills it, and setupChart draws it.
         */
        val chartEntries = mutableListOf<Entry>()

        /**
         * Styles both axes, fixes the y range for the current unit, writes the seven day labels
         * into weekLabels and hands entries to chart. The axis and styling calls go to
         * lc_weight_month directly while the data goes to chart, so they agree only because every
         * call here passes that same view.
         */
        @SuppressLint("SetTextI18n")
        fun setupChart(chart: LineChart, entries: List<Entry>) {


                val dataSet = LineDataSet(entries, "")
                dataSet.setLineWidth(3f)
                dataSet.setColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))
                dataSet.setCircleColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color))
                dataSet.setDrawCircles(true)


                val heartXAxis = lc_weight_month.xAxis
                heartXAxis.position = XAxis.XAxisPosition.BOTTOM
                lc_weight_month.axisRight.isEnabled = false
                lc_weight_month.legend.isEnabled = false


                heartXAxis.setDrawAxisLine(true)
                heartXAxis.setDrawGridLines(false)


                // Half a unit of margin before x = 0 keeps the first point and its label off the
                // left edge; the same minimum is set again further down next to the maximum of 6.
                heartXAxis.axisMinimum = -0.5f


                // Theme colors are applied only when a global text color is configured; otherwise
                // the axes keep the chart's default colors.
                if(getglobalTextColor1()!=""){
                        heartXAxis.textColor =
                                getglobalTextColor1().let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                        heartXAxis.axisLineColor =
                                getglobalTextColor1().let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }

                }


                val description = lc_weight_month.description
                description.isEnabled = false

                //Y轴
                val leftAxis = lc_weight_month.axisLeft
                // The label count set here is replaced by the forced count of 3 further down, so
                // the axis ends with three evenly spaced labels.
                leftAxis.setLabelCount(10)
                leftAxis.setLabelCount(leftAxis.labelCount, false)
                leftAxis.setDrawAxisLine(false)
                leftAxis.enableGridDashedLine(5f, 5f, 0f)

                // Fixed y ranges per unit, independent of the data: 0 means kilograms (10 to 250),
                // 2 means stone (1 to 39) and any other value pounds (22 to 551). The three spans
                // cover about the same body weights, e.g. 250 kg is roughly 39 st and roughly 551
                // lb.
                if(unitType == 0){
                        leftAxis.axisMinimum = 10f
                        leftAxis.axisMaximum = 250f
                }else if(unitType == 2){
                        leftAxis.axisMinimum = 1f
                        leftAxis.axisMaximum = 39f
                }else{
                        leftAxis.axisMinimum = 22f
                        leftAxis.axisMaximum = 551f
                }

                if (getglobalTextColor1() != "") {
                        leftAxis.textColor =
                                getglobalTextColor1().let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                        leftAxis.gridColor =
                                getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                        leftAxis.axisLineColor =
                                getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                }



                // Point values are hidden on the chart; the weight figure is shown in tv_weight_v
                // instead.
                val lineData = LineData(dataSet)
                lineData.setDrawValues(false)
                chart.data = lineData
                chart.invalidate()


                dataSet.setCircleRadius(3f)
                chart.animateX(1000)


                // Touch and zoom are off, so the seven-day view stays fixed and nothing can be
                // highlighted by tapping.
                chart.setScaleEnabled(false) //取消缩放
                chart.setTouchEnabled(false) //取消触屏事件
                chart.setNoDataText(
                        OSportApplciation.getContext().resources.getString(
                                R.string.heart_rate_nozone
                        )
                )
                // Three labels forced to the bottom, middle and top of the unit range, e.g. 10,
                // 130 and 250 for kilograms.
                val leftAxis2 = chart.axisLeft
                leftAxis2.setLabelCount(3)
                leftAxis2.setLabelCount(leftAxis2.labelCount, true)
                // x runs from -0.5 to 6 with granularity 1, which gives one label per integer day
                // index 0 to 6, matching the Entry x values from loadWeekData.
                heartXAxis.axisMaximum = 6f
                heartXAxis.setLabelCount(7)
                heartXAxis.axisMinimum = -0.5f
                heartXAxis.granularity = 1f

                // the week start depends on the "time_format_week" preference
                var startDate  = DateUtil.getMondayWeekStart(selectedDate);
                // Week start by the time_format_week preference: 0 uses getSundayWeekStart, 1 uses
                // getMondayWeekStart, and anything else, including the default 2, uses
                // getSaturdayWeekStart. The Monday value set just above is always replaced.
                // loadWeekData makes the same choice, and labels line up with its points only
                // while both stay alike.
                when {
                        PreferenceStore.SharedPrefUtil.getInt("time_format_week", 2) == 0 -> {
                                startDate = DateUtil.getSundayWeekStart(selectedDate)
                        }
                        PreferenceStore.SharedPrefUtil.getInt("time_format_week", 2) == 1 -> {
                                startDate = DateUtil.getMondayWeekStart(selectedDate)
                        }
                        else -> {
                                startDate = DateUtil.getSaturdayWeekStart(selectedDate)
                        }
                }

                // Label i is the month/day text of the week's i-th day, built by stepping one day
                // at a time from the week start.
                for (i in 0..6) {
                        weekLabels[i] = DateUtil.getMonthText(startDate) + "/" + DateUtil.getDayText(startDate)
                        startDate = DateUtil.nextDay(startDate)
                }

                // The formatter reads weekLabels when the axis is drawn, so labels follow the
                // latest setupChart call.
                heartXAxis.valueFormatter = (object : ValueFormatter() {
                        override fun getAxisLabel(value: Float, axis: AxisBase): String {
                               // Integer positions map to a label, e.g. 3.0 gives weekLabels[3].
                               // An index outside 0..6, or a slot still null, falls back to the
                               // number itself.
                               return weekLabels.getOrNull(value.toInt()) ?: value.toString()
                        }
                })
        }

        /**
         * Profile data whose weight stands in for any day without a usable record and is the text
         * shown before a record is found; assigned in init, before any view code reads it.
         */
        lateinit var userInfo: UserInfo
        /**
         * Used only as the receiver for querySorted, whose type selects the Realm table that is
         * read.
         */
        var weightRecord = WeightBean()
        /**
         * Weight unit code from CURR_UNIT_WEIGHT: 0 means kilograms, 2 means stone and anything
         * else means pounds. formatWeight, updateUnitLabels and setupChart all branch on it the
         * same way.
         */
        var unitType: Int = 0

        /**
         * Any day of the week to show; it starts as now and is replaced by the date selector.
         */
        var selectedDate: Date = Date()
        /**
         * Converts a kilogram weight to the current unit and cuts it down (FLOOR) to one decimal,
         * returning text such as "70.0" for 70 kg in kilograms. loadWeekData parses the result
         * back with toFloat for the chart, so the text has to keep '.' as its decimal sign.
         */
        fun formatWeight(weight: Float): String {

                val weightKg = userInfo.weight.toFloat()
                if (unitType == 0) {
                        val df = DecimalFormat("0.0")
                       return   try {
                                // FLOOR never rounds up, so 72.46 shows as 72.4. Where the
                                // locale's decimal sign is a comma, the text is "72,4", toFloat
                                // throws and the catch formats again with '.'. That retry has no
                                // FLOOR mode and uses DecimalFormat's default half-even rounding,
                                // giving 72.5.
                                val dfFloor = DecimalFormat("0.0")
                                dfFloor.roundingMode = RoundingMode.FLOOR
                                dfFloor.format(weight).toFloat().toString()
                        } catch (e: Exception) {
                                // retry with '.' as the decimal separator
                                val symbols = DecimalFormatSymbols()
                                symbols.decimalSeparator = '.'
                                df.decimalFormatSymbols = symbols
                                try {
                                        df.format(weight).toFloat().toString()
                                } catch (e: Exception) {
                                        // When even the '.' version fails to parse, the raw float
                                        // text is returned unformatted.
                                        AppLogger.log("数字格式化异常 $e")
                                        weight.toString()
                                }
                        }

                } else if (unitType == 2) {
                        // Kilograms times 0.15747312 gives stone, e.g. 70 kg becomes 11.0231…,
                        // shown as "11.0"; the same two-step formatting follows.
                        var st = weight * 0.15747312f
                        val df = DecimalFormat("0.0")
                        return try {
                                val dfFloor = DecimalFormat("0.0")
                                dfFloor.roundingMode = RoundingMode.FLOOR
                                dfFloor.format(st).toFloat().toString()
                        } catch (e: Exception) {
                                val symbols = DecimalFormatSymbols()
                                symbols.decimalSeparator = '.'
                                df.decimalFormatSymbols = symbols
                                try {
                                        df.format(st).toFloat().toString()
                                } catch (e: Exception) {
                                        AppLogger.log("数字格式化异常 $e")
                                        st.toString()
                                }
                        }

                } else {
                        // Kilograms divided by 0.45359236 gives pounds, e.g. 70 kg becomes
                        // 154.32…, shown as "154.3".
                        val lbValue = weight/0.45359236f
                        val df = DecimalFormat("0.0")
                        return try {
                                val dfFloor = DecimalFormat("0.0")
                                dfFloor.roundingMode = RoundingMode.FLOOR
                                dfFloor.format(lbValue).toFloat().toString()
                        } catch (e: Exception) {
                                val symbols = DecimalFormatSymbols()
                                symbols.decimalSeparator = '.'
                                df.decimalFormatSymbols = symbols
                                try {
                                        df.format(lbValue).toFloat().toString()
                                } catch (e: Exception) {
                                        AppLogger.log("数字格式化异常 $e")
                                        lbValue.toString()
                                }
                        }

                }

        }

        private val weeklyWeights = mutableListOf<WeightBean>()
        private val allRecords = mutableListOf<WeightBean>()
        /**
         * Seven day labels, index 0 being the first day of the shown week; written by setupChart
         * and read by its axis formatter.
         */
        val weekLabels = arrayOfNulls<String>(7)

        /**
         * Applies theme colors, wires the three buttons and then draws the first week: unit
         * captions, data and chart in that order, since setupChart draws the chartEntries that
         * loadWeekData fills.
         */
        @SuppressLint("SetTextI18n")
        override fun initView() {

                if(getglobalTextColor1()!=""){
                        rl_crad_weight.setBackgroundColor(
                                ColorUtils.parse(getHomeCellBackColor1())
                        )
                        rl_weight_add_data.setBackgroundColor(
                                ColorUtils.parse(getHomeCellBackColor1())
                        )

                        tv_weight_show_all_data.setTextColor(
                                ColorUtils.parse(getglobalTextColor1())
                        )
                        tv_weight_all_record.setTextColor(
                                ColorUtils.parse(getglobalTextColor1())
                        )
                        tv_weight_kg.setTextColor(
                                ColorUtils.parse(getglobalTextColor1())
                        )
                        tv_weight_v.setTextColor(
                                ColorUtils.parse(getglobalTextColor1())
                        )
                        tv_weight_kg3.setTextColor(
                                ColorUtils.parse(getglobalTextColor1())
                        )

                        (dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today)).setTextColor(
                                ColorUtils.parse(
                                        getnavTextColor1()
                                )
                        )



                        (dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time)).setTextColor(
                                ColorUtils.parse(
                                        getnavTextColor1()
                                )
                        )



                        // Two background colors give a left-to-right gradient; any other count
                        // uses the first color alone.
                        if (getBackGroundColorLists()?.size == 2) {
                                val drableGradient = GradientDrawable(
                                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                                                ColorUtils.parse(getBackGroundColorLists()?.get(0)),
                                                ColorUtils.parse(getBackGroundColorLists()?.get(1)))
                                )
                                ll_sleep.background = drableGradient


                        } else {
                                ll_sleep.setBackgroundColor(
                                        ColorUtils.parse(
                                                getBackGroundColorLists()?.get(0)
                                        )
                                )

                        }

                }

                // The navigation arrows are tinted under their own color setting, separately from
                // the text theming above.
                if(getnavImageColor1()!=""){
                        (dsv_day.findViewById<CircleImageView>(R.id.img_date_previous)).setColorFilter(
                                getnavImageColor1().let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                        )
                        (dsv_day.findViewById<CircleImageView>(R.id.img_date_next)).setColorFilter(
                                getnavImageColor1().let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                        )
                }


                // Each button opens another screen through startTo; nothing here waits for a
                // result from it.
                rl_weight_add_data.setOnClickListener(
                        object : View.OnClickListener {
                                override fun onClick(v: View) {
                                        startTo(WeightAddActivity::class.java)
                                }
                        })

                rl_weight_show_all_data.setOnClickListener(
                        object : View.OnClickListener {
                                override fun onClick(v: View) {
                                        startTo(WeightShowAllActivity::class.java)
                                }
                        })

                rl_weight_all_record.setOnClickListener(
                        object : View.OnClickListener {
                                override fun onClick(v: View) {
                                        startTo(WeightUnit::class.java)
                                }
                        })


                updateUnitLabels()
                loadWeekData()
                setupChart(lc_weight_month, chartEntries)
        }

        /**
         * Sets both unit captions from unitType with the same 0/2/other split as formatWeight;
         * stone uses the literal "st", the other two use string resources.
         */
        @SuppressLint("SetTextI18n")
        fun updateUnitLabels() {
                if(unitType == 0){
                        tv_weight_kg.text =
                                OSportApplciation.getContext().resources.getString(R.string.kg)
                        tv_weight_kg3.text =
                                OSportApplciation.getContext().resources.getString(R.string.kg)
                } else if (unitType == 2) {
                        tv_weight_kg.text =
                                "st"
                        tv_weight_kg3.text =
                                "st"
                } else {
                        tv_weight_kg.text =
                                OSportApplciation.getContext().resources.getString(R.string.lb)
                        tv_weight_kg3.text =
                                OSportApplciation.getContext().resources.getString(R.string.lb)
                }

        }

        override fun viewResume() {
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }

        /**
         * Sticky delivery hands over the last unit-change event as soon as onStart registers the
         * fragment, even if it was posted earlier. POSTING runs the handler on the thread that
         * posted.
         */
        @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
        fun onGetEvent(event: MessageEvent) {
                if ("event_change_unit" == event.type) {
                        // The unit is reread from preferences rather than taken from the event.
                        unitType = PreferenceStore.SharedPrefUtil.getInt("CURR_UNIT_WEIGHT", 0)
                        // Without a view (the page lies in the back stack), initView loads and
                        // draws in this unit when the view is made again.
                        if (view == null) return
                        // Data is reloaded before drawing because formatWeight bakes the unit into
                        // the entry y values; setupChart then resets the y range for the new unit.
                        loadWeekData()
                        updateUnitLabels()
                        setupChart(lc_weight_month, chartEntries)


                }
        }

        /**
         * Fills chartEntries with one converted weight per day of the shown week and sets
         * tv_weight_v, reading Realm records sorted newest first. Each day uses its newest record
         * or, failing that, the profile weight. Points are added only for days before today.
         */
        @SuppressLint("SetTextI18n")
        fun loadWeekData() {


                // The week's days lie within six days either side of selectedDate, in any year.
                val allRecord =
                        weightRecord.querySorted("date", Sort.DESCENDING
                        ) { between("date", DateUtil.addDays(DateUtil.startOfDay(selectedDate), -6), DateUtil.addDays(DateUtil.getDayEnd(selectedDate), 6)) }

                // Same week-start choice as in setupChart; the two must stay alike or labels and
                // points fall on different days.
                var startDate  = DateUtil.getMondayWeekStart(selectedDate);
                when {
                        PreferenceStore.SharedPrefUtil.getInt("time_format_week", 2) == 0 -> {
                                startDate = DateUtil.getSundayWeekStart(selectedDate)
                        }
                        PreferenceStore.SharedPrefUtil.getInt("time_format_week", 2) == 1 -> {
                                startDate = DateUtil.getMondayWeekStart(selectedDate)
                        }
                        else -> {
                                startDate = DateUtil.getSaturdayWeekStart(selectedDate)
                        }
                }


                val endofWeek = DateUtil.getWeekOfYear(selectedDate)
                val tempList = mutableListOf<WeightBean>()
                val weekRecords = mutableListOf<WeightBean>()


                AppLogger.log("weekStartweight=" + allRecord + " +" + endofWeek + "  " + DateUtil.format(startDate, "yyyy-MM-dd"))

                // Both lists are emptied first, so a reload for another date or unit does not
                // stack onto old points.
                tempList.clear()
                chartEntries.clear()

                // The profile weight is the default text; every day in the week that has a record
                // overwrites it, so the last such day wins.
                tv_weight_v.text = formatWeight(userInfo.weight)
                var td  = startDate
                for (i in 0..6) {
                        // Records are matched on td's year, month and day; td moves on to the next
                        // day at the end of the pass, so the first pass is startDate itself.
                        val year = CalendarUtils.getYear(td)
                        val month = CalendarUtils.getMonth(td)
                        val date = CalendarUtils.getDay(td)
                        // Scans the whole window once per day, matching on the stored year, month
                        // and day fields. Order is kept, so tempList[0] is the newest record of
                        // that day.
                        allRecord.forEach { data ->
                                if (data.year == year
                                        && data.month == month
                                        && data.day == date
                                ) {
                                        tempList.add(data)

                                }
                        }
                        var currentWeight = userInfo.weight.toFloat()
                        // A day counts as recorded only when the integer parts of its weights sum
                        // above zero; e.g. a single 0.4 kg record sums to 0 and the profile weight
                        // is used instead.
                        val totalDate = tempList.sumBy { it.weightValue.toInt() }
                        if (totalDate > 0) {
                                currentWeight = tempList[0].weightValue

                                tv_weight_v.text =
                                        formatWeight(currentWeight)

                        }

                        val took = Calendar.getInstance()
                        took.time = Date()
                        val dayWeek = took[Calendar.DAY_OF_WEEK]
                        // A week is past when its last day lies before today; dates carry the year.
                        val hedkjl = DateUtil.startOfDay(Date())
                        val hedk = DateUtil.addDays(startDate, 6)
                        // past weeks show every day, the current week only the days before today
                        if (hedkjl > hedk) {
                                // y is the floored display-unit value, so the chart shows the same
                                // number as the text and fits the unit's axis range.
                                chartEntries.add(
                                        Entry(
                                                i.toFloat(),
                                                formatWeight(currentWeight).toFloat()
                                        )
                                )
                        } else {
                                // Only days before today get entries, so the chart stops before
                                // today whatever day the week starts on.
                                if (td < hedkjl) {
                                        // E.g. with a Saturday start and today a Tuesday, only
                                        // Saturday, Sunday and Monday (x 0, 1, 2) get points. A
                                        // week lying wholly in the future gets none.
                                        chartEntries.add(
                                                Entry(
                                                        i.toFloat(),
                                                        formatWeight(currentWeight).toFloat()
                                                )
                                        )
                                }
                        }
                        // tempList is reused for the next day, so it must be emptied here.
                        tempList.clear()
                        td = DateUtil.nextDay(td)
                }
        }

        /**
         * The date selector can move selectedDate into another week. The unit is unchanged, so
         * only the data and the chart are rebuilt, not the captions.
         */
        override fun initInjector() {
                dsv_day.setListener(
                        object : DateSelectView.onDateChageListener {
                                override fun OnChage(date: Date) {
                                        selectedDate = date
                                        loadWeekData()
                                        setupChart(lc_weight_month, chartEntries)
                                }
                        })
        }

        override fun onDetach() {
                super.onDetach()
                unRegisterEventBus(this)
        }

        /**
         * Registering here is what lets the sticky unit-change event reach onGetEvent.
         */
        override fun onStart() {
                super.onStart()
                registerEventBus(this)
        }

        override fun getLayoutId(): Int {
                return R.layout.fragment_weight_deatail_week
        }

        override fun lazyLoadData() {
        }

        override fun onValueSelected(e: Entry?, h: Highlight?) {
        }

        override fun onNothingSelected() {
        }

        /**
         * Runs at construction, before any view exists, and reads the saved unit and the profile
         * that formatWeight and loadWeekData need.
         */
        init {
                unitType = PreferenceStore.SharedPrefUtil.getInt("CURR_UNIT_WEIGHT",0)
                userInfo = UserManager.getInstance().getUserInfo()
                AppConfig.getInstance().getThemeColor()
                PreferenceStore.SharedPrefUtil.getBoolean("IS_NIGHT", false)
                AppConfig.getInstance().getThemeColorList()
                PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
}

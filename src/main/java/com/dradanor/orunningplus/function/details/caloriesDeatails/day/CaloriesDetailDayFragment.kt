/*
 * Shows one day's calories for the connected device: an hourly bar chart, the day total, the share
 * of the calorie goal and the goal itself. A date arrives from the date selector's listener or
 * from a sticky "TodayDate" EventBus event. Both paths call loadCalories and then setupChart,
 * because setupChart only reads the barEntries and totalCalories that loadCalories has just
 * filled. initView applies theme colours once, and EventBus registration follows onStart and
 * onStop.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.day

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import base.app.tools.date.CalendarUtils
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DateQuery
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_calories_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

class CaloriesDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {


    /**
     * One bar per record from the hourly query, with x as the hour of day and y as calories. The
     * same list instance is handed to the chart's data set in setupChart.
     */
    private val barEntries = ArrayList<BarEntry>()

    /**
     * Day total taken from the daily query. It stays 0 when that query returns nothing.
     */
    private var totalCalories = 0.0f

    /**
     * Read once when the fragment is constructed. The y-axis maximum in setupChart reads the goal
     * from UserManager again on every call instead.
     */
    private val caloriesGoal: Float = UserManager.getInstance().getUserInfo().caloriesGoal

    /**
     * Starts as the current time and is replaced by the selector listener or by a TodayDate event.
     */
    var selectedDate: Date = Date()

    override fun initInjector() {
    }

    override fun getLayoutId(): Int {
        return com.dradanor.avonsmart.R.layout.fragment_calories_deatail_day
    }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    override fun initView() {
        // Each date change reloads and then redraws. Drawing first would show the previous date's
        // entries.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadCalories(selectedDate)
                setupChart()
            }
        })


        // Theme text and background colours are applied only when a global text colour is
        // configured.
        if (getglobalTextColor1() != "") {
            //        Font Color
            tv_calories.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_calories_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_dail_goal_calories.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            tv_calories_day.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            tv_calories_days.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            dsv_day.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(com.dradanor.avonsmart.R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // Two configured colours give a left-to-right gradient. Any other count uses the first
            // entry as a solid colour.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1)))
                val linearGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_calories_day.background = linearGradient
            } else {
                ll_calories_day.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }



        // The navigation arrows are tinted only when the theme defines a nav image colour and is
        // not named "white". An empty nav colour falls back to the white resource.
        if (themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                dsv_day.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_previous).setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(getnavImageColor1()))
                dsv_day.findViewById<CircleImageView>(com.dradanor.avonsmart.R.id.img_date_next).setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(getnavImageColor1()))
            }
        }


    }


    /**
     * Nothing loads here, so the chart is filled only by a TodayDate event or a date pick.
     */
    override fun lazyLoadData() {}


    /**
     * Both queries filter by the device's BLE address and the given date. The one built with true
     * supplies the hourly bars, and the one built with false supplies the total.
     */
    private fun loadCalories(date: Date) {
        // Resetting first means a date without records shows no bars and a total of 0, rather than
        // the previous date's values.
        barEntries.clear()
        totalCalories = 0F
        val caloriesHours = StepBean().querySorted("date", Sort.DESCENDING,
                DateQuery(UserManager.getInstance().getDeviceInfo().bleAddress, true, date))
        // For example, a record at 14:30 with 42.5 calories becomes a bar at x = 14 with height
        // 42.5. Two records in the same hour give two bars at the same x.
        caloriesHours.forEach {
            val hours = CalendarUtils.getHourOfDay(it.date)
            barEntries.add(BarEntry(hours.toFloat(), it.calorie))
        }

        val caloriesDays = StepBean().querySorted("date", Sort.DESCENDING,
                DateQuery(UserManager.getInstance().getDeviceInfo().bleAddress, false, date))

        // Results are sorted by date descending, so first() is the record with the latest date.
        if (caloriesDays.isNotEmpty()) {
            totalCalories = caloriesDays.first().calorie
        }
    }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun setupChart() {
        /***************************************************************************/
        /***************************** 设置图标的样式  ********************************/
        /***************************************************************************/
        bc_calories_detail.apply {
            setOnChartValueSelectedListener(this@CaloriesDetailDayFragment)
            setDrawBarShadow(false)
            setScaleXEnabled(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            // 24 matches the number of possible hourly bars.
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                setLabelCount(7)
                // The range runs from -0.5 to 25. A half-width bar at hour 0 spans -0.25 to 0.25
                // and is not clipped at the left edge, and hour 23 fits on the right.
                axisMaximum = 25f
                axisMinimum = -0.5f
                valueFormatter = valueFormatter
                if (getglobalTextColor1() != "") {
                    textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
                    axisLineColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
                }
            }
            axisLeft.apply {
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10F
                axisMinimum = 0f
                // The y axis always reaches at least 350, so a small goal still leaves headroom; a
                // goal of 500 raises the top to 500; a higher hour's calories raise it further.
                axisMaximum = barEntries.fold(if (UserManager.getInstance().getUserInfo().caloriesGoal > 350f) {
                    UserManager.getInstance().getUserInfo().caloriesGoal
                } else {
                    350f
                }) { acc, e -> maxOf(acc, e.y) }
                // Dashed horizontal grid lines: 5 units drawn, 5 units gap, phase 0.
                enableGridDashedLine(5F, 5F, 0F)

                if (getglobalTextColor1() != "") {
                    textColor = if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) R.color.white else Color.parseColor(getglobalTextColor1())
                    //判断主题
                    gridColor =
                            if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))
                                R.color.white
                            else
                                Color.parseColor(themeColor?.globalTextColor)
                    axisLineColor =
                            if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor))
                                R.color.white
                            else
                                Color.parseColor(themeColor?.globalTextColor)
                }
            }
            axisRight.isEnabled = false
            legend.isEnabled = false
        }



        // The colour is used only when the data set is first created. The update branch keeps
        // whatever colours the existing set has.
        val barColor = ContextCompat.getColor(OSportApplciation.getContext(), com.dradanor.avonsmart.R.color.red_heart_color)


        // After the first draw the chart already holds a data set. Later calls swap in the entries
        // and notify both the data and the chart so the bounds are recomputed.
        if (bc_calories_detail.data != null &&
                bc_calories_detail.data.dataSetCount > 0) {
            val set1 = bc_calories_detail.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            bc_calories_detail.data.notifyDataChanged()
            bc_calories_detail.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            set1.setColors(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10f)
            barData.barWidth = 0.5f
            bc_calories_detail.data = barData
        }

        // Runs after either branch, so value labels are off on every set and only bar heights are
        // shown.
        bc_calories_detail.data.dataSets.forEach {
            it.setDrawValues(false)
        }

        // The one-second animation replays on every date change.
        bc_calories_detail.animateXY(1000, 1000)
        bc_calories_detail.invalidate()

        // Forcing '.' as the separator makes the total read, for example, 123.40 whatever the
        // device locale is.
        val df = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        df.decimalFormatSymbols = symbols
        tv_calories.text = df.format(totalCalories)

        // For example, 180 calories against a goal of 300 gives 60.0, shown as "60 %". toInt
        // truncates, so 59.9 shows as 59.
        val calorieProportion = totalCalories / caloriesGoal * 100
        tv_calories_goal_proportion.text = StringBuilder("").append(calorieProportion.toInt()).append(" %").toString()

        // Float string formatting, so a goal of 300 shows as "300.0".
        tv_goal_calories.text = "$caloriesGoal"

    }

    /**
     * Being sticky, the last posted event is delivered as soon as onStart registers, even if it
     * was posted earlier. POSTING runs this handler on the poster's thread, and it updates views
     * directly.
     */
    @Suppress("NON_EXHAUSTIVE_WHEN")
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        // Only "TodayDate" is handled and other types are ignored. Its value is cast to Date, so a
        // value of another type throws ClassCastException.
        when (event.type) {
            "TodayDate" -> {
                selectedDate = event.value as Date
                // Moves the date selector to the event's date so the header matches the loaded
                // data.
                dsv_day.setDayTime(selectedDate)
                AppLogger.logger.i("onGetEvent $selectedDate")
                loadCalories(selectedDate)
                setupChart()
            }

        }

    }

    override fun viewResume() {
    }

    override fun onNothingSelected() {
    }


    override fun onStart() {
        super.onStart()
        // Registration lasts only while the fragment is started. Events posted while it is stopped
        // arrive only if they are sticky.
        registerEventBus(this)
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so the handler stops receiving events once the
        // fragment is stopped.
        unRegisterEventBus(this)
    }


}

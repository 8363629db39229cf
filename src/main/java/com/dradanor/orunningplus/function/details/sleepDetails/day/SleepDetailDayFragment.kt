/*
 * Shows one day's sleep as a pie chart laid out on a 24-hour clock face, with text totals for
 * sleep, goal share, bed time, wake time, light and deep sleep. loadSleepData reads segments from
 * SleepDataManager and fills the parallel pieEntries and sleepColors lists and six text fields.
 * updateChartAndViews then copies that state into the views and chart, so it must run after
 * loadSleepData. Both run, in that order, when the date picker changes and when a sticky
 * "TodayDate" MessageEvent arrives while the fragment is started. initView applies theme colours,
 * from BaseFragment getters, to labels, date arrows and the background.
 */
package com.dradanor.orunningplus.function.details.sleepDetails.day

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.SleepDataManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_sleep_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode

class SleepDetailDayFragment:BaseFragment(),OnChartValueSelectedListener{
        /**
         * Degrees handed to the chart so the first slice starts at the first segment's clock time.
         * Only the data branch of loadSleepData sets it, so a day without data keeps the previous
         * day's angle.
         */
        private var sleepRotationAngle = 0f
        /**
         * Always held at midnight, via startOfDay, so SleepDataManager lookups are by day and not
         * by instant.
         */
        var selectedDate: Date = DateFormatUtil.startOfDay(Date())
        /**
         * Index-aligned with sleepColors: entry i is drawn in colour i. Both are cleared at the
         * start of every load.
         */
        private val pieEntries: MutableList<PieEntry> = mutableListOf()
        private val sleepColors = arrayListOf<Int>()
        //顶部数据
        private var sleepTimeText:String=""
        private var sleepGoalProportion:String=""
        private var bedTimeText:String=""
        private var wakeTimeText:String=""
        private var lightTimeText:String=""
        private var deepTimeText:String=""




        /**
         * Scales minutes to a share of the 1440-minute day, as a percent. Example: 90 minutes
         * gives 90 / 1440 * 100 = 6.25.
         */
        fun minutesToPercent(minutes: Float): Float {
            val result=(minutes / 1440) * 100
            return result
        }

        fun loadSleepData(date: Date) {

            // Without clearing, moving to another date would append that day's slices to the old
            // ones.
            pieEntries.clear()
            sleepColors.clear()
            val todatSleepBean = SleepDataManager.getSleepList(date)
            val sleep = SleepDataManager.getTotalSleep(date)

            AppLogger.log("getSleepData  ${todatSleepBean.size}")
            AppLogger.log("getSleepData  $sleep")


            val hourUnit=getString(R.string.time_unit_h)
            val minuteUnit=getString(R.string.minuteshort)
            // Needs both the segment list and a total. Otherwise the zero texts below are used and
            // the pie lists stay empty.
            if (todatSleepBean.isNotEmpty() && sleep != null) {
                val deviceType = UserManager.getInstance().getDeviceInfo().deviceType
                // Awake time is not counted. Example: light 300 and deep 125 give total 425.
                val total = sleep.light+sleep.deep
                val sleepGoal = UserManager.getInstance().getUserInfo().sleepGoal
                // Truncated, not rounded: 420 of a 480 goal gives 87.5, shown as "87%". A goal of
                // 0 makes the Float division non-finite before toInt.
                sleepGoalProportion = "${(total.toFloat() / sleepGoal * 100).toInt()}%"
                // Hours and minutes, zero-padded: 425 becomes "07:05".
                sleepTimeText = "${String.format("%02d", total /60)}:${String.format("%02d", total %60)}"
                deepTimeText = "${String.format("%02d", sleep.deep/60)} $hourUnit ${String.format("%02d", sleep.deep%60)} $minuteUnit"
                lightTimeText = "${String.format("%02d", sleep.light/60)} $hourUnit ${String.format("%02d", sleep.light%60)} $minuteUnit"
                // Sums the minutes of every segment, awake ones included, so the filler slice
                // later covers only the rest of the day.
                var time = 0
                todatSleepBean.forEachIndexed { index, subSleepData ->
                    when (deviceType) {
                        // these devices report awake segments with their own colouring
                        "DEVICE_FUNDO", "DEVICE_ZH", "DEVICE_FITCLOUD", "DEVICE_CRP" -> {
                            // For these device types, mode 0 is an awake segment. It gets grey or
                            // yellow depending on its position, not the shared mode colour table.
                            if (subSleepData.sleepMode == 0) {
                                AppLogger.log("醒来时间不计入睡眠")
                                time += subSleepData.subTime
                                pieEntries.add(
                                    PieEntry(
                                        minutesToPercent(subSleepData.subTime.toFloat()),
                                        ""
                                    )
                                )

                                // && binds tighter than ||. Grey is used for the first segment,
                                // the last segment, or the second segment when it starts at the
                                // same hour and minute as the first. Every other awake segment is
                                // yellow.
                                if (todatSleepBean.size > 1 && index == 1 && todatSleepBean[0].hour == todatSleepBean[1].hour && todatSleepBean[0].minute == todatSleepBean[1].minute || index == 0 || index == todatSleepBean.size - 1) {
                                    sleepColors.add(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))
                                } else {
                                    sleepColors.add(ContextCompat.getColor(OSportApplciation.getContext(), R.color.yellow_sleep_color))
                                }
                            } else {
                                time += subSleepData.subTime
                                pieEntries.add(
                                    PieEntry(
                                        minutesToPercent(subSleepData.subTime.toFloat()),
                                        ""
                                    )
                                )
                                // Mode 0 is yellow, 1 blue, 2 deep blue, and 3 or any unknown mode
                                // uses the grey date-text colour.
                                sleepColors.add(
                                    when (subSleepData.sleepMode) {
                                        0 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.yellow_sleep_color)
                                        1 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.blue_sleep_color)
                                        2 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.deepblue_sleep_color)
                                        3 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                                        else -> {
                                            AppLogger.log("默认")
                                            ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                                        }
                                    }
                                )
                            }
                        }

                        else -> {
                            // Other device types colour every segment, awake ones included, purely
                            // from the mode table.
                            time += subSleepData.subTime
                            pieEntries.add(PieEntry(minutesToPercent(subSleepData.subTime.toFloat()), ""))
                            sleepColors.add(
                                when (subSleepData.sleepMode) {
                                    0 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.yellow_sleep_color)
                                    1 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.blue_sleep_color)
                                    2 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.deepblue_sleep_color)
                                    3 -> ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                                    else -> {
                                        AppLogger.log("默认")
                                        ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_date_text_color)
                                    }
                                }
                            )
                        }
                    }
                }

                // Filler slice for the rest of the day, so the slices add up to a full circle.
                // Example: 480 minutes of segments leave 960, which is 66.67. If segments exceed
                // 1440 minutes, this value goes negative.
                pieEntries.add(PieEntry(minutesToPercent(1440f - time), ""))
                sleepColors.add(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))

                val firstData = todatSleepBean.first()

                // In MPAndroidChart, angle 0 is at three o'clock and angles grow clockwise, so
                // subtracting 90 puts midnight at the top. Example: a 22:30 start gives 1350 /
                // 1440 * 360 - 90 = 247.5.
                sleepRotationAngle =
                    ((firstData.hour * 60) + firstData.minute) / 1440f * 360f - 90f
                // bed time is the start of the first segment that is not awake
                val bedData = todatSleepBean.firstOrNull {
                    // If every segment is awake, the first segment's start is used as bed time.
                    it.sleepMode != 0
                } ?: firstData
                AppLogger.log("startrotationAngle $sleepRotationAngle  ")
                val bedHour  = "${String.format("%02d", bedData.hour)}:${String.format("%02d", bedData.minute)}"
                bedTimeText = bedHour

                val lastItem = todatSleepBean.last()
                // When the last segment is sleep, waking is its end, so its duration is added to
                // its start. Example: 06:40 plus 20 minutes formats as "07:00". Only the time of
                // day is kept, so an end past midnight wraps.
                if (lastItem.sleepMode != 0) {
                    // Hour and minute are not zero-padded here, unlike the other formatted times.
                    val startTime = "${lastItem.hour}:${lastItem.minute}"
                    val startMillis = DateFormatUtil.stringToMillis(startTime, SimpleDateFormat("HH:mm", Locale.getDefault()))
                    val endMillis = startMillis + (lastItem.subTime * 60 * 1000)
                    val endDate = Date(endMillis)
                    val sdf = SimpleDateFormat("HH:mm")
                    wakeTimeText = sdf.format(endDate)
                } else {
                    // When the last segment is awake, its start time is shown as the wake time,
                    // but only if it has a date.
                    if (lastItem.date != null) {
                        val wakeTime = "${String.format("%02d", lastItem.hour)}:${String.format(
                            "%02d",
                            lastItem.minute
                        )}"
                        wakeTimeText = wakeTime
                    } else {
                        wakeTimeText = "00 : 00"
                    }
                }
            }else{//显示0
                // Zero placeholders use the "h / min" unit style, while the data branch shows the
                // total as "HH:MM".
                sleepTimeText = "0 $hourUnit 0 $minuteUnit"
                sleepGoalProportion = "0%"
                bedTimeText = "00 : 00"
                wakeTimeText = "00 : 00"
                lightTimeText = "0 $hourUnit 0 $minuteUnit"
                deepTimeText = "0 $hourUnit 0 $minuteUnit"
            }
        }
    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_deatail_day
    }

    override fun initInjector() {
        // Each new pick is stored, then reloaded, then redrawn. Reversing the last two calls would
        // draw the previous day's data.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadSleepData(selectedDate)
                updateChartAndViews()
            }
        })
    }

     override fun initView() {
         //文字颜色
         if (getglobalTextColor1()!=""){
             tv_sleep.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_sleep_goal_proportion.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_bed_time.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_week_time.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_light_time.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_deep_time.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
             tv_sleep_bod.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
             tv_sleep_wake.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
             tv_sleep_light.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
             tv_sleep_deep.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
             tv_sleep_total.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
             dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
             dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
             iv_bgk.setColorFilter(ColorUtils.parseColor(getnavTextColor1()))
             val backGroundColorLists = getBackGroundColorLists()
             // Exactly two background colours give a left-to-right gradient. Any other count uses
             // the first colour as a flat background.
             if (backGroundColorLists != null && backGroundColorLists.size==2) {
                 val gradientDrawable = GradientDrawable(
                     GradientDrawable.Orientation.LEFT_RIGHT,
                     intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                 )
                 ll_sleep.background = gradientDrawable
             } else {
                 ll_sleep.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
             }

         }
         //顶部图标颜色
         if (getnavImageColor1()!=""){
             val previousImage = dsv_day.findViewById<CircleImageView>(R.id.img_date_previous)
             val previousColor = getnavImageColor1()
             previousImage.setColorFilter(
                 if (previousColor == "" && TextUtils.isEmpty(previousColor)) com.just.agentweb.R.color.white
                 else Color.parseColor(previousColor)
             )
             val nextImage = dsv_day.findViewById<CircleImageView>(R.id.img_date_next)
             val nextColor = getnavImageColor1()
             nextImage.setColorFilter(
                 if (nextColor != "" || !TextUtils.isEmpty(nextColor)) Color.parseColor(nextColor)
                 else com.just.agentweb.R.color.white
             )
         }
     }
    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Only copies what loadSleepData prepared, so call it after a load. With hole and
     * transparent-circle radius at 0, the pie is solid. Values, labels, legend and rotation by
     * touch are all off, so only the coloured slices show.
     */
    fun updateChartAndViews() {
        tv_sleep.text = "$sleepTimeText"
        tv_sleep_goal_proportion.text = "$sleepGoalProportion"
        tv_bed_time.text = "$bedTimeText"
        tv_week_time.text = "$wakeTimeText"
        tv_light_time.text = "$lightTimeText"
        tv_deep_time.text = "$deepTimeText"
        val pieDataSet = PieDataSet(pieEntries, "")
        // Colours are matched to entries by index, so both lists must have the same length.
        pieDataSet.colors = sleepColors
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(false)
        val des = Description()
        des.text = ""
        sleep_pic_chart.description = des
        sleep_pic_chart.holeRadius = 0f
        sleep_pic_chart.data = pieData
        sleep_pic_chart.transparentCircleRadius = 0f
        sleep_pic_chart.setDrawCenterText(false)
        sleep_pic_chart.setDrawEntryLabels(false)
        sleep_pic_chart.setUsePercentValues(false)
        sleep_pic_chart.setRotationEnabled(false)
        // Animates both axes over 1000 ms each. invalidate afterwards forces the first draw.
        sleep_pic_chart.animateXY(1000, 1000)
        val legend = sleep_pic_chart.legend
        // Applies the clock-face offset worked out in loadSleepData.
        sleep_pic_chart.rotationAngle = sleepRotationAngle
        legend.isEnabled = false
        sleep_pic_chart.invalidate()
    }


    override fun onStart() {
        super.onStart()
        // The subscription lasts only from onStart to onStop. Because the event is sticky, the
        // last posted "TodayDate" event is delivered again on each registration.
        registerEventBus(this)
    }
    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }
    override fun onNothingSelected() {

    }
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

    }

    /**
     * POSTING runs the handler on the thread that posted the event. It touches views, so a post
     * from a background thread would update them off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        // Only the "TodayDate" presenter tag is handled. defaultModel must be a Date, or the cast
        // throws.
        if (event.presenter == "TodayDate") {
            selectedDate = event.defaultModel as Date
            selectedDate = DateFormatUtil.startOfDay(selectedDate)
            dsv_day.setDayTime(selectedDate)
            // Gives the picker today's midnight as its end time, next to the selected day.
            dsv_day.setDayEndTime(DateFormatUtil.startOfDay(Date()))
            loadSleepData(date = selectedDate)
            updateChartAndViews()
        }
    }


}

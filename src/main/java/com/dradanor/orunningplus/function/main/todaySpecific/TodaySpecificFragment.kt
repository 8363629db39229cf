/*
 * Drives the home "today" screen, a fragment that fills cards for sport, heart rate, sleep,
 * temperature, blood pressure, blood oxygen, stress, weight and the female cycle. The data comes
 * from Realm queries and from presenter callbacks. initView decodes two bit masks into flags: the
 * stored specific mode decides which cards are visible, and the function mask from
 * FunctionSettings decides which cards may load data. It then wires the listeners and loads the
 * selected date through updateDate, which queries each card again for selectedDate. The presenter
 * is created in initInjector and detached in onDetach, and it pushes values back through the
 * overridden update and show methods, several of which post a Runnable to the UI thread. EventBus
 * messages, registered in onStart, reload the screen only when their date is the same day as
 * selectedDate, and specificMode keeps one bit per card that is written to preferences whenever a
 * card changes.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.shared.core.feature.main.today.specific.TodayPresenter
import app.shared.core.feature.main.today.specific.TodayView
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.view.LinChart.SleepLineChartData
import com.dradanor.orunningplus.view.them.ThemeTextView
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.bean.GpsBean
import com.vicpin.krealmextensions.query
import com.dradanor.orunningplus.manager.GpsSportIdQuery
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SportUnitUtil
import base.app.tools.date.CalendarUtils
import java.util.Locale
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.view.LinChart.SleepData
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import shared.app.core.config.NotificationConfig
import com.dradanor.orunningplus.config.PermissionConfig
import shared.app.core.model.DataRepository
import com.dradanor.orunningplus.utils.SharedPrefUtils
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import android.widget.ScrollView
import base.app.core.ViewIds
import com.just.agentweb.R as AgentWebR
import com.dradanor.orunningplus.function.main.todaySpecific.linChart.HomeLinChartLayout
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.HomePageBPVIew
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import com.dradanor.orunningplus.view.them.ToolbarTextView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import app.core.main.function.home.chart.TimeAxisFormatter
import com.dradanor.orunningplus.utils.DateUtil
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.FreshPressureBean
import com.dradanor.orunningplus.bean.HeartRateBean
import android.util.DisplayMetrics
import android.view.WindowManager
import app.shared.core.feature.main.today.specific.TodayPresenterImpl
import android.os.Bundle
import android.widget.TextView
import com.dradanor.orunningplus.utils.FunctionSettings
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import java.text.SimpleDateFormat
import android.content.Intent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity
import com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity
import com.dradanor.orunningplus.function.details.heartDetails.HeartDetailFragment
import com.dradanor.orunningplus.function.details.pecificDetails.day.PressureDetailDayFragment
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.details.stepDeatails.week.StepDetailWeekFragment
import com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity
import com.dradanor.orunningplus.function.details.weightDetails.day.WeightDetailDayFragment
import com.dradanor.orunningplus.function.main.health.HealthFragment
import com.dradanor.orunningplus.function.main.startSport.SportHistoryActivity
import com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity
import kotlinx.android.synthetic.main.fragment_today_specific.*
import app.base.common.ui.home.today.item.MultiItem
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.DialDesignColors
import app.common.tools.date.DateTools
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean
import com.vicpin.krealmextensions.queryFirst
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodaySpecificFragment : BaseFragment(), TodayView {

    /**
     * Read once when the fragment object is built, like the other AppConfig flags below, so a
     * later theme or feature change in AppConfig is seen only by a new instance of the fragment.
     */
    val isLightTheme: Boolean = AppConfig.getInstance().isLightTheme()
    /**
     * This flag chooses between theme colour strings and fixed resource colours in every chart and
     * card styling method. Since isBound is a constant false, every isHeartSupported || isBound
     * test depends on this flag alone.
     */
    val isHeartSupported: Boolean = AppConfig.getInstance().isHeartSupported()

    /**
     * When false, applyThemeColors hides the calories progress circle, and this class never shows
     * it again.
     */
    val isSimpleStyle: Boolean =
        AppConfig.getInstance().isSimpleStyle()

    /**
     * When true, applyThemeColors gives the scroll background and the refresh header the first
     * colour of backGroundColorLists. That runs after the other single-colour choices, so it
     * overrides them.
     */
    val isBpSupported: Boolean = AppConfig.getInstance().isBpSupported()

    /**
     * Read from the IS_NIGHT preference at construction. The stress chart's colour branches test
     * it together with isHeartSupported, and only their combination picks the theme-string
     * colours.
     */
    val isNightTheme: Boolean =
        PreferenceStore.getBoolean("IS_NIGHT", false)

    /**
     * Calls getUserInfo once at construction. The UserInfo whose goals this screen uses is read
     * again in initView and in onResume.
     */
    init {
        UserManager.getInstance().getUserInfo()
    }

    var timeDatePattern: String = "HH:mm yyyy-MM-dd"
    var datePattern: String = "yyyy-MM-dd"

    /**
     * Created in initInjector. updateDate, viewResume and onDetach check isInitialized first,
     * because reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: TodayPresenter
    lateinit var userInfo: UserInfo
    /**
     * The card visibility mask: bit 0 heart, 1 sleep, 2 temperature, 3 blood oxygen, 4 the
     * cv_specific_bp card, 6 stress, 7 weight. initView builds it, the switch listeners and
     * updateTemp or onHeartRate change it, and each change is written under SPECIFIC_MODEL. No
     * code in this class sets bit 5.
     */
    var specificMode = 0

    /**
     * Bit 2 of the stored specific mode. initView uses it to show or hide the temperature card.
     */
    var isSpecificEnabled :Boolean=false
    var bloodOxygenSensorDetected: Boolean = false
    var bpSensorDetected: Boolean = false
    /**
     * Bit 6 of the stored specific mode. It shows or hides the stress card in initView and is
     * written to the log by showSpecificItem(16).
     */
    var defaultPressureFlag: Boolean = false
    /**
     * Set from the same remote config key as dataLoaded and stored as bit 7, the weight card. The
     * JvmName annotation fixes the generated Java setter name as setIsBpEnabled.
     */
    @set:JvmName("setIsBpEnabled")
    var isBpEnabled =false
    /**
     * The step goal from the current UserInfo. initView and onResume set it again, so a goal
     * changed on another screen is picked up on return.
     */
    var dataCount = 0

    /**
     * Distance and calories goals, read together with dataCount from the same UserInfo in initView
     * and onResume.
     */
    var distanceGoal = 0.0f
    var caloriesGoal = 0.0f

    var sportBean: SportBean? = null

    /**
     * True when the remote config value of weight_mgmt_status is empty or 1. When false,
     * showSpecificItem still makes a card visible in grid mode, but it runs no data query and
     * skips the function-mask check.
     */
    var dataLoaded: Boolean = false
    /**
     * Bit 6 of the function mask. It gates the data of the stress card (type 16), not the heart
     * card.
     */
    var hasHeartData: Boolean = false
    /**
     * Bit 1 of the function mask. It gates the sleep card in showSpecificItem and takes part in
     * updateSleep's visibility choice.
     */
    var hasLoaded: Boolean = false
    /**
     * Bit 2 of the function mask. It gates the temperature card data and lets updateTemp show a
     * temperature card that was GONE.
     */
    var hasTempData: Boolean = false
    /**
     * Bit 0 of the stored specific mode. When it is clear and the stored mode is non-zero,
     * initView sets bit 0 of specificMode and saves the result.
     */
    var hasBpData: Boolean = false
    /**
     * Bit 3 of the function mask. It gates the blood-oxygen card of type 9.
     */
    var hasBloodOxygenData: Boolean = false
    var hasPressureData: Boolean = false
    var hasStepData: Boolean = false
    var isHeartChartCollapsed: Boolean = false
    var isTempChartCollapsed: Boolean = false
    var isViewCreated: Boolean = false

    /**
     * Heart-rate chart points. x is the ten-minute slot of the day (0 to 144) and y is beats per
     * minute. showHeartRateData clears and refills the list, and setupHeartRateChart draws it.
     */
    val heartRateEntries: MutableList<Entry> = ArrayList()
    val temperatureEntries: MutableList<Entry> = ArrayList()
    val bloodOxygenEntries: MutableList<Entry> = ArrayList()

    /**
     * Holds UNSET_MODE and the chart fold helper. The helper is declared as an extension on the
     * fragment so it can reach view and requireView while being callable statically from Java.
     */
    companion object {
        const val UNSET_MODE = 0


        // 切换图表显示/隐藏状态的通用动作
        @JvmStatic
        fun TodaySpecificFragment.toggleChartVisibility(
            collapsed: Boolean,
            iconView: ImageView,
            chart: LineChart
        ) {
            // Collapsed: the fold icon changes and both the chart and its divider leave the layout
            // (GONE). The divider is v_heart only when the chart is the same object as
            // lc_specific_hr; any other chart passed in hides v_temp.
            if (collapsed) {
                iconView.setImageResource(R.mipmap.pull_hidden)
                chart.visibility = View.GONE
                // Compares object identity with the chart found in the live view. requireView
                // throws IllegalStateException when the fragment has no view at this moment.
                if (chart == view?.findViewById<LineChart>(R.id.lc_specific_hr)) {
                    requireView().findViewById<View>(R.id.v_heart).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.v_temp).visibility = View.GONE
                }

            } else {
                // Expanded: the mirror of the branch above, with the drop-down icon and the chart
                // and divider set back to VISIBLE.
                iconView.setImageResource(R.mipmap.drop_down)
                chart.visibility = View.VISIBLE
                if (chart == view?.findViewById<LineChart>(R.id.lc_specific_hr)) {
                    requireView().findViewById<View>(R.id.v_heart).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.v_temp).visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Presenter callback for the day's sleep totals. It sets the card's visibility, writes zeros
     * into the hour and minute texts, and, when a total is given, hands the drawing to
     * SleepChartUpdater on the UI thread.
     */
    override fun updateSleep(sleepTotal: Int?, sleepDeep: Int?, sleepLight: Int?) {
        view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
        // The last assignment that runs decides the card's visibility: VISIBLE when dataLoaded is
        // false, otherwise VISIBLE with hasLoaded and GONE without it. The unconditional VISIBLE
        // just above is always replaced.
        if (hasLoaded) {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.GONE
        }
        if (!dataLoaded) {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE

        }
        // Zeroed first, so a call with a null total shows 0 h 0 min instead of the previous day's
        // figures.
        view?.findViewById<ThemeTextView>(R.id.tv_specific_sleep_hour)?.text = "0"
        view?.findViewById<ThemeTextView>(R.id.tv_specific_sleep_min)?.text = "0"
        // A null total means no sleep record, and nothing is then posted to the UI thread.
        if (sleepTotal != null) {
            val quality: Int =sleepTotal

            // runOnUiThread runs the Runnable at once when called on the main thread and posts it
            // otherwise. activity is null once the fragment is detached, and then the update is
            // dropped.
            activity?.runOnUiThread(SleepChartUpdater(quality,this@TodaySpecificFragment))


        }
    }


    /**
     * Presenter callback with the latest temperature reading. It can show a temperature card that
     * is GONE, writes the last reading time, and shows the value in the unit chosen by
     * CURR_UNIT_TEMP with one decimal.
     */
    override fun updateTemp(bean: TempBean, minTemp: Float, maxTemp: Float) {

        /*获取健康界面 cardView 将隐藏的cardView 先加一个卡片出来*/
        val cardView = view?.findViewById<CardView>(R.id.cv_specific_temp)
        // Only a GONE card is touched. With hasTempData the card is shown, and bit 2 of
        // specificMode is set and saved under SPECIFIC_MODEL through PreferenceStore. Without it
        // the card stays GONE. A card that is already visible is left as it is.
        if (cardView != null && cardView.visibility == View.GONE) {
            if (hasTempData) {
                view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility =
                    View.VISIBLE
                specificMode = setBit(true, 2, specificMode)
                PreferenceStore.putInt(
                    "SPECIFIC_MODEL",
                    specificMode
                )

            } else {
                view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility =
                    View.GONE
            }
        }

        // A var so that the Fahrenheit branch can replace the stored Celsius value before it is
        // shown and logged.
        var temp = bean.temp

        val date = bean.date

        // A reading without a date leaves the previous last-time text in place.
        if (date != null) {
            DateFormatUtil.formatDate(date)
            view?.findViewById<ThemeTextView>(R.id.tv_last_temp_time)?.text = timeFormatData(date)
        }

        // CURR_UNIT_TEMP 1 selects Fahrenheit. Any other value, the default 0 included, keeps the
        // stored Celsius value.
        if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // Celsius to Fahrenheit: 37.0 becomes 37.0 × 1.8 + 32 = 98.6.
            temp = temp * 1.8f + 32
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line)?.let { tempLine ->
                val format = DecimalFormat("0.0")
                // rounded to one decimal as the detail page does (98.66 shows 98.7), falling back to
                // a '.' separator and then to the raw value
                val value: Float = try {
                    // The value goes through text and back. In a locale whose decimal separator is
                    // a comma, "98,6".toFloat() throws NumberFormatException, and the catch below
                    // retries with '.' as the separator.
                    val floorFormat = DecimalFormat("0.0")
                    floorFormat.format(temp).toFloat()
                } catch (e: Exception) {
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    // The fallback rounds the same way.
                    format.decimalFormatSymbols = symbols
                    try {
                        format.format(temp).toFloat()
                    } catch (e2: Exception) {
                        AppLogger.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e2.message)
                        // Last resort when both formatting attempts fail: the unrounded value is
                        // shown.
                        temp
                    }
                }
                // The text comes from Float.toString with a leading space, so 98.6 shows as "
                // 98.6" and a whole number such as 37.0 keeps its ".0".
                tempLine.text = " $value"
            }
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line_temperature)?.text =
                OSportApplciation.getContext().resources.getString(R.string.temp_fahrenheit_unit)
        } else {
            // Celsius branch: the same one-decimal rounding and the same fallback as above, on the
            // stored value. Under DecimalFormat's default HALF_EVEN rounding, 36.57 shows as 36.6.
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line)?.let { tempLine ->
                val format = DecimalFormat("0.0")
                // rounded to one decimal, falling back to a '.' separator and then to the raw value
                val value: Float = try {
                    val floorFormat = DecimalFormat("0.0")
                    floorFormat.format(temp).toFloat()
                } catch (e: Exception) {
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    format.decimalFormatSymbols = symbols
                    try {
                        format.format(temp).toFloat()
                    } catch (e2: Exception) {
                        AppLogger.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e2.message)
                        temp
                    }
                }
                tempLine.text = " $value"
            }
            // The unit label is set in the same branch as the value, so the number and the unit
            // always match.
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line_temperature)?.text =
                OSportApplciation.getContext().resources.getString(R.string.temp_unit)
        }

        AppLogger.log("showTemp $bean++$temp")


    }


    /**
     * Presenter callback for one blood-pressure reading. The drawing is done by
     * BloodPressureUpdater on the UI thread and is dropped when the fragment has no activity.
     */
    override fun updateBloodPressure(curr: BPBean,systolic: Int,diastolic: Int) {

        activity?.runOnUiThread(BloodPressureUpdater(curr,this,curr))
    }

    /**
     * The last non-null record passed to setSportData, kept after the card has been filled.
     */
    var mSportBean: SportBean? = null
    val entryList: MutableList<Entry> = ArrayList()

    /**
     * Fills the sport card from one record: title time, distance or calories, duration, average
     * heart rate, pace, and an icon, title and colour chosen by model. A null record hides the
     * whole card, and no other view is touched.
     */
    override fun setSportData(sportBean: SportBean?) {
        if (sportBean == null) {
           view?.findViewById<CardView>(R.id.cv_specific_sport)?.visibility = View.GONE
        } else {
            val mapMaxPace = ColorUtils.ColorParser.formatNumber("0.00", sportBean.distance)
            view?.findViewById<CardView>(R.id.cv_specific_sport)?.visibility = View.VISIBLE

            if (sportBean.model == 6
                    || sportBean.model == 7
                    || sportBean.model == 8
                    || sportBean.model == 9
                    || sportBean.model == 10
                    || sportBean.model == 11
                    || sportBean.model == 12
                    || sportBean.model == 13
                    || sportBean.model == 14
                    || sportBean.model == 15
                    || sportBean.model == 16
                    || sportBean.model == 17
                    || sportBean.model == 18
                    || sportBean.model == 19
                    || sportBean.model == 20
                    || sportBean.model == 21
                    || sportBean.model == 22) {
                ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
            }
            DateFormatUtil.DateUtil.duration = sportBean.sportTime.toInt()
            val finalSportTime: String = DateFormatUtil.DateUtil.formatSportTime(sportBean.sportTime)

            sportBean?.let{
                mSportBean = it
            }

            // The distance unit label is shown after a slash: the km text when
            // SportUnitUtil.isMetric() is true, the imperial text otherwise.
            var km: String = if (SportUnitUtil.isMetric()) {
                "/" + OSportApplciation.getContext().resources.getString(R.string.kmdistanceunit)
            } else {
                "/" + OSportApplciation.getContext().resources.getString(R.string.imdistanceunit)
            }
            requireView().findViewById<ThemeTextView>(R.id.tv_title_sport_time).text = CalendarUtils.formatDate(sportBean.date, "yyyy-MM-dd HH:mm")

            //距离文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = SportUnitUtil.formatDistance(sportBean.distance)

            //距离单位文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text =  km

            //卡路里文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_kcal).text =  ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

            //运动时间文本
            requireView().findViewById<ThemeTextView>(R.id.tv_sport_time).text =  finalSportTime

            //平均心率
            if (!PreferenceStore.getBoolean("device_support_hr", false) || !(sportBean.avgHeart > 0)) {
                // The average heart-rate row is hidden when the device_support_hr preference is
                // false or the record's average is not above 0. Otherwise the average is shown as
                // plain text.
                requireView().findViewById<LinearLayout>(R.id.ll_heartrate).visibility = View.GONE
            } else {
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_hr).text = sportBean.avgHeart.toString() + ""
            }


            // Pace needs both a positive distance and a positive time. Otherwise the fixed text
            // 00'00" is shown and calculatePace is not called with a zero.
            if (sportBean.distance > 0 && sportBean.sportTime > 0) {
                val pace = SportUnitUtil.calculatePace(sportBean.distance, sportBean.sportTime)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_pace).text =  pace
            } else {
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_pace).text =  "00'00\""
            }
            // Both rows are first reset to VISIBLE. The branches for models 7 to 22, and model 6
            // without GPS points, hide them again, so a record of another kind starts from a clean
            // state.
            requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.VISIBLE
            //按运动类型设置图标、标题和颜色
            if (sportBean.model == 1) {
                // Models 1 to 5 keep distance and pace. Every branch sets the big icon, the small
                // title icon, the title text and its colour from resources.
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_walking_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_walking)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_walk)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))

            } else if (sportBean.model == 2) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_running_big)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_running)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_run)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))

            } else if (sportBean.model == 3) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_run_indoor_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_runindoor)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_runindoor)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

            } else if (sportBean.model == 4) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_hiking_big)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_hiking)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_hiking)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))



            } else if (sportBean.model == 5) {
                // Model 5 reuses the running icons and colour but has its own title string.
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_running_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_running)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cross_run)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))



            } else if (sportBean.model == 6) {

                // Cycling, model 6: the GPS points stored under this record's id decide the
                // layout. sportBean.id!! throws NullPointerException for a record without an id.
                var gpsBeanList: List<GpsBean> = GpsBean().query(GpsSportIdQuery(sportBean?.id!!))
                var isNoData = false
                if (gpsBeanList?.isEmpty() == true) {
                    isNoData = true
                }
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_cycling_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_cycling)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_cycing)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportCyc))

                //没有轨迹记录时只显示卡路里
                if (isNoData) {
                    // With no track, the calories take the distance slot under the upper-cased
                    // calories unit, and the pace and kcal rows are hidden, which is the same
                    // layout as the non-distance sports below.
                    requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE

                    requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                    // uppercase(Locale.ROOT) applies no locale-specific case rules, so the unit
                    // reads the same in every language setting, for example the Turkish dotted i.
                    requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                        Locale.ROOT)

                } else {
                    // These rows are also made visible before the model checks, so a record whose
                    // model does not hide them shows them again.
                    requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.VISIBLE

                }
            } else if (sportBean.model == 7) {
                // Models 7 to 22 have no distance. Each branch writes the calories, formatted with
                // the pattern 0.00, into the distance field under the upper-cased calories unit,
                // and hides the pace and kcal rows.
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_swimming_big)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_swimming)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_swim)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))



                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE
            } else if (sportBean.model == 8) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_badminton)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_badminton_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_badminton)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 9) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_baseball)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_baseball_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_baseball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)


                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 10) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_basketball)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_basketball_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_basketball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 11) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_football)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_football_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_football)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 12) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_skipping)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_skipping_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_skipping)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 13) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_tabletennis)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_tabletennis_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tabletennis)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 14) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_volleyball)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_volleyball_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_volleyball)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportWalk))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 15) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_yoga)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_yoga_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_yoga)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))
                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 16) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_tennis)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_type_tennis)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_tennis)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 17) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_rower)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_rower_small)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_rower)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 18) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_elliptical)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_elliptical_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_elliptical)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportSwim))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 19) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_stair_climber)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_stair_climber_small)

                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_stairClimber)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 20) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_workout)

                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_workout_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_workout)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRunInDoor))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 21) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_golf)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_golf_small)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_golf)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportHiking))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else if (sportBean.model == 22) {
                requireView().findViewById<ImageView>(R.id.tv_sport_icon)
                        .setImageResource(R.mipmap.sport_history_gym)
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
                        .setImageResource(R.mipmap.sport_type_gym)


                requireView().findViewById<ThemeTextView>(R.id.tv_title_type).text = OSportApplciation.getContext().resources.getString(R.string.sport_type_gym)
                requireView().findViewById<ThemeTextView>(R.id.tv_title_type)
                        .setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorSportRun))

                requireView().findViewById<LinearLayout>(R.id.tv_pace_unit).visibility = View.GONE

                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance).text = ColorUtils.ColorParser.formatNumber("0.00", sportBean.calories)
                requireView().findViewById<ThemeTextView>(R.id.tv_sport_distance_unit).text = OSportApplciation.getContext().resources.getString(com.dradanor.avonsmart.R.string.caloriesunit).uppercase(
                    Locale.ROOT)
                requireView().findViewById<LinearLayout>(R.id.ll_kcal).visibility = View.GONE
            } else {
                // A model outside 1 to 22 is only logged. Icons, title and colour then keep
                // whatever an earlier record set.
                AppLogger.e("未知运动  " + sportBean.model)
            }

        }

    }



    //***************************************属性**********************************************************

    //***************************************属性**********************************************************
    var isLoading = false
    var isDataReady = false

    //***************************************属性**********************************************************
    val tempEntries = mutableListOf<Entry>()
    /**
     * Weight chart points: at most seven, x from 0 to 6 with the oldest of them at 0.
     * loadWeightEntries fills the list and setupWeightChart draws it. tempEntries just above uses
     * ten-minute slots of the day, as the heart chart does.
     */
    val weightEntries = mutableListOf<Entry>()

    //***************************************属性**********************************************************
    var selectedDate: Date = Date()

    /**
     * Data for the sleep chart layout. loadSleepData and updateConnectState clear it and add
     * exactly one entry: either a real night or the placeholder SleepLineChartData(null, 0f,
     * null).
     */
    var sleepChartData: MutableList<SleepLineChartData> = mutableListOf()



    /**
     * Assigned only by formatDate. Reading it before formatDate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeFormatPattern: String


    //***************************************体重部分**********************************************************
    fun loadWeightEntries(): List<Entry> {
        // Weight unit: 0 keeps the stored value, 1 and 2 convert it below. It is read through
        // SharedPrefUtils, while setupWeightChart and showWeightData read the same key name
        // through PreferenceStore.
        val weightUnit = SharedPrefUtils.getInt("CURR_UNIT_WEIGHT", 0)

        // Newest first within selectedDate's year. The first seven items are therefore the seven
        // latest weighings of that year, which need not be on the selected day.
        var weightList = WeightBean().querySorted("date", Sort.DESCENDING) {
            equalTo("year", DateFormatUtil.dateUtil.getYear(selectedDate))
        }


        AppLogger.logger.log("输出weightList2=${weightList}")


        val entries = ArrayList<Entry>()

        // weightList!! throws if the query result is null. An empty list skips everything and
        // returns weightEntries as it was. weightEntries is not cleared here; buildWeightEntries
        // clears it before calling, so a direct call would append to the old points.
        if (!weightList!!.isEmpty()) {

            weightList?.apply {
                // Only indices 0 to 6 are used, so entries holds at most seven points, with index
                // 0 being the newest weighing.
                weightList.forEachIndexed { j, weightBean ->
                    if (j<7){
                        var bodyData = weightBean.weightValue
                        // Unit 1: 70 kg gives 154.32, floored to 154.3 below. Unit 2: 70 kg gives
                        // 11.02, floored to 11.0. Any other unit uses bodyData as it is.
                        var value = when (weightUnit) {
                            1 -> {
                                (bodyData!!) * 2.204585578f
                            }
                            2 -> {
                                (bodyData!!) * 0.15747312f
                            }
                            else -> {
                                bodyData

                            }
                        }
                        // 保留一位小数（向下取整），失败时改用'.'作为小数点再试
                        val df = DecimalFormat("0.0")
                        try {
                            val format = DecimalFormat("0.0")
                            // FLOOR rounds toward negative infinity, so 154.39 becomes 154.3, not
                            // 154.4.
                            format.roundingMode = RoundingMode.FLOOR
                            value = format.format(value).toFloat()
                        } catch (e: Exception) {
                            // The retry uses df, which still has DecimalFormat's default HALF_EVEN
                            // rounding, so on this path 154.39 becomes 154.4. If this fails too,
                            // value keeps its unrounded number.
                            df.decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
                            try {
                                value = df.format(value).toFloat()
                            } catch (e: Exception) {
                                AppLogger.logger.log("数字格式化异常 $e")
                            }
                        }
                        // x is the position in the newest-first list at this stage. The loop below
                        // reverses the order.
                        entries.add(Entry(j.toFloat(), value))

                    }

                }

                // Reverses the points into weightEntries: index i takes entries[size - 1 - i].
                // With three weighings [newest, middle, oldest] the chart gets (0, oldest), (1,
                // middle), (2, newest). Only y is carried over, and x becomes the new index.
                entries.forEachIndexed { index, entry ->
                    if (index<7){
                        AppLogger.logger.log("输出ui=${entries!!.size-index}")
                        weightEntries!!.add(Entry( index.toFloat(),entries?.get(entries.size-index-1)!!.y))
                    }



                }

                AppLogger.logger.log("输出entriesWeight2=${weightEntries!!}"+"+"+entries.size)
            }

        }
        // Returns the fragment's own list object, the one setupWeightChart is given.
        return weightEntries
    }

    /**
     * Loads one night for the day of date. Afterwards sleepChartData holds exactly one entry, the
     * last-sleep text may be set, and the result is a map with totalSleep and sleepList, or null
     * when DataRepository has no total for that day.
     */
    fun loadSleepData(date: Date): HashMap<String, Any>? {


        // Both repository reads below receive the start of that day.
        val startOfDay = DateFormatUtil.dateUtil.startOfDay(date)

        // 从数据库读取睡眠分段数据
        val segments = DataRepository.getSleepSegments(startOfDay)



        AppLogger.logger.log("睡眠分段时间 $segments")
        val totalSleep = DataRepository.getSleep(startOfDay)
        AppLogger.logger.log("查询睡眠 totalSleep  $totalSleep")
        var hashMap: HashMap<String, Any>? = null
        // A total without a light value takes the placeholder path in the outer else, just as a
        // missing total does.
        if (totalSleep?.light != null) {
            sleepChartData.clear()
            val sleepDataList = mutableListOf<SleepData>()
            val firstHalf = mutableListOf<SleepBean>() // 00:00-12:59
            val secondHalf = mutableListOf<SleepBean>() // 13:00-23:59

            // 过滤掉首尾类型为0的数据
            segments.forEachIndexed { index, sleepTimeBean ->
                // 跳过第一条和最后一条类型为0的数据
                if (
                    (index == 0 && sleepTimeBean.sleepMode == 0) ||
                    (index == segments.size - 1 && sleepTimeBean.sleepMode == 0)
                ) {
                    // return@forEachIndexed skips only this element, like continue in a loop. With
                    // segment modes [0, 1, 2, 1, 0] the chart gets [1, 2, 1]; a single segment of
                    // mode 0 is both first and last and is dropped.
                    return@forEachIndexed
                }


                // 转换数据
                sleepDataList.add(
                    SleepData(
                        mode = sleepTimeBean.sleepMode,
                        time = sleepTimeBean.subTime
                    )
                )

                if (sleepTimeBean.hour <= 12) {
                    firstHalf.add(sleepTimeBean)
                } else {
                    secondHalf.add(sleepTimeBean)
                }
            }

            // 生成图表数据
            if (segments!!.isNotEmpty()) {

                // The chart entry holds the kept segments, the light total as a float, and the
                // date of the first raw segment (a dropped leading mode-0 segment included) as
                // yyyy-MM-dd HH:mm:ss text.
                sleepChartData.add(
                    SleepLineChartData(
                        sleepDataList,
                        totalSleep.light.toFloat(),
                        CalendarUtils.formatDateTime(segments!!.get(0).date, "yyyy-MM-dd HH:mm:ss")
                    )
                )

                // The time shown comes from the total's date, not from the segments.
                val lastSleepTime = DateFormatUtil.dateUtil.formatDate(totalSleep.date)


                // requireView throws IllegalStateException when there is no view. The outer branch
                // for a missing total is the only path here that touches no view.
                val tvLastSleepTime = requireView().findViewById<ThemeTextView>(R.id.tv_last_sleep_time)

                tvLastSleepTime.text = lastSleepTime

            } else {

                sleepChartData.add(SleepLineChartData(null, 0f, null))

                val tvLastSleepTime = requireView().findViewById<ThemeTextView>(R.id.tv_last_sleep_time)

                tvLastSleepTime.text = "00:00"
            }

        } else {
            sleepChartData.clear()
            sleepChartData.add(SleepLineChartData(null, 0f, null))
        }

        // The map is built whenever a total exists, even with no segments. Both callers in this
        // class drop the returned map and depend on sleepChartData instead.
        totalSleep?.let {
            hashMap = HashMap<String, Any>()
            hashMap?.put("totalSleep", it)
            hashMap?.put("sleepList", segments)
            AppLogger.logger.log("查询睡眠 返回有效数据  $hashMap  it  $totalSleep ")
        }
        return hashMap
    }

    /**
     * Styles a bar chart for a full day: x from -0.5 to 144 ten-minute slots, the left axis from
     * -30 to 0 so that bars with negative heights hang below the top line, and the right axis and
     * the legend switched off. A null chart is left alone.
     */
    fun setupBarChart(chart: BarChart?) {
        chart?.apply {

            setDrawBarShadow(false)
            setDrawValueAboveBar(true)

            getDescription().isEnabled = false

            // Bar values are drawn only while at most 24 are visible. setBloodOxygenData also
            // turns them off for each data set.
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)

            //X轴
            this.xAxis?.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                // Half a slot of margin before 0 keeps the first bar at x = 0 whole. 144 is 24
                // hours × 60 minutes / 10.
                axisMinimum = -0.5f
                axisMaximum = 144f
                labelCount = 5
                enableAxisLineDashedLine(2f, 4f, 0f)
                setValueFormatter(ElapsedTimeAxisFormatter())
            }

            // 图表样式配置
            getThemeColor()?.globalTextColor?.let {
                // Runs only when the theme has a global text colour. Because isBound is false, the
                // theme-string branch is taken exactly when isHeartSupported is true; otherwise
                // the toolbar title colour is used.
                if (isHeartSupported || isBound) {
                    xAxis.textColor =
                        if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.globalTextColor)
                        }

                    xAxis.axisLineColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        R.color.white
                    } else {

                        Color.parseColor(getThemeColor()?.globalTextColor)
                    }
                } else {
                    xAxis.textColor = ContextCompat.getColor(OSportApplciation.context, R.color.toolbarTextTitle)
                    xAxis.axisLineColor = ContextCompat.getColor(OSportApplciation.context, R.color.toolbarTextTitle)

                }

            }

            // 左侧Y轴
            axisLeft?.apply {
                // Several label-count calls follow one another. The last, setLabelCount(2, true),
                // wins and gives two forced labels at the axis ends, -30 and 0.
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10f
                // The range -30 to 0 matches setBloodOxygenData's heights of -(100 - SpO2): 96 %
                // gives -4 and 75 % gives -25. A reading below 70 % reaches past the bottom.
                axisMinimum = -30f
                labelCount = 5
                axisMaximum = 0f
                enableGridDashedLine(5f, 5f, 0f)

                setLabelCount(2, true)
                // Colour 0 is fully transparent. Until the theme block below assigns a colour, the
                // labels and axis line stay invisible, and they remain so when the theme has no
                // global text colour.
                textColor = 0
                setDrawAxisLine(false)
                axisLineColor = 0

                getThemeColor()?.globalTextColor?.let {
                    // Here the label colour comes from the theme's home-cell background string,
                    // and the axis line and grid from its global text colour.
                    if (isHeartSupported || isBound) {


                        textColor = if (getThemeColor()?.homeCellBackColor == "" && TextUtils.isEmpty(
                                getThemeColor()?.homeCellBackColor
                            )
                        ) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.homeCellBackColor)
                        }
                        axisLineColor = if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                                getThemeColor()?.globalTextColor
                            )
                        ) {
                            R.color.white
                        } else {

                            Color.parseColor(getThemeColor()?.globalTextColor)
                        }
                        gridColor =
                            if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                                R.color.white
                            } else {
                                Color.parseColor(getThemeColor()?.globalTextColor)
                            }
                    } else {
                        textColor = ContextCompat.getColor(OSportApplciation.context, R.color.white)


                        axisLineColor = ContextCompat.getColor(OSportApplciation.context, R.color.toolbarTextTitle)
                        gridColor = ContextCompat.getColor(OSportApplciation.context, R.color.toolbarTextTitle)
                    }

                }
            }

            //右侧Y轴
            axisRight.setEnabled(false)

            legend.setEnabled(false)


        }
    }

    /**
     * Compares CalendarUtils.dayKey of date and of selectedDate. shouldRefresh uses it so that
     * live records of other days do not reload the screen.
     */
    fun isSameDay(date: Date): Boolean {


        val oldKey = CalendarUtils.dayKey(selectedDate)

        val newKey = CalendarUtils.dayKey(date)

        return oldKey == newKey
    }

    /**
     * Date-only text in the user's order: time_format 0 gives yyyy-MM-dd, 1 gives yyyy-dd-MM, 2
     * gives MM-dd-yyyy, and any other value, the default 3 included, gives dd-MM-yyyy. The key is
     * read through SharedPrefUtils, while timeFormatData reads the same key name through
     * PreferenceStore.
     */
    fun formatDate(date: Date): String {
        if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 0
        ) {
            timeFormatPattern = "yyyy-MM-dd"
        } else if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 1
        ) {
            timeFormatPattern = "yyyy-dd-MM"
        } else if (SharedPrefUtils.getInt(
                "time_format",
                3
            ) == 2
        ) {
            timeFormatPattern = "MM-dd-yyyy"
        } else {
            timeFormatPattern = "dd-MM-yyyy"
        }


        val formatted = CalendarUtils.formatDateTime(date, timeFormatPattern)
        return formatted


    }

    /**
     * 检查权限状态
     */
    fun checkPermissionState() {
        // Decides whether the permission icon blinks. It stops blinking only when Bluetooth is on,
        // every listed permission is granted, battery optimisation is ignored for this package,
        // and the notification listener is enabled.
        AppLogger.logger.log("permissionStateTip: 检测权限")
        val checkPermissions = mutableListOf<String>()
        // PermissionConfig.PERMISSIONS plus one permission per API level: FOREGROUND_SERVICE from
        // Android 9 (P) and ANSWER_PHONE_CALLS from Android 8 (O).
        checkPermissions.addAll(PermissionConfig.PERMISSIONS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            checkPermissions.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkPermissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        var hasPermission = true
        // A single denied permission makes the result false. The loop still checks the rest, but
        // the result cannot turn true again.
        checkPermissions.forEach {
            if (ContextCompat.checkSelfPermission(mActivity, it) == PackageManager.PERMISSION_DENIED) {
                hasPermission = false
            }
        }
        // Below Android 8 this check is skipped and counts as passed.
        var isIgnoredBatteryOptimizations = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName = mActivity.packageName
            val pm = mActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
            isIgnoredBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
        }
        var hasNotifyAccess = false
        // The secure setting lists the enabled notification listeners as one string. A contains
        // check for the service name decides access, and a null setting counts as no access.
        val nlSet = Settings.Secure.getString(
            mActivity.contentResolver, "enabled_notification_listeners"
        )
        if (nlSet != null && nlSet.contains(NotificationConfig.SERVICE_NAME)) {
            hasNotifyAccess = true
        }
        // 支持蓝牙 并且 所有权限都开 才不显示提示
        val enableBt = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        // getDefaultAdapter returns null on a device without Bluetooth. The == true comparison
        // then gives false and the icon blinks.
        if (enableBt && hasPermission && isIgnoredBatteryOptimizations && hasNotifyAccess) {
            setPermissionIconBlinking(false)
        } else {
            setPermissionIconBlinking(true)
        }
    }



    /**
     * A constant false. Every isHeartSupported || isBound test is therefore just isHeartSupported,
     * and every isHeartSupported && !isBound test is too.
     */
    val isBound = false

    // Applies the theme colours to the battery icon, toolbar, home cards, texts and the date selector.
    // An empty colour string falls back to white.
    fun applyThemeColors() {
        // Battery level from the stored device info. A null level skips the battery text and icon.
        val battery = UserManager.getInstance().getDeviceInfo().battery
        battery?.let {
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.text = "$it %"
            // Icon by level: below 5 battery_0, below 20 battery_20, below 40 battery_40, below 60
            // battery_60, below 80 battery_80, otherwise battery_100. So 4 gives battery_0, 37
            // gives battery_40 and 80 gives battery_100. getDrawable(...)!! throws if the drawable
            // cannot be loaded.
            val lowpower: Drawable = when {
                it < 5 -> ContextCompat.getDrawable(
                    OSportApplciation.getContext(),
                    R.mipmap.battery_0
                )!!
                it < 20 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_20)!!
                it < 40 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_40)!!
                it < 60 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_60)!!
                it < 80 -> ContextCompat.getDrawable(OSportApplciation.getContext(), R.mipmap.battery_80)!!
                else ->
                    ContextCompat.getDrawable(
                        OSportApplciation.getContext(),
                        R.mipmap.battery_100
                    )!!
            }
            // Tinted with toolbarIconColor first. The block below may tint the same Drawable
            // object again, after it has already been attached to the battery text.
            lowpower.setTint(ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarIconColor))
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                lowpower,
                null
            )
            if (getnavImageColor1() != "") {
                // The nav image colour replaces that tint only when the theme is not named white
                // and the light theme is off.
                if (themeColor?.themeName != "white" && !isLightTheme) {
                    lowpower.setTint(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
                }
            }
        }

        // Without the simple style the calories circle is hidden.
        if (!isSimpleStyle) {
            view?.findViewById<ProgressCircle>(ViewIds.pc_calories)?.visibility = View.GONE
        }
        // An empty navBackColor1 skips this whole block: the cards, the date bar, the black-theme
        // alpha and the scroll background.
        if (navBackColor1 != "") {
            // The toolbar background is skipped only when the theme is named white and the light
            // theme is on at the same time.
            if (themeColor?.themeName != "white" || !isLightTheme) {
                view?.findViewById<RelativeLayout>(ViewIds.rv_toolbar)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) Color.WHITE else Color.parseColor(navBackColor1) )
            }
            // Card backgrounds and texts take theme colours only with isHeartSupported. An empty
            // string gives Color.WHITE. A string that is not a colour makes Color.parseColor throw
            // IllegalArgumentException.
            if (isHeartSupported || isBound) {
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_hr)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_bp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<HomePageBPVIew>(ViewIds.av_specific_bp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LinearLayout>(ViewIds.ll_specific_runnings)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_manager)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<BarChart>(ViewIds.bc_specific_pressure)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LineChart>(ViewIds.lc_specific_weight)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_heart)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_bo)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<View>(ViewIds.v_temp)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) Color.WHITE else Color.parseColor(navBackColor1) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_manager_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_pressure)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<RelativeLayout>(ViewIds.rl_specific_weight)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<LinearLayout>(ViewIds.ll_female_cycle)?.setBackgroundColor(if (homeCellBackColor1 == "" && TextUtils.isEmpty(homeCellBackColor1)) Color.WHITE else Color.parseColor(homeCellBackColor1) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_female_cycle_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) Color.WHITE else Color.parseColor(navBackColor1) )

                view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_heart_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time2)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_min)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_h)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_pressure_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_pressure_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_weight_time2)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_weight_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_weight_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_weight_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_po_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_unit_bp)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bp_line)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bp_rate)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bp_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_distance)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_hr)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_kcal)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_pace)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_title_sport_time)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_sport_distance_unit)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_mins)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_bpms)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.tv_kacls)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
                view?.findViewById<ThemeTextView>(ViewIds.ttv_pace_unit)?.setTextColor(if (getgrayTextColor1() == "" && TextUtils.isEmpty(getgrayTextColor1())) Color.WHITE else Color.parseColor(getgrayTextColor1()) )
            }

            // These run for every theme that has a nav background colour, whatever
            // isHeartSupported is: the connection and battery texts, the weekly bar and the date
            // selector texts.
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.setTextColor(if (getnavTextColor1() == "" && TextUtils.isEmpty(getnavTextColor1())) Color.WHITE else Color.parseColor(getnavTextColor1()) )
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.setTextColor(if (getnavTextColor1() == "" && TextUtils.isEmpty(getnavTextColor1())) Color.WHITE else Color.parseColor(getnavTextColor1()) )
            view?.findViewById<RelativeLayout>(ViewIds.rl_weeklys)?.setBackgroundColor(if (lightWhiteBackColor1 == "" && TextUtils.isEmpty(lightWhiteBackColor1)) Color.WHITE else Color.parseColor(lightWhiteBackColor1) )
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )
            view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ThemeTextView>(ViewIds.tv_day)?.setTextColor(if (getglobalTextColor1() == "" && TextUtils.isEmpty(getglobalTextColor1())) Color.WHITE else Color.parseColor(getglobalTextColor1()) )

            // A theme named black dims every card and chart to 70 % opacity. view!! throws
            // NullPointerException if the fragment has no view when this runs.
            if (themeColor?.themeName == "black") {
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_hr).alpha= 0.7F
                view!!.findViewById<LineChart>(ViewIds.lc_specific_hr).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_sleep).alpha= 0.7F
                view!!.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_temp).alpha= 0.7F
                view!!.findViewById<LineChart>(ViewIds.lc_specific_temp).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_bo).alpha= 0.7F
                view!!.findViewById<BarChart>(ViewIds.bc_specific_bo).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_bp).alpha= 0.7F
                view!!.findViewById<HomePageBPVIew>(ViewIds.av_specific_bp).alpha= 0.7F
                view!!.findViewById<LinearLayout>(ViewIds.ll_specific_runnings).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_manager).alpha= 0.7F
                view!!.findViewById<LinearLayout>(ViewIds.ll_female_cycle).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_pressure).alpha= 0.7F
                view!!.findViewById<BarChart>(ViewIds.bc_specific_pressure).alpha= 0.7F
                view!!.findViewById<RelativeLayout>(ViewIds.rl_specific_weight).alpha= 0.7F
                view!!.findViewById<LineChart>(ViewIds.lc_specific_weight).alpha= 0.7F
            }

            // Two background colours give a left-to-right gradient over the scroll view. Any other
            // list size takes the single-colour path, which reads only element 0.
            if(backGroundColorLists?.size == 2) {
                val gradientDrawable =
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(
                                        0
                                    )
                                )
                            ) Color.WHITE else Color.parseColor(
                                backGroundColorLists?.get(0)
                            ),
                            if (backGroundColorLists?.get(1) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(
                                        1
                                    )
                                )
                            ) Color.WHITE else Color.parseColor(
                                backGroundColorLists?.get(1)
                            )
                        )
                    )
                view?.findViewById<ScrollView>(ViewIds.sv_bg)?.background = gradientDrawable
            } else {
                // With isHeartSupported, the first list colour fills both the scroll view and the
                // refresh header. Otherwise the scroll view takes the nav background colour.
                if (isHeartSupported && !isBound) {
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(0)
                            )
                        ) Color.WHITE else Color.parseColor(
                            backGroundColorLists?.get(0)
                        )
                        )
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)
                        ?.setBackgroundColor(if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(0)
                            )
                        ) Color.WHITE else Color.parseColor(
                            backGroundColorLists?.get(0)
                        )
                        )

                } else {
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(if (navBackColor1 == "" && TextUtils.isEmpty(navBackColor1)) Color.WHITE else Color.parseColor(navBackColor1) )
                }
                // Runs after the choice above, so with isBpSupported the first list colour wins on
                // both views.
                if (isBpSupported) {
                    view?.findViewById<ScrollView>(ViewIds.sv_bg)
                        ?.setBackgroundColor(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(0)
                                )
                            )
                                Color.WHITE
                            else Color.parseColor(backGroundColorLists?.get(0))
                        )
                    view?.findViewById<ClassicsHeader>(ViewIds.srl_header_today)
                        ?.setBackgroundColor(
                            if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                    backGroundColorLists?.get(0)
                                )
                            )
                                Color.WHITE
                            else Color.parseColor(backGroundColorLists?.get(0))
                        )
                }
            }
        }
        // Nav icons are tinted whenever the nav image colour is set and the theme is not named
        // white. The light-theme flag plays no part in this test.
        if (getnavImageColor1() != "") {
            if (themeColor?.themeName != "white" ) {
                view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<ImageView>(ViewIds.iv_share)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_previous)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<CircleImageView>(ViewIds.img_date_next)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
                view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.findViewById<ImageView>(ViewIds.iv_candler)?.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(getnavImageColor1()) )
            }
        }
    }
    /**
     * Bit 3 of the stored specific mode. It shows or hides the blood-oxygen card in initView.
     */
    private var bloodOxygenEnabled: Boolean = false
    /**
     * Starts at 0 and only gains bits in showSpecificItem. It is saved under SPECIFIC_MODEL and
     * HOME_FUNCTION_DEFAUL_EDIT, and no code in this class clears one of its bits.
     */
    private var defaultSpecificShow: Int = 0
    /**
     * Bit 0 of the function mask. It gates the heart card in showSpecificItem and in onHeartRate.
     */
    private var hasMacAddress = false
    /**
     * Bit 4 of the function mask. It gates the card of type 8.
     */
    private var bpSwitchOn: Boolean = false
    /**
     * Bit 5 of a mask: initView takes it from the enabled functions, and the
     * event_change_menstrual_cycle event takes it from google_dirve_syn_every_day.
     */
    private var hasSportData = false
    /**
     * Bit 7 of the function mask. It gates the weight card of type 17.
     */
    private var cycleSwitchOn: Boolean = false



    /**
     * Shows, fills or hides one card by type code: 1 heart, 2 sleep, 5 temperature, 8 the
     * cv_specific_bp card, 9 blood oxygen, 16 stress, 17 weight. isGridView false hides the card.
     * True shows it, and when dataLoaded is set the matching function-mask flag chooses between
     * loading the selected day's records and hiding the card. Any other code is only logged.
     */
    override fun showSpecificItem(type: Int, isGridView: Boolean) {
        when (type) {
            1 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.VISIBLE
                    // Without dataLoaded the heart card stays visible and no record is read.
                    if (dataLoaded) {
                        AppLogger.log("输出ddd$hasMacAddress")

                        if (hasMacAddress) {
                            // History records of the MAC address from UserManager for the selected
                            // year, month and day, oldest first.
                            val macAddress = UserManager.getInstance().getMacAddress()
                            val heartRateList =
                                HeartRateBean().querySorted("date", Sort.ASCENDING) {
                                    equalTo("macAddress", macAddress)
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                    equalTo("isHistory", true)
                                }

                            // 调用方法来显示和处理热率数据
                            showHeartRateData(heartRateList)
                            // The !! throws NullPointerException when the view or the chart is
                            // missing.
                            val chart = view?.findViewById<LineChart>(R.id.lc_specific_hr)!!

                            // Drawn after showHeartRateData has run, so heartRateEntries already
                            // holds the day's points.
                            setupHeartRateChart(
                                "heart",
                                chart,
                                heartRateEntries,
                                ContextCompat.getColor(
                                    OSportApplciation.context,
                                    R.color.red_heart_color
                                )
                            )
                            view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.VISIBLE
                            // Bit 0 is set and saved each time the heart card loads its data.
                            defaultSpecificShow = setBit(true, 0, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_heart)?.visibility = View.GONE
                }

            }

            5 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (hasTempData) {
                            view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.VISIBLE
                            // The same filter as the heart card, applied to TempBean: MAC address,
                            // history flag, and the selected year, month and day.
                            val tempList =
                                TempBean().querySorted("date", Sort.ASCENDING) {
                                    equalTo("macAddress", UserManager.getInstance().getMacAddress())
                                    equalTo("isHistory", true)
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }
                            showTempData(tempList)
                            val chart = view?.findViewById<LineChart>(R.id.lc_specific_temp)!!
                            setupHeartRateChart(
                                "temp",
                                chart,
                                tempEntries,
                                ContextCompat.getColor(OSportApplciation.context, R.color.calories_deep_red)
                            )
                            defaultSpecificShow = setBit(true, 2, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)

                        } else {
                            view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility = View.GONE
                }

            }

            8 -> {
                if (isGridView) {
                    // The !! on this card, and on cv_pressure and cv_weight below, throws if the
                    // layout lacks them. The other card types use ?. instead.
                    view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (bpSwitchOn) {
                            // 显示血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.VISIBLE

                            // This branch reads the day's BOBean records for the MAC address from
                            // UserManager and draws them with setBloodOxygenData, which writes
                            // bc_specific_bo and tv_last_bo_time.
                            val boList =
                                BOBean().query {
                                    equalTo("macAddress", UserManager.getInstance().getMacAddress())
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }

                            // An empty list leaves the chart and texts as an earlier call left
                            // them.
                            if (boList.isNotEmpty()) {  // 检查血氧数据列表是否非空
                                setBloodOxygenData(boList)
                            }
                            // Bit 4 is set and saved for this card.
                            defaultSpecificShow = setBit(true, 4, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            // 隐藏血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_bp)!!.visibility = View.GONE
                }


            }

            9 -> {
                AppLogger.log("输出defaultBloodOxygenShow${bloodOxygenEnabled}+${isGridView}")
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (hasBloodOxygenData) {
                            // 显示血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.VISIBLE

                            // The same day query as type 8, without sorting. The bars and the
                            // last-time text follow the order the query returns.
                            val boList =
                                BOBean().query {
                                    equalTo("macAddress", UserManager.getInstance().getMacAddress())
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }

                            if (boList.isNotEmpty()) {  // 检查血氧数据列表是否非空
                                setBloodOxygenData(boList)  // 使用更新后的方法来处理血氧数据的显示和布局逻辑
                            }

                            // Bit 3 is set and saved for the blood-oxygen card.
                            defaultSpecificShow = setBit(true, 3, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            // 隐藏血氧数据视图
                            view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_specific_bo)?.visibility = View.GONE
                }

            }

            2 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
                    if (dataLoaded) {
                        // Only the visibility and the mask bit change here. The sleep chart itself
                        // is filled through loadSleepData and updateSleep.
                        if (hasLoaded) {
                            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
                            // Sleep is item 2 of the card chooser: bit 1 of the mask it starts from.
                            defaultSpecificShow = setBit(true, 1, defaultSpecificShow)
                        } else {
                            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.GONE
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE: the hidden sleep card still keeps its space in
                    // the layout.
                    view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.INVISIBLE
                }
            }

            17 -> {
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        if (cycleSwitchOn) {
                            // Weighings of the whole selected year, oldest first, so the card
                            // shows data even when the selected day has none.
                            val weightList = WeightBean().querySorted("date", Sort.ASCENDING) {
                                equalTo("year", DateUtil.getYear(selectedDate))
                            }

                            if (weightList.isNotEmpty()) {
                                // 显示最新的体重数据
                                showWeightData(weightList)
                                val chart = view?.findViewById<LineChart>(R.id.lc_specific_weight)!!
                                setupWeightChart(chart, weightEntries)

                            } else {
                                // No weighing in that year gives zero texts and an empty chart, so
                                // the chart's no-data text shows.
                                view?.findViewById<ThemeTextView>(R.id.tv_last_weight_time)?.text = "00:00"
                                view?.findViewById<ThemeTextView>(R.id.tv_weight_line)?.text = "0"
                                // No data available, clear the chart
                                view?.findViewById<LineChart>(R.id.lc_specific_weight)?.clear()

                            }

                            view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.VISIBLE
                            // Bit 7 is set and saved for the weight card.
                            defaultSpecificShow = setBit(true, 7, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)

                        } else {
                            view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_weight)!!.visibility = View.GONE
                }
            }

            16 -> {
                AppLogger.log("输出defaultPressureShow${defaultPressureFlag}+${isGridView}+${dataLoaded}+${hasHeartData}+${isBitSet(6, defaultSpecificShow)}")
                if (isGridView) {
                    view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.VISIBLE
                    if (dataLoaded) {
                        // hasHeartData, bit 6 of the function mask, gates the stress card's data.
                        if (hasHeartData) {
                            // The day's stress records for the MAC address from UserManager, in
                            // the order the query returns them.
                            val freshPressureList =
                                FreshPressureBean().query {
                                    equalTo("macAddress", UserManager.getInstance().getMacAddress())
                                    equalTo("year", DateUtil.getYear(selectedDate))
                                    equalTo("month", DateUtil.getMonth(selectedDate))
                                    equalTo("day", DateUtil.getDay(selectedDate))
                                }

                            AppLogger.log("输出==${freshPressureList}")

                            if (freshPressureList.isNotEmpty()) {
                                val barEntries = ArrayList<BarEntry>()
                                val barColors = ArrayList<Int>() // Colors for the bar chart.
                                // 过滤掉同一小时内重复的记录
                                val uniqueHours = HashSet<Any?>()
                                // HashSet.add returns false for an hour already seen, so only the
                                // first record of each hour passes. Records at 09:05, 09:40 and
                                // 10:15 leave 09:05 and 10:15, and the last-time text ends on
                                // 10:15.
                                val filteredRecords = freshPressureList.filter { uniqueHours.add(it.hour) }
                                filteredRecords.forEach { record ->
                                    record.date?.let { date ->
                                        val formattedTime = formatTime(date)

                                        // 找到对应的 TextView id 并设置文本
                                        view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time)!!.text = formattedTime

                                    }
                                    // 将时间转换为当天的分钟数
                                    var time: Float
                                    // x is the minute of the day divided by ten, a slot from 0 to
                                    // 144: 14:35 gives 875 / 10 = 87.5. The bar height is 100
                                    // minus the stress value, so a value of 45 gives a height of
                                    // 55.
                                    time = DateUtil.getHour(record.date).toFloat() * 60f + DateUtil.getMinute(record.date)
                                    // 将压力值转换为柱状图的高度
                                    val pressureValue: Float = (100 - record.pressureValue).toFloat()

                                    // 将这些数据添加到图表对象中
                                    barEntries.add(BarEntry(time / 10, pressureValue))

                                    // 根据不同的压力值范围设置柱状图的颜色
                                    when {
                                        // Colour bands: below 30 relax, below 60 normal, below 80
                                        // medium, otherwise high, so 45 falls in normal.
                                        // updatePressure uses the same limits for its label.
                                        record.pressureValue < 30 -> barColors.add(ContextCompat.getColor(OSportApplciation.context, R.color.scale_relax))
                                        record.pressureValue < 60 -> barColors.add(ContextCompat.getColor(OSportApplciation.context, R.color.scale_nomal))
                                        record.pressureValue < 80 -> barColors.add(ContextCompat.getColor(OSportApplciation.context, R.color.scale_medium))
                                        else -> barColors.add(ContextCompat.getColor(OSportApplciation.context, R.color.scale_high))
                                    }
                                }
                                AppLogger.log("输出list￥=$freshPressureList")
                                val barChart =
                                    view?.findViewById<BarChart>(R.id.bc_specific_pressure)
                                if (barChart != null) {
                                    // Touch is off, so the chart never zooms, drags or highlights
                                    // a bar.
                                    barChart.setTouchEnabled(false)
                                    // 设置BarChart数据
                                    if (barChart.data != null && barChart.data.dataSetCount > 0) {
                                        // An existing first data set is refilled in place and the
                                        // chart is told its data changed. A new set is built only
                                        // when the chart has no data yet.
                                        val barDataSet = barChart.data.getDataSetByIndex(0) as BarDataSet
                                        barDataSet.values = barEntries
                                        barDataSet.colors = barColors
                                        barChart.data.notifyDataChanged()
                                        barChart.notifyDataSetChanged()
                                    } else {
                                        val dataSet = BarDataSet(barEntries, "")
                                        dataSet.colors = barColors

                                        // 确保dataSet包含在一个数据列表中
                                        val dataSets: MutableList<IBarDataSet> = mutableListOf()
                                        dataSets.add(dataSet)
                                        val barData = BarData(dataSets)
                                        barData.setValueTextSize(10f)

                                        // A width of 1 equals one x unit, one ten-minute slot, so
                                        // the hourly bars cannot overlap. The blood-oxygen chart
                                        // uses 0.5.
                                        barData.barWidth = 1f
                                        barChart.data = barData
                                    }
                                    AppLogger.log("输出dd=$barEntries")

                                    // Both branches set the same home-cell background. Only a
                                    // non-empty global text colour lets either of them run.
                                    if (getglobalTextColor1() != "") {
                                        if (!isHeartSupported && !isNightTheme) {
                                            val homeCellBackColor = getHomeCellBackColor1()
                                            barChart.setBackgroundColor(
                                                if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) Color.WHITE
                                                else Color.parseColor(homeCellBackColor)
                                            )
                                        } else {
                                            val homeCellBackColor = getHomeCellBackColor1()
                                            barChart.setBackgroundColor(
                                                if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) Color.WHITE
                                                else Color.parseColor(homeCellBackColor)
                                            )
                                        }
                                    }

                                    for (set in barChart.data.dataSets) {
                                        set.setDrawValues(false)
                                    }

                                    // Both axes animate over 1000 ms. invalidate then asks for a
                                    // redraw with the new data.
                                    barChart.animateXY(1000, 1000)
                                    barChart.invalidate()
                                    // barChart2 is the same view looked up again. Its axes are
                                    // styled here, after the data has been set and the animation
                                    // started.
                                    val barChart2 =
                                        view?.findViewById<BarChart>(R.id.bc_specific_pressure)
                                    barChart2?.setNoDataText(
                                        OSportApplciation.context.resources.getString(
                                            R.string.heart_rate_nozone
                                        )
                                    )

                                    if (barChart2 != null) {
                                        barChart2.setDrawBarShadow(false)
                                        barChart2.setDrawValueAboveBar(false)
                                        barChart2.description.isEnabled = false
                                        val xAxis = barChart2.xAxis
                                        // The label count is set twice; setLabelCount(5) further
                                        // down replaces the 24.
                                        xAxis.setLabelCount(24, false)
                                        xAxis.setDrawGridLines(false)
                                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                                        xAxis.setDrawGridLines(false)
                                        xAxis.setGranularity(1f)
                                        xAxis.setAxisMinimum(-0.5f)
                                        xAxis.setAxisMaximum(144f)
                                        xAxis.setLabelCount(5)
                                        xAxis.enableAxisLineDashedLine(2f, 4f, 0f)
                                        xAxis.setValueFormatter(TimeAxisFormatter())
                                        if (getThemeColor()?.globalTextColor != null) {
                                            if (!isHeartSupported && !isNightTheme) {
                                                xAxis.textColor =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context,
                                                        R.color.toolbarTextTitle
                                                    )
                                                xAxis.axisLineColor =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context,
                                                        R.color.toolbarTextTitle
                                                    )
                                            } else {
                                                val globalTextColor = getThemeColor()?.globalTextColor
                                                xAxis.textColor =
                                                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) Color.WHITE
                                                    else Color.parseColor(globalTextColor)
                                                val globalTextColor1 = getThemeColor()?.globalTextColor
                                                xAxis.axisLineColor =
                                                    if (globalTextColor1 == "" && TextUtils.isEmpty(globalTextColor1)) Color.WHITE
                                                    else Color.parseColor(globalTextColor1)
                                            }
                                        }
                                        val leftAxis = barChart2.axisLeft
                                        // After this sequence the left axis runs from 0 to 100
                                        // with two forced labels at 0 and 100, matching bar
                                        // heights of 100 minus the stress value.
                                        leftAxis.setLabelCount(10)
                                        leftAxis.setLabelCount(leftAxis.labelCount, false)
                                        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                                        leftAxis.setAxisMinimum(0f)
                                        leftAxis.setLabelCount(5)
                                        leftAxis.setAxisMaximum(100f)
                                        leftAxis.enableGridDashedLine(5f, 5f, 0f)
                                        val passTemp = barChart2.axisLeft
                                        passTemp.setLabelCount(2)
                                        passTemp.setLabelCount(passTemp.labelCount, true)

                                        // Transparent labels and axis line until the theme colours
                                        // below apply.
                                        leftAxis.textColor = 0
                                        leftAxis.setDrawAxisLine(false)
                                        leftAxis.axisLineColor = 0
                                        if (getThemeColor()?.globalTextColor != null) {
                                            if (!isHeartSupported && !isNightTheme) {
                                                leftAxis.textColor =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context,
                                                        AgentWebR.color.white
                                                    )
                                                leftAxis.axisLineColor =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context,
                                                        R.color.toolbarTextTitle
                                                    )
                                                leftAxis.gridColor =
                                                    ContextCompat.getColor(
                                                        OSportApplciation.context,
                                                        R.color.toolbarTextTitle
                                                    )
                                            } else {
                                                val homeCellBackColor = getThemeColor()?.homeCellBackColor
                                                leftAxis.textColor =
                                                    if (homeCellBackColor == "" && TextUtils.isEmpty(homeCellBackColor)) Color.WHITE
                                                    else Color.parseColor(homeCellBackColor)
                                                val globalTextColor = getThemeColor()?.globalTextColor
                                                leftAxis.axisLineColor =
                                                    if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) Color.WHITE
                                                    else Color.parseColor(globalTextColor)
                                                val globalTextColor1 = getThemeColor()?.globalTextColor
                                                leftAxis.gridColor =
                                                    if (globalTextColor1 != "" || !TextUtils.isEmpty(globalTextColor1)) Color.parseColor(globalTextColor1)
                                                    else Color.WHITE
                                            }
                                        }
                                        barChart2.axisRight.isEnabled = false

                                        barChart2.legend.isEnabled = false
                                    }
                                }
                            } else {
                                // No stress record for the day: zero texts, the normal label, and
                                // a cleared chart that shows its no-data text.
                                view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time)?.text = "00:00"
                                view?.findViewById<ThemeTextView>(R.id.tv_pressure_line)?.text = "0%"
                                view?.findViewById<ThemeTextView>(R.id.tv_last_pressure_time2)
                                    ?.text = OSportApplciation.context.resources.getString(R.string.stress_normal)
                                // No data available, clear the chart
                                view?.findViewById<BarChart>(R.id.bc_specific_pressure)?.clear()
                            }

                            view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.VISIBLE
                            // Each card passes its own index to setBit: heart 0, sleep 1, temp 2, bo 3,
                            // type 8 uses 4, stress 6, weight 7. Reusing an index would merge two
                            // cards in the saved mask.
                            defaultSpecificShow = setBit(true, 6, defaultSpecificShow)
                            SharedPrefUtils.saveInt("SPECIFIC_MODEL", defaultSpecificShow)
                        } else {
                            view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.GONE
                        }
                    }
                } else {
                    view?.findViewById<CardView>(R.id.cv_pressure)!!.visibility = View.GONE
                }
            }

            else -> {
                AppLogger.log("未知item")
            }
        }
        // Written on every call, whatever the type, under HOME_FUNCTION_DEFAUL_EDIT through
        // SharedPrefUtils. updateConnectState writes 1 under the same key name through
        // PreferenceStore.
        SharedPrefUtils.saveInt("HOME_FUNCTION_DEFAUL_EDIT", defaultSpecificShow)
    }





    /**
     * The day's blood-pressure readings handed to the BP view. updateBpData replaces its contents
     * and updateConnectState clears it on unbind.
     */
    var bpList: MutableList<BPBean> = ArrayList()
    var dateFormat: String? = null
    /**
     * Sets the toolbar from the stored device state. A bound device shows its name and battery and
     * chooses the connection icon. Without a bound device every card is reset to zeros and empty
     * charts, and the sport card is hidden.
     */
    fun updateConnectState(connect: Boolean) {
        AppLogger.log("setConnectState  $connect")
        val info = UserManager.getInstance().getDeviceInfo()
        if (info.isBind) {
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text = info.bleName
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility =
                View.VISIBLE
            if (connect) {
                // While connected, the weekly icon is hidden when the foreground package is one of
                // two fixed package names, and shown otherwise.
                val topPackageName =
                    ColorUtils.getTopPackageName(OSportApplciation.appContext())
                val hideWeekly =
                    topPackageName == "com.dradanor.silvercrestwatch" || topPackageName == "com.dradanor.gojiactive"
                if (!hideWeekly) {
                    view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.visibility =
                        View.VISIBLE
                    view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect)
                } else {
                    view?.findViewById<ImageView>(ViewIds.iv_weeklys)?.visibility =
                        View.GONE
                }
            } else {
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
            }
        } else {
            AppLogger.log("断开连接2")
            // On unbind the stored home edit value is reset to 1.
            PreferenceStore.putInt("HOME_FUNCTION_DEFAUL_EDIT", 1)
            view?.findViewById<ProgressCircle>(ViewIds.pc_step)?.setPercent(0f)
            sleepChartData.clear()
            bpList.clear()
            tempEntries.clear()
            view?.findViewById<LineChart>(ViewIds.lc_specific_hr)?.clear()
            view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.clear()
            // After the clear, the placeholder gives the sleep layout one empty night to draw.
            sleepChartData.add(SleepLineChartData(null, 0f, null))
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.let { layout ->
                // lay the sleep chart out over the full screen width
                val manager = OSportApplciation.appContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                manager.defaultDisplay.getMetrics(metrics)
                layout.setData(sleepChartData, metrics.widthPixels, 0)
            }
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_hr_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_hr_line)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.text = "0"
            // The value text is reset, while the unit label still follows CURR_UNIT_TEMP.
            if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_fahrenheit_unit)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_unit)
            }
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.text = "0%"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_bp_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_bp_line)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_sleep_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_hour)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_specific_sleep_min)?.text = "0"

            view?.findViewById<CardView>(ViewIds.cv_specific_sport)?.visibility = View.GONE
            view?.findViewById<ToolbarTextView>(ViewIds.tv_conn)?.text =
                OSportApplciation.appContext().resources.getString(R.string.device_state_not_conn)
            view?.findViewById<ImageView>(ViewIds.iv_conn)
                ?.setImageResource(R.mipmap.today_disconnect)
            view?.findViewById<ToolbarTextView>(ViewIds.tv_battery)?.visibility = View.GONE

        }
    }





    /**
     * The central reload for one day. It stores date as selectedDate and updates the date bar.
     * Only for a bound device does it query blood pressure, sleep, blood oxygen, temperature,
     * heart rate and weight again, call the presenter and redraw the charts. It always ends the
     * pull-to-refresh.
     */
    fun updateDate(date: Date) {
        selectedDate = date
        val info = UserManager.getInstance().getDeviceInfo()

        view?.findViewById<DateSelectView>(ViewIds.dsv_day)?.setDayTime(selectedDate)
        view?.findViewById<DateSelectView>(ViewIds.dsv_day)
            ?.setIconText(DateUtil.formatDay(date).toString())
        // Without a bound device only the date bar changes, and the cards keep what
        // updateConnectState left.
        if (info.isBind) {
            AppLogger.logMine("时间改变 切换数据源$date")
            // Blood oxygen of the whole day, matched by date range and with no MAC address filter.
            val boDatalist = BOBean().query {
                between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
            }
            // Blood pressure and sleep are loaded before the sleep layout: buildQueryParams
            // refills sleepChartData, which setData reads just below.
            updateBpData(date)
            buildQueryParams(date)
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.let { layout ->
                // lay the sleep chart out over the full screen width
                val manager = OSportApplciation.appContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                manager.defaultDisplay.getMetrics(metrics)
                layout.setData(sleepChartData, metrics.widthPixels, 0)
            }
            view?.findViewById<HomeLinChartLayout>(ViewIds.lc_specific_sleep)?.addChartViews()
            if (boDatalist.isNotEmpty()) {
                setBloodOxygenData(boDatalist)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_bo_time)?.text = "00:00"
                view?.findViewById<ThemeTextView>(ViewIds.tv_bo_line)?.text = "0%"
                view?.findViewById<BarChart>(ViewIds.bc_specific_bo)?.clear()
            }

            // The stress card is emptied as the BP card is; the presenter fills it from the day's readings.
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time)?.text = "00:00"
            view?.findViewById<ThemeTextView>(ViewIds.tv_pressure_line)?.text = "0"
            view?.findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2)?.text = ""
            view?.findViewById<BarChart>(ViewIds.bc_specific_pressure)?.clear()

            // loadSelectedDate runs only once initInjector has created the presenter. An earlier
            // call skips just this part.
            if (::presenter.isInitialized) {
                presenter.loadSelectedDate(selectedDate)
            }

            // Temperature records within the day, oldest first, so the latest one ends up in the
            // last-time text.
            val realmResults =
                TempBean().querySorted("date", Sort.ASCENDING) {
                    between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
                }
            // Cleared before the check, so an empty day draws none of the previous day's points.
            tempEntries.clear()
            if (realmResults.isNotEmpty()) {
                showTempData(realmResults)
            } else {
                view?.findViewById<ThemeTextView>(ViewIds.tv_last_temp_time)?.text = "00:00"
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line)?.text = "0"
                view?.findViewById<ThemeTextView>(ViewIds.tv_temp_line_temperature)?.text =
                    OSportApplciation.appContext().resources.getString(R.string.temp_unit)
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            }

            heartRateEntries.clear()
            // Heart rate is filtered by bleAddress from the device info, while showSpecificItem
            // filters by the MAC address from UserManager.
            val bleAddress = UserManager.getInstance().getDeviceInfo().bleAddress
            var heartRateBeans =
                HeartRateBean().querySorted("date", Sort.ASCENDING) {
                    equalTo("macAddress", bleAddress)
                    between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
                }
            if (heartRateBeans.isNotEmpty()) {
                showHeartRateData(heartRateBeans)
            } else {
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_hr_time).text = "00:00"
                requireView().findViewById<ThemeTextView>(ViewIds.tv_hr_line).text = "0"
                requireView().findViewById<LineChart>(ViewIds.lc_specific_hr).clear()
            }

            // Both charts are set up even for empty lists. The clear calls just below then replace
            // an empty line with the no-data text.
            setupHeartRateChart("heart", requireView().findViewById<LineChart>(ViewIds.lc_specific_hr), heartRateEntries, ContextCompat.getColor(OSportApplciation.appContext(), R.color.red_heart_color))
            setupHeartRateChart("temp", requireView().findViewById<LineChart>(ViewIds.lc_specific_temp), tempEntries, ContextCompat.getColor(OSportApplciation.appContext(), R.color.calories_deep_red))

            if (heartRateEntries.isEmpty()) {
                view?.findViewById<LineChart>(ViewIds.lc_specific_hr)?.clear()
            }

            if (tempEntries.isEmpty()) {
                view?.findViewById<LineChart>(ViewIds.lc_specific_temp)?.clear()
            }

            // Weighings of the selected year, oldest first.
            val weightRecords: List<WeightBean> =
                WeightBean().querySorted("date", Sort.ASCENDING) {
                    equalTo("year", DateUtil.getYear(selectedDate))
                }

            weightEntries.clear()
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text = "00:00"
            if (weightRecords.isNotEmpty()) {
                // showWeightData already builds the chart points, and buildWeightEntries at the
                // end of this block builds them once more.
                showWeightData(weightRecords)
                val chart = requireView().findViewById<LineChart>(ViewIds.lc_specific_weight)
                setupWeightChart(chart, weightEntries)

                // records are sorted by date, so the last one wins
                for (weight in weightRecords) {
                    val data: Date? = weight.date
                    requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text =
                        data?.let { timeFormatData(it) }
                }
            } else {
                requireView().findViewById<ThemeTextView>(ViewIds.tv_last_weight_time).text = "00:00"
                requireView().findViewById<ThemeTextView>(ViewIds.tv_weight_line).text = "0"
                requireView().findViewById<LineChart>(ViewIds.lc_specific_weight).clear()
                weightEntries.clear()
            }
            // Leaves weightEntries holding up to the seven latest weighings of the year. On the
            // empty path it is cleared and stays empty.
            buildWeightEntries()


        }


        // Called whether or not a device is bound, so the refresh header always finishes.
        view?.findViewById<SmartRefreshLayout>(ViewIds.srl_main)?.finishRefresh()
    }
    /**
     * Presenter callback with the latest stress value. It redraws the stress card from the day's
     * records, keeping a hidden card hidden, then shows the value, its band label and the record's
     * time.
     */
    override fun updatePressure(pressure: FreshPressureBean, value: Int) {
        // The chart is drawn again from the day's readings with the value (a card switched off stays off).
        showSpecificItem(16, view?.findViewById<CardView>(R.id.cv_pressure)?.visibility == View.VISIBLE)
        requireView().findViewById<ThemeTextView>(ViewIds.tv_pressure_line).text = value.toString()
        // The same limits as the bar colours: 29 gives relax, 65 gives medium, and 80 gives high.
        if (value < 30) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_relax)
        } else if (value < 60) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_normal)
        } else if (value < 80) {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_medium)
        } else {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time2).text =
                OSportApplciation.appContext().resources.getString(R.string.stress_high)
        }
        // formatDateString gives 00:00 when the record has no date.
        requireView().findViewById<ThemeTextView>(ViewIds.tv_last_pressure_time)
            .setText(formatDateString(pressure.date))
    }

    /**
     * Reads every BPBean of the day, with no device filter, and hands them to the BP view together
     * with the time of the highest reading.
     */
    fun updateBpData(date: Date) {
        var bpDatalist = BPBean().query {
            between("date", DateUtil.getDayStart(date), DateUtil.getDayEnd(date))
        }
        // the reading with the highest systolic value decides the shown time
        val maxBean = bpDatalist.maxByOrNull { it.sbp }
        // An empty day zeroes both texts. Otherwise only the time text is written and tv_bp_line
        // is left as it was.
        if (maxBean != null) {
            val time = DateUtil.formatTime(maxBean.date)
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_bp_time).text = time
        } else {
            requireView().findViewById<ThemeTextView>(ViewIds.tv_last_bp_time).text = "00:00"
            requireView().findViewById<ThemeTextView>(ViewIds.tv_bp_line).text = "0"
        }
        // Cleared and refilled in place, so the BP view always receives the same list object.
        bpList.clear()
        bpList.addAll(bpDatalist)
        requireView().findViewById<HomePageBPVIew>(ViewIds.av_specific_bp)
            .setBPData(bpList)

    }

    /**
     * Creates the presenter and attaches this fragment as its view. The isInitialized checks
     * elsewhere cover code that runs before this.
     */
    override fun initInjector() {
        presenter = TodayPresenterImpl()
        presenter.attachView(this)
    }


    /**
     * Bit 4 of the stored specific mode. It shows or hides the cv_specific_bp card in initView.
     */
    var bpEnabled = false
    /**
     * The user whose goals the screen uses. initView and onResume assign it before it is read.
     */
    lateinit var currUser: UserInfo

    /**
     * Sets up the screen in a fixed order. It reads remote config and the stored modes into flags,
     * turns them into specificMode and card visibility, reads the goals, styles the charts, loads
     * the selected date, wires the refresh, date, click and switch listeners, and finally fills
     * the cards and applies the theme.
     */
    override fun initView() {
        val rCKey = "weight_mgmt_status"
        val firebaseRemoteConfig =
            OSportApplciation.firebaseRemoteConfig.getString(rCKey)
        // True for an empty value or exactly 1. Any other integer gives false, and a value that is
        // not an integer makes toInt throw NumberFormatException.
        dataLoaded = firebaseRemoteConfig.isEmpty() || firebaseRemoteConfig.toInt() == 1
        val appConfigSPECIFICOLD = FunctionSettings.isSpecificOld()
        val intSPECIFICMODE = FunctionSettings.getSpecificMode()
        val appConfigBPFORREBUILD = FunctionSettings.isBpForRebuild()

        if (dataLoaded) {
            // A stored mode of 0 with the rebuild setting turns on only the sleep flag. Every
            // other stored mode is decoded bit by bit below.
            if (intSPECIFICMODE == 0 && appConfigBPFORREBUILD) {
                isLoading = true
            } else {
                // Infix calls bind tighter than !=, so this reads ((mode shr 0) and 1) != 0. For a
                // mode of 44 (binary 101100), bits 2, 3 and 5 are set. That makes
                // isSpecificEnabled and bloodOxygenEnabled true, and hasBpData and bpEnabled false.
                hasBpData = intSPECIFICMODE shr 0 and 1 != 0
                isLoading = true

                // Bits 2, 3, 4 and 6 of the stored mode become the temperature, blood-oxygen,
                // blood-pressure and stress flags. Bit 7, the weight card, comes from remote
                // config instead.
                isSpecificEnabled = intSPECIFICMODE shr 2 and 1 != 0
                bloodOxygenEnabled = intSPECIFICMODE shr 3 and 1 != 0
                bpEnabled = intSPECIFICMODE shr 4 and 1 != 0
                defaultPressureFlag = intSPECIFICMODE shr 6 and 1 != 0

                val rCBPKey = "weight_mgmt_status"
                val fireConfigBP = OSportApplciation.firebaseRemoteConfig.getString(rCBPKey)
                // The same key and the same test as dataLoaded, reached only when dataLoaded is
                // true, so the result is true unless the stored value changes between the two
                // reads.
                isBpEnabled = fireConfigBP.isEmpty() || fireConfigBP.toInt() == 1
            }
        }
        // The function mask decides which cards may load data. With the old setting, a stored mode
        // of 0 reads the default functions and any other mode the enabled ones. Without the old
        // setting every data gate is open.
        if (appConfigSPECIFICOLD) {
            if (intSPECIFICMODE == 0) {
                val enabledSpecificFunctions = FunctionSettings.getDefaultFunctions()
                // Each function-mask bit opens one card's data: 0 heart, 1 sleep, 2 temperature, 3
                // blood oxygen, 4 the type 8 card, 5 sport, 6 stress, 7 weight.
                hasMacAddress = isBitSet(0, enabledSpecificFunctions)
                hasLoaded = isBitSet(1, enabledSpecificFunctions)
                hasTempData = isBitSet(2, enabledSpecificFunctions)
                hasBloodOxygenData = isBitSet(3, enabledSpecificFunctions)
                bpSwitchOn = isBitSet(4, enabledSpecificFunctions)
                hasSportData = isBitSet(5, enabledSpecificFunctions)
                hasHeartData = isBitSet(6, enabledSpecificFunctions)
                cycleSwitchOn = isBitSet(7, enabledSpecificFunctions)

                val TAG = "输出"
                AppLogger.logger.log("${TAG}ddddd$enabledSpecificFunctions")

            } else {
                val enabledOnlyFunctionSettings =
                    FunctionSettings.getEnabledFunctions()
                hasMacAddress = isBitSet(0, enabledOnlyFunctionSettings)
                hasLoaded = isBitSet(1, enabledOnlyFunctionSettings)
                hasTempData = isBitSet(2, enabledOnlyFunctionSettings)
                hasBloodOxygenData = isBitSet(3, enabledOnlyFunctionSettings)
                bpSwitchOn = isBitSet(4, enabledOnlyFunctionSettings)
                hasSportData = isBitSet(5, enabledOnlyFunctionSettings)
                hasHeartData = isBitSet(6, enabledOnlyFunctionSettings)
                cycleSwitchOn = isBitSet(7, enabledOnlyFunctionSettings)

                val TAG = "输出"
                AppLogger.logger.log("${TAG}ddddd$enabledOnlyFunctionSettings")

            }
        } else {
            // Without the old setting every data flag is true.
            hasMacAddress = true
            hasLoaded = true
            hasTempData = true
            hasBloodOxygenData = true
            bpSwitchOn = true
            hasSportData = true
            hasHeartData = true
            cycleSwitchOn = true
        }
        // Each card's visibility is kept as one bit of specificMode
        specificMode = setBit(hasBpData, 0, 0)
        specificMode = setBit(isLoading, 1, specificMode)
        specificMode = setBit(isSpecificEnabled, 2, specificMode)
        specificMode = setBit(bloodOxygenEnabled, 3, specificMode)
        specificMode = setBit(bpEnabled, 4, specificMode)
        specificMode = setBit(defaultPressureFlag, 6, specificMode)
        specificMode = setBit(isBpEnabled, 7, specificMode)
        val TAG = "输出save"
        AppLogger.logger.log(StringBuilder("${TAG}EnableState")
                .append(specificMode).append('+')
                .append(hasBpData).append('+')
                .append(appConfigSPECIFICOLD).append('+')
                .append(intSPECIFICMODE).toString())
        // With bit 0 clear and a non-zero stored mode, bit 0 is set and saved, so 142 becomes 143.
        // The if has no braces and governs only this one statement.
        if (!hasBpData&&intSPECIFICMODE!=0)
        specificMode = setBit(true,0,specificMode).also {
            FunctionSettings.saveSpecificMode(it)
        }
        // Each card follows its flag. A hidden card also clears its bit and saves the mode, but
        // only when the stored mode was non-zero. For mode 44 the BP and stress bits are already
        // clear, so 143 is saved again.
        if (isLoading) {
            requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,1,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (isSpecificEnabled) {
            requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,2,specificMode).also { FunctionSettings.saveSpecificMode(it) }
        }
        if (bloodOxygenEnabled) {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,3,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (bpEnabled) {
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,4,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        if (defaultPressureFlag) {

            requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.GONE
            if (intSPECIFICMODE!=0)
                specificMode = setBit(false,6,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }
        // The weight card's clear-and-save has no stored-mode test, so it also runs when the
        // stored mode is 0.
        if (isBpEnabled) {
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.GONE
                specificMode = setBit(false,7,specificMode).also {
                    FunctionSettings.saveSpecificMode(it)
                }
        }

        // Replaces the hasSportData chosen above with bit 5 of the enabled functions, whichever
        // mask was read before.
        hasSportData = isBitSet(5, FunctionSettings.getEnabledFunctions())
        // The female cycle card needs cycle support and a gender value of "0". The
        // event_change_menstrual_cycle handler uses a different test.
        if (FunctionSettings.isCycleSupported() && FunctionSettings.getGender() == "0") {
            requireView().findViewById<CardView>(R.id.cv_female_cycle).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.cv_female_cycle).visibility = View.GONE
        }
        // The goals are read here and again in onResume, as the goal page may have changed them.
        currUser = UserManager.getInstance().getUserInfo()
        dataCount = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal
        val sleepGoal = currUser.sleepGoal
        view?.findViewById<ImageView>(R.id.iv_share)
            ?.setColorFilter(
                ContextCompat.getColor(
                    OSportApplciation.context,
                    R.color.toolbarIconColor
                )
            )
        // Redraws only the date bar; selectedDate is not changed here.
        updateDateView(selectedDate)
        val heartRateChart = requireView().findViewById<LineChart>(R.id.lc_specific_hr)
        // setupLineChart forwards to setupHeartRateChart. The lists are usually empty at this
        // point, so this mainly sets the axes and the no-data text.
        setupLineChart(
            "heart",
            heartRateChart,
            heartRateEntries,
            ContextCompat.getColor(OSportApplciation.context, R.color.red_heart_color)
        )

        val tempChart = requireView().findViewById<LineChart>(R.id.lc_specific_temp)
        setupLineChart(
            "temp",
            tempChart,
            tempEntries,
            ContextCompat.getColor(OSportApplciation.context, R.color.calories_deep_red)
        )
        val weightChart = requireView().findViewById<LineChart>(R.id.lc_specific_weight)
        setupWeightChart(weightChart, weightEntries)
        val barChart = view?.findViewById<BarChart>(R.id.bc_specific_bo)
        setupBarChart(barChart)

        // Loads the selected date through updateDate before the listeners are wired.
        loadDataForDate(selectedDate)
        // Load-more is off; only pull-down refresh is used.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setOnMultiListener(
            object : OnMultiListener {
                override fun onHeaderMoving(
                    header: RefreshHeader,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {
                    // Every header move shows the bed image and its time text. onStateChanged
                    // hides them again when the refresh finishes.
                    requireView().findViewById<ImageView>(R.id.iv_sleep_bed)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sleep_bed_time).visibility = View.VISIBLE

                    // offset/468f is float division, so the scale moves smoothly: an offset of 234
                    // gives 0.6f, 468 gives 1.2f, and 936 gives 2.4f.
                    requireView().findViewById<ImageView>(R.id.iv_sleep_bed).scaleY = 1.2f*(offset/468f)
                }

                override fun onHeaderReleased(
                    header: RefreshHeader,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onHeaderStartAnimator(
                    header: RefreshHeader,
                    headerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {

                }

                override fun onFooterMoving(
                    footer: RefreshFooter,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterReleased(
                    footer: RefreshFooter,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterStartAnimator(
                    footer: RefreshFooter,
                    footerHeight: Int,
                    maxDragHeight: Int,
                ) {

                }

                override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState,
                ) {
                    // The two views are hidden only on a direct change from PullDownToRefresh to
                    // RefreshFinish.
                    if (oldState == RefreshState.PullDownToRefresh){
                       if (newState == RefreshState.RefreshFinish){
                           requireView().findViewById<ImageView>(R.id.iv_sleep_bed)?.visibility = View.GONE
                           requireView().findViewById<TextView>(R.id.tv_sleep_bed_time)?.visibility = View.GONE
                       }
                    }

                }


            })
        // The resource text is wrapped in single quotes so that SimpleDateFormat prints it
        // literally, followed by day-month and 24-hour time in the default locale.
        requireView().findViewById<ClassicsHeader>(R.id.srl_header_today).setTimeFormat(
                SimpleDateFormat(
                       "'"+OSportApplciation.context.resources.getString(R.string.refresh_last_update)+"' dd-MM HH:mm",
                        Locale.getDefault()
                    )
            )

        // The calendar icon only redraws the date bar with the stored date.
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setIconListeren {
            updateDateView(selectedDate)
        }
        // Picking a date stores it before reloading, so later redraws from the icon use the picked
        // date; the watch's records of that day are fetched as on resume.
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setListener { date: Date ->
            selectedDate = date
            updateDateView(date)
            DeviceManager.getInstance().syncDate(date)
            loadDataForDate(date)
        }

        // Share with argument 0, handled by the presenter.
        requireView().findViewById<ImageView>(R.id.iv_share)
            .setOnClickListener { presenter?.checkShare4WhatView(0) }
        // postSticky keeps the last TodayDate event inside EventBus, so a subscriber that
        // registers after the switch still receives the selected date. The distance, calories,
        // heart, sleep and stress cards below use the same pattern.
        requireView().findViewById<View>(R.id.pc_step)
            .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(StepDetailWeekFragment::class.java, false) }
        requireView().findViewById<View>(R.id.pc_distance)
            .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(StepDetailWeekFragment::class.java, false) }
        requireView().findViewById<View>(R.id.pc_calories)
            .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(StepDetailWeekFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_heart)
            .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(HeartDetailFragment(HeartDetailFragment.MODE_DAY), false) }
        requireView().findViewById<View>(R.id.cv_specific_sleep)
            .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(SleepDetailDayFragment::class.java, false) }
        requireView().findViewById<View>(R.id.cv_pressure)
                .setOnClickListener { EventBus.getDefault().postSticky(MessageEvent("TodayDate", selectedDate)); switchFragment(PressureDetailDayFragment::class.java, false) }
        // The sport card opens the history screen and passes no date.
        requireView().findViewById<View>(R.id.cv_specific_sport)
            .setOnClickListener { startTo(SportHistoryActivity::class.java) }
       //bo 血氧
        requireView().findViewById<View>(R.id.cv_specific_bo)
            .setOnClickListener { switchFragment(HealthFragment::class.java, false) }
       //bp 血压
        requireView().findViewById<View>(R.id.cv_specific_bp).setOnClickListener {
            // The record list and the first-use screen are both the BP details screen here.
            startTo(Intent(requireContext(), BPDetailsActivity::class.java).putExtra("TodayDate", selectedDate.time))
        }
       //当日全天体温
        requireView().findViewById<View>(R.id.cv_specific_temp).setOnClickListener {
            // Both temperature screens (multi mode or not) are the temperature details screen here.
            startTo(TempDetailsActivity::class.java)
        }
        requireView().findViewById<View>(R.id.cv_specific_manager)
                .setOnClickListener { startTo(ManagerSpecificActivity::class.java) }

        requireView().findViewById<View>(R.id.cv_female_cycle).setOnClickListener {
            startTo(CalenderPhysiologyActivity::class.java)
        }
        requireView().findViewById<View>(R.id.cv_weight).setOnClickListener {
            switchFragment(
                WeightDetailDayFragment::class.java,
                false
            )
        }
        // These are locals captured by the click lambdas below, so their state lasts only as long
        // as those listeners. They start as true whatever the cards' visibility or the stored mode
        // is. Each switch reads and flips only its own flag.
        var isHeartOpen: Boolean = true
        var isSleepOpen: Boolean = true
        var isBoOpen: Boolean = true
        var isTempOpen: Boolean = true
        var isBpOpen: Boolean = true
        var isPressureOpen: Boolean = true
        var isWeightOpen: Boolean = true
        // Each tap stores the flipped bit under SPECIFIC_MODEL through
        // PreferenceStore.SharedPrefUtils, then changes the card and the switch image. also
        // assigns the new mask to specificMode, and putInt stores the same value.
        requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setOnClickListener {
            if (isHeartOpen) {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,0,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,0,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.VISIBLE
            }
            isHeartOpen = !isHeartOpen
            if (isHeartOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_heart_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        // Sleep switch, bit 1: the card changes before the mask is written, which gives the same
        // result as the heart switch's order.
        requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setOnClickListener {
            if (isSleepOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,1,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_sleep).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,1,specificMode).also {
                    specificMode = it
                })
            }
            isSleepOpen = !isSleepOpen
            if (isSleepOpen) {
                requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_specific_sleep_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        // Temperature switch, bit 2.
        requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setOnClickListener {
            if (isTempOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,2,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_temp).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,2,specificMode).also {
                    specificMode = it
                })
            }
            isTempOpen = !isTempOpen
            if (isTempOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_temp_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }

        // Blood-oxygen switch, bit 3.
        requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setOnClickListener {
            if (isBoOpen) {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.GONE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,3,specificMode).also {
                    specificMode = it
                })
            } else {
                requireView().findViewById<CardView>(R.id.cv_specific_bo).visibility = View.VISIBLE
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,3,specificMode).also {
                    specificMode = it
                })
            }
            isBoOpen = !isBoOpen
            if (isBoOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_po_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        // Switch for the cv_specific_bp card, bit 4.
        requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setOnClickListener {
            if (isBpOpen) {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,4,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,4,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_specific_bp).visibility = View.VISIBLE
            }
            isBpOpen = !isBpOpen
            if (isBpOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_bp_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        // Stress switch, bit 6.
        requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
            .setOnClickListener {
                if (isPressureOpen) {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,6,specificMode).also {
                        specificMode = it
                    })
                    requireView().findViewById<CardView>(R.id.cv_pressure).visibility = View.GONE
                } else {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,6,specificMode).also {
                        specificMode = it
                    })
                    requireView().findViewById<CardView>(R.id.cv_pressure).visibility =
                        View.VISIBLE
                }
                isPressureOpen = !isPressureOpen
                if (isPressureOpen) {
                    requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
                        .setImageResource(R.drawable.switch_btn_on_new)
                } else {
                    requireView().findViewById<ImageView>(R.id.img_specific_pressure_switch)
                        .setImageResource(R.drawable.switch_btn_off_new)
                }
            }

        // Weight switch, bit 7.
        requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setOnClickListener {
            if (isWeightOpen) {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(false,7,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.GONE
            } else {
                PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",setBit(true,7,specificMode).also {
                    specificMode = it
                })
                requireView().findViewById<CardView>(R.id.cv_weight).visibility = View.VISIBLE
            }
            isWeightOpen = !isWeightOpen
            if (isWeightOpen) {
                requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setImageResource(R.drawable.switch_btn_on_new)
            } else {
                requireView().findViewById<ImageView>(R.id.img_specific_weight_switch).setImageResource(R.drawable.switch_btn_off_new)
            }
        }
        // Sets HealthFragment.pagerPosition to 2 and then switches with true as the second
        // argument, where the card clicks pass false.
        view?.findViewById<ImageView>(R.id.iv_weeklys)?.setOnClickListener {
            HealthFragment.pagerPosition = 2

            switchFragment(HealthFragment::class.java, true)
        }

        // Runs all seven card types with isGridView true after updateDate, so the cards load a
        // second time through showSpecificItem. refreshCardData then applies the theme colours.
        loadTodayData()
        refreshCardData()
    }

    // 更新血氧图表数据
    fun setBloodOxygenData(list: List<BOBean>) {
        // Builds one bar per reading. x is the ten-minute slot and the height is -(100 - SpO2): 96
        // % at 08:20 gives x = 500 / 10 = 50 and height -4. Readings of 90 % or more get
        // distance_deep_green, lower ones colorLyellow.
        val boEntries: MutableList<BarEntry> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        for (json in list) {
            // Each reading with a date writes the time text, so the last one in list order is
            // shown.
            if (json.date != null) {
                val sf =
                    DateFormatUtil.DateUtil.formatTime(json.date)
                requireView().findViewById<TextView>(R.id.tv_last_bo_time).setText(sf)
            }
            val time =
                DateFormatUtil.DateUtil.getHour(json.date).toFloat() * 60 + DateFormatUtil.DateUtil.getMinute(
                    json.date
                )
            val boInt = (100 - json.bloodOxygen).toFloat()
            boEntries.add(BarEntry(time / 10, -boInt))
            if (json.bloodOxygen >= 90) {
                colors.add(ContextCompat.getColor(OSportApplciation.context, R.color.distance_deep_green))
            } else {
                colors.add(ContextCompat.getColor(OSportApplciation.context, R.color.colorLyellow))
            }
        }
        val chart: BarChart? = view?.findViewById<BarChart>(R.id.bc_specific_bo)
        if (null != chart) {
            chart.setTouchEnabled(false)
            val barDataSet: BarDataSet
            // An existing first data set is reused and only its values and colours are swapped, so
            // the chart keeps its earlier settings. A fresh BarData is built only when the chart has none.
            if (chart.data != null && chart.data.dataSetCount > 0) {
                barDataSet = chart.data.getDataSetByIndex(0) as BarDataSet
                barDataSet.values = (boEntries)
                barDataSet.colors = (colors)
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                barDataSet = BarDataSet(boEntries, "")
                barDataSet.colors = (colors)
                val dataSetList: MutableList<IBarDataSet> = ArrayList()
                dataSetList.add(barDataSet)
                val barData = BarData(dataSetList)
                barData.setValueTextSize(10f)
                // Half a slot wide, unlike the stress bars.
                barData.barWidth = (0.5f)
                chart.data = barData
            }
            val barData: BarData = chart.data
            for (dataSet in barData.dataSets) {
                dataSet.setDrawValues(false)
            }
            chart.animateXY(1000, 1000)
            chart.invalidate()
            // Restyles the axes after the data is set, using the same day layout as initView's
            // call.
            setupBarChart(view?.findViewById<BarChart>(R.id.bc_specific_bo))
        }
    }

    /**
     * Heart-rate callback. It shows a hidden heart card when function bit 0 allows it and saves
     * bit 0, then hands a non-null bean to HeartRateUpdater on the UI thread.
     */
    override fun onHeartRate(bean: HeartRateBean?, isTest: Int, function: Int) {

        val heartCard: CardView? = view?.findViewById(R.id.cv_heart)
        if ((heartCard != null && heartCard.visibility == View.GONE)) {

            if (hasMacAddress) {
                requireView().findViewById<CardView>(R.id.cv_heart).visibility = View.VISIBLE
                specificMode = setBit(true, 0, specificMode).also {
                    PreferenceStore.SharedPrefUtils.putInt("SPECIFIC_MODEL",it)
                }
            } else {
                if (heartCard != null) heartCard.visibility = View.GONE
            }
        }
        if (bean != null) {
            (activity)?.runOnUiThread(HeartRateUpdater(bean, this))
        }
    }



    /**
     * A read-only view of presenter, so reading it before initInjector throws just as presenter
     * does.
     */
    private val mPresenter: TodayPresenter get() = presenter



    /**
     * Rebuilds heartRateEntries from list and sets the last-time and value texts. Afterwards the
     * value shows the latest non-zero reading of selectedDate, or the last list item's value when
     * there is none, and the time shows the last list item's time.
     */
    private fun showHeartRateData(list: List<HeartRateBean>) {
        heartRateEntries.clear()
        // Synthetic view properties found through the fragment's view. They are reset here so an
        // empty list leaves zeros.
        tv_last_hr_time.text = "00:00"
        tv_hr_line.text = "0"
        // latest reading of the selected day
        val heartRateBeans = HeartRateBean().querySorted("date", Sort.DESCENDING) {
            between("date", DateUtil.getDayStart(selectedDate), DateUtil.getDayEnd(selectedDate))
            greaterThan("heartrate", 0)
        }
        if (heartRateBeans.isNotEmpty()) {
            var heartRateBean: HeartRateBean = heartRateBeans[0]
            DateUtil.recordDate(heartRateBean.date)
            tv_last_hr_time.text = this.timeFormatData(heartRateBean.date)
            tv_hr_line.text = heartRateBean.heartrate.toString()
        }

        // Any reading of the day, zeros included. Its newest time replaces the one written above.
        val dayRecords = HeartRateBean().querySorted("date", Sort.DESCENDING) {
            between("date", DateUtil.getDayStart(selectedDate), DateUtil.getDayEnd(selectedDate))
        }

        if (dayRecords.isNotEmpty()) {
            DateUtil.recordDate(dayRecords.first().date)
            tv_last_hr_time.text =
                this.timeFormatData(dayRecords.first().date)
        }

        // Each pass runs two more queries on selectedDate and writes the texts again. Only the
        // last pass decides what stays shown.
        for (heartRateBean in list) {
            val date = heartRateBean.date
            if (date != null) {
                DateUtil.recordDate(date)
                tv_last_hr_time.text = this.timeFormatData(date)
            }
            tv_hr_line.text = heartRateBean.heartrate.toString()
            val nonZeroRecords = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                between("date", DateUtil.getDayStart(selectedDate), DateUtil.getDayEnd(selectedDate))
                greaterThan("heartrate", 0)
            }
            if (nonZeroRecords.isNotEmpty()) {
                val heartRateBean = nonZeroRecords[0]
                DateUtil.recordDate(heartRateBean.date)
                tv_last_hr_time.text = this.timeFormatData(heartRateBean.date)
                tv_hr_line.text = heartRateBean.heartrate.toString()
            }
            val sameTimeRecords = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                equalTo("date", date)
            }
            if (sameTimeRecords.isNotEmpty()) {
                DateUtil.recordDate(sameTimeRecords.first().date)
                tv_last_hr_time.text =
                    this.timeFormatData(sameTimeRecords.first().date)
            }
            if (nonZeroRecords.isNotEmpty()) {
                tv_hr_line.text = nonZeroRecords.first().heartrate.toString()
            }
            // Point example: 14:35 gives (14 × 60 + 35) / 10 = 87.5. Points keep the order of
            // list.
            val hour = CalendarUtils.getHour(date)
            val minute = CalendarUtils.getMinute(date)
            // x: minute of the day in ten-minute steps
            heartRateEntries.add(Entry((hour.times(60).plus(minute)).toFloat() / 10, heartRateBean.heartrate.toFloat()))
        }
    }
    /**
     * Styles a filled day line chart and sets its data. Type "heart" fixes the left axis to
     * 50..200 and any other type to 34..41. x runs from -0.1 to 144 slots. Touch and scaling are
     * off and no values are drawn.
     */
    private fun setupHeartRateChart(type: String, lineChart: LineChart, values: List<Entry>, color: Int) {
        val data = LineDataSet(values, "")
        data.setColor(color)
        data.setCircleColor(color)
        data.setLineWidth(1f)
        data.setDrawFilled(true)
        lineChart.setDrawBorders(false)
        data.setDrawCircles(false)
        data.fillColor = color
        // Fill alpha 70 out of 255, about 27 % opacity.
        data.fillAlpha = 70
        data.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        val xAxis = lineChart.xAxis
        val leftAxis = lineChart.axisLeft
        lineChart.description.isEnabled = false
        // The label count changes several times. The setLabelCount(2) pair further down wins: two
        // forced labels at the axis ends, 50 and 200 or 34 and 41.
        leftAxis.setLabelCount(1)
        leftAxis.setLabelCount(leftAxis.labelCount, false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.axisLineColor = 0
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (type == "heart"){
            leftAxis.setAxisMinimum(50f)
            leftAxis.setAxisMaximum(200f)
        }else{
            leftAxis.setAxisMinimum(34f)
            leftAxis.setAxisMaximum(41f)
        }
        // Transparent x labels until a theme text colour is found below.
        xAxis.textColor = 0
        // With a theme text colour, isHeartSupported chooses the theme strings; otherwise fixed
        // resource colours are used.
        if (getglobalTextColor1() != "") {
            if (!isHeartSupported && !isBound) {
                leftAxis.textColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
                leftAxis.gridColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
                leftAxis.axisLineColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
            } else {
                // The label colour comes from the home-cell background string, as in
                // setupBarChart.
                leftAxis.textColor = getHomeCellBackColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                leftAxis.gridColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                leftAxis.axisLineColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
            }

        }

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false //- 是否启用轴右侧
        val legend = lineChart.legend
        legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisMinimum(-0.1f)
        xAxis.enableAxisLineDashedLine(2f, 4f, 0f)

        if (getglobalTextColor1() != "") {
            if (!isHeartSupported && !isBound) {
                xAxis.textColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
                xAxis.axisLineColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.toolbarTextTitle)
            } else {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                xAxis.axisLineColor = getglobalTextColor1().let {
                    if (it == "" && TextUtils.isEmpty(it)) {
                        R.color.white
                    } else {
                        android.graphics.Color.parseColor(it)
                    }
                }
                // Only the theme branch sets the chart background.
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
        // A new LineData replaces any earlier data on every call, so the chart shows only values.
        val lineData = LineData(data)
        lineData.setDrawValues(false)
        lineChart.data = lineData
        lineChart.invalidate() // refresh
        lineChart.animateX(1000)
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(false)
        val axisLeft = lineChart.axisLeft
        axisLeft.setLabelCount(2)
        axisLeft.setLabelCount(axisLeft.labelCount, true)
        val noDataText = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
        lineChart.setNoDataText(noDataText)
        // 144 slots: 24 hours × 60 minutes / 10.
        xAxis.setAxisMaximum(144f)
        xAxis.setLabelCount(5)
        xAxis.setValueFormatter(DurationAxisFormatter())
    }

    /**
     * Styles the weight line: x from -0.5 to 7 so that up to seven points at 0..6 fit with
     * margins, the left axis range chosen by unit, circles of radius 3, and touch and scaling off.
     */
    private fun setupWeightChart(lineChart: LineChart, values: List<Entry>) {
        val data = LineDataSet(values, "")
        data.setLineWidth(3f)
        data.setColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.gray_heart_color))
        data.setCircleColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.green_heart_color))
        data.setDrawCircles(true)

        val xAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false //- 是否启用轴右侧
        val legend = lineChart.legend
        legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisMinimum(-0.5f)

        if (getglobalTextColor1() != "") {
            xAxis.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            xAxis.axisLineColor = getglobalTextColor1().let {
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
        left.setLabelCount(10)
        left.setLabelCount(left.labelCount, false)
        left.setDrawAxisLine(false)
        left.enableGridDashedLine(5f, 5f, 0f)
        val unit = PreferenceStore.SharedPrefUtils.getInt("CURR_UNIT_WEIGHT", 0)
        // CURR_UNIT_WEIGHT 0 uses 0..250, 2 uses 0..40, and any other value, 1 included, uses
        // 0..551.
        when (unit) {
            0 -> {
                left.setAxisMinimum(0f)
                left.setAxisMaximum(250f)
            }
            2 -> {
                left.setAxisMinimum(0f)
                left.setAxisMaximum(40f)
            }
            else -> {
                left.setAxisMinimum(0f)
                left.setAxisMaximum(551f)
            }
        }
        if (getglobalTextColor1() != "") {
            left.textColor = getglobalTextColor1().let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            // The grid and axis line use the theme object's globalTextColor, while the labels
            // above use getglobalTextColor1().
            left.gridColor = getThemeColor()?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
            left.axisLineColor = getThemeColor()?.globalTextColor.let {
                if (it == "" && TextUtils.isEmpty(it)) {
                    R.color.white
                } else {
                    android.graphics.Color.parseColor(it)
                }
            }
        }
        val lineData = LineData(data)
        lineData.setDrawValues(false)
        lineChart.data = lineData
        lineChart.invalidate() // refresh

        data.setCircleRadius(3f)
        lineChart.animateX(1000)
        //不能缩放
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(false)
        val noDataText = OSportApplciation.getContext().resources.getString(R.string.heart_rate_nozone)
        lineChart.setNoDataText(noDataText)
        val axisLeft = lineChart.axisLeft
        axisLeft.setLabelCount(0)
        axisLeft.setLabelCount(axisLeft.labelCount, true)
        // The final x range is -0.5 to 7 in steps of 1.
        xAxis.setAxisMaximum(7f)
        xAxis.setGranularity(1f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setLabelCount(5)
        xAxis.setValueFormatter(EmptyAxisFormatter())
    }

    /**
     * Blinking uses an alpha fade from 1 to 0 over 800 ms, reversing forever, so one full blink
     * takes 1.6 s; the icon is shown and opens DiagnosticsActivity on click. Not blinking replaces
     * the fade with an empty, reset AnimationSet and hides the icon.
     */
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
            img_today_permission.setOnClickListener {
                startTo(DiagnosticsActivity::class.java)
            }
        } else {
            img_today_permission.visibility = View.GONE
        }
    }
    /**
     * Sets the last weighing time from the list, the last element winning, and rebuilds the chart
     * points. A null date empties the text. The chart itself is drawn by the callers through
     * setupWeightChart.
     */
    fun showWeightData(weight: List<WeightBean>) {
        weightEntries.clear()
        tv_last_weight_time.text = "00:00"
        if (weight.isNotEmpty()) {
            for (weightBean in weight) {
                val date = weightBean.date
                tv_last_weight_time.text = if (date != null) this.timeFormatData(date) else null
            }
            this.buildWeightEntries()
        }
        AppLogger.log("showtempdateweight== $weight++$weightEntries")
    }

    /**
     * Handles only request 1 with result 2. SELECT_DATE holds a yyyy-MM-dd date that reloads the
     * screen, and a value that does not parse is only logged. data!! requires an Intent for this
     * pair of codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("回调到fragment")
        if (1 == requestCode && resultCode == 2) {
            val value = data!!.getStringExtra("SELECT_DATE")
            val pickedDate = DateUtil.parseDate(value, "yyyy-MM-dd")
            if (pickedDate != null) {
                updateDate(pickedDate)
            }
            AppLogger.log("接收到选择值 $value")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus is registered in onStart and unregistered only here, so events keep arriving while
     * the fragment is stopped.
     */
    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
        if (this::presenter.isInitialized) {
            mPresenter.detachView()
        }
    }





    // timeFormatData 使用的日期格式
    private var currentDate = "HH:mm yyyy-MM-dd"









    override fun getLayoutId() = R.layout.fragment_today_specific

    override fun lazyLoadData() {
    }


    /**
     * Reads the goals again before super.onResume, then updates the connection toolbar. A
     * connected device gets the theme colours again; a bound but disconnected device starts a
     * pull-to-refresh.
     */
    override fun onResume() {
        currUser = UserManager.getInstance().getUserInfo()
        dataCount = currUser.stepGoal
        distanceGoal = currUser.distanceGoal
        caloriesGoal = currUser.caloriesGoal
        super.onResume()
        // 更新连接状态
        updateConnectState(DeviceManager.getInstance().isConnected)
        // When connected, colours are reapplied. When disconnected, srl_main.autoRefresh() runs only for a
        // bound device.
        if ( DeviceManager.getInstance().isConnected) {
            applyThemeColors()
        } else {
            // 当设备未连接但已绑定时，刷新
            if ( UserManager.getInstance().getDeviceInfo().isBind == true) {
                srl_main?.autoRefresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }
    /**
     * EventBus stays registered here; onDetach unregisters it.
     */
    override fun onStop() {

        super.onStop()
    }



    /**
     * Main-thread EventBus handler keyed on event.type. Data updates act only when their date is
     * the same day as selectedDate: steps, stress and weight call the presenter, and the other
     * kinds reload the whole day through updateDate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.type) {
            "BLUETOOTH_MESSAGE" -> {
                if (event.data is String) {
                    when (event.data as String) {
                        "CONNECTIONNTING" -> {
                            // The connecting state shows the disconnected icon together with the
                            // connecting text.
                            iv_conn
                                ?.setImageResource(R.mipmap.today_disconnect)
                            tv_conn
                                ?.text = OSportApplciation.context.resources.getString(R.string.device_state_connecting)
                        }

                        "CONNECTION_SUCCESS" -> {
                            AppLogger.log("连接成功  ${UserManager.getInstance().getDeviceInfo()} ")
                            // The toolbar is updated first, then an automatic pull-to-refresh
                            // starts.
                            updateConnectState(true)

                            srl_main?.autoRefresh()
                        }

                        "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                            updateConnectState(false)
                        }
                    }
                }
            }


            "UPDATE_TYPE_BATTERY" -> {

                applyThemeColors()
            }

            "UPDATE_TYPE_STEP" -> {
                // The payload must be a Date or the cast throws.
                val date = event.data as Date

                // shouldRefresh compares the record's day with selectedDate. Steps of another day
                // are only logged.
                when (shouldRefresh(date)) {
                    true -> {
                        AppLogger.log("接收  数据存储")
                        mPresenter.refreshSteps(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是 数据存储")

                    }
                }
            }

            "UPDATE_TYPE_HR" -> {
                // The same Date cast applies to the heart-rate, stress, temperature, BP, sleep and
                // blood-oxygen events.
                when (shouldRefresh(event.data as Date)) {
                    true -> {
                        AppLogger.log("刷新心率${(selectedDate)}")
                        // The chart too, with the card's figures.
                        updateDate(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }

                }
            }
            "UPDATE_TYPE_PRESSURE" -> {
                when (shouldRefresh(event.data as Date)) {
                    true -> {
                        AppLogger.log("刷新压力")
                        mPresenter.refreshPressure(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }


            "UPDATE_TYPE_TEMP" -> {
                when (shouldRefresh(event.data as Date)) {
                    true -> {
                        AppLogger.log("刷新體溫")
                        updateDate(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }

            "UPDATE_TYPE_BP" -> {
                when (shouldRefresh(event.data as Date)) {
                    true -> {
                        AppLogger.log("刷新血压")
                        updateDate(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }
            "UPDATE_TYPE_SLEEP" -> if (shouldRefresh(event.data as Date)) updateDate(selectedDate)
            "UPDATE_TYPE_BO" -> {
                when (shouldRefresh(event.data as Date)) {
                    true -> {
                        AppLogger.log("刷新血氧")
                        updateDate(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }
            "authorize_complete",
            "bluetooth_enabled_change" -> {
                // Bluetooth or authorisation changes run the permission check again, which updates
                // the warning icon.
                refreshBluetoothState()
            }
            // 监听公英制切換
            "event_change_unit" -> {

                //公英制的长度列表
                val mDistanceList =
                    arrayOf(OSportApplciation.context.resources.getString(R.string.kmdistanceunit), OSportApplciation.context.resources.getString(R.string.imdistanceunit))
                // CURR_UNIT 1 shows the imperial distance text on the distance circle; any other
                // value shows the km text.
                if (PreferenceStore.getInt("CURR_UNIT", 0) == 1) {

                    pc_distance.setCenterAndBottom(mDistanceList[1])
                }
                //公制
                else {
                    pc_distance.setCenterAndBottom(mDistanceList[0]) //距离(km)
                }
            }
            //切换温度制（摄氏度、华氏度）
            "event_change_unit_temperature" -> {
                AppLogger.log("不是实时数据存储aa")
                //评估改变单位（摄氏度 还是 华氏度）
                if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {// 华氏度
                    // Only the unit label changes here. The value text changes at the next reload.
                    tv_temp_line_temperature
                        ?.text = OSportApplciation.context.resources.getString(R.string.temp_fahrenheit_unit)

                } else {//摄氏度
                    tv_temp_line_temperature
                        ?.text = OSportApplciation.context.resources.getString(R.string.temp_unit)
                }

            }
            //监听时间制度 12 24小时制
            "event_change_unit_format" -> {
                // Redraws the date bar so that it uses the new time format.
                dsv_day.setDayTime(selectedDate)

            }
            //监听女性健康模块变化
            "event_change_menstrual_cycle" -> {

                // Bit 5 of google_dirve_syn_every_day replaces hasSportData.
                val syncFlags = PreferenceStore.getInt(
                    "google_dirve_syn_every_day",
                    0
                )
                val sportBit = isBitSet(5, syncFlags)
                hasSportData = sportBit
                AppLogger.log("不是实时数据存储===" + sportBit + "+" + syncFlags + " +" + PreferenceStore.getBoolean(
                    "first_womens_health_button_open",
                    false
                ) + "+" + PreferenceStore.getString(
                    "first_selected_mode",
                    "0"
                ))
                //女性健康模块
                if (PreferenceStore.getBoolean("first_womens_health_button_open", false) && PreferenceStore.getString("first_selected_mode", "0") == "0") {
                    // The cycle card is shown when first_womens_health_button_open is true and
                    // first_selected_mode is "0", and hidden otherwise.
                    cv_female_cycle.visibility = View.VISIBLE
                } else {
                    cv_female_cycle.visibility = View.GONE
                }

            }

            // A type equal to the Int 9 reloads the selected day.
            9 -> {
                // 重新设置日期
                updateDate(selectedDate)

            }
            // 监听体重更新数据的通知
            "update_type_weight" -> {
                // A weight event without a Date counts as now, so it refreshes only while today is
                // selected.
                when (shouldRefresh(event.data as? Date ?: Date())) {
                    true -> {
                        AppLogger.log("刷新重量")
                        mPresenter.refreshWeight(selectedDate)
                    }
                    false -> {
                        AppLogger.log("不是实时数据存储")

                    }
                }
            }


        }
    }
    /**
     * Null step data is ignored. Otherwise ActivityProgressUpdater updates the step views on the
     * UI thread.
     */
    override fun showStepData(data: StepBean?) {
        if (data != null) {
            activity?.runOnUiThread(ActivityProgressUpdater(data, this))
        }
    }

    /**
     * Fills the cycle card: the title, the selected date, and a status line chosen from the first
     * code in dates.
     */
    override fun showWomensHealth(dates: List<Any>) {

        val sVulva = DialDesignColors.resourceProvider.text(R.string.home_physiological_navtitle)
        val sOvulation = DialDesignColors.resourceProvider.text(R.string.home_physiological_ovulation)
        val sPregnanc = DialDesignColors.resourceProvider.text(R.string.settings_womensHealth)
        val sTitle = DialDesignColors.resourceProvider.text(R.string.settings_womensHealth)
        // SimpleDateFormat without a locale uses the default one. The parsed text is built as
        // dd-MM-yyyy from DateFormatUtil's day, month and year of the current moment.
        val sd = SimpleDateFormat("dd-MM-yyyy")
        val date = sd.parse("${DateFormatUtil.day(Date())}-${DateFormatUtil.month(Date())}-${DateFormatUtil.year(Date())}")

        MenstruationHistoryBean().queryFirst(DateEqualsQuery(date))

        tv_female_cycle.text = sTitle
        tv_female_cycle_line.text = sTitle
        tv_female_cycle_time
            .text = DateFormatUtil.formatDisplay(selectedDate)

        // Only the first element is read, a code as the presenter sends it (1 menstruation, 2
        // fertile days, 3 ovulation day, 4 to 6 a trimester). 0 keeps the title text set above.
        if (dates.isNotEmpty()) {
            when (dates[0]) {
                0 -> {
                }
                //月经
                1 -> {
                    val sMenstruation = DialDesignColors.resourceProvider.text(R.string.womensHealth_menstruation)
                    tv_female_cycle_line.text = sMenstruation

                }
                2 -> {
                    tv_female_cycle_line.text = DialDesignColors.resourceProvider.text(R.string.womensHealth_setting_fertilePeriodTitle)
                }
                3 -> {
                    tv_female_cycle_line.text = sOvulation

                }
                4, 5, 6 -> {
                    tv_female_cycle_line.text = sPregnanc

                }
            }
        }


       }

    /**
     * Shows valueG floored to one decimal in the user's unit. For 70 kg: unit 0 shows 70.0 kg,
     * unit 2 shows 70 × 0.15747312 = 11.02, floored to 11.0 st, and any other unit shows 70 /
     * 0.45359236 = 154.32, floored to 154.3 lb.
     */
    override fun showWeightData(weight: WeightBean, valueG: Float) {
        // 初始化一些变量
        val curr_weight = valueG
        val weightUnit = PreferenceStore.getInt("CURR_UNIT_WEIGHT", 0)
        AppLogger.log("输出weight=$weight")
        when (weightUnit) {
            0 -> { // 公制 kg
                tv_weight_line.text = "${floorFormat(curr_weight, "0.0")}"
                tv_last_weight_time2.text = OSportApplciation.context.resources.getString(R.string.kg)

            }

            // The stone label is the literal text "st", while the kg and lb labels come from
            // string resources.
            2 -> { // 英石 st
                tv_weight_line
                    .text = "${floorFormat(curr_weight * 0.15747312f, "0.0")}"
                tv_last_weight_time2
                    .text = "st"
            }

            else -> { // 英制 lb
                tv_weight_line
                    .text = "${floorFormat(curr_weight / 0.45359236f, "0.0")}"
                tv_last_weight_time2.text = OSportApplciation.context.resources.getString(R.string.lb)

            }
        }

    }

    /**
     * A null bean returns at once and nothing is posted. Otherwise BloodOxygenUpdater runs on the
     * UI thread.
     */
    override fun showBO(list: BOBean?, current: Int, target: Int) {
        activity?.runOnUiThread(BloodOxygenUpdater(list ?: return, this))
    }



    override fun showMultiItems(list: MutableList<MultiItem>) {

    }

    override fun showEcgData(item: ECGBean?) {

    }


    /**
     * Bits are counted from 0 at the lowest. isBitSet(2, 44) shifts to 11 and masks to 1, so it is
     * true; isBitSet(4, 44) shifts to 2 and masks to 0, so it is false.
     */
    private fun isBitSet(bit: Int, value: Int): Boolean {
        val result = (value shr bit) and 1

        return result == 1
    }

    /**
     * Returns value with bit index set or cleared and the other bits kept: setBit(true, 0, 142) =
     * 143 and setBit(false, 7, 143) = 15.
     */
    private fun setBit(bit: Boolean, index: Int, value: Int): Int {
        var mValue = value

        if (bit) {
            mValue =  (1 shl index) or mValue
        } else {
            mValue =  ((1 shl index).inv()) and mValue
        }
        return mValue
    }

    // 按 pattern 向下取整；失败时改用 '.' 作小数分隔符重新格式化
    private fun floorFormat(value: Float, pattern: String): Float {
        // floorFormat(154.39f, "0.0") gives 154.3. In a locale with a comma separator the first
        // toFloat throws and the retry uses '.', but df keeps the default HALF_EVEN rounding, so
        // that path gives 154.4. If both attempts fail the value comes back unchanged.
        var result = value
        val df = DecimalFormat(pattern)
        try {
            val format = DecimalFormat(pattern)
            format.roundingMode = RoundingMode.FLOOR
            result = format.format(result).toFloat()
        } catch (e: Exception) {
            df.decimalFormatSymbols = df.decimalFormatSymbols.apply { decimalSeparator = '.' }
            try {
                result = df.format(result).toFloat()
            } catch (e: Exception) {
                AppLogger.log("数字格式化异常 ${e.message}")
            }
        }
        return result
    }

    /**
     * Time-then-date text chosen by PreferenceStore's time_format: 0 gives HH:mm yyyy-MM-dd, 1
     * gives HH:mm yyyy-dd-MM, 2 gives HH:mm MM-dd-yyyy, and any other value, the default 3
     * included, gives HH:mm dd-MM-yyyy. The chosen pattern stays in currentDate.
     */
    fun timeFormatData(curDate: Date?): String {
        when (PreferenceStore.getInt("time_format", 3)) {
            0 -> {
                currentDate = "HH:mm yyyy-MM-dd"
            }
            1 -> {
                currentDate = "HH:mm yyyy-dd-MM"
            }
            2 -> {
                currentDate = "HH:mm MM-dd-yyyy"
            }
            else -> {
                currentDate = "HH:mm dd-MM-yyyy"
            }

        }
        val formatDate = DateTools.date2Str(curDate, currentDate)
        return formatDate
    }




    /**
     * Rebuilds tempEntries from temps, with the stored temperature as y whatever CURR_UNIT_TEMP
     * says, and leaves the last item's time in the last-time text.
     */
    private fun showTempData(temps:List<TempBean>) {

            AppLogger.log("showtempdate $temps")
            tempEntries.clear()


            tv_last_temp_time.text = "00:00"
            if (temps.isNotEmpty()){
                for (item in temps){
                    // A reading at 07:30 gives (7 × 60 + 30) / 10 = 45.
                    val hour = (DateFormatUtil.hour(item.date) * 60 + DateFormatUtil.minute(item.date)).toFloat() / 10
                    val entry = Entry(hour,item.temp)
                    tempEntries.add(entry)
                    val  curTemp = item.date
                    val lastTime2 = DateFormatUtil.normalize(curTemp)

                    tv_last_temp_time.text = curTemp?.let {
                        timeFormatData(it)
                    }

                }
            }




    }









    /**
     * Does nothing until the presenter exists. Then it refreshes the toolbar, loads the selected
     * date through the presenter and applies the theme colours again.
     */
    override fun viewResume() {
        if (::presenter.isInitialized) {

            // 根据设备连接状态更新UI
            updateConnectState(DeviceManager.getInstance().isConnected)

            // The watch's records of the selected date are fetched before the load.
            DeviceManager.getInstance().syncDate(selectedDate)
            mPresenter.loadDataForDate(selectedDate)


            // 应用主题色
            applyThemeColors()
        }

    }

    // Members the pieces call and none of them defined.

    /** Live records are shown only while the selected day is the day of [date]. */
    private fun shouldRefresh(date: Date): Boolean = isSameDay(date)

    /** Shows [date]'s records on every card; the presenter part waits until it is attached. */
    private fun loadDataForDate(date: Date) = updateDate(date)

    /** Fills the heart, sleep, temperature, BP, SpO2, stress and weight cards the function mask shows. */
    private fun loadTodayData() {
        // Types in the order heart, sleep, temperature, the type 8 card, blood oxygen, stress and
        // weight, each with isGridView true. Every call also saves the mask under
        // HOME_FUNCTION_DEFAUL_EDIT.
        listOf(1, 2, 5, 8, 9, 16, 17).forEach { showSpecificItem(it, true) }
    }

    /** The cards take the current theme's colours. */
    private fun refreshCardData() = applyThemeColors()

    /** Bluetooth or a permission changed: the warning icon follows the new state. */
    private fun refreshBluetoothState() = checkPermissionState()

    /**
     * Times follow the time_format preference through timeFormatData.
     */
    private fun formatTime(date: Date): String = timeFormatData(date)

    /**
     * A null date gives 00:00, which is also the empty text the cards use.
     */
    private fun formatDateString(date: Date?): String = date?.let { timeFormatData(it) } ?: "00:00"

    /** The date bar shows [date], with its day of the month on the calendar icon. */
    private fun updateDateView(date: Date) {
        view?.findViewById<DateSelectView>(R.id.dsv_day)?.setDayTime(date)
        view?.findViewById<DateSelectView>(R.id.dsv_day)?.setIconText(DateUtil.formatDay(date).toString())
    }

    /**
     * Same chart setup as setupHeartRateChart; the type string picks the axis range.
     */
    private fun setupLineChart(type: String, lineChart: LineChart, values: List<Entry>, color: Int) =
        setupHeartRateChart(type, lineChart, values, color)

    /** Fills sleepChartData with [date]'s night. */
    fun loadSleepChartData(date: Date) {
        // The returned map is dropped. What matters is the effect on sleepChartData and the
        // last-sleep text.
        loadSleepData(date)
    }

    /**
     * updateDate calls this to refresh sleepChartData before the sleep layout is drawn.
     */
    private fun buildQueryParams(date: Date) {
        loadSleepData(date)
    }

    /** The weight chart points of the selected year again (at most seven, oldest first). */
    private fun buildWeightEntries() {
        // The clear is needed because loadWeightEntries appends to weightEntries instead of
        // replacing it.
        weightEntries.clear()
        loadWeightEntries()
    }
}

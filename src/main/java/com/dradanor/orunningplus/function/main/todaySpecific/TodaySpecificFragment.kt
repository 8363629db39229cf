package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.base.core.function.main.today.circle.TodayPresenter
import com.dradanor.orunningplus.function.main.today.contract.TodayView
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

class TodaySpecificFragment : BaseFragment(), TodayView {

    /**
     * These flags are read once, when the fragment is constructed, and later config changes are
     * not seen until it is recreated.
     */
    val isLightTheme: Boolean = AppConfig.getInstance().isLightTheme()
    val isHeartSupported: Boolean = AppConfig.getInstance().isHeartSupported()

    val isSimpleStyle: Boolean =
        AppConfig.getInstance().isSimpleStyle()

    val isBpSupported: Boolean = AppConfig.getInstance().isBpSupported()

    val isNightTheme: Boolean =
        PreferenceStore.getBoolean("IS_NIGHT", false)

    init {
        UserManager.getInstance().getUserInfo()
    }

    var timeDatePattern: String = "HH:mm yyyy-MM-dd"
    var datePattern: String = "yyyy-MM-dd"

    lateinit var presenter: TodayPresenter
    lateinit var userInfo: UserInfo
    var specificMode = 0

    var isSpecificEnabled :Boolean=false
    var bloodOxygenSensorDetected: Boolean = false
    var bpSensorDetected: Boolean = false
    var defaultPressureFlag: Boolean = false
    var isBpEnabled =false
    var dataCount = 0

    var distanceGoal = 0.0f
    var caloriesGoal = 0.0f

    var sportBean: SportBean? = null

    var dataLoaded: Boolean = false
    var hasHeartData: Boolean = false
    var hasLoaded: Boolean = false
    var hasTempData: Boolean = false
    var hasBpData: Boolean = false
    var hasBloodOxygenData: Boolean = false
    var hasPressureData: Boolean = false
    var hasStepData: Boolean = false
    var isHeartChartCollapsed: Boolean = false
    var isTempChartCollapsed: Boolean = false
    var isViewCreated: Boolean = false

    val heartRateEntries: MutableList<Entry> = ArrayList()
    val temperatureEntries: MutableList<Entry> = ArrayList()
    val bloodOxygenEntries: MutableList<Entry> = ArrayList()
    var currentDate: Date = Date()
    var sleepChartData: List<SleepLineChartData> = ArrayList()
    var bpList: List<BPBean> = ArrayList()

    companion object {
        const val UNSET_MODE = 0


        // 切换图表显示/隐藏状态的通用动作
        @JvmStatic
        fun TodaySpecificFragment.toggleChartVisibility(
            collapsed: Boolean,
            iconView: ImageView,
            chart: LineChart
        ) {
            // A collapsed state hides the chart and its divider and shows the pull_hidden icon.
            if (collapsed) {
                iconView.setImageResource(R.mipmap.pull_hidden)
                chart.visibility = View.GONE
                // The heart-rate chart toggles v_heart, and any other chart toggles v_temp. If the
                // view is gone, the comparison is false and requireView() throws.
                if (chart == view?.findViewById<LineChart>(R.id.lc_specific_hr)) {
                    requireView().findViewById<View>(R.id.v_heart).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.v_temp).visibility = View.GONE
                }

            } else {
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
    override fun updateSleep(sleepTotal: Int?, sleepDeep: Int?, sleepLight: Int?) {
        view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
        // Overrides the line above. The card ends up GONE only when hasLoaded is false and
        // dataLoaded is true.
        if (hasLoaded) {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.GONE
        }
        if (!dataLoaded) {
            view?.findViewById<CardView>(R.id.cv_specific_sleep)?.visibility = View.VISIBLE

        }
        // The hour and minute texts are reset to 0 first; the chart update is posted separately.
        view?.findViewById<ThemeTextView>(R.id.tv_specific_sleep_hour)?.text = "0"
        view?.findViewById<ThemeTextView>(R.id.tv_specific_sleep_min)?.text = "0"
        if (sleepTotal != null) {
            val quality: Int =sleepTotal

            // Nothing is posted when the fragment has no activity, so the zeros stay shown.
            activity?.runOnUiThread(SleepChartUpdater(quality,this@TodaySpecificFragment))


        }
    }


    override fun updateTemp(bean: TempBean, minTemp: Float, maxTemp: Float) {

        /*获取健康界面 cardView 将隐藏的cardView 先加一个卡片出来*/
        val cardView = view?.findViewById<CardView>(R.id.cv_specific_temp)
        // Only a hidden card is changed here; a card that is already visible stays visible even
        // when hasTempData is false.
        if (cardView != null && cardView.visibility == View.GONE) {
            if (hasTempData) {
                view?.findViewById<CardView>(R.id.cv_specific_temp)?.visibility =
                    View.VISIBLE
                // Records the temperature card in specificMode and persists the mask under
                // SPECIFIC_MODEL.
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

        var temp = bean.temp

        val date = bean.date

        if (date != null) {
            DateFormatUtil.formatDate(date)
            view?.findViewById<ThemeTextView>(R.id.tv_last_temp_time)?.text = timeFormatData(date)
        }

        // A CURR_UNIT_TEMP of 1 selects Fahrenheit; any other value, including the default 0,
        // shows Celsius.
        if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // Celsius to Fahrenheit, e.g. 37.0 * 1.8 + 32 = 98.6. This overwrites temp, so the log
            // below records the converted value.
            temp = temp * 1.8f + 32
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line)?.let { tempLine ->
                val format = DecimalFormat("0.0")
                // round down to one decimal, falling back to a '.' separator and then to the raw value
                val value: Float = try {
                    // FLOOR truncates to one decimal, e.g. 98.66 becomes "98.6" rather than
                    // "98.7".
                    val floorFormat = DecimalFormat("0.0")
                    floorFormat.roundingMode = RoundingMode.FLOOR
                    // toFloat() only parses a '.' separator, so this throws under locales that
                    // format with ','. The catch then reformats with '.' forced.
                    floorFormat.format(temp).toFloat()
                } catch (e: Exception) {
                    val symbols = DecimalFormatSymbols()
                    symbols.decimalSeparator = '.'
                    // The fallback keeps DecimalFormat's default HALF_EVEN rounding, so 98.66
                    // shows as 98.7 on this path.
                    format.decimalFormatSymbols = symbols
                    try {
                        format.format(temp).toFloat()
                    } catch (e2: Exception) {
                        AppLogger.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e2.message)
                        // If both attempts fail, the unrounded value is shown.
                        temp
                    }
                }
                tempLine.text = " $value"
            }
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line_temperature)?.text =
                OSportApplciation.getContext().resources.getString(R.string.temp_fahrenheit_unit)
        } else {
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line)?.let { tempLine ->
                val format = DecimalFormat("0.0")
                // round down to one decimal, falling back to a '.' separator and then to the raw value
                val value: Float = try {
                    val floorFormat = DecimalFormat("0.0")
                    floorFormat.roundingMode = RoundingMode.FLOOR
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
            view?.findViewById<ThemeTextView>(R.id.tv_temp_line_temperature)?.text =
                OSportApplciation.getContext().resources.getString(R.string.temp_unit)
        }

        AppLogger.log("showTemp $bean++$temp")


    }


    override fun updateBloodPressure(curr: BPBean,systolic: Int,diastolic: Int) {

        // Posted to the UI thread, and dropped when the fragment is detached from its activity.
        activity?.runOnUiThread(BloodPressureUpdater(curr,this,curr))
    }

}

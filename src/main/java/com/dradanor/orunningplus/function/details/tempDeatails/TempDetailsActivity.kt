/*
 * Shows one day's body-temperature readings as a list, a line chart and a max/min/average summary.
 * A TempPresenterImpl is attached in initData and asked to load readings for currentDate. It
 * answers through the TempView callbacks: showTempSummary fills the summary texts, and
 * showTempList refreshes the adapter and rebuilds the chart. Picking a day in the date selector
 * replaces currentDate and reloads. Theme colours are applied once in initView, and the presenter
 * is detached in onDestroy.
 */
package com.dradanor.orunningplus.function.details.tempDeatails

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.core.feature.details.temp.TempAxisFormatter
import app.common.core.feature.details.temp.TempPresenter
import app.common.core.feature.details.temp.TempPresenterImpl
import app.common.core.feature.details.temp.TempView
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.PreferenceStore
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.TempBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_temp_details.*
import java.util.Date

/**
 * Acts as the TempView for the presenter, which pushes loaded data back through showTempSummary
 * and showTempList.
 */
class TempDetailsActivity : BaseActivity(), TempView {
   /**
    * Each reload asks the presenter for this day, so it must be updated before loadTemps is
    * called.
    */
   var currentDate = Date()
   lateinit var mPresenter: TempPresenter
   /**
    * Always empty, and read only as the starting contents of the adapter until the first
    * showTempList.
    */
   private val temps: List<TempBean> = ArrayList()
   private var adapter: TempAdapter? = null
   /**
    * Read once when the activity is constructed, so theme changes made later are not picked up by
    * this screen.
    */
   val blackTheme: Boolean = AppConfig.settings().isBlackTheme
   private val nightMode: Boolean = PreferenceStore.SharedPrefUtils.getBoolean("IS_NIGHT",false)

   override fun getLayoutId(): Int = R.layout.activity_temp_details

   /**
    * Loads readings for whatever currentDate holds when this runs, which is either the
    * constructor's now or the date taken from the intent.
    */
   override fun initData() {
      mPresenter = TempPresenterImpl()
      mPresenter.attachView(this)
      mPresenter.loadTemps(currentDate)
   }

   override fun initInfo() {}


   override fun initView() {
      // Falls back to the current time when the caller passes no "TodayDate" extra.
      currentDate = Date(intent.getLongExtra("TodayDate", Date().time))
      dsv_day.setDayTime(currentDate)
      AppLogger.log(" currDate  $currentDate")
      val title = getString(R.string.body_temperature)
      initToolbar(title, true)
      rv_Temp.layoutManager = LinearLayoutManager(this)
      // The list is copied into a mutable list so the adapter owns its own data.
      adapter = TempAdapter(R.layout.item_temp, temps.toMutableList())
      adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
      rv_Temp.adapter = adapter
      // A date change only stores the new date and reloads; the list and chart are updated later
      // through the TempView callbacks.
      dsv_day.setListener(object : DateSelectView.onDateChageListener {
         override fun OnChage(date: Date) {
            currentDate = date
            mPresenter.loadTemps(currentDate)
         }
      })

      //动态切换主题颜色
      if (getThemeColor()?.navBackColor != null) {
         val isDarkTheme = AppConfig.settings().isDarkTheme
         // This block is skipped only when the theme is named "white" and the dark theme is on. An
         // empty colour string falls back to the white resource, because parseColor cannot take
         // it.
         if (!getThemeColor()?.themeName.equals("white") || !isDarkTheme) {
            toolbar_title.setTextColor(
               if (getThemeColor()?.globalTextColor != "") Color.parseColor(
                  getThemeColor()?.globalTextColor
               ) else resources.getColor(R.color.white)
            )
            toolbar.setBackgroundColor(
               if (getThemeColor()?.navBackColor != "") Color.parseColor(
                  getThemeColor()?.navBackColor
               ) else resources.getColor(R.color.white)
            )
         }

         // With a black theme or night mode, the page background takes the nav bar colour.
         // Otherwise it takes the first entry of backGroundColorLists.
         if (blackTheme || nightMode) {
            ll_temp_bgk.setBackgroundColor(
               if (getThemeColor()?.navBackColor != "") Color.parseColor(
                  getThemeColor()?.navBackColor
               ) else resources.getColor(R.color.white)
            )
         } else {
            ll_temp_bgk.setBackgroundColor(
               if (getThemeColor()?.backGroundColorLists?.get(0) != "") Color.parseColor(
                  getThemeColor()?.backGroundColorLists?.get(0)
               ) else resources.getColor(R.color.white)
            )
         }
         dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(
            ColorUtils.toColor(
               getThemeColor()?.navTextColor
            )
         )
         dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(
            ColorUtils.toColor(
               getThemeColor()?.navTextColor
            )
         )
         tv_temp_lowest2.setTextColor(ColorUtils.toColor(getThemeColor()?.grayTextColor))
         tv_temp_lowest_time.setTextColor(ColorUtils.toColor(getThemeColor()?.globalTextColor))
         tv_temp_lowest.setTextColor(ColorUtils.toColor(getThemeColor()?.grayTextColor))
         tv_temp_highest2.setTextColor(ColorUtils.toColor(getThemeColor()?.grayTextColor))
         tv_temp_highest.setTextColor(ColorUtils.toColor(getThemeColor()?.grayTextColor))
         tv_temp_highest_time.setTextColor(ColorUtils.toColor(getThemeColor()?.globalTextColor))
         tv_temp_avg2.setTextColor(ColorUtils.toColor(getThemeColor()?.globalTextColor))
         tv_temp_avg.setTextColor(ColorUtils.toColor(getThemeColor()?.grayTextColor))
         tv_body_temp.setTextColor(ColorUtils.toColor(getThemeColor()?.globalTextColor))
      }

      // Icons are tinted only when an image colour exists and the theme is not "white", so the
      // white theme keeps the icons' default colours.
      if (getThemeColor()?.navImageColor != null && !getThemeColor()?.themeName.equals("white")) {
         iv_back.setColorFilter(
            if (getThemeColor()?.navImageColor != "") Color.parseColor(
               getThemeColor()?.navImageColor
            ) else resources.getColor(R.color.white)
         )
         dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(
            if (getThemeColor()?.navImageColor != "") Color.parseColor(
               getThemeColor()?.navImageColor
            ) else resources.getColor(R.color.white)
         )
         dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(
            if (getThemeColor()?.navImageColor != "") Color.parseColor(
               getThemeColor()?.navImageColor
            ) else resources.getColor(R.color.white)
         )
      }

   }

   override fun onClick(v: View) {
   }

   override fun onDestroy() {
      super.onDestroy()
      // mPresenter is lateinit and is set in initData, so this guard avoids an exception when the
      // activity is destroyed before that ran.
      if (::mPresenter.isInitialized) {
         mPresenter.detachView()
      }
   }

   /**
    * The presenter supplies ready-formatted strings, so they are shown as given with no unit
    * conversion here.
    */
   override fun showTempSummary(maxTemp: String, maxTime: String, minTemp: String, minTime: String, avgTemp: String) {
      val view = findViewById<View>(R.id.tv_temp_highest) as TextView
      view.text = maxTemp
      val tv_temp_highest_time = findViewById<View>(R.id.tv_temp_highest_time) as TextView
      tv_temp_highest_time.text = maxTime
      val tv_temp_lowest = findViewById<View>(R.id.tv_temp_lowest) as TextView
      tv_temp_lowest.text = minTemp
      val tv_temp_lowest_time = findViewById<View>(R.id.tv_temp_lowest_time) as TextView
      tv_temp_lowest_time.text = minTime
      val tv_temp_avg = findViewById<View>(R.id.tv_temp_avg) as TextView
      tv_temp_avg.text = avgTemp

   }


   /**
    * The same list feeds the adapter and the chart points, so both always show the same readings.
    */
   override fun showTempList(temps: List<TempBean>) {
      AppLogger.log("showtempdate $temps")
      adapter?.setNewData(temps)
      // Points from the previous day are dropped first, otherwise each date change would add onto
      // the old curve.
      entries.clear()
      if (!temps.isEmpty()) {
         for (temp in temps) {
            // The x value is minutes since midnight divided by 10, giving ten-minute slots. For
            // example, 13:25 is 805 minutes, which becomes x = 80.5.
            val `val` = DateFormatUtil.getHour(temp.date) * 60 + DateFormatUtil.getMinute(temp.date)
            entries.add(Entry(`val`.toFloat() / 10, temp.temp))
         }
      }

      val leftAxis = lc_temp.axisLeft
      leftAxis.setLabelCount(10, false);
      leftAxis.setDrawAxisLine(false);
      leftAxis.enableGridDashedLine(5f, 5f, 0f);
      //设置左坐标轴颜色
      if (getThemeColor()?.globalTextColor != null) {
         leftAxis.textColor = if (getThemeColor()?.globalTextColor != "") Color.parseColor(
            getThemeColor()?.globalTextColor
         ) else resources.getColor(R.color.white)
         leftAxis.gridColor = if (getThemeColor()?.globalTextColor != "") Color.parseColor(
            getThemeColor()?.globalTextColor
         ) else resources.getColor(R.color.white)
         leftAxis.axisLineColor = if (getThemeColor()?.globalTextColor != "") Color.parseColor(
            getThemeColor()?.globalTextColor
         ) else resources.getColor(R.color.white)
      }
      // When the temperature-unit preference is 1, readings are converted from Celsius to
      // Fahrenheit (37 becomes 32 + 37 × 1.8 = 98.6). The y range then switches to match, where
      // 95.9 to 104 roughly covers 35.5 to 40 °C.
      if (PreferenceStore.SharedPrefUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
         for (i in entries.indices) {
            entries[i].y = 32 + entries[i].y * 1.8f
         }
         leftAxis.axisMinimum = 95.9f
         leftAxis.axisMaximum = 104f
      } else {
         leftAxis.axisMinimum = 35.5f
         leftAxis.axisMaximum = 40f
      }
      val set = LineDataSet(entries, "")
      // The line and its point circles share one fixed colour that does not follow the theme.
      set.color = Color.parseColor("#ff5500")
      set.setCircleColor(Color.parseColor("#ff5500"))
      set.lineWidth = 1f
      set.isHighlightEnabled = true
      set.setDrawValues(true)
      set.mode = LineDataSet.Mode.CUBIC_BEZIER

      val xAxis: XAxis = lc_temp.xAxis
      xAxis.position = XAxis.XAxisPosition.BOTTOM
      lc_temp.axisRight.isEnabled = false
      lc_temp.legend.isEnabled = false
      xAxis.setDrawAxisLine(true)
      xAxis.setDrawGridLines(false);
      // Starting just below zero keeps a reading at midnight (x = 0) from sitting on the axis
      // edge.
      xAxis.axisMinimum = -0.5f
      if (getThemeColor()?.globalTextColor != null) {
         xAxis.textColor = if (getThemeColor()?.globalTextColor != "") Color.parseColor(
            getThemeColor()?.globalTextColor
         ) else resources.getColor(R.color.white)
         xAxis.axisLineColor = if (getThemeColor()?.globalTextColor != "") Color.parseColor(
            getThemeColor()?.globalTextColor
         ) else resources.getColor(R.color.white)
      }
      lc_temp.description.isEnabled = false
      val data = LineData(set)
      // Switching this off on the LineData turns value labels off for the data set too, even
      // though the set enabled them above.
      data.setDrawValues(false)
      lc_temp.data = data
      lc_temp.invalidate()
      lc_temp.animateX(500)
      // 24 hours × 6 ten-minute slots = 144, matching the x units produced above.
      // TempAxisFormatter is given values in those same units.
      xAxis.axisMaximum = (24 * 6).toFloat()
      xAxis.labelCount = 5
      xAxis.valueFormatter = TempAxisFormatter()
   }

   /**
    * Reused across reloads and cleared at the start of each showTempList, so it only ever holds
    * the latest day's points.
    */
   private val entries: MutableList<Entry> = ArrayList()
}

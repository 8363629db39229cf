/*
 * Binds one LocalWeatherBean per list row, filling in location text, a weather label, an animated
 * drawable, a card colour, the current temperature and the max/min temperatures. weatherCode picks
 * the label, drawable and colour. CURR_UNIT_TEMP, the key the unit settings screen writes, picks
 * the unit. Temperatures are treated as Celsius and converted at bind time, so a rebound row shows
 * the current setting.
 */
package com.dradanor.orunningplus.function.weather

import android.view.View
import androidx.cardview.widget.CardView
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.ResourceProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.LocalWeatherBean
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.WeatherDrawable
import pl.droidsonroids.gif.GifImageView

class WeatherAdapter(layoutResId: Int,data: List<Any>):
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any){
      // The cast throws ClassCastException if the data list holds anything other than
      // LocalWeatherBean.
      var localWeatherData = item as LocalWeatherBean

        helper.setText(R.id.ttv_city, localWeatherData.countryName+" "+localWeatherData.cityName)

      // A code outside 0 to 3 keeps these defaults: the sunny label and colour with the snow
      // drawable.
      var wearthType = ResourceProvider.getString(R.string.weather_sunny)
        var gifDraw = WeatherDrawable(ResourceProvider.getContext(), R.drawable.snow)
      var color = R.color.colorWeatherSunny

      var weatherCode = localWeatherData.weatherCode
        when (weatherCode) {
            1->{
                wearthType = ResourceProvider. getString(R.string.weather_cloudy)
                gifDraw = WeatherDrawable(ResourceProvider.getContext(), R.drawable.cloudy)
                color = R.color.colorWeatherCloudy
            }
            // Code 0 keeps the default sunny colour, so only the label and the drawable change.
            0 ->{
                wearthType = ResourceProvider. getString(R.string.weather_sunny)
                gifDraw = WeatherDrawable(ResourceProvider.getContext(), R.drawable.sunny)
            }
            2->{
                wearthType = ResourceProvider. getString(R.string.weather_rain)
                gifDraw = WeatherDrawable(ResourceProvider.getContext(), R.drawable.rain)
                color = R.color.colorWeatherRain
            }
            3->{
                wearthType = ResourceProvider. getString(R.string.weather_snow)
                gifDraw = WeatherDrawable(ResourceProvider.getContext(), R.drawable.snow)
                color =  R.color.colorWeatherSnow
            }
        }

        AppLogger. log("---- wearthType "+wearthType+"   weatherCode  "+localWeatherData.weatherCode+" ")

      // Read on each bind; any non-zero value is treated as Fahrenheit.
      var tempUnitMode = PreferenceStore.getInt("CURR_UNIT_TEMP", 0)//默认的当前摄氏度
      var tempUnit: String
        if (tempUnitMode == 0) {//摄氏度
            tempUnit = OSportApplciation.getContext().resources.getString(R.string.temp_unit)
        } else {//华氏度
            tempUnit = OSportApplciation.getContext().resources.getString(R.string.temp_fahrenheit_unit)
        }

        helper.setText(R.id.ttv_weather_type, wearthType)

        val tempCurrView = helper.getView<ThemeTextView>(R.id.ttv_temp_curr)
        // A currTemp of exactly 99.0 hides the reading. INVISIBLE keeps its space, so the row
        // layout does not shift.
        if (localWeatherData.currTemp == 99.0){
            tempCurrView.visibility= View.INVISIBLE
        }else{
            var currTemp = localWeatherData.currTemp.toFloat()
            if (tempUnitMode == 0) {//摄氏度
            } else {//华氏度
                // For example, 20.0 becomes 20 * 1.8 + 32 = 68.0 and shows as "68" plus the unit.
                // toInt truncates toward zero, so -3.5 gives 25.7 and shows 25.
                currTemp = currTemp * 1.8f + 32
            }
            tempCurrView.text = ""+currTemp.toInt() + " "+ tempUnit
            tempCurrView.visibility = View.VISIBLE
        }


        // Max and min are always shown and get the same conversion and truncation, so 30/18
        // becomes 86/64 under one unit suffix.
        var maxTemp = localWeatherData.maxTemp.toFloat()

        if (tempUnitMode == 0) {//摄氏度
        } else {//华氏度
            maxTemp = maxTemp * 1.8f + 32
        }
        var minTemp = localWeatherData.minTemp.toFloat()
        if (tempUnitMode == 0) {//摄氏度
        } else {//华氏度
            minTemp = minTemp * 1.8f + 32
        }
        helper.setText(R.id.ttv_temp_max_min, ""+maxTemp.toInt() + "/" + minTemp.toInt() + " "+tempUnit)


        val view = helper.getView<GifImageView>(R.id.giv_type)
        view.background = gifDraw

        val cardView =
            helper.getView<CardView>(R.id.cv_bg)
        // color holds a resource id, not a colour value, so ResourceProvider resolves it here.
        cardView.setCardBackgroundColor(ResourceProvider.getColor(color))
    }

}

/*
 * Shows a list of local weather entries for a city, lets the user search for another city and
 * confirm one entry through a dialog. initData creates a WeatherPresenterImpl, attaches this
 * activity as its view and asks it to load weather. Results come back through onWeatherLoaded or
 * onWeatherFailed, and a search submitted in sv_city comes back through the same two callbacks.
 * Tapping an entry opens a confirmation dialog whose bottom buttons are handled by
 * WeatherConfirmListener. The toolbar, back icon and page background take their colours from the
 * current theme, and onDestroy detaches the presenter.
 */
package com.dradanor.orunningplus.function.weather

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.module.function.weather.WeatherConfirmListener
import app.main.module.function.weather.WeatherPresenter
import app.main.module.function.weather.WeatherPresenterImpl
import app.main.module.function.weather.WeatherView
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.bean.LocalWeatherBean
import kotlinx.android.synthetic.main.activity_weather_select.*

class WeatherSelectActivity : BaseActivity(), WeatherView {

    // Assigned in initData; onDestroy checks isInitialized so that destroying before initData has
    // run does not throw.
    lateinit var presenter: WeatherPresenter
    var adapter: WeatherAdapter? = null
    // Only the initial empty list handed to the adapter; later data is passed through setNewData
    // and never stored here.
    var weatherList: List<LocalWeatherBean> = ArrayList<LocalWeatherBean>()
    private var selectedWeather: LocalWeatherBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_select
    }

    override fun initData() {
        presenter = WeatherPresenterImpl()
        presenter.attachView(this)
        presenter.loadWeather()
    }

    override fun initInfo(){

    }

    override fun initView() {
        initToolbar(getString(R.string.settings_weather), true)
        rv_weather.layoutManager = LinearLayoutManager(this)
        adapter = WeatherAdapter(R.layout.item_weather, weatherList)
        adapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        rv_weather.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The entry is read from the adapter's current data by position, so after a search
                // the tap refers to the search results.
                selectedWeather = adapter.data[position] as LocalWeatherBean
                selectedWeather?.let {
                    AppLogger.log("当前天气数据：$it")
                    var tipsString = OSportApplciation.getContext().resources.getString(R.string.weather_confirm)
                    // The message is the confirm text, a newline, then the city name and current
                    // temperature separated by a space.
                    tipsString = tipsString + "\n " + it.cityName + " " + it.currTemp
                    val dialog = getDialog(this@WeatherSelectActivity, OSportApplciation.getContext().resources.getString(R.string.settings_weather), tipsString)
                    setDiologColor(dialog)
                    // The listener receives the activity, the dialog and the tapped entry; what
                    // confirming does is decided there.
                    dialog.setOnClickBottomListener(WeatherConfirmListener(this@WeatherSelectActivity, dialog, it))
                    dialog.show()
                }
            }
        })
        // Expanding and then clearing focus shows the search field open without it holding input
        // focus.
        sv_city.onActionViewExpanded()
        sv_city.clearFocus()
        sv_city.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(query: String?): Boolean {
                // Returning false leaves text changes to the SearchView's default handling; only a
                // submit starts a search.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // The progress alert stays up until onWeatherLoaded or onWeatherFailed shows its
                // own alert.
                showAlert(OSportApplciation.getContext().resources.getString(R.string.weather_ing), true, R.mipmap.today_settings, false)
                presenter.searchCity(query)
                return false
            }
        })
        // an empty colour string falls back to R.color.white
        if(getThemeColor()?.globalTextColor != null){
            // A light theme named "white" leaves the toolbar untouched; any other theme sets
            // navBackColor and globalTextColor.
            if (AppConfig.getInstance().isLightTheme() && getThemeColor()?.themeName =="white"){
                // keep the default toolbar colours
            }else{
                toolbar.setBackgroundColor(getThemeColor()?.navBackColor.let { if (it == "" || TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
                toolbar_title.setTextColor(getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
            }
            // Exactly two colours give a left-to-right gradient; otherwise the first entry is used
            // as a solid colour, and a null or empty list gives white because getOrNull(0) is null
            // and TextUtils.isEmpty(null) is true.
            if(getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2){
                var colors:IntArray = intArrayOf(getBackGroundColorLists()?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) }, getBackGroundColorLists()?.get(1).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
                var gradientDrawable =  GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_weather_bgk.background = gradientDrawable
            }else{
                ll_weather_bgk.setBackgroundColor(getBackGroundColorLists()?.getOrNull(0).let { if (TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
            }
        }

        if(getThemeColor()?.navImageColor != null){
            // The back arrow is tinted only for themes not named "white".
            if (getThemeColor()?.themeName != "white"){
                iv_back.setColorFilter(getThemeColor()?.navImageColor.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(it) })
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View) {
    }

    override fun onWeatherLoaded(list: List<LocalWeatherBean>) {
        showAlert(OSportApplciation.getContext().resources.getString(R.string.weather_success), false, R.mipmap.icon_success, true)
        // setNewData replaces the whole list, so search results replace the initial load rather
        // than being added to it.
        adapter?.setNewData(list)
    }

    override fun onWeatherFailed(error: String?) {
        showAlert(OSportApplciation.getContext().resources.getString(R.string.weather_fail), false, R.mipmap.icon_fail, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::presenter.isInitialized)
            presenter.detachView()
    }

}

package app.main.module.function.weather

import com.dradanor.orunningplus.bean.LocalWeatherBean
import com.dradanor.orunningplus.function.weather.WeatherSelectActivity
import com.dradanor.orunningplus.view.CommonDialog

/** The weather screen's confirm dialog: OK keeps [weather] as the chosen city's and closes the screen. */
class WeatherConfirmListener(
    val activity: WeatherSelectActivity,
    val dialog: CommonDialog,
    val weather: LocalWeatherBean
) : CommonDialog.OnClickBottomListener {

    override fun onOkClick() {
        activity.presenter.chooseWeather(weather)
        dialog.dismiss()
        activity.finish()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

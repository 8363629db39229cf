/*
 * Shows the details of one ECG measurement: a themed toolbar, a help link, an HRV progress bar,
 * index and vital-sign texts, a waveform and a report button. initView applies the theme colours
 * and registers the activity with EventBus, and onDestroy unregisters it. The measurement data
 * arrives only through a sticky MessageEvent keyed "ECG_DETAIL_DATA", and onGetEvent fills the
 * views from the ECGBean it carries.
 */
package com.dradanor.orunningplus.function.ecg

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.config.AppConstants
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.ui.listener.EcgReportClickListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.view.Progress.LevelProgressBar
import com.dradanor.orunningplus.view.ecg.EcgShowView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.dradanor.orunningplus.view.them.ToolbarTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EcgDetailsActivity() : BaseActivity()  {

    /**
     * Stays null until a matching event arrives; after that it holds the most recently delivered
     * bean.
     */
    var ecgBean: ECGBean? = null
    override fun getLayoutId(): Int =   R.layout.activity_ecg_details

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {

        initToolbar(getString(R.string.ecg_measurement),  true)
        // EventBus delivers an already-posted sticky event as soon as the activity registers, so
        // onGetEvent can fill the views during this call.
        registerEventBus(this)


        // The help icon opens WebViewActivity and passes the URL from ColorParser.getHelpUrl under
        // the AppConstants.Privacy extra key.
        findViewById<ImageView>( R.id.iv_help).setOnClickListener {
            startActivity(Intent(this,WebViewActivity::class.java).apply {
                putExtra( AppConstants.Privacy, ColorParser.getHelpUrl())
            })
        }

        // Theme colouring runs only when the current theme defines a global text colour.
        if (themeColor?.globalTextColor != null){
            val darkEnable = AppConfig.getInstance().getDarkEnable()
            // The toolbar is recoloured for every theme except "white" when dark mode is enabled.
            if (themeColor?.themeName != "white" || !darkEnable) {
                // An empty or null navBackColor falls back to white; any other value goes to
                // Color.parseColor, which throws IllegalArgumentException if it cannot parse the
                // string.
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(if (themeColor?.navBackColor == "" || TextUtils.isEmpty(themeColor?.navBackColor) )  resources.getColor(R.color.white) else Color.parseColor(themeColor?.navBackColor))
                findViewById<ToolbarTextView>(R.id.toolbar_title).setTextColor(if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor) )  resources.getColor(R.color.white) else Color.parseColor(themeColor?.globalTextColor))
            }

            findViewById<ThemeTextView>(R.id.tv_ecg_details_hrv_help_fatigue_title).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_hrv_help_load_title).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_hrv_help_quality_title).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_gray_a_date_text_color).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_manage_hr).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_str_main_bp).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_ecg_details_str_ecg_measure_hrv_par0).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_1).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_2).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_3).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_4).setTextColor( ColorParser.parseColor(themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_5).setTextColor( ColorParser.parseColor(this.themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_6).setTextColor( ColorParser.parseColor(this.themeColor?.globalTextColor))
            findViewById<ThemeTextView>(R.id.tv_hrv_5).setTextColor( ColorParser.parseColor(this.themeColor?.globalTextColor))

            // Exactly two background colours produce a left-to-right gradient; any other list size
            // uses the first entry as a solid colour.
            if (getBackGroundColorLists() != null &&  getBackGroundColorLists()!!.size == 2) {
                val colors = IntArray(2)
                colors[0] =  ColorParser.parseColor(getBackGroundColorLists()?.get(0))
                colors[1] =  ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                val drawabe = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                findViewById<LinearLayout>(R.id.ll_ecg_details_bgk).background = drawabe
            }else{
                findViewById<LinearLayout>(R.id.ll_ecg_details_bgk).setBackgroundColor(ColorParser.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        // The back arrow is tinted only for non-"white" themes that define a nav image colour.
        if (themeColor?.navImageColor != null && themeColor?.themeName != "white") {
            findViewById<ImageView>(R.id.iv_back).setColorFilter(if (themeColor?.navImageColor == "" && TextUtils.isEmpty(themeColor?.navImageColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.navImageColor))
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Unregistering here balances the registration in initView, so the bus holds no reference to
     * this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * Because the subscription is sticky, the activity still receives the last event posted before
     * it was created; POSTING runs the handler on the poster's thread, or during registration when
     * the event is sticky.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        // Events with other keys are ignored; a matching event whose data is not an ECGBean makes
        // the cast throw ClassCastException.
        if (event.key == "ECG_DETAIL_DATA") {
            ecgBean = event.data as ECGBean
            ecgBean?.let {bean ->
                // HRV index shown as a percentage of a maximum of 155
                val max = 155
                val healthHrvIndex = bean.healthHrvIndex
                // The index is converted to Float before dividing, so the result is a fraction and
                // not an integer quotient; for example, 93 / 155 * 100 = 60.0 sets the bar to 60,
                // and 155 sets it to 100.
                val levelFrom = healthHrvIndex.toFloat() / max * 100
                findViewById<LevelProgressBar>(R.id.lpb_hrv).setCurrX(levelFrom.toInt())
                findViewById<ThemeTextView>(R.id.tv_hrv_1).text = "${bean.healthFatigueIndex}" // 疲劳
                findViewById<ThemeTextView>(R.id.tv_hrv_2).text = "${bean.healthLoadIndex}" //负荷
                findViewById<ThemeTextView>(R.id.tv_hrv_3).text = "${bean.healthBodyIndex}" //身体机能
                findViewById<ThemeTextView>(R.id.tv_hrv_4).text = "${bean.healtHeartIndex}"

                 // Heart rate is shown as is, and blood pressure as systolic/diastolic, for
                 // example "120/80".
                 findViewById<ThemeTextView>(R.id.tv_hrv_5).text = "${bean.ecgHR}"
                 findViewById<ThemeTextView>(R.id.tv_hrv_6).text = "${bean.ecgSBP}/${bean.ecgDBP}"

                val ecgShowViewMine = findViewById<EcgShowView>(R.id.esv_detail)
                // The waveform view receives the bean's raw ECG sample array.
                ecgShowViewMine.setData(bean.ecgDataArr, 1)

                // Each delivered event replaces the report button's listener with one bound to the
                // new bean.
                findViewById<Button>(R.id.btn_report).setOnClickListener(
                    EcgReportClickListener(bean)
                )

            }

        }
    }
}

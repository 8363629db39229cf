/*
 * Shows the HRV breakdown of an ECG result that arrives as a sticky EventBus MessageEvent of type
 * "ECG_DETAIL_DATA". initView sets the toolbar, links the help icon to a web page, applies the
 * theme colours and registers for events. onGetEvent then fills the progress bar and the index
 * views, picks one of three advice lists by the heart index, and passes it to showAdvice, which
 * writes it into tv_hrv_text. The subscription is dropped in onDestroy.
 */
package com.dradanor.orunningplus.function.ecg

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.common.core.constants.Constants
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceProvider as UIUtils
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.function.web.WebViewActivity
import kotlinx.android.synthetic.main.activity_hrv.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HrvActivity : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_hrv

    override fun initData() {

    }

    /**
     * Pairs with the registration in initView, so the bus stops delivering events to a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun initInfo() = Unit

    override fun onClick(v: View) {}

    /**
     * Holds the last bean received by onGetEvent and is overwritten by each matching event.
     */
    private var ecgBean: ECGBean? = null
    /**
     * Each advice string is resolved once, through ResourceProvider, when the activity object is
     * constructed.
     */
    private val healthProposal1 = UIUtils.getString(R.string.hrv_help_health_proposal_text1)
    private val healthProposal2 = UIUtils.getString(R.string.hrv_help_health_proposal_text2)

    private val healthProposal3 = UIUtils.getString(R.string.hrv_help_health_proposal_text3)
    private val fatigueProposal = UIUtils.getString(R.string.hrv_help_fatigue_proposal_text1)


    private val loadProposal = UIUtils.getString(R.string.hrv_help_load_proposal_text1)
    private val qualityProposal = UIUtils.getString(R.string.hrv_help_quality_proposal_text1)

    private val heartProposal = UIUtils.getString(R.string.hrv_help_heart_proposal_text1)

    /**
     * The three advice lists share their last four entries and differ only in the first health
     * proposal; onGetEvent chooses among them by heart index.
     */
    private val adviceLowHeart = arrayOf(
        healthProposal1,
        fatigueProposal,
        loadProposal,
        qualityProposal,
        heartProposal
    )

    private val adviceMidHeart = arrayOf(
        healthProposal2,
        fatigueProposal,
        loadProposal,
        qualityProposal,
        heartProposal
    )

    private val adviceHighHeart = arrayOf(
        healthProposal3,
        fatigueProposal,
        loadProposal,
        qualityProposal,
        heartProposal
    )


    /**
     * Each entry is followed by two line breaks, so entries are separated by a blank line. For
     * five entries the text holds ten newlines and ends with a blank line.
     */
    fun showAdvice(proposals: Array<String>) {
        val sb = StringBuilder()
        for (proposal in proposals) {
            sb.append(proposal).append("\n")
                .append("\n")
        }
        tv_hrv_text.text = sb.toString()
    }




    override fun initView() {
        initToolbar(getString(R.string.ecg_measurement), true)
        registerEventBus(this)
        // Tapping the help icon opens WebViewActivity with the help URL passed under
        // Constants.EXTRA_URL.
        iv_help.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@HrvActivity.startActivity(Intent(this@HrvActivity, WebViewActivity::class.java).also { it.putExtra(Constants.EXTRA_URL, ColorUtils.ColorParser.getHelpUrl()) })
            }
        })


        // Theme colouring runs only when the theme supplies globalTextColor. Otherwise the colours
        // from the layout stay.
        if (getThemeColor()?.globalTextColor!= null){

           if (AppConfig.getInstance().isDefaultToolbar() && getThemeColor()?.themeName== "white"){

           }else{
               val globalTextColor = getThemeColor()?.globalTextColor
               toolbar_title.setTextColor(if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) resources.getColor(com.just.agentweb.R.color.white) else Color.parseColor(globalTextColor))
               val navBackColor = getThemeColor()?.navBackColor
               toolbar.setBackgroundColor(if (TextUtils.isEmpty(navBackColor)) resources.getColor(com.just.agentweb.R.color.white) else Color.parseColor(navBackColor))
           }

            // The header background follows navBackColor, and the index and advice text views all
            // follow globalTextColor through ColorParser.
            ll_hrv_bgk.setBackgroundColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.navBackColor))
            tv_hrv_index.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_health_index.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_help_fatigue_title.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_help_load_title.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_help_quality_title.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_help_heart_title.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_health_advices.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_text.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_1.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_2.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_3.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_hrv_4.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))

        }

        // The back arrow is tinted only when the theme gives navImageColor and is not named
        // "white".
        if (getThemeColor()!= null && getThemeColor()?.navImageColor!=null){
            if (getThemeColor()?.themeName!= "white"){

                val navImageColor = getThemeColor()?.navImageColor
                iv_back.setColorFilter(if (navImageColor != "" || !TextUtils.isEmpty(navImageColor)) Color.parseColor(navImageColor) else resources.getColor(com.just.agentweb.R.color.white))
            }
        }
    }

    /**
     * Because the subscription is sticky, an ECG event posted before this screen registers is
     * still delivered on registration. The handler writes to views, so it depends on the layout
     * already being inflated when initView registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent) {
        // Events of any other type are ignored.
        if (event.type == "ECG_DETAIL_DATA") {
            ecgBean = event.data as ECGBean
            if (ecgBean != null) {
                // Scales the HRV index to the progress bar with integer truncation. For example,
                // healthHrvIndex 62 gives 62 / 155 * 100 = 40.
                val value = (ecgBean!!.healthHrvIndex.toFloat() / 155
                        * 100).toInt()
                lpb_hrv.setCurrX(value)
                tv_hrv_1.text = ecgBean!!.healthFatigueIndex.toString() + ""
                tv_hrv_2.text = ecgBean!!.healthLoadIndex.toString() + ""
                tv_hrv_3.text = ecgBean!!.healthBodyIndex.toString() + ""
                tv_hrv_4.text = ecgBean!!.healtHeartIndex.toString() + ""
                tv_hrv_index.text = ecgBean!!.healthHrvIndex.toString() + ""

                // Heart index 70 or below picks the low list, 91 or above the high list, and 71 to
                // 90 the middle list.
                when {
                    ecgBean!!.healtHeartIndex <= 70 -> {
                        showAdvice(adviceLowHeart)
                    }
                    ecgBean!!.healtHeartIndex > 90 -> {
                        showAdvice(adviceHighHeart)
                    }
                    else -> {
                        showAdvice(adviceMidHeart)
                    }
                }
            }
        }
    }
}

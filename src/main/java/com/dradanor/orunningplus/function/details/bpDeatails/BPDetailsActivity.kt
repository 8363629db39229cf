/*
 * Shows one day's blood pressure readings: a date selector picks the day, the presenter loads
 * readings for it and calls back showBpList and showBpSummary, which fill the list, the chart and
 * the lowest/highest labels. The date field is shared state: it is set from the launching intent,
 * replaced on each date-selector change, and passed to loadData every time. bpList is the one
 * backing list given to both the adapter and the chart. initView also applies theme colors from
 * the base activity to the toolbar, labels, date selector and header background.
 */
package com.dradanor.orunningplus.function.details.bpDeatails

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.module.core.function.details.bp.BpPresenter
import app.module.core.function.details.bp.BpView
import app.module.core.function.details.bp.BpPresenterImpl
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorParser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.view.DateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_b_p_details.*

import java.util.ArrayList
import java.util.Date

class BPDetailsActivity : BaseActivity(), BpView {

    var adapter: BPDetailsAdapter? = null
    var date: Date = Date()
    var bpList: MutableList<BPBean> =ArrayList()
    /**
     * Assigned only in initData, while the date listener calls it, so a date change before
     * initData runs would throw UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: BpPresenter


    override fun onClick(v: View) {

    }

    override fun initData() {

        // The view is attached before loadData so that the presenter can call showBpList and
        // showBpSummary back with the results.
        mPresenter = BpPresenterImpl().apply {
            attachView(this@BPDetailsActivity)
        }
        mPresenter?.loadData(date)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_b_p_details
    }


    override fun initInfo() {

    }

    override fun initView() {
        // The "TodayDate" extra is read as epoch milliseconds, and the current time is used when
        // it is missing.
        date = Date(intent.getLongExtra("TodayDate",Date().time))
        dsv_day.setDayTime(date)
        initToolbar(getString(R.string.str_main_bp),true)
        rv_BP.layoutManager = LinearLayoutManager(this)
        adapter = BPDetailsAdapter(R.layout.item_blood_pressure,bpList)
        adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        rv_BP.adapter = adapter
        dsv_day.setListener(object: DateSelectView.onDateChageListener{
            override fun OnChage(date: Date) {
                // The field is updated before reloading so that any later load uses the selected
                // day.
                this@BPDetailsActivity.date = date
                mPresenter?.loadData(this@BPDetailsActivity.date!!)
            }

        })

        // Theme colors are applied only when the theme defines a global text color.
        if(getThemeColor()?.globalTextColor!=null) {
            val isDarkMode= AppConfig.instance.config().isDarkMode
            // The toolbar is recolored unless the theme is "white" and dark mode is on.
            if(getThemeColor()?.themeName!="white"||!isDarkMode)
            {
                // An empty color string falls back to white, and any other value goes to
                // Color.parseColor.
                toolbar_title.setTextColor(if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) Color.WHITE else Color.parseColor(getThemeColor()?.globalTextColor))
                toolbar.setBackgroundColor(if (getThemeColor()?.navBackColor == "" && TextUtils.isEmpty(getThemeColor()?.navBackColor)) Color.WHITE else Color.parseColor(getThemeColor()?.navBackColor))
            }

            tv_bp_lowest.setTextColor(ColorParser.parse(getThemeColor()?.globalTextColor))
            tv_bp_highest.setTextColor(ColorParser.parse(getThemeColor()?.globalTextColor))
            tv_bp_blood.setTextColor(ColorParser.parse(getThemeColor()?.globalTextColor))
            tv_bp_lowests.setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))
            tv_bp_lowest_time.setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))
            tv_bp_highests.setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))
            tv_bp_highest_time.setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorParser.parse(getThemeColor()?.grayTextColor))

            // Exactly two background colors give a left-to-right gradient, and any other list uses
            // only its first entry as a solid color.
            if(getBackGroundColorLists()!=null&&getBackGroundColorLists()?.size == 2){
                var  gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,intArrayOf(ColorParser.parse(getBackGroundColorLists()?.get(0)),ColorParser.parse(getBackGroundColorLists()?.get(1))))
                ll_bp_bgk.background = gd
            }else{
                ll_bp_bgk.setBackgroundColor(ColorParser.parse(getBackGroundColorLists()?.get(0)))
            }
        }

        // The back arrow and the date arrows are tinted for every theme except "white", with white
        // used when the color string is empty.
        if(getThemeColor()?.navImageColor!=null&&getThemeColor()?.themeName!="white") {
            iv_back.setColorFilter(if (getThemeColor()?.navImageColor== "" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) Color.WHITE else Color.parseColor(getThemeColor()?.navImageColor))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(if (getThemeColor()?.navImageColor == "" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) Color.WHITE else Color.parseColor(getThemeColor()?.navImageColor))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(if (getThemeColor()?.navImageColor == "" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) Color.WHITE else Color.parseColor(getThemeColor()?.navImageColor))
        }

    }

    /**
     * The contents are copied into bpList rather than replacing it, because the adapter and chart
     * both hold that same list instance.
     */
    override fun showBpList(list: List<BPBean>) {
        bpList.clear()
        bpList.addAll(list)
        adapter?.setNewData(bpList)
        av_BP.setBPData(bpList)
    }

    /**
     * The presenter supplies these strings already formatted, so they are shown as given.
     */
    override fun showBpSummary(maxBp: String, maxTime: String, minBp: String, minTime: String) {
        tv_bp_lowest.text = minBp
        tv_bp_lowest_time.text = minTime
        tv_bp_highest.text = maxBp
        tv_bp_highest_time.text = maxTime
    }




}

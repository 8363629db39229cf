/*
 * Shows the sport history screen under a toolbar titled from gpssport_thismonth. When its data is
 * initialised, it posts an UPDATE_TYPE_SPORT MessageEvent carrying the current time on the default
 * EventBus.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.view.View

import com.dradanor.orunningplus.event.MessageEvent

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

import org.greenrobot.eventbus.EventBus

import java.util.Date

class SportHistoryActivity : BaseActivity() {


    override fun initData() {
        EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_SPORT", Date()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sport_history
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.gpssport_thismonth), true)
    }

    override fun onClick(v: View) {

    }
}

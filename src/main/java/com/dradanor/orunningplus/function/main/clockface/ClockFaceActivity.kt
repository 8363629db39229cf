/*
 * Hosts the clock face layout and, when its data step runs, posts an "UPDATE_TYPE_DIAL" event on
 * the default EventBus for subscribers to act on.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class ClockFaceActivity : BaseActivity() {
    private val clockFaceFragment = ClockFaceFragment()
    override fun getLayoutId(): Int = R.layout.activity_clock_face

    override fun initData() {
        EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_DIAL"))
    }

    override fun initInfo() {
    }

    override fun initView() {

    }

    override fun onClick(v: View) {
    }

    /**
     * The empty body does not call super, so the back key does not close this screen.
     */
    override fun onBackPressed() {
    }


}

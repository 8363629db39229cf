package com.dradanor.orunningplus.ui.listener

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.ecg.HrvActivity
import org.greenrobot.eventbus.EventBus

/** An ECG measurement's report button: opens the HRV report of [bean]. */
class EcgReportClickListener(private val bean: ECGBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // The report reads its measurement from the sticky ECG_DETAIL_DATA event.
        EventBus.getDefault().postSticky(MessageEvent("ECG_DETAIL_DATA", bean))
        v.context.startActivity(Intent(v.context, HrvActivity::class.java))
    }
}
